/*
 * Builds, but does not show, a toast that uses the app_toast layout and sits at the top of the
 * screen, 36 dp down; the caller must call show().
 */
package com.pelnetro.jihai.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pelnetro.jihai.R;

/**
 * 弹出Toast的工具方法
 */
public class ToastUtils {
	public static Toast makeCustomToast(Context context, CharSequence s, int durationLength) {
		LayoutInflater inflaterLayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflaterLayout.inflate(R.layout.app_toast, null);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.TOP, 0, CommonUtils.dpToPx(context, 36.0f));
		toast.setDuration(durationLength);
		// setText writes into the custom view, so it must come after setView.
		toast.setText(s);
		return toast;
	}

}
