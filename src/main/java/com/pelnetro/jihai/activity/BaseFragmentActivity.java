/*
 * Base activity for the app's screens. onCreate registers the activity with the application and
 * then calls the subclass hooks initParams, restoreState, initView and loadData in that order;
 * onNewIntent reruns initParams and loadData against the new intent. onResume and onPause report
 * page start and end to the Umeng analytics agent under the class-name tag. onStop and onDestroy
 * call cancelTag with that same tag on the HTTP request manager and dismiss the progress dialog.
 * The resumed flag decides whether the lazily created progress dialog may be shown.
 */
package com.pelnetro.jihai.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.dialog.CustomProgressDialog;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.view.ActionBarHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Created eagerly so setupTitleBar can configure it before setContentView attaches it to the
     * inflated layout.
     */
    private ActionBarHelper titleBar = new ActionBarHelper();
    protected boolean dialogShowing = false;
    /**
     * Starts true so a loading dialog can be shown during onCreate, before the first onResume;
     * only onStop clears it, onPause does not.
     */
    protected boolean resumed = true;
    /**
     * 页面TAG，默认为类名
     */
    protected final String tag = getClass().getName();

    /**
     * Created on the first showLoadingDialog call and reused for every later call.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Automatic activity duration tracking is turned off because onResume and onPause report
        // pages manually with onPageStart and onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        JiHaiApplication.addActivity(this);
        // Subclasses can rely on this order: parameters are read first, saved state is applied
        // next, and loadData runs only after initView has run.
        initParams();
        restoreState(savedInstanceState);
        initView();
        loadData();
    }

    protected void initView(){ };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated, so every layout set through this method, including
        // the one from setupTitleBar, gets the title bar attached.
        titleBar.attach(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        LogUtil.debugByClass(getClass(),"onResume");
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        LogUtil.debugByClass(getClass(),"onPause");
    }

    @Override
    protected void onStop() {
        // Pending requests are cancelled and the dialog closed before stopping; clearing resumed
        // makes later showLoadingDialog calls do nothing until onResume.
        HttpRequestManager.getInstance().cancelTag((Object) tag);
        dismissLoading();
        super.onStop();
        LogUtil.debugByClass(getClass(),"onStop");
        resumed = false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first so initParams and loadData read the new intent through
        // getIntent rather than the one that started the activity.
        setIntent(intent);
        initParams();
        loadData();
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        HttpRequestManager.getInstance().cancelTag((Object) tag);
        JiHaiApplication.removeActivity(this);
        dismissLoading();
        super.onDestroy();
    }

    protected void setupTitleBarDefault(int layoutId,Object leftId,Object centerId) {
        setupTitleBar(layoutId,leftId,centerId,"");
    }

    protected void setupTitleBar(int layoutId,Object leftId,Object centerId,Object rightId) {
        String imgFont = CommonUtils.getString(R.string.ic_top_back);
        titleBar.setBackIconSize(16.32f);
        titleBar.setup(imgFont,leftId,centerId, rightId);
        // Inflation comes last so the overridden setContentView attaches a title bar that is
        // already configured with the back icon and the three elements.
        setContentView(layoutId);
    }

    protected final void setTitleBarView(Object titleBarView) {
        titleBar.setCenterView(titleBarView);
    }

    protected final void setTitleBarViewWithSize(Object titleBarView,float width) {
        titleBar.setCenterViewWidth(width);
        titleBar.setCenterView(titleBarView);
    }

    protected final void setTitleSize(float size) {
        titleBar.setTitleSize(size);
    }

    protected final void setTitlePadding(float padding) {
        titleBar.setTitlePadding(padding);
    }

    protected final void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    protected final ActionBarHelper getTitleBar() {
        return titleBar;
    }

    public void showToast(String msg, String defaultMsg) {
        CommonUtils.showToast(msg,defaultMsg);
    }

    public void showToast(String msg, int defaultMsgId) {
        CommonUtils.showToast(msg,defaultMsgId);
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        showLoadingDialog(true, true);
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        // Does nothing after onStop or while finishing, so no dialog is opened on a window that is
        // going away.
        if (resumed && !isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this);
            }

            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The listener clears dialogShowing when the user cancels the dialog or when it is
            // dismissed by any other path.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });

            // Repeated calls only update the cancel settings and do not show the dialog a second
            // time.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            dialogShowing = true;
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The flag is cleared even when no dialog was ever created.
        dialogShowing = false;
    }

    public void closeInputMethod(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flags value of 0 asks for no special hiding behaviour.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 获取当前类的名称
     * @return
     */
    public String getTag() {
        return tag;
    }
    
    /**
     * Activity是否被销毁
     * @return
     */
    public boolean isActivityDestroyed() {
    	// isDestroyed exists only from API 17; on older releases isFinishing is used instead,
    	// which is also true while the activity is still finishing.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
    		return this.isDestroyed();
    	} else {
    		return this.isFinishing();
    	}
    }

    protected abstract void restoreState(Bundle bundle);

    protected abstract void initParams();

    protected abstract void loadData();

    @Override
    public abstract void onClick(View v);
}
