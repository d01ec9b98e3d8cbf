/*
 * Follows or unfollows another user for the userId given at construction, using the passport
 * host's /user/follow and /user/unfollow. follow sends its request at once, while unfollow first
 * shows a confirmation dialog and sends only on confirm. Each request reports start and end to the
 * FollowCallback. On success it shows a toast or a one-time tip dialog and calls onFollowChanged
 * with the item position.
 */
package com.pelnetro.jihai.article;

import okhttp3.Request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.NewsMessageSettings;
import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;

/**
 * 用户关注管理类，主要处理关注和取消关注处理
 *
 *
 */
public class FollowController{

	/** 执行上下文 */
	private Context context;

	/** 用户ID */
	private String userId;

	/** 取消关注确认对话框 */
	private CustomDialog confirmDialog;

	/** 关注状态改变回调接口 */
	private FollowCallback callback;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param userId
	 * @param callback
	 */
	public FollowController(Context context, String userId,
			FollowCallback callback) {
		this.context = context;
		this.userId = userId;
		this.callback = callback;
	}

	public void follow(String entityId,int position){
		dispatchFollowChange(entityId, true,position);
	}

	public void unfollow(String entityId,int position){
		dispatchFollowChange(entityId, false,position);
	}

	/**
	 * 分发关注变化
	 * 
	 * @param entityId
	 * @param isFollowed
	 */
	private void dispatchFollowChange(String entityId, boolean isFollowed,int position) {
		if (isFollowed) {
			requestFollow(entityId,position);
		} else {
			confirmUnfollow(entityId,position);
		}
	}

	/** 清除监听 */
	public void clearCallback() {
		// After this, responses still show toasts and dialogs, and a successful unfollow still
		// clears local state, but no callback method is called.
		if (callback != null) {
			callback = null;
		}
	}


	/**
	 * 确认取消关注
	 * @param entityId
	 * @param position
	 */
	private void confirmUnfollow(final String entityId,final int position) {
		// The dialog is built once, with its title and message set once. Its buttons are set again
		// on every call, so confirming acts on the latest entityId and position, not the ones from
		// the first time it was shown.
		if (confirmDialog == null) {
			confirmDialog = CustomDialog.newInstance(context);
			confirmDialog.setTitle(R.string.cancel_follow);
			confirmDialog.setMessageRes(R.string.un_follow_hint);
		}
		confirmDialog.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is started before the dialog is dismissed. An exception from
						// either is printed and not rethrown.
						try {
							requestUnfollow(entityId, position);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		confirmDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.show();
	}

	/**
	 * 组织关注请求
	 * 
	 * @param entityId 用户ID
	 * @param position Item位置
	 */
	private void requestFollow(final String entityId,final int position) {
		// Following yourself returns without a request or any callback, not even onRequestStart or
		// onRequestEnd. TextUtils.equals also treats two nulls as equal.
		if (TextUtils.equals(entityId, UserSession.getUid())) {
			return;
		}
		BaseEntity entity = new BaseEntity();
		HashMap<String, String> params = BaseEntity.createPublicParams();
		// fuid carries the target user's id, added on top of the shared parameters from
		// createPublicParams.
		params.put("fuid", entityId);
		String url = ApiUrls.join(ApiUrls.passportHost, "/user/follow");
		HttpRequest request = new HttpRequest(url, userId, params, entity,
				0);
		request.build()
				.execute(new ResponseCallback2() {

					@Override
					public void onError(okhttp3.Call httpCall, Exception e, int statusCode) {
						CommonUtils.showToastFromRes(R.string.follow_failed);
					}

					@Override
					public void onResponse(IEntity entity, int statusCode) {
						BaseEntity result = (BaseEntity) entity;
						// errno 0 means success. Any other value shows a toast built from the
						// server's errmsg and the follow_failed string, and onFollowChanged is not
						// called.
						if (result != null) {
							if (result.getErrno() == 0) {
								// The first success shows an explanatory dialog and sets the flag
								// in AppSettings. Later successes only show a toast.
								if (AppSettings.isFollowTipsShown()) {
									CommonUtils.showToastFromRes(R.string.follow_success);
								} else {
									CustomDialog.showAlert(context,
											CommonUtils.getString(R.string.has_follow_success),
											CommonUtils.getString(R.string.user_follow_success_tips),
											CommonUtils.getString(R.string.has_known_hint), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									AppSettings.setFollowTipsShown(true);
								}

								// callback is checked again here because clearCallback may have
								// run while the request was in flight.
								if (callback != null) {
									callback.onFollowChanged(entityId, true, position);
								}
							} else {
								CommonUtils.showToast(result.getErrmsg(),
										R.string.follow_failed);
							}
						}
					}

					@Override
					public void onFinish(int statusCode) {
						// onRequestEnd comes from onFinish, so a caller can pair it with
						// onRequestStart, for example to show and hide progress.
						if (callback != null) {
							callback.onRequestEnd();
						}
					}

					@Override
					public void onStart(Request request, int statusCode) {
						if(callback != null) {
							callback.onRequestStart();
						}
					}
				});

	}

	/**
	 * 组织取消关注请求
	 * 
	 * @param entityId
	 * @param position
	 */
	private void requestUnfollow(final String entityId, final int position) {
		// Same self-check as requestFollow, so unfollowing yourself sends nothing and shows
		// nothing.
		if (TextUtils.equals(entityId, UserSession.getUid())) {
			return;
		}
		BaseEntity entity = new BaseEntity();
		HashMap<String, String> params = BaseEntity.createPublicParams();
		params.put("fuid", entityId);
		String url = ApiUrls.join(ApiUrls.passportHost, "/user/unfollow");
		HttpRequest request = new HttpRequest(url, userId, params, entity,
				0);
		request.build().execute(new ResponseCallback2() {

			@Override
			public void onError(okhttp3.Call httpCall, Exception e, int statusCode) {
				CommonUtils.showToastFromRes(R.string.cancel_follow_failed);
			}

			@Override
			public void onResponse(IEntity entity, int statusCode) {
				BaseEntity result = (BaseEntity) entity;
				if (result != null) {
					// errno 0 means success. Any other value shows the server's errmsg with the
					// cancel_follow_failed string, and local state is kept.
					if (result.getErrno() == 0) {
						if (AppSettings.isUnfollowTipsShown()) {
							CommonUtils
									.showToastFromRes(R.string.cancel_follow_success);
						} else {
							CustomDialog.showAlert(context,
									CommonUtils.getString(R.string.has_cancel_follow_success),
									CommonUtils.getString(R.string.user_cancel_follow_success_tips),
									CommonUtils.getString(R.string.has_known_hint),new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							AppSettings.setUnfollowTipsShown(true);
						}
						// The stored state and message settings for this user are removed before
						// onFollowChanged, so the callback sees them cleared.
						NewsPrefs.clearUserState(entityId);
						NewsMessageSettings.removeConfig(entityId);
						if (callback != null) {
							callback.onFollowChanged(entityId, false, position);
						}
					} else {
						CommonUtils.showToast(result.getErrmsg(),
								R.string.cancel_follow_failed);
					}
				}
			}

			@Override
			public void onFinish(int statusCode) {
				if (callback != null) {
					callback.onRequestEnd();
				}
			}

			@Override
			public void onStart(Request request, int statusCode) {
				if(callback != null){
					callback.onRequestStart();
				}
			}
		});
	}

	/**
	 * onFollowChanged fires only after errno 0. onRequestStart is called when a request starts and
	 * onRequestEnd when it finishes.
	 */
	public interface FollowCallback {

		/**
		 * position is the value given to follow or unfollow, passed back unchanged so the caller
		 * can find its list item.
		 */
		public void onFollowChanged(String entityId, boolean isFollowed,
									int position);

		public void onRequestStart();

		public void onRequestEnd();
	}

}
