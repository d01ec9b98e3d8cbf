/*
 * A plain Dialog subclass with a nested Builder that handles two button ids. One id opens the
 * system settings screen, and the other dismisses the Builder's dialog when it holds one.
 */
package com.pelnetro.jihai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.pelnetro.jihai.R;

public class NetErrDialog extends Dialog {

	private static Dialog sharedDialog = null;

	public NetErrDialog(Context context) {
		super(context);
	}

	public static class Builder implements View.OnClickListener {
		private Context context;
		private NetErrDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_net_set:
				// A failure to start the settings activity is caught and printed, and the dialog
				// stays open.
				try {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_back:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;

			}

		}
	}
}
