/*
 * Loading dialog that sets its CustomProgressDialog style and dialog_progress layout in the
 * constructor, so callers only create and show it.
 */
package com.pelnetro.jihai.dialog;

import android.app.Dialog;
import android.content.Context;

import com.pelnetro.jihai.R;

/**
 * 网络加载进度框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_progress);
    }
}
