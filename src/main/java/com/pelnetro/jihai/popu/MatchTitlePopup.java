/*
 * Shows a popup with three menu entries (football, basketball, electronic) below a parent view,
 * with a triangle arrow placed under that parent. Clicks go to the listener passed in, through the
 * click handling this class registers itself for.
 */
package com.pelnetro.jihai.popu;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;

/**
 * 赛事类型选择弹框.
 */
@SuppressLint("NewApi")
public class MatchTitlePopup extends ArrowPopup {

	public MatchTitlePopup(OnMenuItemClickListener listener) {
		View contentView = CommonUtils.inflateLayout(R.layout.match_title_popupwindow, (ViewGroup) null);
		this.setContentView(contentView);
		this.menuListener = listener;

		arrowView = (ImageView) contentView.findViewById(R.id.iv_triangle);

		contentView.findViewById(R.id.football).setOnClickListener(this);
		contentView.findViewById(R.id.basketball).setOnClickListener(this);
		contentView.findViewById(R.id.electronic).setOnClickListener(this);

		initPopup();
	}

	@Override
	public void toggle(View parentView) {
		if (!isShowing()) {
			final int width = parentView.getWidth();
			final Rect rect = new Rect();
			parentView.getGlobalVisibleRect(rect);
			this.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

			final int contentWidth = this.getContentView().getMeasuredWidth();

			this.showAtLocation(parentView, Gravity.TOP, 0, parentView.getBottom() + ScreenUtils.getStatusBarHeight());
			arrowView.post(new Runnable() {

				@Override
				public void run() {
					arrowWidth = arrowView.getWidth();
					// The content is centred, so its right edge sits at shortSide/2 +
					// contentWidth/2. For example, with 1080, 400, rect.right 640, parent width
					// 200 and arrow 40, the margin is 740 - 640 + 80 = 180. The arrow then spans
					// 520 to 560, centred under the parent's 440 to 640.
					float arrowMargintRight = ScreenUtils.getShortSide() / 2.0f + contentWidth / 2.0f - rect.right
							+ (width - arrowWidth) / 2.0f;
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
					layoutParams.rightMargin = (int) arrowMargintRight;
					arrowView.setLayoutParams(layoutParams);
				}
			});
		} else {
			this.dismiss();
		}
	}
}
