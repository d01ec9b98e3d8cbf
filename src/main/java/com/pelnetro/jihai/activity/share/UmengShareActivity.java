/*
 * Lets the user share a link, title, text and image to one of four platforms through the Umeng
 * social SDK. It also shows an optional banner ad below the share grid. The static start helpers
 * pack the share fields into Intent extras, and initParams reads them back and builds the shared
 * image. restoreState lays out the views, and loadData fills the grid and requests the banner. A
 * grid tap maps the position to a platform and calls share. Results come back through
 * shareListener and, for platforms that return through another activity, through onActivityResult.
 * Config.dialog is a static SDK field that this activity sets on creation and clears on destroy.
 */
package com.pelnetro.jihai.activity.share;

import okhttp3.Call;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.ShareBoardAdapter;
import com.pelnetro.jihai.dialog.CustomProgressDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.entity.json.UmengShareItem;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享页面
 */
public class UmengShareActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	protected GridView shareGrid;
	private View adsLayout;// 广告主局
	private ImageView adsImage;// 广告图片
	protected String shareUrl = "";
	protected String shareTitle = "";
	protected String shareContent = "";
	protected String shareImageUrl = "";
	private String shareImagePath = "";
	private int shareImageResId;
	private UMImage shareImage;
	private boolean landscape = false;
	/**
	 * Set by showAds from the first banner item, and read when the ad image is clicked.
	 */
	private JumpListEntity.JumpItem adsItem;// 广告数据源

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		shareUrl = intent.getStringExtra("share_jump_url");
		shareTitle = intent.getStringExtra("share_title");
		shareContent = intent.getStringExtra("share_content");
		shareImageUrl = intent.getStringExtra("share_image_url");
		shareImagePath = intent.getStringExtra("share_image_absolute_path");
		// -1 marks that no resource id was passed.
		shareImageResId = intent.getIntExtra("share_image_res_id", -1);
		landscape = intent.getBooleanExtra("is_landspace", false);

		// The image source is chosen by priority: URL first, then resource id, then file path. If
		// none is given, shareImage stays null.
		if (!TextUtils.isEmpty(shareImageUrl)) {
			shareImage = new UMImage(this, shareImageUrl);
		} else if (shareImageResId != -1) {
			shareImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), shareImageResId));
		} else if (!TextUtils.isEmpty(shareImagePath)) {
			shareImage = new UMImage(this, BitmapFactory.decodeFile(shareImagePath));
		}

		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");

		// Uses this activity's progress dialog while sharing. onDestroy clears the field again so
		// that the static field does not keep the finished activity alive.
		Config.dialog = new CustomProgressDialog(this);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		setContentView(R.layout.umeng_socialize_share_page);
		shareGrid = (GridView) findViewById(R.id.share_grid);
		adsLayout = findViewById(R.id.relative_ads);
		adsImage = (ImageView) findViewById(R.id.iv_ads_image);

		float adsProportion = 0.16f;
		// The ad height is 16% of the screen's short side, truncated; a 1080-pixel side gives 172.
		// The ad stays hidden until showAds finds an image.
		int adsHeight = (int) (ScreenUtils.getShortSide() * adsProportion);
		ViewGroup.LayoutParams params = adsImage.getLayoutParams();
		params.height = adsHeight;
		adsImage.setLayoutParams(params);
		adsLayout.setVisibility(View.GONE);

		shareGrid.setOnItemClickListener(this);
		adsImage.setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		// Any touch that reaches the root view closes the page. Returning false leaves the event
		// unconsumed.
		findViewById(R.id.rl_root).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});

		if (landscape) {
			// landscape 为true 时横屏显示
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The click is always counted as an analytics event, even when no banner item has loaded
		// yet.
		case R.id.iv_ads_image:
			if (adsItem != null) {
				JumpRouter.openJumpItem(this, adsItem);
			}
			MobclickAgent.onEvent(this, "share_ads");
			break;
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadData() {
		// The grid's item order must match the position mapping in onItemClick.
		ShareBoardAdapter adapter = new ShareBoardAdapter(loadShareItems());
		shareGrid.setAdapter(adapter);
		loadShareBanner();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of loadShareItems: 0 QQ, 1 QZone, 2 WeChat, 3 WeChat Moments.
		// Any other position is ignored.
		switch (position) {
		case 0:
			share(SHARE_MEDIA.QQ);
			break;
		case 1:
			share(SHARE_MEDIA.QZONE);
			break;
		case 2:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case 3:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		}
	}

	/**
	 * 加载分享平台数据
	 */
	protected List<UmengShareItem> loadShareItems() {
		List<UmengShareItem> items = new ArrayList<UmengShareItem>();
		items.add(new UmengShareItem(R.drawable.share_qq_selector, "QQ"));
		items.add(new UmengShareItem(R.drawable.share_qzone_selector, "QQ空间"));
		items.add(new UmengShareItem(R.drawable.share_wechat_selector, "微信"));
		items.add(new UmengShareItem(R.drawable.share_wxcircle_selector, "朋友圈"));
		return items;
	}

	public void share(SHARE_MEDIA share_media) {
		if (SHARE_MEDIA.QZONE == share_media) {
			// QZone gets the app name when the text is empty. The change is written back to
			// shareContent, so later shares to other platforms also use it.
			if (TextUtils.isEmpty(shareContent)) {
				shareContent = CommonUtils.getString(R.string.app_name);
			}
		}
		// The listener receives the SDK's success, error and cancel callbacks for this share.
		ShareAction shareAction = new ShareAction(this);
		shareAction.setPlatform(share_media);
		shareAction.setCallback(shareListener);
		shareAction.withTitle(shareTitle);
		shareAction.withText(shareContent);
		shareAction.withMedia(shareImage);
		shareAction.withTargetUrl(shareUrl);
		shareAction.share();
	}

	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// The platform is compared by enum name, so a WeChat favorite reports a "saved"
			// message instead of a "shared" one.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				CommonUtils.showToast(getPlatformName(platform) + "收藏成功啦");
			} else {
				CommonUtils.showToast(getPlatformName(platform) + "分享成功啦");
			}
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			CommonUtils.showToast(getPlatformName(platform) + "分享失败啦");
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	/**
	 * @Description:获得友盟SDK中的平台名称
	 */
	private String getPlatformName(SHARE_MEDIA share_media) {
		// Platforms not listed below give an empty name, so their toast starts with no platform
		// name.
		String platformName = "";
		switch (share_media) {
		case QQ:
			platformName = "QQ";
			break;
		case QZONE:
			platformName = "QQ空间";
			break;
		case WEIXIN:
			platformName = "微信";
			break;
		case WEIXIN_CIRCLE:
			platformName = "微信朋友圈";
			break;
		case SINA:
			platformName = "新浪微博";
			break;
		case EMAIL:
			platformName = "短信";
			break;
		default:
			break;
		}
		return platformName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed to the SDK so it can finish platform flows that return through
		// another activity and fire shareListener.
		UMShareAPI shareAPI = UMShareAPI.get(this);
		if (shareAPI != null) {
			if (shareListener != null) {
				shareAPI.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (Config.dialog != null) {
			Config.dialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 加载分享 banner
	 */
	private void loadShareBanner() {
		HashMap<String, String> publicParams = BaseEntity.createPublicParams();
		// The banner comes from the news API host with only the public parameters.
		String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/banner/share"});
		IEntity entity = new JumpListEntity();
		int what = 0;
		new HttpRequest(url, tag, publicParams, entity, what).build().execute(new ResponseCallback2() {

			// Errors are ignored, so the ad area simply stays hidden.
			@Override
			public void onError(Call t, Exception e, int what) {

			}

			@Override
			public void onResponse(IEntity responseEntity, int what) {
				JumpListEntity entity = (JumpListEntity) responseEntity;
				if ((entity != null) && (entity.getData() != null) && (entity.getData().size() > 0)) {
					// Only the first item of a non-empty list is shown.
					JumpListEntity.JumpItem item = entity.getData().get(0);
					showAds(item);
				}
			}
		});
	}

	private void showAds(JumpListEntity.JumpItem item) {
		if (null == item) {
			return;
		}
		// The reply can arrive after the page has started closing, so the views are not touched in
		// that case.
		if (!isFinishing() && (adsLayout != null)) {
			adsItem = item;
			// An item without an image URL keeps the ad area hidden, though adsItem is still
			// stored.
			if (!TextUtils.isEmpty(item.getImgurl())) {
				adsLayout.setVisibility(View.VISIBLE);
				ImageLoadHelper.loadWithScaleType(adsImage, item.getImgurl(), R.drawable.default_image_holder,
						ImageView.ScaleType.FIT_XY, true, false);
			} else {
				adsLayout.setVisibility(View.GONE);
			}
		}
	}

	public static void startWithImageUrl(Activity activity, String jumpUrl, String title, String content,
			String imageUrl) {
		Intent intent = new Intent(activity, UmengShareActivity.class);
		intent.putExtra("share_image_url", imageUrl);
		// This flag is set again in startShareActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startShareActivity(activity, jumpUrl, title, content, intent);
	}

	public static void startWithImageResId(Activity activity, String jumpUrl, String title, String content,
			int imageResId) {
		Intent intent = new Intent(activity, UmengShareActivity.class);
		intent.putExtra("share_image_res_id", imageResId);
		startShareActivity(activity, jumpUrl, title, content, intent);
	}

	public static void startWithImagePath(Activity activity, String jumpUrl, String title, String content,
			String imagePath) {
		Intent intent = new Intent(activity, UmengShareActivity.class);
		intent.putExtra("share_image_absolute_path", imagePath);
		startShareActivity(activity, jumpUrl, title, content, intent);
	}

	/**
	 * Shared by the three public starters: it adds the link, title and text, and returns without
	 * starting anything if the intent or activity is null.
	 */
	private static void startShareActivity(Activity activity, String jumpUrl, String title, String content,
			Intent intent) {
		if ((intent == null) || (activity == null)) {
			return;
		}
		intent.putExtra("share_jump_url", jumpUrl);
		intent.putExtra("share_title", title);
		intent.putExtra("share_content", content);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
