/*
 * Starts an Alipay payment on a background thread and reports the outcome to a caller-supplied
 * callback on the handler's thread. pay2 stores a weak reference to the activity and the callback
 * in the shared singleton. The worker thread runs PayTask.pay and posts the returned result string
 * to the handler, which sorts it by status code. The callback is a single field, so a second pay2
 * before the first result arrives replaces the listener that the first result reaches.
 */
package com.pelnetro.jihai.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;

/**
 * 支付宝支付
 */

public class AlipayPayer {
	private static AlipayPayer instance;
	private WeakReference<Activity> activityRef;
	private PayCallback callback;

	private AlipayPayer() {
	}

	public static AlipayPayer getInstance() {
		if (instance == null) {
			synchronized (AlipayPayer.class) {
				if (instance == null) {
					instance = new AlipayPayer();
				}
			}
		}
		return instance;
	}

	/**
	 * @param activity
	 * @param payInfo  完整的加签名后的支付信息
	 * @param callback
	 */
	public void pay2(Activity activity, final String payInfo, PayCallback callback) {
		// Empty pay info or a null activity returns at once, and no callback is ever called.
		if (TextUtils.isEmpty(payInfo) || activity == null) {
			return;
		}
		this.activityRef = new WeakReference<Activity>(activity);
		this.callback = callback;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				Activity activity = getActivity();
				// If the activity has been collected or is finishing, the thread ends without
				// posting a message, so the callback never fires.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private Activity getActivity() {
		return activityRef != null ? activityRef.get() : null;
	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that created
	 * the singleton, and handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// PayResult splits the raw string, and only resultStatus picks the branch: for
				// example "6001" calls onCancel, and any status other than 9000, 8000 or 6001
				// calls onFailure.
				PayResult payResult = new PayResult((String) msg.obj);
				String memo = payResult.getMemo();
				String resultStatus = payResult.getResultStatus();
				String result = payResult.getResult();
				// 9000 表示成功，8000表示正在处理中，处理结果未知，
				if (TextUtils.equals(resultStatus, "9000")) {
					if (callback != null) {
						callback.onSuccess(memo, result);
					}
				} else if (TextUtils.equals(resultStatus, "8000")) { // 支付结果确认中
					if (callback != null) {
						callback.onPending(memo, result);
					}
				} else if (TextUtils.equals(resultStatus, "6001")) { // 用户中途取消
					if (callback != null) {
						callback.onCancel(memo, result);
					}
				} else { // 其他的值表示支付失败
					if (callback != null) {
						callback.onFailure(memo, result);
					}
				}
				break;
			}
			}
		}

	};

	public interface PayCallback {

		/**
		 * 支付成功
		 * 
		 * @param memo
		 *            结果信息
		 * @param result
		 *            支付结果内容
		 */
		void onSuccess(String memo, String result);

		/**
		 * 支付等待确认
		 * 
		 * @param memo
		 *            结果信息
		 * @param result
		 *            支付结果内容
		 */
		void onPending(String memo, String result);

		/**
		 * 支付失败
		 * 
		 * @param memo
		 *            结果信息
		 * @param result
		 *            支付结果内容
		 */
		void onFailure(String memo, String result);

		/**
		 * 支付取消
		 * 
		 * @param memo
		 *            结果信息
		 * @param result
		 *            支付结果内容
		 */
		void onCancel(String memo, String result);
	}
}
