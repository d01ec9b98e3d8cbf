/*
 * Edits the user's short introduction. The field is prefilled from the "intro" extra, or else from
 * the intro of the cached User. The title bar's right button checks a length of 1–20 characters.
 * With "is_jihai_hao" the text goes straight back as result 504. Otherwise it is posted to
 * /user/modintro, and on errno 0 it is stored in LoginManager's User and returned with the same
 * 504 code and "intro" extra.
 */
package com.pelnetro.jihai.activity.mine.personalinfo;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.ClearableEditText;

import java.util.HashMap;

/** 修改个人简介界面
 */
public class SetSynopsisActivity extends BaseFragmentActivity {

	private ClearableEditText synopsisInput;//修改个人简介输入框
	/**
	 * From "is_jihai_hao"; when true the intro is returned to the caller without a request.
	 */
	private boolean jihaiHao;
	/**
	 * Text supplied by the caller; it takes priority over the cached profile when prefilling.
	 */
	private String intro;
	
	@Override
	protected void initParams() {
		Intent intent = getIntent();
		jihaiHao = intent.getBooleanExtra("is_jihai_hao", false);
		intro = intent.getStringExtra("intro");
	}
	
	@Override
	protected void restoreState(Bundle savedInstanceState) {
		// The third argument gives the title bar its "complete" text; onClick treats fly_right as
		// that button.
		setupTitleBarDefault(R.layout.mine_set_synopsis_layout, CommonUtils.getString(R.string.title_set_synopsis), CommonUtils.getString(R.string.complete));
		synopsisInput = (ClearableEditText) findViewById(R.id.edt_set_synopsis);
		//直接修改
		if (!TextUtils.isEmpty(intro)) {
			synopsisInput.setText(intro);
			// Places the cursor after the prefilled text so typing appends instead of inserting at
			// the start.
			synopsisInput.setSelectionToEnd();
		} else {
			User user = LoginManager.getInstance().getUser();
			if (user != null) {
				String userIntro = user.getIntro();
				if (!TextUtils.isEmpty(userIntro)) {
					synopsisInput.setText(userIntro);
					synopsisInput.setSelectionToEnd();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_left:
			finish();
			break;
		case R.id.fly_right:// 完成
			// Not trimmed, so an intro of only spaces passes the checks below.
			String synopsis = synopsisInput.getText().toString();
			if (TextUtils.isEmpty(synopsis)) {
				CommonUtils.showToast("个人简介不能为空");
				return;
			}
			// At most 20 Java chars: a 20-char intro passes, 21 is rejected; the empty case was
			// already handled above, and the message mentions only the upper bound.
			if (synopsis.length() > 20 || synopsis.length() < 1) {
				CommonUtils.showToast("最多只能设置20个字符");
				return;
			}
			if (jihaiHao) {
				// Returns the text with code 504 and finishes; nothing is sent to the server on
				// this path.
				setResult(504, new Intent().putExtra("intro", synopsis));
				finish();
				return;
			}
			// 个人简介
			submitIntro(synopsis);
			break;
		default:
			break;
		}
	}
	
	/** 提交个人简介
	 * @param synopsis 个人简介
	 * @return void
	 */
	private void submitIntro(final String synopsis) {
		// Guard so the method does nothing when called with empty text.
		if (TextUtils.isEmpty(synopsis)) return;
		BaseEntity bean = new BaseEntity();
		HashMap<String, String> params = BaseEntity.createPublicParams();
		params.put("intro", synopsis);
		String url = ApiUrls.join(ApiUrls.passportHost, "/user/modintro");
		new HttpRequest(url, tag, params, bean, 0)
		.build().execute(new ResponseCallback2() {
			@Override
			public void onBefore(Request request, int id) {
				showLoading();
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				CommonUtils.showToast("修改个人简介失败");
			}

			@Override
			public void onAfter(int id) {
				dismissLoading();
			}

			@Override
			public void onResponse(IEntity obj, int id) {
				BaseEntity commitEntity = (BaseEntity) obj;
				String errmsg = commitEntity.getErrmsg();
				int errno = commitEntity.getErrno();
				// Success; a non-empty server errmsg replaces the default success text.
				if (errno == 0) {// 成功
					if (!TextUtils.isEmpty(errmsg)) {
						CommonUtils.showToast(errmsg);
					} else {
						CommonUtils.showToast("修改个人简介成功");
					}
					
					// The result is set before the local update, so the caller receives 504 with
					// the submitted text even when no user is cached.
					setResult(504, new Intent().putExtra("intro", synopsis));
					
					//更新本地数据
					User user = LoginManager.getInstance().getUser();
					// Keeps the shared User in step, so the next prefill from LoginManager shows
					// the new intro.
					if (user != null) user.setIntro(synopsis);
					
					finish();
				} else if (errno == 8107) {
					// errno 8107 finishes with result 510 rather than 504 and shows the server
					// message unchanged.
					setResult(510);
					CommonUtils.showToast(errmsg);
					finish();
				} else {// 失败
					// Other errors keep the screen open for a retry, showing the server message or
					// a default.
					if (!TextUtils.isEmpty(errmsg)) {
						CommonUtils.showToast(errmsg);
					} else {
						CommonUtils.showToast("修改个人简介失败");
					}
				}
			}
		});
	}
	
	@Override
	protected void loadData() {
	}
	
	/**
	 * A null intro is allowed: getStringExtra then returns null, and restoreState falls back to
	 * the cached user's intro.
	 */
	public static void start(Activity context, boolean jihaiHao/*即嗨号*/, String intro/*个人简介*/, int reqCodeForResult) {
		if (context != null) {
			Intent intent = new Intent(context, SetSynopsisActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("is_jihai_hao", jihaiHao);
			intent.putExtra("intro", intro);
			context.startActivityForResult(intent, reqCodeForResult);
		}
	}
}
