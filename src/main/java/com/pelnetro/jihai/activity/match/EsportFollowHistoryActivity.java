/*
 * Shows a logged-in user's followed esports matches one month at a time, grouped by day, with
 * filters and live score updates. requestData fetches the months that have followed matches and
 * either opens the date menu or picks a month to load. requestDataByDate fetches that month's
 * matches, sorts them, groups them by day through buildDateGroups, builds filter options and
 * applies the filter mode saved in AppSettings. groups and groupItems hold the full grouped data,
 * and typeItemGroups points at the same list. typeItemLists holds what is shown, which
 * selectedNames, matchType, the popup menu and filter-screen results rewrite. initAdapter
 * registers a broadcast receiver that cancelRequests unregisters, and refreshData starts live
 * polling only when a current day group exists.
 */
package com.pelnetro.jihai.activity.match;

import okhttp3.Call;
import okhttp3.Request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.UserSession;
import com.pelnetro.jihai.activity.match.BaseFilterActivity.MatchFilterItem;
import com.pelnetro.jihai.adapter.ESportExpandableAdapter;
import com.pelnetro.jihai.adapter.ESportExpandableAdapter.ESportChildItem;
import com.pelnetro.jihai.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseExpandGroup;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.MatchFollowExpandGroup;
import com.pelnetro.jihai.entity.NormalFilterItem;
import com.pelnetro.jihai.entity.json.MatchFollowEntity;
import com.pelnetro.jihai.entity.json.MatchMonthEntity;
import com.pelnetro.jihai.entity.json.MatchMonthEntity.MatchMonth;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.entity.match.ESportListEntity;
import com.pelnetro.jihai.entity.match.ESportParams;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.listener.PositionClickListener;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.EntityListRequest;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.popu.ArrowPopup;
import com.pelnetro.jihai.popu.ESportSettingPopup;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：电竞关注的赛事历史
 */
public class EsportFollowHistoryActivity extends BaseFollowHistoryActivity<ESportEntity> implements
        ArrowPopup.OnMenuItemClickListener {

    /**
     * Filled by buildFilterOptions and passed to ESportFilterActivity. Each stays null when its
     * count map is empty, because buildFilterList returns null in that case.
     */
    protected ArrayList<MatchFilterItem> leagueFilterItems;
    protected ArrayList<MatchFilterItem> esportFilterItems;

    /**
     * Orders matches with String.compareTo on getMatchTimeStr, so the order follows the text of
     * the time string, not a parsed date.
     */
    private final Comparator<ESportEntity> matchTimeComparator = new Comparator<ESportEntity>() {
        @Override
        public int compare(ESportEntity item1, ESportEntity item2) {
            return compareMatchTime(item1, item2);
        }

        public int compareMatchTime(ESportEntity ob1, ESportEntity ob2) {
            return ob1.getMatchTimeStr().compareTo(ob2.getMatchTimeStr());
        }
    };
    /**
     * Created and registered in initAdapter, and unregistered in cancelRequests.
     */
    private LiveMatchReceiver liveReceiver;


    /**
     * Set true when either list request gets a response. Cleared when a request runs while logged
     * out.
     */
    private boolean dataLoaded =false;
    /**
     * requestDataByDate returns early while this is false. loadData sets it back to true.
     */
    private boolean autoLoadEnabled = true;
    /**
     * Runs super first, then registers on the event bus so onEventMainThread gets CodeMessages,
     * then resets both flags for a fresh load.
     */
    @Override
    protected void loadData() {
        super.loadData();
        EventBusUtil.register(this);
        dataLoaded =false;
        autoLoadEnabled =true;
    }

    @Subscribe
    public void onEventMainThread(CodeMessage msg) {
        // Code 4099 empties the followed list. Live updates stop before the adapter is cleared,
        // and the shared group lists are cleared too so later filters have no stale rows to work
        // on.
        switch (msg.getCode()) {
            case 4099:
                //清空关注列表
                if (adapter != null) {
                    ((ESportExpandableAdapter) adapter).stopLiveUpdate();
                    adapter.clearAll();
                }
                if(groups != null) {
                    groups.clear();
                }
                if(groupItems != null) {
                    groupItems.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * isButtonRequest false means a title tap: reuse cached months to open the date menu, or fetch
     * them and open the menu. isButtonRequest true means an automatic or reload call: fetch the
     * months and load one of them into the list.
     */
    @Override
    protected void requestData(final boolean isButtonRequest) {

        // When logged out, no request is sent and only the empty text changes.
        if (!UserSession.isLoggedIn()) {
            emptyTextView.setText("请登录后查看");
            if(dataLoaded){
                dataLoaded =false;
            }
            return;
        }
        // A title tap with cached months skips the network. titleClicked is cleared here because
        // onAfter, which normally clears it, never runs on this path.
        if(!isButtonRequest&& historyItems!=null && historyItems.size()>0){
            MatchHistoryDateMenuActivity.start(this,selectedDate,historyItems,getStickyTopOffset());
            titleClicked=false;
            return;
        }
                // The month summary request needs only the shared public params plus the user id.
                HashMap<String, String> paramMap = BaseEntity.createPublicParams();

                IEntity entity = new MatchMonthEntity();

                paramMap.put("uid", UserSession.getUid());

                String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/followEventNum"});
                new HttpRequest(url, tag,
                        paramMap, entity, 0).build().execute(new ResponseCallback2() {

                    @Override
                    public void onBefore(Request request, int id) {
                        showLoading();
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        dismissLoading();
                        NetworkUtils.setNetworkErrorText(emptyTextView);
                    }

                    @Override
                    public void onResponse(IEntity response, int id) {
                        dismissLoading();
                        dataLoaded= true;
                        if (response != null) {
                            MatchMonthEntity result = (MatchMonthEntity) response;

                            // A non-zero errno ends the request. The toast appears only for title
                            // taps, so automatic loads fail silently.
                            if (result.getErrno() != 0) {
                                if (!isButtonRequest) {
                                    CommonUtils.showToast("您没有关注的历史");
                                }
                                return;
                            }

                            ArrayList<MatchMonth> list = result.getData();

                            // Rebuilds historyItems in place. Months whose count parses to zero or
                            // less are dropped, and parseIntOrZero turns a non-numeric count into
                            // 0. For example, {m:"A", n:"3"} is kept and {m:"B", n:"0"} is
                            // dropped.
                            if (list != null && list.size() > 0) {
                                if (historyItems == null) {
                                    historyItems = new ArrayList<>();
                                } else {
                                    historyItems.clear();
                                }
                                String today = getTodayString();
                                boolean find = false;
                                MatchMonth month;
                                int length = list.size();
                                for (int i = 0; i < length; i++) {
                                    month = list.get(i);
                                    if (month != null) {
                                        if (TextFormatUtils.parseIntOrZero(month.getN()) > 0) {
                                            MatchFollowHistoryDateAdapter.MatchFollowHistoryItem item = new MatchFollowHistoryDateAdapter.MatchFollowHistoryItem();
                                            item.name = month.getM();
                                            item.matchCount = month.getN();
                                            // With no selectedDate, only the first month equal to
                                            // today's string is marked selected and sets find.
                                            // With a selectedDate, the month of that name is
                                            // marked. find can only become true when selectedDate
                                            // is empty.
                                            if(TextUtils.isEmpty(selectedDate)){
                                                if(!find&&today.equals(item.name)){
                                                    item.selected=1;
                                                    find=true;
                                                }
                                            }
                                            else if(selectedDate.equals(item.name)){
                                                item.selected=1;
                                            }
                                            else{
                                                item.selected=0;
                                            }
                                            historyItems.add(item);
                                        }
                                    }
                                }

                                // For a title tap, open the date menu with the rebuilt items, or
                                // toast if every month was dropped.
                                if (!isButtonRequest) {
                                    if(historyItems.isEmpty()) {
                                        CommonUtils.showToast("您没有关注的历史");
                                    } else{
                                        MatchHistoryDateMenuActivity.start(EsportFollowHistoryActivity.this,selectedDate,historyItems,getStickyTopOffset());
                                    }
                                } else {
                                    // For a button request, load today if it was found. Otherwise
                                    // load the first kept month when nothing is selected, or
                                    // reload the already selected month.
                                    if (find) {
                                        titleView.setText(today +"关注的赛事");
                                        requestDataByDate(today);
                                    }else{
                                        if(TextUtils.isEmpty(selectedDate)){
                                            if(historyItems!=null&& historyItems.size()>0){
                                                MatchFollowHistoryDateAdapter.MatchFollowHistoryItem item= historyItems.get(0);
                                                if(item!=null){
                                                    titleView.setText(item.name +"关注的赛事");
                                                    requestDataByDate(item.name);
                                                }
                                            }
                                        }
                                        else{
                                            titleView.setText(selectedDate +"关注的赛事");
                                            requestDataByDate(selectedDate);
                                        }
                                    }
                                }
                            } else {
                                if (!isButtonRequest) {
                                    CommonUtils.showToast("您没有关注的历史");
                                }
                            }
                        }
                    }

                    // Runs after every outcome, so the title can be tapped again whether the
                    // request succeeded or failed.
                    @Override
                    public void onAfter(int id) {
                        titleClicked = false;
                    }
                });

    }

    @Override
    protected void requestDataByDate(String month) {
        if(!UserSession.isLoggedIn()){
            emptyTextView.setText("请登录后查看");
            if(dataLoaded){
                dataLoaded =false;
            }
            return;
        }
        // An empty month or a disabled auto-load ends the call before any state changes.
        if(!autoLoadEnabled ||TextUtils.isEmpty(month)){
            return;
        }
        // Switching to a different month resets the saved filter settings. It also drops the
        // selected filter names and sets matchType to 2, but only when selectedNames already
        // exists. Reloading the same month keeps the current filter.
        if(!month.equals(selectedDate)){
            AppSettings.resetEsportFollowHistory();
            if(selectedNames!=null){
                selectedNames.clear();
                matchType = 2;
            }
            selectedDate=month;
        }
        ESportListEntity entity = new ESportListEntity();
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        // selectedDate equals month at this point, whether it was just assigned or already
        // matched.
        paramMap.put("month", selectedDate);
        paramMap.put("uid", UserSession.getUid());

        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/followEventList"});
        new EntityListRequest(url, tag,
                paramMap, entity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int id) {
                showLoading();
                emptyTextView.setText(R.string.empty_load);
            }

            // The empty text is set to the plain empty string first and then replaced by the
            // network error text. Loading is dismissed in onAfter.
            @Override
            public void onError(Call call, Exception exception, int id) {
                LogUtil.debug("关注列表请求失败");
                emptyTextView.setText(R.string.empty);
                NetworkUtils.setNetworkErrorText(emptyTextView);
            }

            @Override
            public void onResponse(final IEntity response, final int id) {
                dataLoaded =true;
                if (response != null) {
                    ESportListEntity result = (ESportListEntity) response;
                    List<ESportEntity> _data = result.getMatchList();

                    // Sorting runs before the empty check. sortMatchesByTime ignores null and
                    // empty lists, so an absent match list gets here without error.
                    sortMatchesByTime(_data);

                    // With no matches, updateGroups receives nulls and the empty text is restored,
                    // so the previous month's rows are not shown with the new title.
                    if (_data == null || _data.size() == 0) {
                        updateGroups(null, null);
                        if(emptyTextView!=null){
                            emptyTextView.setText(R.string.empty);
                        }
                        return;
                    }

                    buildDateGroups(_data);

                    // typeItemGroups is the same list object as groupItems, not a copy. Every
                    // filter reads the full grouped data through it.
                    typeItemGroups = groupItems;

                    buildFilterOptions();

                    // Saved mode 4 filters by the bet and disclose flags and drops any name
                    // selection. Mode 2 with names filters by league. Every other case, including
                    // mode 3 and an empty selection, shows the full grouped data.
                    int selectedType = AppSettings.getEsportFHistoryFilterMode();
                    if (selectedType == 4) {
                        boolean filterByBet = AppSettings.getEsportFHistoryFilterByBet();
                        boolean filterByDisclose = AppSettings.getEsportFHistoryFilterByDisclose();
                        typeItemLists = filterByBetAndDisclose(filterByBet, filterByDisclose);
                        if(selectedNames!=null){
                            selectedNames.clear();
                        }
                    } else if (selectedNames != null && selectedNames.size() > 0) {
                        switch (selectedType) {
                            case 2:
                                typeItemLists = filterByLeague(selectedNames);
                                break;
                            default:
                                typeItemLists = typeItemGroups;
                                break;
                        }
                    } else {
                        typeItemLists = typeItemGroups;
                    }

                    // Jumps to the first group, then refreshData starts or stops live polling
                    // depending on todayGroupIndex from buildDateGroups.
                    showGroups(groups, typeItemLists, 0);
                    expandableListView.setSelectedGroup(0);
                    refreshData();
                    if(emptyTextView!=null){
                        emptyTextView.setText(R.string.empty);
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void selectTab(int index) {
    }

    @Override
    protected void initStickyHeader() {
        if (adapter != null) {
            PositionClickListener.PositionClickCallback callback = new PositionClickListener.PositionClickCallback<ESportEntity>() {

                @Override
                public void onItemClick(View cacheView, ESportEntity headerItem,
                                        int groupPosition, int childPosition) {
                    switch (cacheView.getId()) {
                        case R.id.collect:
                            headerItem.isFollow = !headerItem.isFollow;
                            adapter.notifyDataSetChanged();
                            cancelFollow(headerItem, groupPosition, childPosition);
                            break;
                        // The detail screen gets the game type and is forced to show the follow
                        // control. The tapped position is kept in the adapter so it can be
                        // highlighted; result 514 in onActivityResult clears it again.
                        case R.id.match_list_item:
                            if (headerItem != null) {
                                ESportParams params = new ESportParams();
                                params.gameType = headerItem.getTypeId();
                                params.isForcedShowFollow = true;
                                ESportDetailActivity.startFromActivity(
                                        EsportFollowHistoryActivity.this,
                                        headerItem.getMatchId(), params);
                                ((ESportExpandableAdapter) adapter).setSelectedPosition(groupPosition, childPosition);
                                MobclickAgent.onEvent(EsportFollowHistoryActivity.this, "esport_detail_from_history");
                            }

                            break;
                    }
                }
            };
            adapter.setListener(callback);
        }
    }


    /**
     * Sorts the list in place, so callers keep using the same list object.
     */
    private void sortMatchesByTime(List<ESportEntity> entities) {
        if (entities != null && entities.size() > 0 && matchTimeComparator != null) {
            Collections.sort(entities, matchTimeComparator);
        }
    }


    /**
     * Groups consecutive sorted matches by calendar day and stores the groups with the latest day
     * first. For example, matches on D1, D1 and D2 first become [D1(2), D2(1)]. The reverse loop
     * then fills groups as [D2, D1]. Finally it picks todayGroupIndex for the adapter.
     */
    public void buildDateGroups(List<ESportEntity> matches) {
        // The shared lists are cleared before the empty check, so a null or empty input leaves no
        // groups at all.
        groups.clear();
        groupItems.clear();
        if (matches == null || matches.size() <= 0)
            return;

                List<BaseExpandGroup> temps = new ArrayList<>();
        List<List<BaseTypeItem>> tempItems = new ArrayList<>();

        List<BaseTypeItem> item = new ArrayList<>();

        //是否有即将开赛的比赛
        boolean isHaveMatchNotStart = false;
        //开始分组
        String temp = null;

        ESportEntity prevEntity = null;

        ESportEntity entity;
        int length = matches.size();
        for (int i = 0; i < length; i++) {
            entity = matches.get(i);
            if (entity == null) {
                continue;
            }


            // The flag becomes true once EsportUtils.isCsgo accepts a match state. It stays true
            // until the next group is closed.
            if(!isHaveMatchNotStart){
                //即将开赛
                if(EsportUtils.isCsgo(entity.getMatchState()))
                    isHaveMatchNotStart=true;
            }
            // The first match has no previous match and never closes a group. After that, a group
            // closes whenever the extracted day changes from the previous match's day.
            if (prevEntity != null) {
                //分组
                if (prevEntity != null) {
                    temp = DateUtil.extractDay(prevEntity.getMatchTimeStr());
                }
                if (!temp.equals(DateUtil.extractDay(entity.getMatchTimeStr()))) {
                    // The title uses the previous match's time and the current item count, because
                    // the closed group belongs to the previous day.
                    String dayAndWeek = MatchUtils.formatDateTime(prevEntity.getMatchTime());//转换
                    String title = MatchUtils.formatTitleWithCount(dayAndWeek, item.size());
                    MatchFollowExpandGroup group = new MatchFollowExpandGroup(title,
                            false, dayAndWeek);
                    group.isHaveMatchNotStart=isHaveMatchNotStart;
                    temps.add(group);
                    tempItems.add(item);

                    //重置item
                    item = new ArrayList<>();

                    isHaveMatchNotStart =false;
                }
            }
            // Every match loaded here comes from the followed list, so each is marked followed
            // before it is wrapped under its own type.
            entity.isFollow = true;
            item.add(new ESportChildItem(entity.type, entity));

            prevEntity = entity;
        }

        // Flushes the last open group. The loop closes groups only when the day changes, so
        // without this the final day would be lost.
        if (prevEntity != null) {
            String dayAndWeek = MatchUtils.formatDateTime(prevEntity.getMatchTime());//转换
            String title = MatchUtils.formatTitleWithCount(dayAndWeek, item.size());
            MatchFollowExpandGroup group = new MatchFollowExpandGroup(title,
                    false, dayAndWeek);
            group.isHaveMatchNotStart=isHaveMatchNotStart;
            temps.add(group);
            tempItems.add(item);
        }

        //自动判断当前分组
        todayGroupIndex = -1;
        int size = temps.size();

        // Today's date is formatted the same way as each group's dayAndWeek, so the two can be
        // compared as strings.
        String todayTitle = MatchUtils.formatDateTime(DateUtil.nowMillis());
        boolean findTodayItem=false;
        //倒序加入分组
        for (int i = size - 1; i >= 0; i--)
        {
            BaseExpandGroup group = temps.get(i);
            if(group==null){
                continue;
            }

            MatchFollowExpandGroup expandGroup = (MatchFollowExpandGroup) group;

            groups.add(expandGroup);
            groupItems.add(tempItems.get(i));

            // Only the first qualifying group in the reversed order wins: a group flagged by
            // isHaveMatchNotStart or a group for today. Its index counts from the top of the
            // reversed list.
            if(!findTodayItem&&(expandGroup.isHaveMatchNotStart ||todayTitle.equals(expandGroup.dayAndWeek))){
                todayGroupIndex = groups.size() - 1;
                findTodayItem =true;
            }
        }
        if (adapter != null) {
            ((ESportExpandableAdapter) adapter).setFollowedGroup(todayGroupIndex);
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running instance and removes the activities above it
     * instead of stacking a new copy. A null fragment does nothing.
     */
    public static void launch(Fragment fragment) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getContext(), EsportFollowHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
        }
    }

    /**
     * 建立筛选选项
     */
    protected final void buildFilterOptions() {
        // Counts matches per game-type name and per league name across all loaded groups. Entries
        // without a name are counted under "无赛事名".
        if (groupItems == null || groupItems.size() < 0) {
            return;
        }
        int size = groupItems.size();
        HashMap<String, NormalFilterItem> typeMap = new HashMap<>();
        HashMap<String, NormalFilterItem> leagueMap = new HashMap<>();

        List<BaseTypeItem> itemList;
        ESportEntity item;
        ESportChildItem temp;
        int count;
        String leagueId;

        for (int i = 0; i < size; i++) {
            itemList = groupItems.get(i);
            if (itemList == null || itemList.size() <= 0) {
                continue;
            }
            count = itemList.size();
            for (int j = 0; j < count; j++) {
                temp = (ESportChildItem) itemList.get(j);
                if (temp == null || temp.entity == null) {
                    continue;
                }
                item = temp.entity;

                // Both maps store the league id as the item id. Each entry keeps the id of the
                // first match that created it. The type entry also stores the converted type id as
                // its value.
                leagueId = item.getLeagueMatchId();
                addFilterCount(typeMap, leagueId,
                        item.getTypeName(), EsportUtils.convertEsportType(item.getTypeId() ), "无赛事名");

                addFilterCount(leagueMap, leagueId,
                        item.getLeagueMatchName(), 0, "无赛事名");
            }

        }

        // Item order follows HashMap iteration, not match order. The filter lists can therefore
        // come out in any order.
        esportFilterItems = buildFilterList(typeMap, 4);
        leagueFilterItems = buildFilterList(leagueMap, 4);
    }

    /**
     * 按联赛筛选
     */
    protected List<List<BaseTypeItem>> filterByLeague(List<String> selectLeagueList) {
        // Returns null when no names are selected. Otherwise returns one list per non-empty group,
        // and a group whose matches all fail the filter yields an empty list, so positions stay
        // aligned with groups. The new child wrappers share the same entity objects, so
        // follow-state changes show in both views.
        List<List<BaseTypeItem>> result = null;
        if (selectLeagueList == null || selectLeagueList.size() <= 0
                || typeItemGroups == null || typeItemGroups.size() < 0) {
            return result;
        }
        result = new ArrayList<>();
        List<BaseTypeItem> itemList;
        int size = typeItemGroups.size();

        List<BaseTypeItem> filterItems;
        ESportChildItem temp;
        ESportEntity item;
        String leagueName;

        int count;

        for (int i = 0; i < size; i++) {
            itemList = typeItemGroups.get(i);
            if (itemList == null || itemList.size() <= 0) {
                continue;
            }

            filterItems = new ArrayList<>();

            count = itemList.size();

            for (int j = 0; j < count; j++) {

                temp = (ESportChildItem) itemList.get(j);
                if (temp == null || temp.entity == null) {
                    continue;
                }
                item = temp.entity;


                //按赛事名筛选
                leagueName = item.getLeagueMatchName();
                // An empty league name is compared as "无赛事名", the same key addFilterCount uses, so
                // picking that filter entry finds these matches.
                if (TextUtils.isEmpty(leagueName)) {
                    leagueName = "无赛事名";
                }
                if (selectLeagueList.contains(leagueName)) {
                    filterItems.add(new ESportChildItem(temp.type, item));
                }
            }

            result.add(filterItems);
        }
        return result;
    }

    /**
     * 按类型筛选
     */
    protected List<List<BaseTypeItem>> filterByType(List<String> selectedList) {
        // Works like filterByLeague but compares the game-type name, with "无赛事名" standing in for
        // an empty name.
        List<List<BaseTypeItem>> result = null;
        if (selectedList == null || selectedList.size() <= 0
                || typeItemGroups == null || typeItemGroups.size() < 0) {
            return result;
        }
        result = new ArrayList<>();
        List<BaseTypeItem> itemList;
        int size = typeItemGroups.size();

        List<BaseTypeItem> filterItems;
        ESportChildItem temp;
        ESportEntity item;


        int count;

        for (int i = 0; i < size; i++) {
            itemList = typeItemGroups.get(i);
            if (itemList == null || itemList.size() <= 0) {
                continue;
            }

            filterItems = new ArrayList<>();

            count = itemList.size();

            for (int j = 0; j < count; j++) {

                temp = (ESportChildItem) itemList.get(j);
                if (temp == null || temp.entity == null) {
                    continue;
                }
                item = temp.entity;


                //按类型名筛选
                if (selectedList.contains(TextUtils.isEmpty(item.getTypeName()) ? "无赛事名" : item.getTypeName())) {
                    filterItems.add(new ESportChildItem(temp.type, item));
                }
            }

            result.add(filterItems);
        }
        return result;
    }

    /**
     * 按投注，披露筛选，都没有勾选刷新全部
     */
    protected List<List<BaseTypeItem>> filterByBetAndDisclose(boolean filterBet,
                                                              boolean filterDisclose) {
        // With neither flag set, it returns typeItemGroups itself and no copy is made. Otherwise
        // each group keeps only the matching matches. For example, a match with isBet 1 and
        // disclose 0 is kept when only bet is set, but dropped when only disclose is set or when
        // both are set.
        List<List<BaseTypeItem>> result = null;
        if (typeItemGroups == null || typeItemGroups.size() < 0) {
            return result;
        }
        result = new ArrayList<>();
        //都没有
        if (!filterBet && !filterDisclose) {
            result = typeItemGroups;
            return result;
        }
        List<BaseTypeItem> itemList;
        int size = typeItemGroups.size();

        List<BaseTypeItem> filterItems;
        ESportChildItem temp;
        ESportEntity entity;

        int count;

        for (int i = 0; i < size; i++) {
            itemList = typeItemGroups.get(i);
            if (itemList == null || itemList.size() <= 0) {
                continue;
            }

            filterItems = new ArrayList<>();
            count = itemList.size();
            for (int j = 0; j < count; j++) {
                temp = (ESportChildItem) itemList.get(j);
                if (temp == null || temp.entity == null) {
                    continue;
                }
                entity = temp.entity;

                // With both flags a match must pass both tests. The continue statements stop a
                // match from being added again by the single-flag checks below.
                if (filterBet && filterDisclose) {
                    if (entity.getIsBet() == 1 && entity.getDisclose() > 0) {
                        filterItems.add(new ESportChildItem(temp.type, entity));
                    }
                    continue;
                }

                if (filterBet) {
                    if (entity.getIsBet() == 1) {
                        filterItems.add(new ESportChildItem(temp.type, entity));
                    }
                    continue;
                }

                if (entity.getDisclose() > 0) {
                    filterItems.add(new ESportChildItem(temp.type, entity));
                }

            }
            result.add(filterItems);
        }
        return result;
    }

    /**
     * Sends an unfollow request for the match, using the literal "2" in the params. The caller has
     * already flipped isFollow, so onError flips it back and redraws. An errno response only shows
     * the server message.
     */
    protected void cancelFollow(final ESportEntity selectedItem, final int groupPosition, final int childPosition) {
        if (selectedItem == null || !UserSession.isLoggedIn()) {
            return;
        }

        IEntity iEntity = new MatchFollowEntity();

        String url = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/esport/followEvent"});

        final String matchId = selectedItem.getMatchId();

        HttpRequest requestMatch = new HttpRequest(url,
                tag, MatchFollowEntity.getParamMap(matchId, "2"), iEntity, 0);

        requestMatch.build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int id) {
                showLoading();
            }

            @Override
            public void onError(Call call, Exception
                    exception, int id) {
                selectedItem.isFollow = !selectedItem.isFollow;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(final IEntity response, final int id) {
                if (response == null) {
                    return;
                }
                MatchFollowEntity result = (MatchFollowEntity) response;
                if (result.getErrno() != 0) {
                    CommonUtils.showToast(result.getErrmsg());
                    return;
                }
                if (adapter == null) {
                    CommonUtils.showToast(result.getErrmsg());
                    return;
                }
                if (result == null) {
                    CommonUtils.showToast(result.getErrmsg());

                } else {
                    // On success the row is removed. The group title is then rebuilt from the
                    // remaining child count, so a day with 3 follows now reads 2. A follow
                    // broadcast with 0 is sent so other screens can update.
                    CommonUtils.showToast("取消关注成功");
                    selectedItem.isFollow = false;
                    adapter.removeChild(groupPosition, childPosition);

                    //修改组名
                    BaseExpandGroup group = adapter.getGroup(groupPosition);
                    if (group != null && group instanceof MatchFollowExpandGroup) {
                        MatchFollowExpandGroup matchGroup = (MatchFollowExpandGroup) group;
                        matchGroup.title = formatGroupTitle(matchGroup.dayAndWeek, adapter.getChildrenCount(groupPosition));
                    }
                    adapter.notifyDataSetChanged();
                    EsportUtils.sendFollowBroadcast(EsportFollowHistoryActivity.this, matchId, 0);
                }
            }

            @Override
            public void onAfter(int id) {
                dismissLoading();
            }
        });


    }

    /**
     * The match type comes from the filter mode saved in AppSettings, not from the matchType
     * field.
     */
    @Override
    protected int getMatchType() {
        return AppSettings.getEsportFHistoryFilterMode();
    }

    /**
     * Opens the league filter screen with request code 139. The result comes back through
     * onActivityResult with result code 506.
     */
    private void openLeagueFilter(ArrayList<String> selectedNames,String title) {
        ESportFilterActivity.startFromActivity(
                this,
                matchType,
                leagueFilterItems,
                selectedNames,
                title,5,false,139);
    }

    /**
     * Same as openLeagueFilter but opens the type list with request code 140. The extra flag
     * passed is true instead of false.
     */
    private void openTypeFilter(ArrayList<String> selectedNames,String title) {
        ESportFilterActivity.startFromActivity(
                this,
                matchType,
                esportFilterItems,
                selectedNames,
                title,5,true,140);
    }

    /**
     * 创建筛选项
     */
    protected final void addFilterCount(HashMap<String, NormalFilterItem> map,
                                        String id, String name, float oddsIndex, String defaultKey) {

        NormalFilterItem item = map.get(name);
        if (TextUtils.isEmpty(name)) {
            item = map.get(defaultKey);
            name = defaultKey;
        }
        if (item == null) {
            item = new NormalFilterItem();
            item.count = 1;
            item.value = oddsIndex;
            item.leagueMatchId = id;
            map.put(name, item);
        } else {
            item.count++;
            map.put(name, item);
        }
    }

    /**
     * 建立筛选列表
     */
    protected ArrayList<MatchFilterItem> buildFilterList(HashMap<String, NormalFilterItem> matchTimes, int type) {
        // Returns null for an empty map. Otherwise it makes one filter item per key, carrying the
        // stored count, value, id and the given type.
        ArrayList<MatchFilterItem> result = null;
        if (matchTimes == null || matchTimes.size() <= 0) {
            return result;
        }

        result = new ArrayList<>();

        Set<Map.Entry<String, NormalFilterItem>> set = matchTimes.entrySet();

        String name;
        NormalFilterItem value;

        for (Map.Entry<String, NormalFilterItem> entry : set) {
            name = entry.getKey();
            value = entry.getValue();

            result.add(new MatchFilterItem(value.leagueMatchId, name, value.count, value.value, type));
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, and requestCode only decides which filter applies. For 506,
        // checkAll defaults to true when the extra is missing. It then shows all groups and clears
        // the saved name list, and the early return skips super.onActivityResult. Otherwise the
        // chosen names are saved, and 139 or 140 applies the league or type filter and saves mode
        // 2 or 3.
        switch (resultCode) {
            case 506:
                if (data != null) {
                    boolean checkAll = data.getBooleanExtra(FootballFilterActivity.isCheckAllExtra, true);
                    if (checkAll) {
                        if (selectedNames != null) {
                            selectedNames.clear();
                        }
                        typeItemLists = groupItems;
                        refreshGroups(groups, typeItemLists, 0);
                        AppSettings.setEsportFHistoryFilterList("");
                        return;
                    } else {
                        selectedNames = data.getStringArrayListExtra(BaseFilterActivity.filterExtra);
                        AppSettings.setEsportFHistoryFilterList(BaseFilterActivity.join(selectedNames));
                        switch (requestCode) {
                            case 139:
                                typeItemLists = filterByLeague(selectedNames);
                                refreshGroups(groups, typeItemLists, 0);
                                matchType = 2;
                                AppSettings.setEsportFHistoryFilterMode(matchType);
                                break;
                            case 140:
                                typeItemLists = filterByType(selectedNames);
                                refreshGroups(groups, typeItemLists, 0);
                                matchType = 3;
                                AppSettings.setEsportFHistoryFilterMode(matchType);
                                break;
                        }
                    }
                }
                break;
            case 514:
                // Result 514 reloads the month list and its matches. The highlighted row is
                // cleared after 300 ms.
                expandableListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setSelectedPosition(-1, -1);
                        adapter.notifyDataSetChanged();
                    }
                }, 300);
                requestData(true);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * ArrowPopup的回调监听
     */
    @Override
    public void onMenuItemClick(View v) {
        switch (v.getId()) {
            case R.id.item_esport_filter:
                if(matchType==3){
                    openTypeFilter(selectedNames,"电竞筛选");
                }
                else{
                    openTypeFilter(null,"电竞筛选");
                }
                break;
            case R.id.item_league_match_filter:
                if(matchType==2){
                    openLeagueFilter(selectedNames,"联赛筛选");
                }
                else{
                    openLeagueFilter((ArrayList<String>) null,"联赛筛选");
                }
                break;
            case R.id.item_bet_filter:
                AppSettings.setEsportFHistoryFilterMode(4);
                // For example, with bet off and disclose on, tapping bet filters with both set, so
                // only matches with isBet 1 and disclose above 0 stay. The flipped flag is saved
                // after the list refreshes.
                boolean filterByBet = !AppSettings.getEsportFHistoryFilterByBet();
                boolean filterByDisclose = AppSettings.getEsportFHistoryFilterByDisclose();

                typeItemLists = filterByBetAndDisclose(filterByBet, filterByDisclose);
                refreshGroups(groups, typeItemLists, 0);
                AppSettings.setEsportFHistoryFilterByBet(filterByBet);
                //清空
                if (selectedNames != null) {
                    selectedNames.clear();
                }
                matchType = 4;
                break;
            case R.id.item_disclose_filter:
                AppSettings.setEsportFHistoryFilterMode(4);
                filterByBet = AppSettings.getEsportFHistoryFilterByBet();
                filterByDisclose = !AppSettings.getEsportFHistoryFilterByDisclose();

                typeItemLists = filterByBetAndDisclose(filterByBet, filterByDisclose);
                refreshGroups(groups, typeItemLists, 0);
                AppSettings.setEsportFHistoryFilterByDisclose(filterByDisclose);

                //清空
                if (selectedNames != null) {
                    selectedNames.clear();
                }
                matchType = 4;
                break;
        }
    }


    /**
     * Registers the live receiver for the action string below. cancelRequests unregisters it, so
     * the two calls must stay paired.
     */
    @Override
    protected void initAdapter() {
        //注册广播
        liveReceiver = new LiveMatchReceiver();
        IntentFilter filter = new IntentFilter("com.pelnetro.jihai.live.");
        registerReceiver(liveReceiver, filter);
    }

    @Override
    protected void cancelRequests() {
        if (liveReceiver != null) {
            unregisterReceiver(liveReceiver);
        }
    }

    /**
     * Returns the saved, joined list of selected filter names.
     */
    @Override
    protected String getFilterKey() {
        return AppSettings.getEsportFHistoryFilterList();
    }

    /**
     * The popup gets this activity, which implements ArrowPopup.OnMenuItemClickListener, and opens
     * or closes at the tapped view.
     */
    @Override
    protected void bindFilterButton(View v) {
        new ESportSettingPopup(this, 5).toggle(v);
    }


    @Override
    protected void bindListView(ListView listView) {
        if (listView != null) {
            ESportExpandableAdapter esportAdapter = new ESportExpandableAdapter(5);
            expandableListView.setAdapter(esportAdapter);
            esportAdapter.setListView(expandableListView);
            adapter = esportAdapter;
        }
    }

    /**
     * Live polling runs only when buildDateGroups found a group for today or one flagged by
     * isHaveMatchNotStart. Otherwise it is stopped.
     */
    @Override
    protected void refreshData() {
        if(todayGroupIndex>=0) {
            if(adapter!=null){
                ((ESportExpandableAdapter)adapter).startLiveUpdate();
            }
        }
        else{
            releaseResources();
        }
    }

    @Override
    protected void releaseResources() {
        if(adapter!=null)
            ((ESportExpandableAdapter)adapter).stopLiveUpdate();
    }

    /**
     * The selected type index is passed on to the adapter as its followed group.
     */
    @Override
    protected void onTypeSelected(int type) {
        if(adapter!=null){
            ((ESportExpandableAdapter) adapter).setFollowedGroup(type);
        }
    }

    /**
     * 接收推送过来的数据
     */
    class LiveMatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!resumed2) {
                return;
            }
            ArrayList result = intent.getParcelableArrayListExtra("match_live_list");
            if (adapter != null ) {
                ((ESportExpandableAdapter) adapter).updateLiveMatches(result);
            }
        }
    }
}
