/*
 * An expandable list with a "load more" footer inflated from R.layout.load_more during
 * construction. setLoadState switches the footer text and spinner between three states, and
 * setLoadMoreEnable decides whether those switches take effect. updateFooterHeight stretches or
 * shrinks the footer so its bottom edge meets the list's visible bottom.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.LoadState;
import com.pelnetro.jihai.utils.CommonUtils;

public class LoadMoreExpandListView extends StickyTopExpandableListView {

    protected View loadMoreLayout;
    protected TextView loadMoreText;
    protected ProgressBar progressBar;
    protected Rect visibleRect;
    private boolean loadMoreEnabled = true;

    public LoadMoreExpandListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        visibleRect = new Rect();

        // The footer is inflated without a parent and then attached by addFooterView. Its child
        // views are looked up in the footer itself, not in the list.
        View footView = CommonUtils.getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreLayout = footView.findViewById(R.id.load_more_layout);
        loadMoreText = (TextView) footView.findViewById(R.id.load_more);
        progressBar = (ProgressBar) footView.findViewById(R.id.load_more_progress);
        setLoadState(LoadState.START_LOAD);
        addFooterView(footView);
    }

    public void setLoadState(LoadState loadState) {
        // When disabled, state changes are ignored. The footer stays visible and keeps whatever
        // text and spinner state it last had.
        if (loadMoreEnabled) {
            switch (loadState) {
                case START_LOAD:
                    progressBar.setVisibility(View.GONE);
                    loadMoreText.setText(R.string.load_more);
                    break;
                case LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreText.setText(R.string.loading);
                    break;
                case NO_MORE:
                    progressBar.setVisibility(View.GONE);
                    loadMoreText.setText(R.string.no_more);
                    break;
            }
        }
    }

    /**
     * This only gates setLoadState. It does not hide or show the footer.
     */
    public void setLoadMoreEnable(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoadMoreText(String loadMoreInfo) {
        if (loadMoreText != null) {
            loadMoreText.setText(loadMoreInfo);
        }
    }


    public TextView getLoadMoreTextView() {
        return loadMoreText;
    }

    /**
     * The listener is set on the inner layout, so taps on other parts of the footer view are not
     * delivered to it.
     */
    public void setOnFootClickListener(OnClickListener onClickListener) {
        loadMoreLayout.setOnClickListener(onClickListener);
    }

    /*
    *  调整底部视图高度，使其下边缘与列表可见区域的下边缘对齐
    * */
    public void updateFooterHeight() {
        if (loadMoreLayout != null) {
            // Both bottoms are in global screen coordinates, and visibleRect is reused for the
            // second reading. For example, a footer bottom of 900 and a list bottom of 1000 give a
            // delta of 100, which is added to the footer height. A negative delta shrinks the
            // footer.
            loadMoreLayout.getGlobalVisibleRect(visibleRect);
            int top = visibleRect.bottom;
            this.getGlobalVisibleRect(visibleRect);
            int bottom = visibleRect.bottom;
            if (bottom != top) {
                ViewGroup.LayoutParams params = loadMoreLayout.getLayoutParams();
                int delta = bottom - top;
                int footerHeight = delta + params.height;
                params.height = footerHeight;
                loadMoreLayout.setLayoutParams(params);
            }
        }
    }
}
