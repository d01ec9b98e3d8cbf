/*
 * Shows one image full-size from a URL and closes when the image or the title bar's back control
 * is tapped. The static launch method carries the URL in the "image_url" extra, which initParams
 * reads back. restoreState builds the title bar and finds the image view, and loadData then needs
 * both that view and the URL to be set.
 */
package com.pelnetro.jihai.view.muli_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.image.ImageLoadHelper;

/**
 * <b>功能描述：</b>本页面用作大图预览<br>
 * <b>功能详细描述：</b><br>
 */
public class ImagePreviewActivity extends BaseFragmentActivity {
    private ImageView imageView;
    private String imageUrl;

    @Override
    protected void initParams() {
        imageUrl = getIntent().getStringExtra("image_url");
    }

    @Override
    protected void loadData() {
        // Loads with FIT_XY, so the image is stretched to fill the view whatever its aspect ratio,
        // and default_img is the placeholder.
        ImageLoadHelper.loadWithScaleType(imageView, imageUrl, R.drawable.default_img, ImageView.ScaleType.FIT_XY, false, false);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // 头部
        setupTitleBarDefault(R.layout.activity_image_preview, "图片查看", null);
        imageView = (ImageView) findViewById(R.id.iv_image);
        // The activity is its own listener, so a tap on the image goes to onClick and closes the
        // page.
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 退出
            case R.id.lly_left:
                finish();
                break;
            // 点击图片关闭当前页面
            case R.id.iv_image:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 启动图片预览页
     * @param imageUrl 图片地址
     */
    public static void launch(Context context, String imageUrl) {
        // A null context or an empty URL makes this a silent no-op, so the preview never opens
        // with nothing to show.
        if (null == context || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("image_url", imageUrl);
        // With SINGLE_TOP, launching again while this page is already on top reuses it and does
        // not stack a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
