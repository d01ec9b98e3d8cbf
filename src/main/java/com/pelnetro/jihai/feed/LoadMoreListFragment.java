/*
 * Base for swipe-refresh lists with load-more paging that need a uid. createContentView builds the
 * layout, adds a divider header, installs the adapter from createAdapter and then calls
 * onCreateContent so subclasses can attach listeners. Loading goes through loadList with the
 * current page and userId, both from loadPage when the fragment is visible to the user and from
 * onFirstVisible when nothing is loaded yet. The fragment stays registered on the event bus from
 * content creation until onDestroy. confirmUnfollow shows a reused dialog whose confirm button
 * calls the unfollowUser hook.
 */
package com.pelnetro.jihai.feed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.BaseListAdapter;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.fragment.BasePagingFragment;
import com.pelnetro.jihai.view.LoadMoreListView;

public abstract class LoadMoreListFragment<T extends BaseListAdapter<S>, S> extends BasePagingFragment<T, S> {
    protected CustomDialog confirmDialog;
    /**
     * Whose list to load; it is null until setUserId is called and is passed through to loadList
     * unchanged.
     */
    protected String userId;

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBusUtil.register(this);
        View rootView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        setupEmptyView(rootView);
        View headerView = View.inflate(getContext(), R.layout.item_top_divider_layout, null);
        // The header is not selectable, and it shifts list positions by one relative to adapter
        // positions.
        listView.addHeaderView(headerView, null, false);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // Runs last, so overrides can rely on listView and adapter already being set.
        onCreateContent(inflater, container, savedInstanceState);
        return rootView;
    }

    protected abstract T createAdapter();

    protected void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_personal;
    }

    @Override
    protected void loadPage() {
        // Paging requests are skipped while the fragment is not visible to the user.
        if (isUserVisible()) {
            loadList(currentPage, userId);
        }
    }

    @Override
    public void onFirstVisible() {
        // Loads only into an empty adapter while attached, so showing the fragment again does not
        // reload data it already holds.
        if (getActivity() != null && isAdapterEmpty()) {
            loadList(currentPage, userId);
        }
    }

    protected abstract void loadList(int page, String uid);

    /**
     * Empty by default, so confirming the dialog does nothing unless a subclass overrides it.
     */
    protected void unfollowUser(String uid, int position) {

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    protected void confirmUnfollow(final String uid, final int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog and its title are built once, but both buttons are set again on every call so
        // confirm acts on the latest uid and position.
        if (confirmDialog == null) {
            confirmDialog = CustomDialog.newInstance(getActivity());
            confirmDialog.setTitle(R.string.cancel_follow);
            confirmDialog.setMessageRes(R.string.un_follow_hint);
        }
        confirmDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If unfollowUser throws, the trace is printed and the dialog stays open, because
                // dismiss runs after the call.
                try {
                    unfollowUser(uid, position);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }
}
