/*
 * Shows one caller-supplied view inside a dialog styled with JiHiDialog, sized to 72% of the
 * screen's short side. Instances come only from newInstance. addContent swaps out any view already
 * in the content area and returns the dialog, so calls can be chained before show.
 */
package com.pelnetro.jihai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.ScreenUtils;

public class CustomContentDialog extends Dialog {
	
	private LinearLayout contentLayout;
	
	private CustomContentDialog(Context context) {
		super(context, R.style.JiHiDialog);
		// The layout is inflated with the application context, while the dialog itself is built
		// with the context that was passed in.
		initView(context.getApplicationContext());
	}

	private void initView(Context context) {
		View contentView = View.inflate(context, R.layout.dialog_custom_content, null);
		setContentView(contentView);
		
		contentLayout = (LinearLayout) contentView.findViewById(R.id.linear_content);
		
		Window window = getWindow();
		if(null != window) {
			WindowManager.LayoutParams winParams = window.getAttributes();
			// The width is truncated to whole pixels. For example, a short side of 1080 px gives
			// 777 px (777.6).
			winParams.width = (int) (ScreenUtils.getShortSide() * 0.72f);
			window.setAttributes(winParams);
		}
	}
	
	public static CustomContentDialog newInstance(Context context) {
		return new CustomContentDialog(context);
	}
	
	public CustomContentDialog addContent(View view) {
		if(contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
		contentLayout.addView(view);
		return this;
	}
}
