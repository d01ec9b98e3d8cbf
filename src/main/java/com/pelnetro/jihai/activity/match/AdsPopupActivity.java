/*
 * Shows a popup ad whose image is read from a local file path and whose target is a JumpItem, both
 * passed by start. The image is sized to 80% of the screen's short side and keeps its aspect
 * ratio. Tapping it logs an analytics event, records the popup and opens the target through
 * JumpRouter. Closing by the button or by back saves an increased show count and logs a close
 * event. The screen finishes at once when the item or the bitmap is missing.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.json.JumpListEntity;
import com.pelnetro.jihai.utils.BitmapUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AdsPopupActivity extends BaseFragmentActivity {

	private ImageView adsImage;

	private RelativeLayout adsLayout;

	private JumpListEntity.JumpItem jumpItem;

	private String adsImagePath;

	/**
	 * Owned by this screen and recycled in onDestroy.
	 */
	private Bitmap adsBitmap;

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		jumpItem = intent.getParcelableExtra("jump_item");
		adsImagePath = intent.getStringExtra("ads_image_path");
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onBackPressed() {
		reportClose(jumpItem);
		super.onBackPressed();
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ads_popup);
		adsLayout = (RelativeLayout) findViewById(R.id.relative_ads);
		adsImage = (ImageView) findViewById(R.id.iv_ads_image);
		AdsPopupActivity.this.findViewById(R.id.icon_tv_close).setOnClickListener(this);
		adsImage.setOnClickListener(this);
		showAds();
	}

	private void showAds() {
		adsBitmap = BitmapUtils.loadBitmap(adsImagePath, 10);
		// The bitmap is loaded before this check, so an unloadable image ends the screen just as a
		// missing item does.
		if (jumpItem == null || adsBitmap == null) {
			finish();
			return;
		}
		int width = ScreenUtils.getShortSide();
		// Example: a 1080-pixel short side gives width 864 and a fallback height of 1261 (864 ×
		// 1.46).
		width = (int) (0.8f * width);
		int bitmapDefaultHeight = (int) (width * 1.46f);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adsLayout.getLayoutParams();
		layoutParams.width = width;
		adsLayout.setLayoutParams(layoutParams);

		float weight = adsBitmap.getWidth();
		float height = adsBitmap.getHeight();
		layoutParams = (RelativeLayout.LayoutParams) adsImage.getLayoutParams();
		layoutParams.width = width;
		if (weight <= 0 || height <= 0) {
			layoutParams.height = bitmapDefaultHeight;
		} else {
			// Height follows the bitmap's ratio, e.g. a 600×900 bitmap at width 864 gives 1296;
			// the fallback is used only when the bitmap reports a non-positive size.
			layoutParams.height = (int) ((height / weight) * layoutParams.width);
		}
		adsImage.setLayoutParams(layoutParams);
		adsImage.setImageBitmap(adsBitmap);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.icon_tv_close:
			reportClose(jumpItem);
			finish();
			break;
		case R.id.iv_ads_image:
			if (jumpItem != null) {
				int showTimes = AppSettings.getHomeAdsCount();
				// The logged show_times is the stored count plus one, capped at 2, while the popup
				// itself is saved with count 2.
				if (showTimes < 2) {
					showTimes += 1;
				}
				HashMap<String, String> attributes = new HashMap<String, String>();
				attributes.put("ads_id", jumpItem.getId());
				attributes.put("show_times", String.valueOf(showTimes));
				MobclickAgent.onEvent(this, "home_ads_popup_enter", attributes);
				AppSettings.saveHomeAdsPopup(jumpItem.getId(), 2);
				JumpRouter.openJumpItem(this, jumpItem);
			}
			// Finishes even when jumpItem is null.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled only once and then nulled, so its memory is freed when the screen
		// goes away.
		if (adsBitmap != null && !adsBitmap.isRecycled()) {
			adsBitmap.recycle();
			adsBitmap = null;
		}
	}

	private void reportClose(JumpListEntity.JumpItem jumpItem) {
		if (jumpItem != null) {
			// The stored count rises by one per close until it reaches 2 (0→1, 1→2, 2 stays 2);
			// the same value is saved and logged.
			int showTimes = AppSettings.getHomeAdsCount();
			if (showTimes < 2) {
				showTimes += 1;
			}
			AppSettings.saveHomeAdsPopup(jumpItem.getId(), showTimes);
			HashMap<String, String> attributes = new HashMap<String, String>();
			attributes.put("ads_id", jumpItem.getId());
			attributes.put("show_times", String.valueOf(showTimes));
			MobclickAgent.onEvent(this, "home_ads_popup_close", attributes);
		}
	}

	public static void start(Activity activity, JumpListEntity.JumpItem jumpItem, String adsImagePath) {
		// Nothing is started without an activity or an item.
		if (activity == null || jumpItem == null) {
			return;
		}
		Intent intent = new Intent(activity, AdsPopupActivity.class);
		intent.putExtra("jump_item", jumpItem);
		intent.putExtra("ads_image_path", adsImagePath);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
