/*
 * Sets up a version history screen on the paging base class, used here as a raw type. restoreState
 * installs the layout and title and binds the inherited swipeRefreshLayout and listView from that
 * layout. onClick closes the screen when the title bar's back control is tapped.
 */
package com.pelnetro.jihai.activity.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.LoadMoreListView;

/**
 * 版本历史
 */
public class VersionHistory extends BasePagingFragmentActivity {

    @Override
    protected void loadPage() {

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle bundle) {
        // The refresh layout and list view looked up below come from this layout.
        setupTitleBarDefault(R.layout.mine_version_history_layout, CommonUtils.getString(R.string.version_history), null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        switch (viewid) {
            // Only the back control is handled, and it closes the screen.
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
