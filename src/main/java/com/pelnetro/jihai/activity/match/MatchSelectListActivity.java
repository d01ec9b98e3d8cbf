/*
 * Shows the football matches of one day, fetched from the server, so the user can pick one match.
 * The user can change the day or filter by league, and the chosen match then goes to an article
 * editor or back to the caller. Loading starts in loadMatchDates: if no day is chosen yet, it
 * fetches the day list and picks the first day, then calls loadMatches. loadMatches wraps the
 * server list into allItems, rebuilds the league filters and applies any saved league selection.
 * setItems then inserts date headers and hands the rows to the adapter. The shared fields
 * selectedDate, allItems, selectedLeagues and listCount tie these steps together.
 */
package com.pelnetro.jihai.activity.match;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.activity.news.ArticleEditActivity;
import com.pelnetro.jihai.adapter.TypedListAdapter;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.NormalFilterItem;
import com.pelnetro.jihai.entity.json.ArticleMatchHistoryEntity;
import com.pelnetro.jihai.entity.json.MatchDateEntity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.entity.match.FootballListEntity;
import com.pelnetro.jihai.entity.news.ArticleMatchData;
import com.pelnetro.jihai.event.CodeMessage;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class  MatchSelectListActivity extends BaseFragmentActivity{

    protected SwipeRefreshLayout refreshLayout;
    protected ListView listView;
    protected TypedListAdapter adapter;
    protected TextView emptyText;
    protected boolean isLoading = false;
    protected boolean autoRefresh = true;

    private TextView dateText;
    private View dateLine;
    private View expandView;

    private String plateId;
    private int viewType;

    /**
     * Either the same list object as allItems or a new filtered list from filterByLeague.
     */
    protected List<BaseTypeItem> displayItems;//显示列表
    protected ArrayList<BaseFilterActivity.MatchFilterItem> leagueItems;//赛事列表
    protected ArrayList<BaseFilterActivity.MatchFilterItem> filterItems;//赛事筛选项
    protected ArrayList<String> selectedLeagues;//赛事筛选列表
    /**
     * Holds only match rows (type 0), never date headers, because insertDateHeaders builds headers
     * into a separate list.
     */
    protected List<BaseTypeItem> allItems = new ArrayList<>();//总列表

    /**
     * Stays empty until the day list arrives; once it is set, loadMatchDates skips the day request
     * and reloads matches for this day only.
     */
    private String selectedDate = "";
    private boolean isLottery = false;
    private FootballEntity selectedMatch;
    /**
     * Count of match rows shown, taken in setItems before date headers are added, so headers are
     * not counted.
     */
    private int listCount;

    /**
     * Day list from the server; each entry's isChecked flag is kept in step with selectedDate and
     * the list is passed to MatchDateMenuActivity.
     */
    private ArrayList<MatchDateEntity.MatchDate> dateList;
    /**
     * Created only in lottery mode; while it is null, insertDateHeaders keeps the server's order.
     */
    private MatchSortComparator sortComparator;

    /**
     * 初始化
     */
    @Override
    protected void initParams() {
        // startForResult puts no plate_id, so plateId is null and viewType is 0 on that path,
        // which makes checkPublishedArticle return the match as a result instead of opening the
        // editor.
        Intent intent = getIntent();
        isLottery = intent.getBooleanExtra("is_jin_cai", false);
        if (isLottery) {
            sortComparator = new MatchSortComparator();
        }

        plateId = intent.getStringExtra("plate_id");
        viewType = intent.getIntExtra("view_type", 0);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_select_list);
        findViewById(R.id.back).setOnClickListener(this);

        findViewById(R.id.title_bar).setOnClickListener(this);

        findViewById(R.id.match_filter).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMatchDates();
            }
        });
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // The refresh gesture starts only when isListAtTop reports the list at its top;
                // otherwise the swipe scrolls the list.
                return !isListAtTop();
            }
        });

        dateText = (TextView) findViewById(R.id.date);
        findViewById(R.id.date_layout).setOnClickListener(this);
        dateLine = findViewById(R.id.date_line);
        expandView = findViewById(R.id.expand);

        listView = (ListView) findViewById(R.id.listview);
        ImageView emptyImageView = (ImageView) findViewById(R.id.iv_empty_view);
        emptyImageView.setImageResource(R.drawable.match_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        // Tapping the empty view retries the same path as pull-to-refresh.
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMatchDates();
                }
            });
            listView.setEmptyView(emptyView);
        }
        listView.setFocusable(false);
        EventBusUtil.register(this);
        // The type given here is replaced at once by setListType: 6 in lottery mode, 5 otherwise.
        adapter = new TypedListAdapter(null, 6);
        listView.setAdapter(adapter);
        if (isLottery) {
            adapter.setListType(6);
        } else {
            adapter.setListType(5);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts header views so that the ListView position maps onto the adapter
                // index; no header views are added in this class.
                int index = position - listView.getHeaderViewsCount();

                BaseTypeItem item = adapter.getItem(index);

                // Only type 0 rows are matches; type 1 rows are date headers from
                // insertDateHeaders and ignore taps.
                if (item != null && item.type == 0) {
                    TypedListAdapter.FootballItem item1 = (TypedListAdapter.FootballItem) item;
                    // Kept in a field because the history request is async; its response is acted
                    // on only if this field still holds the same match id.
                    selectedMatch = item1.entity;
                    if(selectedMatch != null){
                        checkPublishedArticle(selectedMatch.getMatchId());
                    }
                }
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        loadMatchDates();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar: {
                // Only when CommonUtils.isRapidClick returns true does the list scroll to the top
                // and reload the matches for selectedDate.
                if (CommonUtils.isRapidClick()) {
                    loadWhenReady(true);
                }
                break;
            }
            case R.id.back: {
                finish();
                break;
            }
            case R.id.match_filter:
                // Passes the current filterItems and selectedLeagues; the answer is handled in
                // onActivityResult under result code 506, which reads FootballFilterActivity's
                // extras.
                FootballFilterActivity.launchLotteryFromActivity(MatchSelectListActivity.this, filterItems, null, null, null, null, selectedLeagues, "赛事筛选", 6);
                break;
            case R.id.date_layout:
            {
                // Drops the match count from the date text while the day menu is open; the 511
                // result handler writes the count back.
                updateDateText(listCount, false);
                int[] location = new int[2];
                dateLine.getLocationInWindow(location);
                int dateLineHeight = dateLine.getHeight();
                // Bottom edge of the date line in window coordinates, less the status bar, so the
                // menu opens right under the line; for example, top 300, height 2 and status bar
                // 60 give y = 242.
                int y = location[1] + dateLineHeight - ScreenUtils.getStatusBarHeight();
                MatchDateMenuActivity.startForActivity(this, dateList, selectedDate, y);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CodeMessage codeMessage) {
        switch (codeMessage.getCode()) {
            case 4164:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtil.unregister(this);
    }


    public void loadWhenReady(final boolean load) {
        if (listView != null) {
            // The list is scrolled to the top first; the load runs once it is there.
            CommonUtils.scrollToTop(listView, new CommonUtils.ScrollFinishListener() {
                @Override
                public void onComplete() {
                    if (load) {
                        loadMatches(selectedDate);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // While a refresh spinner shows, Back only stops it; a second Back then finishes.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            finish();
        }
    }

    @Override
    public void showLoading() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }
    @Override
    public void dismissLoading() {
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 设置空页文字
     */
    protected void setEmptyText(int id) {
        if (this.emptyText != null) {
            this.emptyText.setText(id);
        }
    }

    /**
     * Sets each day's weekday label and keeps at most one day checked. If no day is chosen, the
     * first day becomes the choice: for days [d1, d2, d3], d1 is checked and selectedDate becomes
     * d1. If the first entry is null, nothing is chosen, because iSEmpty is read once before the
     * loop. A selectedDate missing from the list leaves every day unchecked.
     */
    private void updateDateChecks() {
        if (dateList != null && dateList.size() > 0) {
            int count = dateList.size();
            boolean iSEmpty = TextUtils.isEmpty(selectedDate);
            for (int i = 0; i < count; i++) {
                MatchDateEntity.MatchDate date = dateList.get(i);
                if(date != null){
                    date.week = DateUtil.getChineseWeekday(date.getDay());

                    if (iSEmpty) {
                        if (i == 0) {
                            date.isChecked = 1;
                            selectedDate = date.getDay();
                        } else {
                            date.isChecked = 0;
                        }
                    } else {
                        if (selectedDate.equals(date.getDay()))
                            date.isChecked = 1;
                        else
                            date.isChecked = 0;
                    }
                }
            }
        }
    }

    /**
     * Moves the check mark to checkedDate; an empty argument or an empty list leaves all flags as
     * they were.
     */
    private void updateCheckedDate(String checkedDate) {
        if (!TextUtils.isEmpty(checkedDate) && dateList != null && dateList.size() > 0) {
            int count = dateList.size();
            for (int i = 0; i < count; i++) {
                MatchDateEntity.MatchDate date = dateList.get(i);
                if(date != null){
                    if (checkedDate.equals(date.getDay()))
                        date.isChecked = 1;
                    else
                        date.isChecked = 0;
                }
            }
        }
    }

    /**
     * 加载日期
     */
    protected void loadMatchDates() {
        // With a day already chosen, the day list is not fetched again.
        if (!TextUtils.isEmpty(selectedDate)) {
            loadMatches(selectedDate);
        } else {
            MatchDateEntity entity = new MatchDateEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            // The same jc value goes to both requests, so the day list and the match list come
            // from the same set of matches.
            if (isLottery) {
                params.put("jc", "1");
            } else {
                params.put("jc", "0");
            }
            String apiUrl = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/newsGroupDayNum"});
            HttpRequest httpRequest = new HttpRequest(apiUrl, tag, params, entity, 0);
            httpRequest.build().execute(new ResponseCallback2() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoading();
                    NetworkUtils.setNetworkErrorText(emptyText);
                }

                @Override
                public void onFailure(Request response2, int id) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }

                @Override
                public void onSuccess(IEntity result, int id) {
                    MatchDateEntity dateEntity = (MatchDateEntity) result;
                    if (dateEntity != null) {
                        dateList = dateEntity.getData();
                        updateDateChecks();
                        // updateDateChecks has just filled selectedDate from the first day; it
                        // stays empty only when the day list is empty or its first entry is null.
                        if (!TextUtils.isEmpty(selectedDate)) {
                            loadMatches(selectedDate);
                        } else {
                            setEmptyText(R.string.empty);
                            dismissLoading();
                        }
                    } else {
                        setEmptyText(R.string.empty);
                        dismissLoading();
                    }
                }

                @Override
                public void onComplete(int id) {

                }
            });
        }
    }

    /**
     * 加载赛事
     */
    protected void loadMatches(String date) {
        // An empty date sends no request and leaves the spinner as it is.
        if (!TextUtils.isEmpty(date)) {
            FootballListEntity entity = new FootballListEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            params.put("date", date);
            if (isLottery) {
                params.put("jc", "1");
            } else {
                params.put("jc", "0");
            }
            String apiUrl = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/news"});
            HttpRequest httpRequest = new HttpRequest(apiUrl, tag, params, entity, 0);
            httpRequest.build().execute(new ResponseCallback2() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    NetworkUtils.setNetworkErrorText(emptyText);
                }

                @Override
                public void onFailure(Request response2, int id) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }

                @Override
                public void onSuccess(IEntity result, int id) {
                    // A null result empties the list and resets the count in the date text.
                    if (result == null) {
                        setItems((List<BaseTypeItem>) null);
                        listCount = 0;
                        updateDateText(listCount, true);
                        setEmptyText(R.string.empty);
                    } else {
                        FootballListEntity entity = (FootballListEntity) result;

                        List<FootballEntity> list = entity.getMatchList();
                        if (list != null && list.size() != 0) {

                            // allItems is cleared before it is replaced, so any displayItems that
                            // still points at the old list is emptied too.
                            allItems.clear();

                            allItems = wrapMatches(list);
                            // Filters are built from the full list, so league counts cover every
                            // match of the day, whatever is selected.
                            buildLeagueFilter();//创建赛事列表
                            buildMatchFilter();//创建赛事筛选项
                            // A kept league selection applies to the new data; leagues that have
                            // no match on this day give an empty display list.
                            if (selectedLeagues != null && selectedLeagues.size() > 0) {//处理筛选列表
                                displayItems = filterByLeague(selectedLeagues);
                            } else {
                                displayItems = allItems;
                            }
                            setItems(displayItems);
                            if (listView != null)
                                listView.setSelection(0);
                            setEmptyText(R.string.empty);
                        } else {
                            setItems((List<BaseTypeItem>) null);
                            listCount = 0;
                            updateDateText(listCount, true);
                            setEmptyText(R.string.empty);
                        }
                    }
                }

                @Override
                public void onComplete(int id) {
                    // The spinner is dismissed here rather than in onSuccess, so the success path
                    // does not stop it itself.
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Wraps each entity as a type 0 row in server order; returns null, not an empty list, for null
     * or empty input.
     */
    public List<BaseTypeItem> wrapMatches(List<FootballEntity> matchList) {
        List<BaseTypeItem> matches = null;
        if (matchList != null && matchList.size() != 0) {
            int matchCount = matchList.size();
            matches = new ArrayList<>();
            for (int i = 0; i < matchCount; i++) {
                FootballEntity entity = matchList.get(i);
                TypedListAdapter.FootballItem item = new TypedListAdapter.FootballItem(0, entity);
                matches.add(item);
            }
        }
        return matches;
    }

    /**
     * 添加分组日期
     */
    public List<BaseTypeItem> insertDateHeaders(List<BaseTypeItem> matches) {
        // Sorts the given list in place, which also reorders allItems when displayItems is
        // allItems. A header goes before each match whose day differs from the previous match's
        // day, so days A, A, B give [m1, m2, header B, m3]. The first match never gets a header.
        // Postponed or cancelled matches get no header but still become the previous item. Every
        // element must be a FootballItem or null.
        if (matches != null && matches.size() > 0) {

            if (sortComparator != null)
                Collections.sort(matches, sortComparator);

            List<BaseTypeItem> matchesPlus = new ArrayList<>();
            int matchCount = matches.size();
            TypedListAdapter.FootballItem lastItem = null;
            for (int i = 0; i < matchCount; i++) {
                TypedListAdapter.FootballItem currentItem = (TypedListAdapter.FootballItem) matches.get(i);
                if (currentItem != null) {
                    if (lastItem != null) {
                        String lastDate = DateUtil.extractDay(lastItem.entity.getMatchTime());
                        String currentDate = DateUtil.extractDay(currentItem.entity.getMatchTime());
                        if(!MatchUtils.isPostponedOrCancelled(currentItem.entity.getMatchState())){//不是延期或取消的比赛
                            boolean isSameDate = false;
                            if (lastDate != null) {
                                isSameDate = lastDate.equals(currentDate);
                            } else {
                                // Two matches whose day cannot be extracted both count as the same
                                // day, so no header goes between them.
                                if (currentDate == null)
                                    isSameDate = true;
                            }
                            if (!isSameDate) {//日期不一样添加分割线
                                long dateMillis = DateUtil.parseCompactDateMillis(currentItem.entity.getMatchTime());
                                String shortDate = DateUtil.formatDate(dateMillis);
                                String weekDay = DateUtil.formatWeekday(dateMillis);
                                // Header text is the short date, a space, and the weekday, both
                                // taken from the current match's time.
                                TypedListAdapter.DateItem dateItem = new TypedListAdapter.DateItem(1, shortDate + " " + weekDay);
                                matchesPlus.add(dateItem);
                            }
                        }
                    }
                    lastItem = currentItem;
                    matchesPlus.add(currentItem);
                }
            }
            matches = matchesPlus;
        }

        return matches;
    }

    /**
     * The count is taken before headers are inserted, and a null or empty list passes null into
     * insertDateHeaders and then to replaceAll.
     */
    protected void setItems(List<BaseTypeItem> matches) {
        if (adapter != null) {
            if (matches != null && matches.size() > 0) {
                listCount = matches.size();
            } else {
                listCount = 0;
            }
            updateDateText(listCount, true);
            adapter.replaceAll(insertDateHeaders(matches));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With hasCount, the text is selectedDate, its weekday, then the count, such as "(共12场)" for
     * 12 matches; without it the count part is left off.
     */
    private void updateDateText(int count, boolean hasCount) {
        if (dateText != null) {
            if (hasCount) {
                dateText.setText(selectedDate + " " + getDisplayDate() + " (共" + count + "场)");
            } else {
                dateText.setText(selectedDate + " " + getDisplayDate());
            }
        }
    }

    /**
     * Empty when no day is chosen, so the date text then starts with a space.
     */
    private String getDisplayDate() {
        String dateDesc = "";
        if (!TextUtils.isEmpty(selectedDate))
            dateDesc = DateUtil.getChineseWeekday(selectedDate);
        return dateDesc;
    }

    /**
     * 创建赛事过滤
     */
    protected final void buildLeagueFilter() {
        if (allItems != null && allItems.size() >= 0) {
            HashMap<String, NormalFilterItem> leagueFilter = new HashMap<>();
            int matchCount = allItems.size();
            for (int i = 0; i < matchCount; i++) {
                TypedListAdapter.FootballItem item = (TypedListAdapter.FootballItem) allItems.get(i);
                if (item != null) {
                    FootballEntity entity = item.entity;
                    if (entity != null) {
                        addLeagueCount(leagueFilter, entity.getLeagueMatchId(), entity.getLeagueMatchName(), 0, "无赛事名");
                    }
                }
            }
            leagueItems = toFilterItems(leagueFilter, 1);
        }
    }

    /**
     * At top when the first visible position is 0 and the first child's top is within 3 px of the
     * list padding; with padding 8 and child top 10 the gap is 2, so it counts as top. With no
     * children, top is 0, so this holds only when the padding is under 3.
     */
    public final boolean isListAtTop() {
        boolean isTop = false;

        if (listView != null) {

            int top = 0;
            if (listView.getChildAt(0) != null) {
                top = listView.getChildAt(0).getTop();
            }

            int paddingTop = listView.getListPaddingTop();
            int firstPos = listView.getFirstVisiblePosition();
            if (Math.abs(top - paddingTop) < 3 && firstPos == 0) {
                isTop = true;
            }
        }
        return isTop;
    }

    /**
     * 创建赛事筛选项
     */
    protected final void buildMatchFilter() {
        if (allItems != null && allItems.size() >= 0) {
            HashMap<String, NormalFilterItem> eventFilter = new HashMap<>();
            int matchCount = allItems.size();
            for (int i = 0; i < matchCount; i++) {
                TypedListAdapter.FootballItem item = (TypedListAdapter.FootballItem) allItems.get(i);
                if (item != null) {
                    FootballEntity entity = item.entity;
                    if (entity != null) {
                        addLeagueCount(eventFilter, entity.getLeagueMatchId(), entity.getLeagueMatchName(), 0, "无赛事名");
                    }
                }
            }
            filterItems = toFilterItems(eventFilter, 1);
        }
    }

    /**
     * 按联赛名累计场次
     *
     * @param defaultLeagueName 默认联赛名称
     */
    private final void addLeagueCount(HashMap<String, NormalFilterItem> leagueFilter, String leagueMatchId, String leagueMatchName, float order, String defaultLeagueName) {
        // Groups by league name, not id: two leagues with one name share an entry and keep the
        // first id seen. An empty name is counted under defaultLeagueName. The order value is set
        // only when the entry is first made.
        String key = leagueMatchName;
        NormalFilterItem filterItem = leagueFilter.get(key);
        if(TextUtils.isEmpty(leagueMatchName)){
            key = defaultLeagueName;
            filterItem = leagueFilter.get(key);
        }
        if (filterItem == null) {
            filterItem = new NormalFilterItem();
            filterItem.count = 1;
            filterItem.value = order;
            filterItem.leagueMatchId = leagueMatchId;
            leagueFilter.put(key, filterItem);
        } else {
            filterItem.count++;
            leagueFilter.put(key, filterItem);
        }
    }

    /**
     * Turns each map entry into one filter row in HashMap order, so the rows come out unordered;
     * each row carries MatchUtils.getLeagueSortOrder of its id. Returns null for an empty map.
     */
    protected ArrayList<BaseFilterActivity.MatchFilterItem> toFilterItems(HashMap<String, NormalFilterItem> itemHashMap, int type) {
        ArrayList<BaseFilterActivity.MatchFilterItem> items = null;
        if (itemHashMap != null && itemHashMap.size() > 0) {
            items = new ArrayList<>();
            Set<Map.Entry<String, NormalFilterItem>> entries = itemHashMap.entrySet();
            for (Map.Entry<String, NormalFilterItem> entry : entries) {
                String leagueName = entry.getKey();
                NormalFilterItem filterItem = entry.getValue();
                BaseFilterActivity.MatchFilterItem item = new BaseFilterActivity.MatchFilterItem(filterItem.leagueMatchId, leagueName, filterItem.count, filterItem.value, type, MatchUtils.getLeagueSortOrder(filterItem.leagueMatchId));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Matches by league name, with the same "无赛事名" substitution as addLeagueCount so the names
     * line up with the filter rows. New row wrappers are made, so sorting the result does not
     * reorder allItems. Returns null when no leagues are given.
     */
    protected List<BaseTypeItem> filterByLeague(List<String> leagues) {
        List<BaseTypeItem> matches = null;
        if (leagues != null && leagues.size() > 0 && allItems != null && allItems.size() >= 0) {
            int count = allItems.size();
            matches = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                TypedListAdapter.FootballItem item = (TypedListAdapter.FootballItem) allItems.get(i);
                if (item != null) {
                    FootballEntity entity = item.entity;
                    if (entity != null) {
                        String leagueName = entity.getLeagueMatchName();
                        if (TextUtils.isEmpty(leagueName)) {
                            leagueName = "无赛事名";
                        }
                        if (leagues.contains(leagueName)) {
                            TypedListAdapter.FootballItem copyItem = new TypedListAdapter.FootballItem(item.type, entity);
                            matches.add(copyItem);
                        }
                    }
                }
            }
        }
        return matches;
    }
    /**
     * 应用筛选结果
     */
    public void applyItems(List<BaseTypeItem> items) {
        // A null or empty list clears the adapter directly instead of going through setItems.
        if (items != null && items.size() > 0) {
            setItems(items);
            listCount = items.size();
            updateDateText(listCount, true);
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        } else {
            listCount = 0;
            updateDateText(listCount, true);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code; request code 118 only decides whether a filter selection is
        // applied.
        switch (resultCode) {
            case 506:
                if (data != null) {
                    selectedLeagues = data.getStringArrayListExtra(FootballFilterActivity.filterExtra);
                    // A missing extra counts as all leagues selected: the full list is shown and
                    // the selection is cleared so later reloads are unfiltered.
                    if (data.getBooleanExtra(FootballFilterActivity.isCheckAllExtra, true)) {
                        displayItems = allItems;
                        applyItems(displayItems);
                        selectedLeagues.clear();
                        return;
                    } else {
                        // Stores the selection as one string made by FootballFilterActivity.join.
                        AppSettings.setFollowHistoryFilterList(FootballFilterActivity.join(selectedLeagues));//保存筛选信息

                        if (requestCode == 118) {
                            displayItems = filterByLeague(selectedLeagues);
                            applyItems(displayItems);
                        }
                    }
                }

                break;
            case 508:
                adapter.notifyDataSetChanged();
                break;
            case 511:
                // The day menu result first puts the count back into the date text. It reloads
                // only for a different, non-empty day and clears the league selection, since each
                // day has its own leagues.
                updateDateText(listCount, true);
                if(data != null){
                    String date = data.getStringExtra("cur_date");
                    if(!TextUtils.isEmpty(date) && !date.equals(selectedDate)){
                        if(selectedLeagues != null)
                            selectedLeagues.clear();
                        selectedDate = date;
                        updateCheckedDate(selectedDate);
                        loadMatches(selectedDate);
                    }
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the server whether this match already has an article, which gives two error levels. A
     * nonzero outer errno shows a request error toast. A nonzero inner errno shows the server
     * message, or "已发布过推荐文章" by default, and stays on this screen. When both are zero and the
     * match is still the one selected, a non-empty plateId opens ArticleEditActivity. Otherwise
     * the match is returned as ArticleMatchData with RESULT_OK and the screen finishes. Null data
     * does nothing.
     */
    private void checkPublishedArticle(final String matchId) {
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        String apiUrl = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/news/history"});
        ArticleMatchHistoryEntity entity = new ArticleMatchHistoryEntity();
        HttpRequest httpRequest = new HttpRequest(apiUrl, tag, params, entity, 0);
        httpRequest.build().execute(new ResponseCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onFailure(Request response2, int id) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity result, int id) {
                ArticleMatchHistoryEntity historyEntity = (ArticleMatchHistoryEntity) result;
                if (historyEntity != null) {
                    if (historyEntity.getErrno() == 0) {
                        if(historyEntity.getData() != null){
                            if (historyEntity.getData().getErrno() == 0) {
                                // A response for an earlier tap is ignored once another match has
                                // been selected.
                                if(selectedMatch != null && !TextUtils.isEmpty(matchId) && matchId.equals(selectedMatch.getMatchId())){
                                    if(!TextUtils.isEmpty(plateId)){
                                        ArticleEditActivity.start(MatchSelectListActivity.this, plateId, viewType, selectedMatch);
                                    }else{
                                        Intent data = new Intent();
                                        ArticleMatchData articleMatchData = ArticleMatchData.convert(selectedMatch);
                                        data.putExtra("match_data", articleMatchData);
                                        setResult(Activity.RESULT_OK, data);

                                        finish();
                                    }
                                }


                            }else{
                                CommonUtils.showToast(historyEntity.getData().getErrmsg(), "已发布过推荐文章");
                            }
                        }

                    } else {
                        CommonUtils.showToast(historyEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onComplete(int id) {
                dismissLoading();
            }
        });
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, clearing activities above
     * it instead of creating a second one.
     */
    public static void start(Activity activity, boolean isJinCai, String plateId, int viewType){
        if (activity != null) {
            Intent intent = new Intent(activity, MatchSelectListActivity.class);
            intent.putExtra("is_jin_cai", isJinCai);
            intent.putExtra("plate_id", plateId);
            intent.putExtra("view_type", viewType);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * Started with request code 133 and without plate_id, so picking a match returns it to the
     * caller.
     */
    public static void startForResult(Activity activity, boolean isJinCai) {
        if (activity != null) {
            Intent intent = new Intent(activity, MatchSelectListActivity.class);
            intent.putExtra("is_jin_cai", isJinCai);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 133);
        }
    }

    /**
     * Orders match rows by lottery week, then by lottery number within a week; any pair that is
     * not two FootballItems compares equal.
     */
    public static class MatchSortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((BaseTypeItem) lhs, (BaseTypeItem) rhs);
        }

        public int compareItems(BaseTypeItem leftItem, BaseTypeItem rightItem) {
            if (leftItem instanceof TypedListAdapter.FootballItem && rightItem instanceof TypedListAdapter.FootballItem) {
                TypedListAdapter.FootballItem leftMatche = (TypedListAdapter.FootballItem) leftItem;
                TypedListAdapter.FootballItem rightMatche = (TypedListAdapter.FootballItem) rightItem;

                FootballEntity left = leftMatche.entity;
                FootballEntity right = rightMatche.entity;

                int leftWeek = left.getSortByMatchLotteryWeek();
                int rightWeek = right.getSortByMatchLotteryWeek();

                boolean isOneDay = leftWeek == rightWeek;
                int equalResult = 0;
                if (isOneDay) {
                    // Same week: the lower lottery number comes first, so 3 against 7 gives -4.
                    equalResult = left.getSortByMatchLotteryNumber() - right.getSortByMatchLotteryNumber();
                } else {
                    equalResult = compareWeeks(leftWeek, rightWeek);
                }
                return equalResult;
            }
            return 0;
        }

        /**
         * Compares two lottery week values across a week boundary. When one week is 6 or more
         * and the other is 1 or 2, the 1 or 2 is moved to 8 or 9 so it sorts after the
         * weekend. For example, left 7 and right 1 compares as 7 - 8 = -1, so left comes first.
         * Either value may be remapped.
         */
        public int compareWeeks(int leftWeek, int rightWeek) {//跨周比较时，把1、2后移到周末之后

            if (leftWeek >= 6) {
                if (rightWeek <= 2) {
                    switch (rightWeek) {
                        case 1:
                            rightWeek = 8;
                            break;
                        case 2:
                            rightWeek = 9;
                            break;
                        default:
                            break;
                    }
                }
            } else if ((leftWeek <= 2)) {
                if (rightWeek >= 6) {
                    switch (leftWeek) {
                        case 1:
                            leftWeek = 8;
                            break;
                        case 2:
                            leftWeek = 9;
                            break;
                        default:
                            break;
                    }
                }
            }
            return leftWeek - rightWeek;
        }
    }
}
