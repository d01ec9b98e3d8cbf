/*
 * Sends WeChat Pay requests and turns WeChat's reply into callback calls. init creates and
 * registers the IWXAPI and has to run before any other method. pay then checks installation and
 * version, parses the order JSON into a PayReq and sends it. The reply comes back later through
 * handleIntent, which passes it to the event handler; that handler reports once and then clears
 * the stored callback.
 */
package com.pelnetro.jihai.pay.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */

public class WechatPayer {

	private static WechatPayer instance;
	private IWXAPI api;
	private WechatPayCallback callback;

	private WechatPayer() {
	}

	public static WechatPayer getInstance() {
		if (instance == null) {
			synchronized (WechatPayer.class) {
				if (instance == null) {
					instance = new WechatPayer();
				}
			}
		}
		return instance;
	}

	public WechatPayer init(Context context) {
		// Uses the application context, so the stored api does not hold on to the caller's
		// activity.
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		return this;
	}

	/**
	 * 判断当前微信的版本是否支持微信支付功能。
	 * 
	 * @return
	 */
	public boolean isPaySupported() {
		// Needs init first; compares the installed app's supported API level against a fixed
		// threshold.
		return api.getWXAppSupportAPI() >= 0x22000001;
	}

	public boolean handleIntent(Intent intent) {
		return api.handleIntent(intent, eventHandler);
	}

	/**
	 * 支付
	 * 
	 * @param payInfo
	 *            调用订单服务返回的内容
	 * @param callback
	 */
	public void pay(String payInfo, WechatPayCallback callback) {
		if (api == null) {
			return;
		}
		this.callback = callback;
		// Both early checks need a callback; with a null callback, pay goes on to parse and send
		// the request anyway.
		if (!api.isWXAppInstalled() && this.callback != null) {// 未安装微信
			this.callback.onNotInstalled();
			return;
		}
		if (!isPaySupported() && this.callback != null) {// 微信版本低不支持支付
			this.callback.onNotSupported();
			return;
		}

		try {
			// All seven keys must be present; a missing key or malformed JSON throws
			// JSONException, which becomes onError(-3, message), and nothing is sent.
			JSONObject json = new JSONObject(payInfo);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
			if (this.callback != null) {
				this.callback.onError(-3, e.getMessage());// -3认为是参数问题
			}
		}
	}

	private final IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
		@Override
		public void onReq(BaseReq baseReq) {
		}

		@Override
		public void onResp(BaseResp baseResp) {
			// 5 为微信支付的回调类型
			if (baseResp.getType() == 5) {
				if (callback != null) {
					if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
						callback.onSuccess();
					} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
						callback.onCancel();
					} else {
						callback.onError(baseResp.errCode, baseResp.errStr);
					}
					// Cleared after one report, so a repeated reply for the same payment reaches
					// no callback.
					callback = null;
				}
			}
		}
	};

	public interface WechatPayCallback {
		void onSuccess();

		void onError(int errCode, String errStr);

		void onNotSupported();

		void onCancel();

		void onNotInstalled();
	}

}
