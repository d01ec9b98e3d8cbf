/*
 * A ListView with a "load more" footer inflated from R.layout.load_more. setLoadState makes the
 * footer visible, sets the spinner and text, and shows a bottom spacer only in the NO_MORE state
 * when setIsShowBottomSpace(true) has been called. setLoadMoreEnabled hides the footer whatever
 * value it is given. Only a later setLoadState call while enabled shows it again.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.LoadState;
import com.pelnetro.jihai.utils.CommonUtils;

public class LoadMoreListView extends ListView {

    protected View loadMoreLayout;
    protected View bottomSpace;
    protected TextView loadMoreText;
    protected ProgressBar progressBar;
    protected Rect visibleRect;
    private boolean loadMoreEnabled = true;
    private boolean showBottomSpace = false;

    public LoadMoreListView(Context context) {
        super(context);
        initFooter();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    protected void initFooter() {
        visibleRect = new Rect();

        // The footer is inflated without a parent, its children are looked up inside it, and it is
        // added after the first state is applied.
        View footView = CommonUtils.getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreLayout = footView.findViewById(R.id.load_more_layout);
        loadMoreText = (TextView) footView.findViewById(R.id.load_more);
        progressBar = (ProgressBar) footView.findViewById(R.id.load_more_progress);
        bottomSpace = footView.findViewById(R.id.bottom_space);
        setLoadState(LoadState.START_LOAD);
        addFooterView(footView);
    }

    public void setLoadState(LoadState loadState) {
        if (loadMoreEnabled) {
            // Every state change while enabled makes the footer visible again, undoing the hide
            // done in setLoadMoreEnabled.
            loadMoreLayout.setVisibility(View.VISIBLE);
            switch (loadState) {
                case START_LOAD:
                    progressBar.setVisibility(View.GONE);
                    loadMoreText.setText(R.string.load_more);
                    bottomSpace.setVisibility(View.GONE);
                    break;
                case LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreText.setText(R.string.loading);
                    bottomSpace.setVisibility(View.GONE);
                    break;
                case NO_MORE:
                    progressBar.setVisibility(View.GONE);
                    loadMoreText.setText(R.string.no_more);
                    // The flag is read at call time, so setIsShowBottomSpace must come before the
                    // NO_MORE call for the spacer to appear.
                    if (showBottomSpace){
                        bottomSpace.setVisibility(View.VISIBLE);
                    }else {
                        bottomSpace.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    public void setOnFootClickListener(OnClickListener onClickListener) {
        loadMoreLayout.setOnClickListener(onClickListener);
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // This hides the footer even when true is passed. It reappears on the next setLoadState
        // call if load-more is enabled.
        loadMoreLayout.setVisibility(View.GONE);
    }

    public void setIsShowBottomSpace(boolean showBottomSpace){
        this.showBottomSpace = showBottomSpace;
    }
}
