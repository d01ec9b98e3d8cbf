/*
 * Shows a screen that pairs an expandable list of news columns with a paged list of the authors in
 * the selected column, and lets the user follow or unfollow those authors. While the column
 * adapter is empty, loadPage requests the columns. applyColumnData then stores the first usable
 * child as the current column, fills the groups and refreshes the first page. After that, loadPage
 * requests authors for that column id, type and currentPage. Tapping a child marks it as the only
 * selected one, clears the author list and reloads it. Follow taps go through a lazily created
 * FollowController. Its result updates selectedUser and is posted as event 4146 or 4147, and
 * onEventMainThread applies each posted event to the author with the matching id.
 */
package com.pelnetro.jihai.activity.news;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.BasePagingFragmentActivity;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.NewsColumnAdapter;
import com.pelnetro.jihai.adapter.NewsColumnUserAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.NewsColumnEntity;
import com.pelnetro.jihai.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.LoadMoreListView;
import com.pelnetro.jihai.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.umeng.analytics.MobclickAgent;

/**
 * 文章专栏界面
 */
public class NewsColumnActivity  extends BasePagingFragmentActivity<NewsColumnUserAdapter, NewsColumnUserListEntity.NewsColumnUserItem>  implements FollowController.FollowCallback{
    /**
     * Sticky-header expandable list holding the column groups; its adapter is adapter2.
     */
    private StickyTopExpandableListView columnList;
    /**
     * Whether this adapter is empty decides which request loadPage sends (see isColumnEmpty).
     */
    private NewsColumnAdapter adapter2;// 专栏适配器

    /**
     * Set from the first usable child in applyColumnData and from a child tap, and sent as
     * column_id in requestAuthors.
     */
    private String columnId;//专栏ID
    /**
     * Paired with columnId and sent as the "type" parameter.
     */
    private int columnType;//专栏类型
    /**
     * Created on the first follow tap while logged in; its callback is cleared in onDestroy.
     */
    private FollowController followPresenter;
    /**
     * Set when a follow or unfollow is issued; setSelectedFollowState writes the outcome onto this
     * item.
     */
    private NewsColumnUserListEntity.NewsColumnUserItem selectedUser;//当前选中用户

    /**
     * Left empty; event bus registration and view setup happen in restoreState instead.
     */
    @Override
    protected void initParams() {

    }

    @Override
    protected void restoreState(Bundle bundle) {
        // Registration here is paired with unregister in onDestroy, so events 4146 and 4147 reach
        // onEventMainThread while the screen exists.
        EventBusUtil.register(this);
        setupTitleBarDefault(R.layout.activity_news_column, null, null);
        // The title shows a string resource as text, sized by converting a pixel dimension to sp.
        setTitleBarViewWithSize((Object) CommonUtils.getString(R.string.ic_logo), (float) ScreenUtils.pxToSpValue(CommonUtils.getDimension(R.dimen.ui_icon38px)));

        columnList = (StickyTopExpandableListView)findViewById(R.id.lv_column_expand_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);// 获取下拉刷新控件
        listView = (LoadMoreListView) findViewById(R.id.listview);// 列表listView
        initEmptyView();
        columnList.setFocusable(false);
        columnList.setGroupIndicator(null);

        // 固定标题
        View view = CommonUtils.inflateLayout(R.layout.item_news_column_group, (ViewGroup) null);
        // The sticky header is only set when the list has no header views yet.
        if(columnList.getHeaderViewsCount() <= 0){
            columnList.setStickyHeaderView(view);
        }

         // 专栏列表展开收起
        columnList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 展开和收起组
                if(parent.isGroupExpanded(groupPosition)){
                    parent.collapseGroup(groupPosition);
                    // Mirrors the list's expansion into adapter2 so its per-group flags match what
                    // the list shows.
                    adapter2.setGroupExpanded(groupPosition, false);
                }else{
                    parent.expandGroup(groupPosition);
                    adapter2.setGroupExpanded(groupPosition, true);
                }
                return true;// 钩子函数返回true表示不执行系统的展开和折叠逻辑
            }
        });

        // 统计用户选择项
        columnList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Single selection across all groups: every wrapper's flag is cleared first, then
                // only the tapped child is set.
                if (null != adapter2) {
                    // 设置所有item为非被选择状态
                    for (int i = 0; i < adapter2.getGroupCount(); i++) {
                        List<BaseTypeItem> children = adapter2.getChildList(i);
                        for (BaseTypeItem baseTypeItem : children) {
                            if (baseTypeItem instanceof NewsColumnAdapter.ColumnChildWrapper) {
                                NewsColumnAdapter.ColumnChildWrapper childWrapper = (NewsColumnAdapter.ColumnChildWrapper) baseTypeItem;
                                childWrapper.selected = false;
                            }
                        }
                    }
                    // 设置当前选择的item为选中状态
                    BaseTypeItem baseTypeItem = (BaseTypeItem) adapter2.getChild(groupPosition, childPosition);
                    if (baseTypeItem instanceof NewsColumnAdapter.ColumnChildWrapper) {
                        NewsColumnAdapter.ColumnChildWrapper childWrapper = (NewsColumnAdapter.ColumnChildWrapper) baseTypeItem;
                        NewsColumnEntity.NewsColumnChildItem childItem = childWrapper.childItem;
                        // Only a wrapper that carries a child item switches the column; other rows
                        // change no selection and send no request.
                        if (null != childItem) {
                            childWrapper.selected = true;
                            adapter2.notifyDataSetChanged();

                            // Clearing the author list stops the previous column's authors from
                            // staying on screen while the new first page loads.
                            if(adapter != null){
                                ((NewsColumnUserAdapter)adapter).clear();
                            }

                            columnId = childItem.getId();
                            columnType = childItem.getType();
                            refreshFirstPage();
                        }
                    }

                    // The reported value is the 1-based index within the tapped group, e.g. the
                    // third child of any group reports "3", so the group is not recorded. It is
                    // reported even when the row did not switch the column.
                    reportColumnPosition(childPosition + 1);// 统计用户选择了哪个专栏
                }
                // Returns false, leaving the click unconsumed.
                return false;
            }
        });

        adapter2 = new NewsColumnAdapter();
        columnList.setAdapter(adapter2);

        adapter = new NewsColumnUserAdapter(null);
        ((NewsColumnUserAdapter)adapter).setItemClickListener(new ItemClickListener.ItemClickCallback<NewsColumnUserListEntity.NewsColumnUserItem>() {

            @Override
            public void onItemClick(View view, NewsColumnUserListEntity.NewsColumnUserItem item, int position) {
                // When logged out, the register screen opens with request code 102, which
                // onActivityResult matches.
                if(UserSession.isLoggedIn()){
                    if(followPresenter == null){
                        followPresenter = new FollowController(NewsColumnActivity.this, tag, NewsColumnActivity.this);
                    }
                    // 取消关注
                    if(1 == item.getIsFollowed()){
                        followPresenter.unfollow(item.getAuthor_id(), position);
                    }else{// 关注
                        followPresenter.follow(item.getAuthor_id(), position);
                    }
                    // Recorded after the call is issued; the outcome arrives later in
                    // onFollowChanged.
                    selectedUser = item;
                }else {
                    MainRegisterActivity.startMainRegisterForResult(NewsColumnActivity.this, 102);
                }
            }
        });
        listView.setAdapter(adapter);// 设置listView适配器
        // 设置listView列表项点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips positions outside the adapter's count before reading an
                // item.
                if (adapter != null && position >= 0 && position < ((NewsColumnUserAdapter)adapter).getCount()) {
                    NewsColumnUserListEntity.NewsColumnUserItem item = ((NewsColumnUserAdapter)adapter).getItem(position);
                    if(item != null){
                        PersonalActivity.start(NewsColumnActivity.this, item.getAuthor_id());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh reloads the columns rather than the authors; authors follow once
     * applyColumnData finds a usable child.
     */
    @Override
    public void onRefresh() {
        // 请求专栏相关信息
        requestColumns();
    }

    @Override
    protected void loadPage() {
        // The first load, or any load while no columns are present, fetches columns; otherwise it
        // fetches the current page of authors for the stored column.
        if(isColumnEmpty()){
            requestColumns();
        }else{
            // 请求用户相关信息
            requestAuthors(columnId, columnType, currentPage);
        }
    }

    /**
     * The message text carries the author id; 4146 marks that author followed and 4147 unfollowed.
     */
    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        switch (message.getCode()) {
            case 4146:// 关注用户事件
                updateAuthorFollowState(message.getMessage(), 1);
                break;
            case 4147:// 取消关注用户事件
                updateAuthorFollowState(message.getMessage(), 0);
                break;
            default:
                break;
        }
    }

    // 更新作者关注状态
    private void updateAuthorFollowState(String authorId, int followState){
        // Scans the loaded authors by id and updates only the first match, then stops; an empty
        // id, null adapter or empty list changes nothing.
        if(!TextUtils.isEmpty(authorId) && adapter != null){
            List<NewsColumnUserListEntity.NewsColumnUserItem> users = ((NewsColumnUserAdapter)adapter).getItems();
            if(users == null || users.size() == 0){
                return;
            }

            for (NewsColumnUserListEntity.NewsColumnUserItem item : users) {
                if(authorId.equals(item.getAuthor_id())){
                    item.setIsFollowed(followState);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    // 设置当前选中用户关注状态
    private void setSelectedFollowState(int followState){
        // No-op until a follow tap has set selectedUser.
        if(adapter == null || selectedUser == null){
            return;
        }

        selectedUser.setIsFollowed(followState);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 活动返回结果事件
        switch (requestCode) {
            // Only result code 501 triggers a reload of the columns and authors; any other result
            // leaves the screen as it is.
            case 102:// 相当于登录后返回结果
                if (resultCode == 501) {
                    onRefresh();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, matching the register call in restoreState.
        EventBusUtil.unregister(this);
        if(followPresenter != null){
            followPresenter.clearCallback();
        }
    }

    @Override
    public void onRequestStart() {
        // FollowController's request start and end drive the loading indicator.
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        dismissLoading();
    }

    @Override
    public void onFollowChanged(String authorId, boolean followed , int position) {
        // Updates selectedUser directly, then posts the event. Because this activity is
        // registered, it also receives its own post, and updateAuthorFollowState sets the same
        // state again by author id.
        if(followed){
            setSelectedFollowState(1);
            // 关注用户成功
            EventBusUtil.post(new CodeMessage(4146, authorId));
        }else{
            setSelectedFollowState(0);
            // 取消关注用户成功
            EventBusUtil.post(new CodeMessage(4147, authorId));
        }
    }

    // 统计用户选择了哪个专栏
    private void reportColumnPosition(int position){
        // Sends an analytics event with the 1-based position as a string value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("position", "" + position);// 选中的专栏分类
        MobclickAgent.onEvent(this, "news_column_item", map);
    }

    /**
     * 应用初次进入该页面获得到的专栏数据
     * @param list  获取专栏数据的列表
     */
    private void applyColumnData(ArrayList<NewsColumnEntity.NewsColumnItem> list){
        // Walks the groups in order and stops at the first non-null child. For example, if group 0
        // has no children and group 1 has [null, X], X becomes the current column. If there is no
        // such child, the adapter is left unfilled and no author request is made.
        if(list == null || list.isEmpty()){
            return;
        }
        List<NewsColumnEntity.NewsColumnChildItem> children = null;
        for (int i = 0; i < list.size(); i++) {
            children = list.get(i).getChildren();
            if(children == null || children.isEmpty()){
                continue;
            }
            for (int j = 0; j < children.size(); j++) {
                NewsColumnEntity.NewsColumnChildItem childItem = children.get(j);
                if(childItem == null){
                    continue;
                }
                columnId = childItem.getId();
                columnType = childItem.getType();
                // The full group list is loaded only once a usable child is found, then the
                // default groups are expanded and the first page of authors is refreshed.
                if(adapter2 != null){
                    adapter2.loadColumns(list);
                    expandDefaultGroups();
                    refreshFirstPage();
                }
                return;
            }
        }
    }

    // 判断专栏列表是否是空的
    private boolean isColumnEmpty(){
        // A null adapter counts as empty, so loadPage falls back to requesting columns.
        return adapter2 == null || adapter2.isEmpty();
    }

    // 展开带有默认标识的组
    private void expandDefaultGroups(){
        // Applies each group's isExpand flag to the list. The cast assumes every group in adapter2
        // is a BaseExpandGroup.
        if(columnList == null || adapter2 == null){
            return;
        }
        int groupCount = adapter2.getGroupCount();
        if(groupCount > 0){
            BaseExpandGroup columnItem = null;
            for (int i = 0; i < groupCount; i++) {
                columnItem = (BaseExpandGroup) adapter2.getGroup(i);
                if(columnItem.isExpand){
                    columnList.expandGroup(i);
                }else{
                    columnList.collapseGroup(i);
                }
            }
        }
    }

    /**
     * 请求专栏相关信息
     */
    private void requestColumns() {
        // Only the shared public parameters are sent; the column request carries no column or
        // page.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        NewsColumnEntity entity = new NewsColumnEntity();

        String url = ApiUrls.join(new String[]{ApiUrls.NEWS_API_HOST, "/common/column"});
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request request, int sign) {
                // Shows the loading text in the empty view before the request goes out.
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onResponse(IEntity baseEntity, int sign) {
                NewsColumnEntity entity = (NewsColumnEntity) baseEntity;
                if (entity != null) {
                    if(entity.getErrno() == 0){
                        applyColumnData(entity.getData());
                    }else{
                        showToast(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // After any response, the empty text is shown only if still no columns were
                // loaded, including when the errno was non-zero.
                if(isColumnEmpty()){
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onError(Call call, Exception e, int sign) {
                // On a network error with no columns, the empty text is hidden rather than showing
                // "empty".
                if(isColumnEmpty()){
                    hideEmptyText();
                }
            }

            @Override
            public void onAfter(int sign) {
                // Dismissed after every column request, whatever the outcome.
                dismissLoading();
            }
        });
    }

    /**
     *  请求专栏用户相关信息
     */
    private void requestAuthors(String columnId, int type, int page) {
        // Sends the column id, type and page number along with the public parameters.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("column_id", columnId);//专栏id
        params.put("type", String.valueOf(type));//类型
        params.put("page", String.valueOf(page));

        String url = ApiUrls.join(new String[]{ApiUrls.NEWS_API_HOST, "/common/column/author"});
        NewsColumnUserListEntity entity = new NewsColumnUserListEntity();

        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request request, int sign) {
                // Only the first page shows the loading indicator and loading text; later pages
                // load without them.
                if(isFirstPage()){
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onResponse(IEntity baseEntity, int sign) {
                NewsColumnUserListEntity entity = (NewsColumnUserListEntity) baseEntity;
                if (entity != null) {
                    if(entity.getErrno() == 0){
                        if(entity.getData() != null){
                            updateList(entity.getData().getItems());
                            // Paging state comes from the response's _meta block.
                            setPagingData(entity.getData().get_meta());
                        }
                    }else{
                        showToast(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // After a first-page response, the empty view text switches from loading to the
                // empty message.
                if(isFirstPage()){
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onError(Call call, Exception e, int sign) {
                // On error, the empty text is hidden only for the first page.
                if(isFirstPage()){
                    hideEmptyText();
                }
            }

            @Override
            public void onAfter(int sign) {
                if (isFirstPage()) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * 专栏页面跳转
     * @param context 上下文环境
     */
    public static void start(Context context){
        Intent intent= new Intent(context, NewsColumnActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
