/*
 * Builds the launch Intent for MultiImageSelectorActivity from a chain of settings. It then starts
 * that activity for a result once storage read permission is confirmed. Each setter stores one
 * option on a single shared instance and returns it, so calls can be chained. Because the instance
 * is static and never reset, options set for one start still apply to later starts unless they are
 * set again.
 */
package com.pelnetro.jihai.view.muli_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.pelnetro.jihai.R;

import java.util.ArrayList;

/**
 * Multi Image Selector
 */
public class MultiImageSelector {
    private boolean showCamera = true;
    /** 拍照 */
    private boolean openCamera = false;
    private int maxSelectCount = 9;
    /**
     * 1 means multi-select with a commit button, and 0 (set by setSingleSelectMode) means a single
     * pick that returns at once.
     */
    private int selectCountMode = 1;
    /** 图片编辑 */
    private boolean cameraClip = false;
    /** 单张图片裁剪 */
    private boolean singleClip = false;
    /**
     * Paths shown as already selected, sent only when non-null; the activity reads them only in
     * multi-select mode.
     */
    private ArrayList<String> defaultList;
    /**
     * Clip width passed through to the crop screen; 0 is sent when it is never set.
     */
    private int clipWith = 0;

    /**
     * Created lazily on first getInstance, with no locking, so calls are expected from one thread.
     */
    private static MultiImageSelector instance;

    private MultiImageSelector() {

    }

    public static MultiImageSelector getInstance() {
        if (instance == null) {
            instance = new MultiImageSelector();
        }
        return instance;
    }

    public MultiImageSelector setShowCamera(boolean show) {
        showCamera = show;
        return instance;
    }

    public MultiImageSelector setOpenCamera(boolean open) {
        openCamera = open;
        return instance;
    }

    public MultiImageSelector setMaxSelectCount(int max) {
        maxSelectCount = max;
        return instance;
    }

    public MultiImageSelector setSingleSelectMode() {
        selectCountMode = 0;
        return instance;
    }

    public MultiImageSelector setDefaultList(ArrayList<String> list) {
        defaultList = list;
        return instance;
    }

    public MultiImageSelector setCameraClip(boolean cameraClip) {
        this.cameraClip = cameraClip;
        return instance;
    }

    public MultiImageSelector setClipWith(int clipWith) {
        this.clipWith = clipWith;
        return instance;
    }

    public MultiImageSelector setSingleClip(boolean singleClip) {
        this.singleClip = singleClip;
        return instance;
    }

    /**
     * Without permission a toast is shown and no activity starts, so the caller gets no
     * onActivityResult for this requestCode.
     */
    public void start(Activity activity, int requestCode) {
        if (hasStoragePermission(activity)) {
            final Intent intent = createIntent(activity);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, R.string.mis_error_no_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasStoragePermission(Context context) {
        // Below API 16 READ_EXTERNAL_STORAGE is not enforced, so the check counts as passed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The extra keys here must match the ones MultiImageSelectorActivity reads; a renamed key
     * silently falls back to that activity's default.
     */
    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("open_camera", openCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("is_camera_clip", cameraClip);
        intent.putExtra("is_single_clip", singleClip);
        intent.putExtra("clip_with", clipWith);
        if (defaultList != null) {
            intent.putStringArrayListExtra("default_list", defaultList);
        }
        intent.putExtra("select_count_mode", selectCountMode);
        return intent;
    }
}
