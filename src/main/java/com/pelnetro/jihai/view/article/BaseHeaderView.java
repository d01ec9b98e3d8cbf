/*
 * Base for header views that inflate one layout at construction, optionally attach it to a
 * container, and later redraw it from a data object of type T. The constructor calls getLayoutId,
 * getChildLayoutParams and initViews before any subclass field initializers or constructor body
 * run, so those hooks can rely only on the activity and listeners set here. Callers then push data
 * through setData, which stores the value and calls bindData only for a non-null value.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * 头布局View基类
 */

public abstract class BaseHeaderView<T> {

    protected final String className = this.getClass().getName();
    private Activity activity;
    private T data;
    private View contentView;
    protected View.OnClickListener clickListener;
    protected RadioGroup.OnCheckedChangeListener checkedListener;

    public BaseHeaderView(Activity activity, ViewGroup container, View.OnClickListener clickListener, RadioGroup.OnCheckedChangeListener checkedListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.checkedListener = checkedListener;
        this.inflateLayout(container);
    }

    public BaseHeaderView(Activity activity, ViewGroup container) {
        this(activity, container,  null, null);
    }

    public BaseHeaderView(Activity activity, ViewGroup container, View.OnClickListener clickListener) {
        this(activity, container, clickListener, null);
    }

    /**
     * Zero or negative ids are rejected before inflating. The layout is inflated with attachToRoot
     * false so that it is added exactly once here, using the subclass's layout params when they
     * are non-null. With a null container the view stays detached, and only getContentView exposes
     * it.
     */
    private void inflateLayout(ViewGroup container) {
        int layoutId = getLayoutId();
        if (layoutId <= 0) {
            throw new IllegalStateException("layout id is illegal");
        } else {
            contentView = LayoutInflater.from(this.activity).inflate(layoutId, container, false);
            if (container != null) {
                ViewGroup.LayoutParams params = getChildLayoutParams();
                if (params != null) {
                    container.addView(contentView, params);
                } else {
                    container.addView(contentView);
                }
            }
            this.initViews(contentView);
        }
    }

    /**
     * 添加到ViewGroup中，将要使用的部局参数
     */
    public ViewGroup.LayoutParams getChildLayoutParams() { return null; }

    protected abstract int getLayoutId();

    protected abstract void initViews(View contentView);

    protected abstract void bindData(T data);

    public Activity getActivity() {
        return activity;
    }

    public View getContentView() {
        return contentView;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        // A null value is still stored, but bindData is skipped, so the views keep whatever the
        // last non-null value drew.
        this.data = data;
        if (this.data != null) {
            this.bindData(data);
        }
    }

    public void onPostBind() {
    }

    public void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    public int getContentVisibility() {
        // Returns -1 when contentView is null, a value distinct from View.VISIBLE, INVISIBLE and
        // GONE.
        return contentView != null ? contentView.getVisibility() : -1;
    }
}
