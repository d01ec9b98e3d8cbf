/*
 * Shows a picture from one file path in a clip view and writes the clipped area to a second path.
 * initParams reads the two paths and the output width from the launching intent, and restoreState
 * relies on oldPath being set by then. Commit starts the save; its callback returns clip_path with
 * RESULT_OK on success, or finishes with RESULT_CANCELED on failure.
 */
package com.pelnetro.jihai.activity.mine.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.utils.BitmapUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.ClipImageView;

/**
 * 图片剪切页面
 */

public class ClipImageActivity extends BaseFragmentActivity {

    private String oldPath;
    private String clipPath;
    private int clipWidth;
    private ClipImageView clipView;

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        oldPath = intent.getStringExtra("old_path");
        clipPath = intent.getStringExtra("clip_path");
        // 180 applies only when the extra is absent; start always supplies it.
        clipWidth = intent.getIntExtra("clip_width", 180);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        setContentView(R.layout.clip_image);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        clipView = (ClipImageView)findViewById(R.id.clip_view);
        // The picture is decoded with 640 by 640 passed as the requested bounds.
        Bitmap srcBitmap = BitmapUtils.decodeSampledBitmap(this, oldPath, 640, 640);
        int angle = BitmapUtils.readPictureDegree(oldPath);
        // An angle of 0 keeps the decoded bitmap unchanged. Any other stored degree replaces it
        // with a rotated copy before display.
        if(angle != 0) {
            srcBitmap = BitmapUtils.rotateBitmap(angle, srcBitmap);
        }
        clipView.setImageBitmap(srcBitmap);
    }

    @Override
    protected void loadData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.commit:
                submitClip();
                break;
        }
    }

    private void submitClip() {
        showLoading();
        // Both callbacks dismiss the loading shown above before finishing. Only success sends
        // clip_path back in the result intent.
        clipView.saveClippedImage(clipPath, clipWidth, new ClipImageView.ClipImageCallback() {
            @Override
            public void onSuccess() {
                dismissLoading();
                Intent intent = new Intent();
                intent.putExtra("clip_path",clipPath);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFailure() {
                dismissLoading();
                setResult(RESULT_CANCELED);
                CommonUtils.showToast("剪切失败");
                finish();
            }
        });
    }

    /**
     * 启动裁剪图片页面
     */
    public static void start(Activity activity, int requestCode, String oldPath, String clipPath, int clipWidth) {
        // If either path is empty, nothing is launched and the caller gets no result for
        // requestCode.
        if(!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(clipPath)) {
            Intent intent = new Intent();
            intent.setClass(activity, ClipImageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("old_path", oldPath);
            intent.putExtra("clip_path", clipPath);
            intent.putExtra("clip_width", clipWidth);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
