/*
 * Scales each ViewPager page by its offset: the centered page is full size, pages one or more
 * pages away shrink to MIN_SCALE, and the scale ramps linearly in between. Pages whose parent is a
 * MyViewPager reporting the transform as disabled are left untouched.
 */
package com.pelnetro.jihai.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

import com.pelnetro.jihai.view.MyViewPager;

/**
 * ViewPager自定义缩放动画，当切换至当前tag页面缩放比例为1，显示大视图，切换至Tag页面缩放比例为93%，显示小视图
 *
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static float MIN_SCALE = 0.93333334F;

    @Override
    public void transformPage(View view, float position) {
        ViewParent parent = view.getParent();
        // 父ViewPager禁用缩放时不处理
        if (null != parent && parent instanceof MyViewPager) {
            MyViewPager viewPager = (MyViewPager) parent;
            if (viewPager.isTransformDisabled()) {
                return;
            }
        }

        if (position < -1.0F) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position < 0.0F) {
            //将要完成切换
            view.setScaleX(position / 15.0F + 1.0F);
            view.setScaleY(position / 15.0F + 1.0F);
        } else if (position <= 1.0F) {
            //开始完成切换
            view.setScaleX(1.0F - position / 15.0F);
            view.setScaleY(1.0F - position / 15.0F);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
