/*
 * Shows a competition's standings in one of two modes, chosen by the numeric league_kind argument.
 * Kind 2 loads a cup from the cupsaicheng endpoint one schedule group per page; any other kind
 * loads a league table from jifen, with an optional round picker. loadContent is the single entry
 * for pull-refresh, empty-view taps, load-more, round changes and refreshData. Each of those
 * callers first resets or advances page, groupId or subId, and the request callbacks then read and
 * update the same fields. Cup responses are turned into typed rows by buildCupRows for
 * ScoreBoardAdapter2, league responses by buildScoreRows for ScoreBoardAdapter, and item clicks
 * open a match or team page depending on the row type.
 */
package com.pelnetro.jihai.databank.fragment;

import okhttp3.Call;
import okhttp3.Request;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.databank.TeamActivity;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.ScoreBoardAdapter;
import com.pelnetro.jihai.adapter.ScoreBoardAdapter2;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DataCupMatchEntity;
import com.pelnetro.jihai.entity.json.DataScoreBoardEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.RefreshListView;
import com.pelnetro.jihai.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreBoardFragment extends DataTabFragment {

    private TextView roundText;
    private RelativeLayout roundLayout;
    private View roundDivider;
    private IconTextView selectIcon;

    // Adapter
    private ScoreBoardAdapter scoreBoardAdapter;
    private ScoreBoardAdapter2 cupAdapter;

    /**
     * Created once, on the first league response that has sub items; until then it stays null and
     * tapping the round bar shows nothing.
     */
    private OptionsPickerView<String> roundPicker;
    /**
     * Index into subTitles and subItems of the round shown; set from the item flagged "1" in a
     * response, or from the picker.
     */
    private int selectedIndex;
    private ArrayList<String> subTitles;
    private ArrayList<DataScoreBoardEntity.DataSubItem> subItems;

    /**
     * Rows built from the latest cup response; buildCupRows replaces the whole list on each call
     * before it is added to cupAdapter.
     */
    private ArrayList<ScoreBoardAdapter2.ScoreBoardRow> cupRows;
    /**
     * Cup page counter starting at 1; page N shows the Nth group counted backwards from the last
     * one.
     */
    private int page = 1;
    /**
     * Number of groups in the last cup response; it stays 0 until one with groups arrives, so
     * hasMorePages is false before that and for cups without groups.
     */
    private int groupCount;
    /**
     * Round sent as sub_id; "0" until a response flags a round or the user picks one.
     */
    private String subId = "0";

    /**
     * Cup group sent as group_id; "0" makes buildCupRows label the page with the last group, and
     * each successful page stores here the id of the group the next page needs.
     */
    private String groupId = "0";
    private int leagueKind;//比赛类型

    public static ScoreBoardFragment newInstance(String leagueId, String leaguaKind) {
        ScoreBoardFragment fragment = new ScoreBoardFragment();
        Bundle args = new Bundle();
        args.putString("league_id", leagueId);
        args.putString("league_kind", leaguaKind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null) {
            leagueId = args.getString("league_id");
            season = args.getString("league_kind");
            // leagueKind picks the cup path when it is 2 and the league path for any other value,
            // in every method below.
            leagueKind = TextFormatUtils.parseIntOrZero(season);
        }
        page = 1;//刚进来的时候从第一页开始请求
        groupId = "0";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflateViewWithTitle(R.layout.fragment_data_score_board, inflater, null, null, null);
        roundLayout = (RelativeLayout) contentView.findViewById(R.id.relative_round);
        roundDivider = contentView.findViewById(R.id.view_divider_round);
        roundText = (TextView) contentView.findViewById(R.id.tv_round_text);
        selectIcon = (IconTextView) contentView.findViewById(R.id.icon_tv_select);
        View headerView = contentView.findViewById(R.id.item_data_score_board_header);
        listView = (RefreshListView) contentView.findViewById(R.id.refresh_list);
        headerView.setVisibility(View.GONE);
        setRoundVisible(false);//默认隐藏轮次选择
        listView.setLoadMoreEnabled(2 == leagueKind);//2是杯赛,要开启加载更多
        roundLayout.setOnClickListener(this);
        listView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                if (2 == leagueKind) {//如果是杯赛
                    page = 1;//page从第一页开始
                    groupId = "0";//groupId为0
                }
                // For a league, subId is left as is, so a pull refresh reloads the round currently
                // chosen; only refreshData resets it.
                loadContent();
            }
        });
        listView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(View view) {
                // Only cups page. page is advanced before loadContent so that requestCupMatch
                // captures the new value, while groupId already holds the id stored by the
                // previous response.
                if (2 == leagueKind && hasMorePages()) {
                    listView.setLoadMoreStatus(RefreshListView.LoadMoreStatus.LOADING);
                    page++;
                    loadContent();
                }
            }
        });
        listView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View emptyView) {
                listView.showLoadingMessage();
                if (2 == leagueKind) {
                    page = 1;
                    groupId = "0";
                }
                loadContent();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted before
                // indexing the adapter; taps on a header give a negative value and are ignored.
                int realPosition = position - listView.getHeaderViewsCount();
                // Schedule rows (type 3) open the match and standings rows (type 2) open the team;
                // group rows (types 0 and 1) do nothing.
                if (2 == leagueKind) {//杯赛
                    if (cupAdapter != null && realPosition >= 0 && realPosition < cupAdapter.getCount()) {
                        ScoreBoardAdapter2.ScoreBoardRow row = (ScoreBoardAdapter2.ScoreBoardRow) cupAdapter.getItem(realPosition);
                        if (row != null) {
                            if (row.type == 3) {//赛程行
                                DataCupMatchEntity.DataCupScheduleItem scheduleItem = row.scheduleItem;
                                if (scheduleItem != null) {
                                    //点击跳转比赛详情
                                    MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams(scheduleItem.getMatch_id(), true, true);
                                    MatchDetailActivity.startFromActivity(getActivity(), params);
                                }
                            } else if (row.type == 2) {//积分榜行
                                DataCupMatchEntity.DataCupScoreBoardItem scoreBoardItem = row.scoreBoardItem;
                                if (scoreBoardItem != null) {
                                    TeamActivity.start(getActivity(), scoreBoardItem.getTeam_id(), scoreBoardItem.getTeam_name());
                                }
                            }
                        }
                    }
                } else if (1 == leagueKind) {
                    // Only kind 1 opens a team from a league row. The trailing explanation row has
                    // no item and is skipped, and other non-cup kinds load the table but ignore
                    // taps.
                    if (scoreBoardAdapter != null && realPosition >= 0 && realPosition < scoreBoardAdapter.getCount()) {
                        ScoreBoardAdapter.ScoreBoardRow row = (ScoreBoardAdapter.ScoreBoardRow) scoreBoardAdapter.getItem(realPosition);
                        if (row != null && row.item != null) {
                            DataScoreBoardEntity.DataScoreBoardItem boardItem = row.item;
                            TeamActivity.start(getActivity(), boardItem.getTeam_id(), boardItem.getTeam_name());
                        }
                    }
                }
            }
        });
        listView.showLoadingMessage();
        if (2 == leagueKind) {
            View footerView = View.inflate(getContext(), R.layout.item_data_score_board_list_footer_cup, null);
            listView.addLoadMoreFooter(footerView);
            // The adapters are fields that outlive the view, so a recreated view reuses the rows
            // already loaded instead of starting empty.
            if (cupAdapter == null) {
                cupAdapter = new ScoreBoardAdapter2(null);
                cupAdapter.setHighlightTeams(getExtraFirst(), getExtraSecond());//构造杯赛适配器
            }
            listView.setAdapter(cupAdapter);
        } else {
            headerView.setVisibility(View.VISIBLE);
            // When an earlier response already supplied rounds, the round bar and its label are
            // restored at once on view recreation.
            if (subItems != null && subItems.size() > 0) {
                setRoundVisible(true);
                if (subTitles != null && subTitles.size() > 0 && selectedIndex < subTitles.size()) {
                    roundText.setText(subTitles.get(selectedIndex));
                }
            }
            if (scoreBoardAdapter == null) {
                scoreBoardAdapter = new ScoreBoardAdapter(null);
                scoreBoardAdapter.setTeamIds(getExtraFirst(), getExtraSecond());
            }
            listView.setAdapter(scoreBoardAdapter);
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_round:
                // The arrow is turned up on every tap and turned back down by the picker's dismiss
                // listener.
                togglePicker();
                animateArrowUp(selectIcon);
                break;
        }
    }

    @Override
    protected boolean isContentReady() {
        // Returns true while the adapter for the current mode is missing or has no rows.
        if (2 == leagueKind) {
            return cupAdapter == null || cupAdapter.isEmpty();
        }
        return scoreBoardAdapter == null || scoreBoardAdapter.isEmpty();
    }

    @Override
    protected void loadContent() {
        // Nothing is requested without a league id. Both requests send the inherited filterStage
        // as season; the cup request reads the groupId field and the league request reads subId.
        if (!TextUtils.isEmpty(leagueId)) {//联赛Id非空
            if (2 == leagueKind) {
                //杯赛
                requestCupMatch(leagueId, filterStage, groupId);
            } else {
                // type is always "0" from this call.
                requestScoreBoard(leagueId, String.valueOf(0), filterStage, subId);
            }
        }
    }

    @Override
    public void refreshData() {
        // A full refresh returns a cup to page 1 and its last group, and a league to subId "0",
        // dropping any round picked earlier.
        if (2 == leagueKind) {
            page = 1;
            groupId = "0";
        } else {
            subId = "0";
        }
        loadContent();//继续加载数据
    }

    private void requestScoreBoard(String leagueId, String type, String filterStage, String subId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String requestUrl = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/jifen"});
        params.put("sclass_id", leagueId);
        params.put("type", type);
        params.put("season", filterStage);
        params.put("sub_id", subId);
        DataScoreBoardEntity entity = new DataScoreBoardEntity();
        HttpRequest httpRequest = new HttpRequest(requestUrl, tag, params, entity, 0);
        httpRequest.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request request, int responseCode) {
                startRefresh();
            }

            @Override
            public void onResponse(IEntity entity, int responseCode) {
                DataScoreBoardEntity scoreBoardEntity = (DataScoreBoardEntity) entity;
                if (scoreBoardEntity != null) {
                    if (scoreBoardEntity.getErrno() == 0) {
                        if (scoreBoardEntity.getData() != null) {
                            ArrayList<DataScoreBoardEntity.DataScoreBoardItem> boardItems = scoreBoardEntity.getData().getList();
                            ArrayList<DataScoreBoardEntity.DataExplainItem> explainItems = scoreBoardEntity.getData().getExplain();
                            // subItems is replaced by every successful response, including with
                            // null, which hides the round bar below.
                            subItems = scoreBoardEntity.getData().getSub();
                            ArrayList<ScoreBoardAdapter.ScoreBoardRow> scoreBoardRows = buildScoreRows(boardItems, explainItems, scoreBoardEntity.getData().getIntro());//生成标准数据行
                            if (scoreBoardAdapter != null) {
                                scoreBoardAdapter.clear();
                                scoreBoardAdapter.addAll(scoreBoardRows);
                            }
                            if (subItems != null && subItems.size() > 0) {
                                // setupSubTabs must run first, because showRoundPicker fills the
                                // picker from subTitles and selectedIndex.
                                setupSubTabs(subItems);
                                showRoundPicker();
                            } else if (roundLayout != null) {
                                setRoundVisible(false);
                            }
                        }
                    } else {
                        // A nonzero errno leaves the rows already shown in place.
                        putString(scoreBoardEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs after success, error code and null entity alike; only a network failure
                // goes to onError instead.
                resetListView();
            }

            @Override
            public void onError(Call call, Exception e, int responseCode) {
                showLoadFailure();
            }

            @Override
            public void onAfter(int statusCode) {
                stopRefresh();
            }
        });
    }

    private ArrayList<ScoreBoardAdapter.ScoreBoardRow> buildScoreRows(ArrayList<DataScoreBoardEntity.DataScoreBoardItem> boardItems, ArrayList<DataScoreBoardEntity.DataExplainItem> explainItems, String intro) {
        ArrayList<ScoreBoardAdapter.ScoreBoardRow> scoreBoardRows = new ArrayList<>();
        // A null or empty list gives no rows at all, not even the explanation row. For example, 3
        // teams give 4 rows: three of type 0, then one of type 1.
        if (boardItems != null && boardItems.size() > 0) {
            for (DataScoreBoardEntity.DataScoreBoardItem boardItem : boardItems) {
                ScoreBoardAdapter.ScoreBoardRow scoreBoardRow = new ScoreBoardAdapter.ScoreBoardRow();
                scoreBoardRow.type = 0;
                scoreBoardRow.item = boardItem;
                scoreBoardRows.add(scoreBoardRow);
            }

            // 说明与简介行放在最后
            ScoreBoardAdapter.ScoreBoardRow headerRow = new ScoreBoardAdapter.ScoreBoardRow();
            headerRow.type = 1;
            headerRow.explainItems = explainItems;
            headerRow.intro = intro;
            scoreBoardRows.add(headerRow);
        }
        return scoreBoardRows;
    }

    /**
     * 请求杯赛数据
     *
     * @param leagueId    联赛Id
     * @param filterStage 阶段
     * @param groupId     赛程分组
     */
    private void requestCupMatch(String leagueId, String filterStage, String groupId) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String requestUrl = ApiUrls.join(new String[]{ApiUrls.oddsHost, "/match/cupsaicheng"});
        params.put("sclass_id", leagueId);
        params.put("season", filterStage);
        params.put("group_id", groupId);//杯赛的赛程 组id
        DataCupMatchEntity entity = new DataCupMatchEntity();
        // The page number is captured when the request starts, so restoreLoadMore can tell whether
        // page has moved since. The isFirstPage checks in the callbacks read the field as it
        // stands when they run.
        final int requestPage = page;
        HttpRequest request = new HttpRequest(requestUrl, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(Request request, int responseCode) {
                // isFirstPage() is true only on page 1. Only the first-page request drives the
                // refresh and loading views, so a load-more request leaves the rows already shown
                // untouched.
                if (isFirstPage()) {
                    startRefresh();
                }
            }

            @Override
            public void onResponse(IEntity entity, int responseCode) {
                DataCupMatchEntity cupMatchEntity = (DataCupMatchEntity) entity;
                if (cupMatchEntity != null) {
                    if (cupMatchEntity.getErrno() == 0) {//0正常返回
                        if (cupMatchEntity.getData() != null) {
                            ArrayList<DataCupMatchEntity.DataCupGroupItem> groupItems = cupMatchEntity.getData().getGroup();
                            ArrayList<DataCupMatchEntity.DataCupScoreBoardItem> scoreBoardItems = cupMatchEntity.getData().getJifen();
                            ArrayList<DataCupMatchEntity.DataCupScheduleItem> scheduleItems = cupMatchEntity.getData().getSaicheng();
                            // Must run before addAll, since it replaces cupRows; it also reads
                            // groupId, which on later pages is the group being requested.
                            buildCupRows(groupItems, scoreBoardItems, scheduleItems);
                            // Page 1 replaces all rows; later pages append below the groups
                            // already shown.
                            if (isFirstPage()) {
                                //是第一页,先清空数据
                                cupAdapter.clear();
                            }
                            cupAdapter.addAll(cupRows);
                            if (groupItems != null && !groupItems.isEmpty()) {
                                groupCount = groupItems.size();
                            } else {
                                groupCount = 0;
                            }
                            if (null != listView) {
                                // Trace with 4 groups: page 1 shows the last group (index 3) and
                                // stores index 2; pages 2 and 3 store indexes 1 and 0; at page 4,
                                // hasMorePages is false and the footer shows no more. Because
                                // hasMorePages ensures page < groupCount, the index is never
                                // negative.
                                if (hasMorePages()) {
                                    int currentGroupIndex = groupCount - page - 1;//假若4组赛程,第一次请求是最后一组,加载更多时依次前移一组
                                    if(groupItems != null && currentGroupIndex < groupItems.size()) ScoreBoardFragment.this.groupId = groupItems.get(currentGroupIndex).getGroup_id();
                                    listView.setLoadMoreStatus(RefreshListView.LoadMoreStatus.START_LOAD);//设置开始加载
                                } else listView.setLoadMoreStatus(RefreshListView.LoadMoreStatus.NONE);//已经没有更多了,显示无更多数据
                            }
                        }
                    } else {
                        putString(cupMatchEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // On later pages, only a nonzero errno rolls the page back, so the same group can
                // be asked for again.
                if (isFirstPage()) {//第一页
                    resetListView();
                } else if (cupMatchEntity != null && cupMatchEntity.getErrno() != 0) {
                    restoreLoadMore(requestPage);
                }
            }

            @Override
            public void onError(Call call, Exception e, int responseCode) {
                // A failed first page shows the failure view; a failed later page only rolls the
                // page back and keeps the rows already shown.
                if (isFirstPage()) {//第一页请求失败
                    showLoadFailure();
                } else {
                    restoreLoadMore(requestPage);
                }
            }

            @Override
            public void onAfter(int statusCode) {
                if (isFirstPage()) {//第一页
                    stopRefresh();
                }
            }
        });
    }

    // 是否为第一页
    private boolean isFirstPage() {
        return page == 1;
    }

    // 是否还有下一页
    private boolean hasMorePages() {
        //当前页 < 总组数 对于赛程表有效
        return page < groupCount;
    }

    // 加载更多失败时回退页码,允许再次加载同一组
    private void restoreLoadMore(int requestPage) {
        // Rolls back only if no other page change happened since the request started and it was
        // not page 1. For example, if page 3 fails, page returns to 2 and the footer is re-armed;
        // groupId still holds the id page 3 asked for, so the retry requests the same group.
        if (page == requestPage && page > 1) {
            page--;
            if (listView != null) {
                listView.setLoadMoreStatus(RefreshListView.LoadMoreStatus.START_LOAD);
            }
        }
    }

    /**
     * 根据杯赛的分组、积分榜和赛程生成列表行
     */
    private void buildCupRows(ArrayList<DataCupMatchEntity.DataCupGroupItem> groups, ArrayList<DataCupMatchEntity.DataCupScoreBoardItem> scoreBoardItems, ArrayList<DataCupMatchEntity.DataCupScheduleItem> scheduleItems) {
        // A new list is made on each call, so rows from earlier pages are not repeated when they
        // are appended.
        cupRows = new ArrayList<>();
        // One type 0 row names the group this page shows; if groupId is set but matches no group,
        // the row is still added, with no id or name.
        if (groups != null && !groups.isEmpty()) {//赛程分组是否为空
            ScoreBoardAdapter2.ScoreBoardRow groupRow = new ScoreBoardAdapter2.ScoreBoardRow();
            groupRow.type = 0;
            if (!TextUtils.equals("0", groupId)) {//已指定分组
                for (DataCupMatchEntity.DataCupGroupItem groupItem : groups) {
                    if(groupId.equals(groupItem.getGroup_id())) {
                        groupRow.extra = groupItem.getGroup_id();
                        groupRow.groupName = groupItem.getGroup_name();
                        break;
                    }
                }
            } else {//未指定分组时取最后一组
                DataCupMatchEntity.DataCupGroupItem  groupItem= groups.get(groups.size() - 1);
                groupRow.extra = groupItem.getGroup_id();
                groupRow.groupName = groupItem.getGroup_name();
            }
            cupRows.add(groupRow);
        }
        // Standings take precedence: schedule rows are built only when the response has no
        // standings items.
        if (scoreBoardItems != null && !scoreBoardItems.isEmpty()) {
            String lastGroupName = null;
            // A header row is added before the first item and again at each change of group name.
            // For example, groups A, A, B give header A, two rows, header B, one row. An item with
            // an empty name gets its own header, because lastGroupName then stays empty.
            for (DataCupMatchEntity.DataCupScoreBoardItem scoreBoardItem : scoreBoardItems) {
                String groupName = scoreBoardItem.getGroup_name();
                if (TextUtils.isEmpty(lastGroupName)) {
                    // 组名
                    ScoreBoardAdapter2.ScoreBoardRow groupRow = new ScoreBoardAdapter2.ScoreBoardRow();
                    groupRow.type = 1;
                    groupRow.headerTitle = groupName;
                    cupRows.add(groupRow);
                    lastGroupName = groupName;
                }
                if (!TextUtils.isEmpty(lastGroupName) && !lastGroupName.equals(groupName)) {
                    // 组名
                    ScoreBoardAdapter2.ScoreBoardRow groupRow = new ScoreBoardAdapter2.ScoreBoardRow();
                    groupRow.type = 1;
                    groupRow.headerTitle = groupName;
                    cupRows.add(groupRow);
                    lastGroupName = groupName;
                }
                //积分榜
                ScoreBoardAdapter2.ScoreBoardRow scoreRow = new ScoreBoardAdapter2.ScoreBoardRow();
                scoreRow.type = 2;
                scoreRow.scoreBoardItem = scoreBoardItem;
                cupRows.add(scoreRow);
            }
        } else if (scheduleItems != null && !scheduleItems.isEmpty()) {
            for (DataCupMatchEntity.DataCupScheduleItem scheduleItem : scheduleItems) {
                //赛程
                ScoreBoardAdapter2.ScoreBoardRow scheduleRow = new ScoreBoardAdapter2.ScoreBoardRow();
                scheduleRow.type = 3;
                scheduleRow.scheduleItem = scheduleItem;
                cupRows.add(scheduleRow);
            }
        }
    }

    private void setupSubTabs(ArrayList<DataScoreBoardEntity.DataSubItem> subItems) {
        // If several items carry flag "1", the last one wins. If none does, selectedIndex and
        // subId keep their earlier values, which is why selectedIndex is bounds-checked against
        // the new list before the label is set.
        subTitles = new ArrayList<>();
        for (int i = 0; i < subItems.size(); i++) {
            DataScoreBoardEntity.DataSubItem subItem = subItems.get(i);
            subTitles.add(subItem.getTitle());
            if ("1".equals(subItem.getFlag())) {
                selectedIndex = i;
                this.subId = subItem.getSubid();
            }
        }
        if (roundLayout != null) {
            setRoundVisible(true);
            if (subTitles != null && subTitles.size() > 0 && selectedIndex < subTitles.size()) {
                roundText.setText(subTitles.get(selectedIndex));
            }
        }
    }

    /**
     * Dereferences roundLayout and roundDivider without checks, so it needs createContentView to
     * have run; the response path checks roundLayout before calling it.
     */
    private void setRoundVisible(boolean shown) {
        if (shown) {
            roundLayout.setVisibility(View.VISIBLE);
            roundDivider.setVisibility(View.VISIBLE);
        } else {
            roundLayout.setVisibility(View.GONE);
            roundDivider.setVisibility(View.GONE);
        }
    }

    private void showRoundPicker() {
        if (subTitles != null && subTitles.size() > 0 && getActivity() != null) {
            // The picker and its listeners are built only once; later responses only refresh its
            // options and selection.
            if (roundPicker == null) {
                roundPicker = new OptionsPickerView<>(getActivity());
                roundPicker.setTitle("");
                roundPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        // Choosing the round already shown does nothing; a new choice updates the
                        // label and subId, then reloads the table.
                        if (selectedIndex != option1) {
                            selectedIndex = option1;
                            if (subTitles != null && subTitles.size() > 0 && selectedIndex < subTitles.size()) {
                                roundText.setText(subTitles.get(selectedIndex));
                            }
                            if (subItems != null && subItems.size() > 0 && selectedIndex < subItems.size()) {
                                subId = subItems.get(selectedIndex).getSubid();
                            }
                            loadContent();
                        }
                    }
                });
                roundPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        animateArrowDown(selectIcon);
                    }
                });
            }
            roundPicker.setPicker(subTitles);
            roundPicker.setSelectOptions(selectedIndex, 0, 0);
            roundPicker.setCyclic(false);
        }
    }

    private void togglePicker() {
        // Before the first response with rounds, roundPicker is null and taps do nothing.
        if (roundPicker != null) {
            roundPicker.setSelectOptions(selectedIndex, 0, 0);
            roundPicker.show();
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // While the picker is open, back only closes it and is reported as handled.
        if (roundPicker != null && roundPicker.isShowing()) {
            roundPicker.dismiss();
            return true;
        }
        return super.shouldInterceptBack();
    }
}
