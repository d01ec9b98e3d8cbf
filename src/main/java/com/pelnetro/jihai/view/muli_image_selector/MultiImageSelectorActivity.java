/*
 * Hosts the image grid fragment, keeps the list of chosen paths and returns it to the caller under
 * "select_result". Options come from the Intent built by MultiImageSelector and are passed on to
 * the fragment in a Bundle. The fragment reports taps through the Callback methods. In multi mode,
 * checks and unchecks edit selectedPaths and the commit button returns them. In single mode, or
 * after a camera shot, the path is returned at once, or first routed through ClipImageActivity
 * (request code 4384) when clipping is on. Camera photos without clipping are downscaled, rotated
 * and re-saved on a worker thread before they are returned.
 */
package com.pelnetro.jihai.view.muli_image_selector;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.jihai.JiHaiApplication;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.mine.personalinfo.ClipImageActivity;
import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.utils.BitmapUtils;
import com.pelnetro.jihai.utils.Md5Util;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.IconTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Multi image selector
 */
public class MultiImageSelectorActivity extends BaseFragmentActivity implements MultiImageSelectorFragment.Callback {
    private boolean openCamera = false;
    /**
     * Starts empty and is replaced by the caller's default list only in multi mode, so single-mode
     * results hold just the newly picked path.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private IconTextView backButton;
    private Button commitButton;

    private int maxSelectCount = 9;
    private boolean cameraClip = false;
    private boolean singleClip = false;
    private int clipWidth;

    @Override
    protected void initParams() {

    }

    @SuppressLint("NewApi")
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Status bar colouring is guarded to API 21+, because setStatusBarColor does not exist
        // below that.
        setContentView(R.layout.mis_activity_default);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        int selectCountMode = intent.getIntExtra("select_count_mode", 1);
        boolean show = intent.getBooleanExtra("show_camera", true);
        openCamera = intent.getBooleanExtra("open_camera", false);
        // The default list is ignored in single mode (0), so a single pick never comes back mixed
        // with earlier paths.
        if (selectCountMode == 1 && intent.hasExtra("default_list")) {
            selectedPaths = intent.getStringArrayListExtra("default_list");
        }
        // 拍摄照片后裁剪
        cameraClip = intent.getBooleanExtra("is_camera_clip", false);
        // 单张图片直接裁剪
        singleClip = intent.getBooleanExtra("is_single_clip", false);
        clipWidth = intent.getIntExtra("clip_with", 0);
        // 头部
        backButton = (IconTextView) findViewById(R.id.ic_back);
        TextView tvSelect = (TextView) findViewById(R.id.tv_select);
        backButton.setOnClickListener(this);
        tvSelect.setOnClickListener(this);

        commitButton = (Button) findViewById(R.id.commit);
        // Only multi mode shows the commit button; single mode ends on the first pick through
        // onSingleImageSelected.
        if (selectCountMode == 1) {
            updateCommitButton(selectedPaths);
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setOnClickListener(this);
        } else {
            commitButton.setVisibility(View.GONE);
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack two grids.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("max_select_count", maxSelectCount);
            bundle.putInt("select_count_mode", selectCountMode);
            bundle.putBoolean("show_camera", show);
            bundle.putBoolean("open_camera", openCamera);
            bundle.putStringArrayList("default_list", selectedPaths);

            MultiImageSelectorFragment fragment = (MultiImageSelectorFragment) Fragment.instantiate(this,
                    MultiImageSelectorFragment.class.getName(), bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.image_grid, fragment)
                    .commit();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 提交
            case R.id.commit:
                // An empty selection returns RESULT_CANCELED rather than an empty list; in
                // practice the button is disabled at zero anyway.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("select_result", selectedPaths);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            // 关闭当前页面
            case R.id.ic_back:
            case R.id.tv_select:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumeEvent;
        int id = item.getItemId();
        // The action bar's home button cancels without returning any paths.
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            isConsumeEvent = true;
        } else {
            isConsumeEvent = super.onOptionsItemSelected(item);
        }
        return isConsumeEvent;
    }

    private void updateCommitButton(ArrayList<String> selectedPaths) {
        // The label is filled with the done text, the count and the max; for example, 3 picked of
        // 9 gives count 3 and max 9, and an empty or null list gives 0 and a disabled button.
        int selectCount = 0;
        if (null == selectedPaths || selectedPaths.size() <= 0) {
            commitButton.setText(R.string.mis_action_done);
            commitButton.setEnabled(false);
        } else {
            selectCount = selectedPaths.size();
            commitButton.setEnabled(true);
        }
        commitButton.setText(getString(R.string.mis_action_button_string,
                getString(R.string.mis_action_done), selectCount, maxSelectCount));
    }

    /**
     * For "/sdcard/DCIM/a.jpg", start is the last slash and end the last dot, so fileName is "a"
     * and the result is md5("a") + "_temp.jpg". With no dot, or a dot before the last slash,
     * substring throws and null is returned.
     */
    private String buildTempFileName(String imagePath) {
        String tempFileName = null;
        try {
            int start = imagePath.lastIndexOf("/");
            int end = imagePath.lastIndexOf(".");
            String fileName = imagePath.substring(start + 1, end);
            tempFileName = Md5Util.md5(fileName) + "_temp" + imagePath.substring(end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempFileName;
    }

    /**
     * If no temp name can be built, the crop output falls back to the source path itself; spaces
     * are stripped from whichever path results.
     */
    private String getClipPath(String imagePath) {
        String clipPath = imagePath;
        String tempFileName = buildTempFileName(imagePath);
        if (!TextUtils.isEmpty(tempFileName)) {
            clipPath = SDCardManager.getInstance(JiHaiApplication.getAppContext()).getImageCachePath() +
                    File.separator + tempFileName;
        }
        if (!TextUtils.isEmpty(clipPath)) {
            clipPath = clipPath.replace(" ", "");
        }
        return clipPath;
    }

    @Override
    public void onSingleImageSelected(String path) {
        // With singleClip, the result comes back later through onActivityResult under request code
        // 4384 instead of finishing here.
        if (singleClip) {
            ClipImageActivity.start(this, 4384, path, getClipPath(path), clipWidth);
        } else {
            Intent data = new Intent();
            selectedPaths.add(path);
            data.putStringArrayListExtra("select_result", selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onImageChecked(String path) {
        // The contains check keeps duplicates out, so the commit count matches the distinct
        // checked images.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onImageUnchecked(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onCameraPhotoTaken(File photoFile) {
        if (photoFile != null) {
            // Notify system
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
            final String imagePath = photoFile.getAbsolutePath();
            if (cameraClip) {
                ClipImageActivity.start(this, 4384, imagePath, getClipPath(imagePath), clipWidth);
            } else {
                compressAndDeliver(imagePath);
            }
        } else {
            // A null file ends the page without setting a result, so the caller receives
            // RESULT_CANCELED.
            finish();
        }
    }

    /**
     * The decode, rotate and write run off the UI thread, and the outcome is posted back with
     * runOnUiThread, since the loading dialog and finish must run on the main thread.
     */
    private void compressAndDeliver(final String path) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean written = true;
                // Decodes at a sample size bounded by the screen's short and long sides, which
                // limits memory for large camera photos.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(JiHaiApplication.getAppContext(), path,
                        ScreenUtils.getShortSide(), ScreenUtils.getLongSide());
                // If decoding returns null, written stays true and the original file is delivered
                // unchanged.
                if (null != bitmap) {
                    // The EXIF orientation is read from the file before it is overwritten, because
                    // the re-encoded JPEG is written without it.
                    int rotation = BitmapUtils.readPictureDegree(path);
                    if (0 != rotation) {
                        bitmap = BitmapUtils.rotateBitmap(rotation, bitmap);
                    }
                    File file = new File(path);
                    try {
                        file.createNewFile();

                        // The original photo file is overwritten in place with JPEG at quality 80,
                        // so the returned path is the same one the camera produced.
                        FileOutputStream fos = new FileOutputStream(file);
                        written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

                        fos.close();
                        fos.flush();
                    } catch (Throwable ex) {
                        written = false;
                        ex.printStackTrace();
                    } finally {
                        if (null != bitmap) {
                            // Recycled in finally so the bitmap's memory is freed even when the
                            // write fails.
                            bitmap.recycle();
                        }
                    }
                }
                final boolean success = written;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (success) {
                            finishWithPath(path);
                        } else {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * This is reached only after the compress thread succeeds, and it appends the path to any
     * paths already selected.
     */
    private void finishWithPath(String path) {
        Intent data = new Intent();
        selectedPaths.add(path);
        data.putStringArrayListExtra("select_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4384:
                // A cancelled or failed crop does nothing here, so the selector stays open and the
                // user can pick again.
                if (RESULT_OK == resultCode && null != data) {
                    // Returns the cropped file path given by ClipImageActivity, not the source
                    // image path.
                    String path = data.getStringExtra("clip_path");
                    Intent intent = new Intent();
                    selectedPaths.add(path);
                    intent.putStringArrayListExtra("select_result", selectedPaths);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
