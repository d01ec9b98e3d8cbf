/*
 * Header that inflates the view_personal_recommend_title layout and nothing more; it looks up no
 * views and ignores any bound data.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;

public class PersonalRecommendTitleView extends BaseHeaderView {

    public PersonalRecommendTitleView(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_personal_recommend_title;

    }

    @Override
    protected void initViews(View contentView) {

    }

    @Override
    protected void bindData(Object data) {
    }
}
