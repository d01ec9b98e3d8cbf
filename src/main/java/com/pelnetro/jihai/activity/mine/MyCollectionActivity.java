/*
 * Lists saved articles with paging and tap-to-open, and offers two ways to delete: a long-press
 * menu for one item, or a batch edit mode with a delete button. selectedItem is shared by tap,
 * long press and the event handler, which only reacts to events about that item. Edit mode changes
 * the title text, turns off pull-to-refresh and shows the delete button; a successful delete
 * leaves edit mode and reloads page 1. EventBus registration in restoreState is paired with
 * unregistering in onDestroy.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.adapter.NewsCollectListAdapter;
import com.pelnetro.jihai.dialog.CustomContentDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsCollectListEntity;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.JumpRouter;
import com.pelnetro.jihai.view.LoadMoreListView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏的文章列表
 */

public class MyCollectionActivity extends BasePagingFragmentActivity<NewsCollectListAdapter, NewsListEntity.NewsItem> {

    /**
     * Last item tapped or long-pressed; the event handler compares incoming ids against it.
     */
    private NewsListEntity.NewsItem selectedItem;

    /** 删除按钮 */
    private View deleteButton;

    /** 是否编辑*/
    private boolean editMode;

    /** 菜单弹窗 */
    private CustomContentDialog menuDialog;

    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

        EventBusUtil.register(this);

        setupTitleBarDefault(R.layout.activity_my_collection, getString(R.string.my_collection), null);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        deleteButton = findViewById(R.id.icon_delete);
        initEmptyView();

        adapter = new NewsCollectListAdapter(null);
        listView.setAdapter(adapter);
        // Starts outside edit mode, so the delete button is hidden and refresh is enabled.
        setEditMode(false);

        deleteButton.setOnClickListener(MyCollectionActivity.this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted before
                // indexing the adapter; with one header, position 1 is the first item.
                int finalPosition = position - listView.getHeaderViewsCount();
                if (adapter != null && finalPosition >= 0 && finalPosition < adapter.getCount()) {
                    selectedItem = adapter.getItem(finalPosition);
                    if (selectedItem == null) {
                        return;
                    }

                    NewsListEntity.JumpInfoItem jumpInfo = selectedItem.getJump_info();
                    // Items without jump info are ignored in both modes.
                    if (jumpInfo == null) {
                        return;
                    }

                    if (editMode) {
                        selectedItem.isSelected = !selectedItem.isSelected;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Selecting a row enables delete at once; deselecting rescans all rows,
                        // because another row may still be selected.
                        if (selectedItem.isSelected) {
                            setDeleteEnabled(true);
                        } else {
                            refreshDeleteState();
                        }
                    } else {
                        JumpRouter.jumpByType(MyCollectionActivity.this, jumpInfo.getJumptype(), jumpInfo.getCode(), jumpInfo.getParams(), "", jumpInfo.getUrl());
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Same header offset as the tap handler.
                int finalPosition = position - listView.getHeaderViewsCount();
                if (adapter == null || finalPosition < 0 || finalPosition >= adapter.getCount()) {
                    return false;
                }

                selectedItem = adapter.getItem(finalPosition);
                // The menu opens only outside edit mode; returning false leaves the press
                // unconsumed.
                if (selectedItem != null && !editMode) {
                    showItemMenu(selectedItem);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_personal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left: // 标题栏返回
                // The back arrow and system back both leave edit mode first and only close the
                // screen when not editing.
                if (editMode) {
                    setEditMode(false);
                } else {
                    finish();
                }
                break;
            case R.id.icon_delete: {
                if (adapter != null && !adapter.isEmpty()) {
                    List<NewsListEntity.NewsItem> list = adapter.getItems();
                    // Builds a comma list from the selected rows, e.g. ids 12 and 30 give
                    // "12,30,"; the trailing comma is removed so "12,30" is sent, and with nothing
                    // selected a hint toast is shown instead.
                    StringBuilder newsIds = new StringBuilder();
                    for (NewsListEntity.NewsItem item : list) {
                        if (item.isSelected) {
                            newsIds.append(item.getId()).append(",");
                        }
                    }

                    if (newsIds.length() > 0) {
                        newsIds.deleteCharAt(newsIds.length() - 1);
                        deleteCollections(newsIds.toString());
                    } else {
                        CommonUtils.showToastFromRes(R.string.collection_list_delete_hint);
                    }
                }
            }
                break;
            case R.id.fly_right: // 标题栏右边，退出编辑模式
                setEditMode(false);
                break;
        }
    }

    @Override
    protected void loadPage() {
        loadCollectPage(currentPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        switch (message.getCode()) {
            // Code 4160 is handled with isCollect true and 4161 with false; the message text
            // carries the news id.
            case 4160:
                handleCollectEvent(message.getMessage(), true);
                break;
            case 4161:
                handleCollectEvent(message.getMessage(), false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 处理收藏事件
     */
    private void handleCollectEvent(String newsId, boolean isCollect) {
        // Ignores the event unless the list has rows and the id matches selectedItem, so only
        // changes to the last touched item are applied.
        if (adapter == null || adapter.getCount() <= 0 || selectedItem == null || TextUtils.isEmpty(newsId) || !newsId.equals(selectedItem.getId())) {
            return;
        }

        // A true flag reloads from page 1; false removes the item locally without any request.
        if (isCollect) {
            refreshFirstPage();
        } else {
            adapter.remove(selectedItem);
        }
    }

    /**
     * 显示删除选项
     */
    private void showItemMenu(final NewsListEntity.NewsItem item) {
        if (menuDialog == null) {
            menuDialog = CustomContentDialog.newInstance(this);
        }
        // The content is inflated again each time so that its delete listener captures the current
        // item.
        View contentView = CommonUtils.inflateLayout(R.layout.view_collection_menu_list, null);
        contentView.findViewById(R.id.tv_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                deleteCollections(item.getId());
                com.umeng.analytics.MobclickAgent.onEvent(MyCollectionActivity.this, "my_collect_list_menu_delete");
            }
        });
        contentView.findViewById(R.id.tv_item_batch_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                setEditMode(true);
                com.umeng.analytics.MobclickAgent.onEvent(MyCollectionActivity.this, "my_collect_list_menu_batch_delete");
            }
        });
        menuDialog.addContent(contentView).show();
    }

    /**
     * 设置是否为多选模式
     */
    private void setEditMode(boolean isEdit) {
        if (isEdit) {
            // The title text shows the cancel string in edit mode and is empty otherwise.
            setTitleText(getString(R.string.cancel));
        } else {
            setTitleText("");
        }
        // 批量删除和刷新不能同时使用，要设置刷新不可用
        setRefreshEnabled(!isEdit);
        if (deleteButton != null) {
            deleteButton.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // Always disabled here; refreshDeleteState below turns it back on only if a row is
            // still selected.
            deleteButton.setEnabled(false);
        }
        // On an empty list the adapter's select mode and the selections are left untouched.
        if (adapter != null && !adapter.isEmpty()) {
            adapter.setSelectMode(isEdit);
            // Leaving edit mode clears every isSelected flag, so a later edit session starts with
            // nothing selected.
            if (!isEdit) {
                // 清除所有的已选
                clearSelection();
            }
            refreshDeleteState();
        }
        editMode = isEdit;
    }

    /**
     * 清除所有选择
     */
    private void clearSelection() {
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        List<NewsListEntity.NewsItem> list = adapter.getItems();
        for (NewsListEntity.NewsItem item : list) {
            item.isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据Item的已选状态决定Delete的可用性
     */
    private void refreshDeleteState() {
        if (adapter != null && !adapter.isEmpty()) {
            List<NewsListEntity.NewsItem> list = adapter.getItems();
            boolean enabled = false;
            // Delete is enabled when at least one row is selected; the loop scans every row.
            for (NewsListEntity.NewsItem item : list) {
                if (item.isSelected) {
                    enabled = true;
                }
            }
            setDeleteEnabled(enabled);
        }
    }

    /**
     * 设置删除是否可用，有已选择的才可用
     */
    private void setDeleteEnabled(boolean enable) {
        if (deleteButton != null) {
            deleteButton.setEnabled(enable);
        }
    }

    /**
     * 请求收藏列表
     */
    private void loadCollectPage(final int page) {

        NewsCollectListEntity entity = new NewsCollectListEntity();
        // The entity builds its own parameter map for the page, whereas the delete request starts
        // from the common parameters.
        HashMap<String, String> params = entity.getParamMap(page);

        String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/collection/lists");

        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request response, int type) {
                // The blocking loading view is shown only for the first page, but the loading text
                // is set for every page.
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onError(Call call, Exception e, int type) {
                // On network failure the empty text is hidden, not replaced with an error message.
                hideEmptyText();
            }

            @Override
            public void onResponse(IEntity response, int type) {
                NewsCollectListEntity entity = (NewsCollectListEntity) response;
                if (entity != null && entity.getData() != null) {
                    if (entity.getErrno() == 0) {
                        updateList(entity.getData().getRecord());
                    } else {
                        showToast(entity.getErrmsg(), getString(R.string.request_error));
                    }
                    // Paging uses the server's current page and page count, and is applied even
                    // when errno is non-zero.
                    setPageInfo(entity.getData().getCurpage(), entity.getData().getPagecount());
                }
                // Runs after every response, so an empty list then shows the normal empty message.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onAfter(int type) {
                // Dismissed after every page, although it was only shown for the first.
                dismissLoading();
            }
        });
    }

    /**
     * 删除收藏
     */
    private void deleteCollections(String newsIds) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("newsIds", newsIds);
        String url = ApiUrls.join(ApiUrls.exinfoHost, "/collection/cancel");
        BaseEntity entity = new BaseEntity();

        new HttpRequest(url, tag, params, entity, 0).build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request response, int type) {
                // Shown for both single and batch deletes; onAfter always dismisses it.
                showLoading();
            }

            @Override
            public void onError(Call call, Exception e, int type) {
                CommonUtils.showToastFromRes(R.string.delete_failed);
            }

            @Override
            public void onResponse(IEntity response, int type) {
                BaseEntity baseEntity = (BaseEntity) response;
                if (baseEntity != null) {
                    if (baseEntity.getErrno() == 0) {
                        CommonUtils.showToastFromRes(R.string.delete_success);
                        // Success leaves edit mode, which clears selections, and reloads page 1 so
                        // the removed rows disappear.
                        exitEditAndRefresh();
                    } else {
                        CommonUtils.showToast(baseEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onAfter(int type) {
                dismissLoading();
            }
        });
    }

    /**
     * 退出批量删除模式，并且刷新列表
     */
    private void exitEditAndRefresh() {
        setEditMode(false);
        refreshFirstPage();
    }

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MyCollectionActivity.class);
            // Brings an existing instance to the front instead of stacking a new one; a null
            // activity does nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

}
