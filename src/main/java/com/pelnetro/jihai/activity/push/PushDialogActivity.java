/*
 * Shows a prompt page and, once the user confirms, asks the server for the newest version.
 * restoreState wires both buttons to onClick. The positive button runs checkVersion, whose
 * callback keeps the returned version fields and hands the download address to UpdateApkService.
 * The page closes on cancel or after a successful reply that carries data. A loading indicator
 * spans each request through onBefore and onAfter.
 */
package com.pelnetro.jihai.activity.push;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.VersionEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.service.UpdateApkService;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;

public class PushDialogActivity extends BaseFragmentActivity {
	private TextView contentView;// 显示提示内容
	int versionCode = 0;// 新的版本号
	String versionId;
	String downloadUrl;
	String updateText;

	@Override
	protected void initParams() {

	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		setContentView(R.layout.push_dialog);
		contentView = (TextView) findViewById(R.id.content);
		contentView.setText(R.string.push_dialog_msg);
		findViewById(R.id.btn_negative).setOnClickListener(this);
		findViewById(R.id.btn_positive).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_negative:// 点击取消 按钮 退出当前页面
			finish();
			break;
		case R.id.btn_positive:// 点击确定 按钮，检查版本，如果有下载地址，下载新版本
			checkVersion();
			break;
		}
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 检测版本更新
	 */
	private void checkVersion() {
		IEntity entity = new VersionEntity();
		HashMap<String, String> params = BaseEntity.createPublicParams();
		// The request carries the shared public parameters plus a channel value taken from the
		// app's channel.
		String url = ApiUrls.join(new String[]{ApiUrls.newsHost, ApiUrls.versionPath});
		String channel = AppInfo.getChannel();
		channel = channel.toLowerCase();
		// Channels of three characters or fewer are sent as they are, lowercased. Longer ones lose
		// their first three characters, so "abcxyz" is sent as "xyz".
		if (TextUtils.isEmpty(channel) || (channel.length() <= 3)) {
			params.put("channel", channel);
		} else {
			params.put("channel", channel.substring(3));
		}
		int what = 0;
		new HttpRequest(url, tag, params, entity, what).build().execute(new ResponseCallback2() {
			@Override
			public void onBefore(Request httpResponse, int what) {
				showLoading();
			}

			@Override
			public void onResponse(IEntity responseEntity, int what) {
				VersionEntity result = (VersionEntity) responseEntity;
				String errmsg = result.getErrmsg();
				int errno = result.getErrno();
				// Only errno 0 counts as success. Any other code shows the server's message, or a
				// fixed failure text when that message is empty.
				switch (errno) {
					case 0 : // success
						// A success reply with no data body does nothing, and the page stays open.
						if (result.getData() != null) {
							versionId = result.getData().getVid();
							downloadUrl = result.getData().getDownloadurl();
							versionCode = result.getData().getVcode();
							updateText = result.getData().getText();
							if (!TextUtils.isEmpty(downloadUrl)) {
								UpdateApkService.start(PushDialogActivity.this, downloadUrl, versionCode);
							}
							// The page closes whether or not a download was started, since an
							// empty download URL simply skips the service.
							finish();// 退出当前页面
						}
						break;
					default :
						if (!TextUtils.isEmpty(errmsg)) {
							CommonUtils.showToast(errmsg);
						} else {
							CommonUtils.showToast("获取版本信息失败");
						}
						break;
				}
			}

			@Override
			public void onError(Call httpCall, Exception e, int what) {
				CommonUtils.showToast("获取版本信息失败");
			}

			@Override
			public void onAfter(int what) {
				dismissLoading();
			}
		});
	}

}
