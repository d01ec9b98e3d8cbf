/*
 * A template for single-page fragments. Lifecycle callbacks forward to the abstract initView,
 * createContentView and loadData hooks, and record page start and end with MobclickAgent under
 * tag, which is the class name. onStop and onDestroy cancel HTTP requests filed under that same
 * tag and hide progress, so requests made under another tag outlive the page. A resumed flag,
 * cleared in onStop and set again in onResume, stops showProgress from opening the dialog while
 * the fragment is stopped.
 */
package com.pelnetro.jihai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.dialog.CustomProgressDialog;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.view.ActionBarHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 此类是单页面数据加载的基础类，具体的Fragment页面需继承自此类。<br>
 * 各Fragment的创建并显示按以下调用顺序：<br>
 * onCreate() --> initView() --> onCreateView() --> createContentView() -->
 * onActivityCreated() --> loadData() --> onResume()<br>
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** 处理界面标题和点击事件的辅助类 */
	private ActionBarHelper helper = new ActionBarHelper();
	/** 网络加载进度条 */
	private CustomProgressDialog progressDialog;
	/** 日志标签 */
	protected final String tag = this.getClass().getName();
	/** 记录生命周期 */
	private boolean resumed = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debugByClass(this.getClass(), "onCreate");
		// initView runs before onCreateView, while the fragment has no view yet.
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		LogUtil.debugByClass(this.getClass(), "onCreateView");
		return createContentView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.debugByClass(this.getClass(), "onActivityCreated");
		// loadData runs after super. Subclasses that override onActivityCreated and call super
		// last, as the list bases do, therefore finish their setup before the first load.
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		LogUtil.debugByClass(this.getClass(), "onResume");
		// resumed starts as true so a dialog can be shown during the first load, which happens in
		// onActivityCreated before the first onResume.
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		LogUtil.debugByClass(this.getClass(), "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		// The cast selects the Object-tag overload of cancelTag. Only requests registered under
		// this class name are cancelled.
		HttpRequestManager.getInstance().cancelTag((Object) tag);
		hideProgress();
		LogUtil.debugByClass(this.getClass(), "onStop");
		// This is cleared after hideProgress, so any showProgress call while stopped is ignored
		// until onResume.
		resumed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpRequestManager.getInstance().cancelTag((Object) tag);
		hideProgress();
		LogUtil.debugByClass(this.getClass(), "onDestroy");
	}

	/** 子类必须实现的加载数据方法 */
	protected abstract void loadData();

	/** 子类初始化时需重写的方法，执行时机在onCreate()方法 */
	protected abstract void initView();

	/** 子类创建视图时需重写的方法 ，执行时机在onCreateView()方法 */
	protected abstract View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/**
	 * 初始化默认的视图，包括设置title标题，左右图标<br>
	 * 
	 * @param contentLayout
	 *            xml布局资源ID
	 * @param leftType
	 *            标题左边的图标资源ID或字符串
	 * @param rightType
	 *            标题右边的图标资源ID或字符串
	 */
	protected View inflateView(int contentLayout, LayoutInflater inflater,
			ViewGroup container, Object leftType, Object title, Object rightType) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(contentLayout, container, false);
		// The title bar content is set before bindView, so the helper already has it when binding
		// to the inflated view.
		helper.setTitleBar(leftType, title, rightType);
		helper.bindView(view, this);
		return view;
	}

	/**
	 * 初始化默认的视图，包括设置title标题，左边为返回图标<br>
	 * 
	 * @param contentLayout
	 *            xml布局资源ID
	 * @param title
	 *            标题文字资源ID或字符串
	 */
	protected View inflateViewWithTitle(int contentLayout,
			LayoutInflater inflater, ViewGroup container, Object title,
			Object rightType) {
		// The left slot gets a string resource rather than an icon id, with its own text size.
		String left = CommonUtils.getString(R.string.ic_top_back);
		helper.setLeftTextSize(16.32f);
		return inflateView(contentLayout, inflater, container, left, title,
				rightType);
	}
	
	/**
	 * 设置Title字体大小
	 */
	protected final void setTitleTextSize(float size) {
		helper.setTitleTextSize(size);
	}

	protected final void unregisterEvent(Object object) {
		helper.unregisterEvent(object);
	}

	/** 显示加载进度 */
	public void showLoading() {
		showProgress(true, true);
	}

	/** 显示加载进度 */
	public void showProgress(boolean cancelable, boolean cancelOnTouchOutside) {
		if (resumed && getActivity() != null) {
			// The dialog is created once and reused, and the cancel options are reapplied on every
			// call.
			if (progressDialog == null) {
				progressDialog = new CustomProgressDialog(getActivity());
			}
			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	/** 隐藏加载进度 */
	public void hideProgress() {
		// Does nothing when no dialog was ever created or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 给子类使用Toast */
	public void putString(String text, String title) {
		CommonUtils.showToast(text, title);
	}

	/** 显示Toast提示 */
	public void putInt(String text, int duration) {
		CommonUtils.showToast(text, duration);
	}

	/** 子类如需拦截back事件，需重写此方法 */
	public boolean shouldInterceptBack() {
		return false;
	}

	/** 供子类重写的空方法 */
	public void onFirstVisible() {
	}

	/** 记录setUserVisibleHint传入的可见状态 */
	private boolean userVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		try {
			// An exception from the superclass is caught and printed, and userVisible is recorded
			// either way.
			super.setUserVisibleHint(isVisibleToUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.userVisible = isVisibleToUser;
	}

	/**
	 * Returns false until setUserVisibleHint has been called.
	 */
	public boolean isUserVisible() {
		return userVisible;
	}
}
