/*
 * Lets the user change their nickname. The complete button checks that the input is 2–10
 * characters long. When the "is_jihai_hao" extra is set, the name goes straight back to the caller
 * as result 503. Otherwise it is posted to the passport /user/modnickname endpoint, and only errno
 * 0 updates the cached User and returns 503 with the "nickname" extra.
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

/** 修改昵称
 */
public class SetNicknameActivity extends BaseFragmentActivity {

	private ClearableEditText nicknameInput;//修改昵称输入框
	/**
	 * Read once from the "is_jihai_hao" extra; when true the nickname is handed back to the caller
	 * and no request is sent.
	 */
	private boolean jihaiHao;
	
	@Override
	protected void initParams() {
		Intent intent = getIntent();
		// Defaults to false when launched without the extra, so the server path is taken.
		jihaiHao = intent.getBooleanExtra("is_jihai_hao", false);
	}
	
	@Override
	protected void restoreState(Bundle savedInstanceState) {
		setupTitleBarDefault(R.layout.mine_set_nickname, CommonUtils.getString(R.string.title_set_nickname), null);
		nicknameInput = (ClearableEditText) findViewById(R.id.edt_set_nickname);
		// The complete button is the only save trigger registered here; onClick routes it to
		// validation.
		findViewById(R.id.btn_complete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_left:
			finish();
			break;
		case R.id.btn_complete:
			// No trimming is done, so leading or trailing spaces count toward the length limits
			// below.
			String nickname = nicknameInput.getText().toString();
			if (TextUtils.isEmpty(nickname)) {
				CommonUtils.showToast("用户名不能为空");
				return;
			}
			// Length is counted in Java chars: "ab" (2) passes, a 1-char or 11-char name is
			// rejected; 0 chars was already caught by the empty check with its own message.
			if (nickname.length() > 10 || nickname.length() < 2) {
				CommonUtils.showToast("用户名长度为2-10个字符");
				return;
			}
			if (jihaiHao) {
				// Same code and extra as the server success path, so the caller handles both cases
				// alike, but nothing is saved on the server or in LoginManager here.
				setResult(503, new Intent().putExtra("nickname", nickname));
				finish();
				return;
			}
			// 提交昵称
			submitNickname(nickname);
			break;
		default:
			break;
		}
	}
	
	/** 提交修改昵称
	 * @param nickname 昵称
	 * @return void
	 */
	private void submitNickname(final String nickname) {
		// Guard repeats the caller's check so the method is inert on empty input.
		if (TextUtils.isEmpty(nickname)) return;
		BaseEntity bean = new BaseEntity();
		HashMap<String, String> params = BaseEntity.createPublicParams();
		params.put("nickname", nickname);
		String url = ApiUrls.join(ApiUrls.passportHost, "/user/modnickname");
		// The bean is the entity type the response is parsed into; it comes back as obj in
		// onResponse.
		new HttpRequest(url, tag, params, bean, 0)
		.build().execute(new ResponseCallback2() {
			@Override
			public void onBefore(Request request, int id) {
				showLoading();
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				// Failure only shows a toast; the screen stays open so the user can retry.
				CommonUtils.showToast("修改昵称失败");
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
				// errno 0 means success; a non-empty server errmsg is preferred over the default
				// success text.
				if (errno == 0) {// 成功
					if (!TextUtils.isEmpty(errmsg)) {
						CommonUtils.showToast(errmsg);
					} else {
						CommonUtils.showToast("修改昵称成功");
					}
					//更新本地个人信息
					User user = LoginManager.getInstance().getUser();
					// Updating the in-memory User keeps screens that read LoginManager in step
					// without a reload; a null user is skipped.
					if (user != null) user.setNickname(nickname);
					
					setResult(503, new Intent().putExtra("nickname", nickname));
					finish();
				} else if (errno == 8107) {
					// errno 8107 ends the screen with result 510 instead of 503 and shows the
					// server message as is.
					setResult(510);
					CommonUtils.showToast(errmsg);
					finish();
				} else {// 失败
					if (!TextUtils.isEmpty(errmsg)) {
						CommonUtils.showToast(errmsg);
					} else {
						CommonUtils.showToast("修改昵称失败");
					}
				}
			}
		});
	}
	
	@Override
	protected void loadData() {}

	/**
	 * Starts for a result so the caller receives 503 or 510; CLEAR_TOP with SINGLE_TOP reuses an
	 * instance already on top instead of stacking a second one. A null context does nothing.
	 */
	public static void start(Activity context, boolean jihaiHao/*即嗨号*/, int reqCodeForResult) {
		if (context != null) {
			Intent intent = new Intent(context, SetNicknameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("is_jihai_hao", jihaiHao);
			context.startActivityForResult(intent, reqCodeForResult);
		}
	}
	
}
