/*
 * Shows one league's match schedule in a refreshing list, either round by round or, when the
 * argument parsed into leagueKind equals 2, cup group by cup group. loadContent picks the request:
 * requestCupSchedule sends the current groupId, and requestSchedule sends subId and the round
 * number held in pickerPosition. Each response rebuilds the round labels in roundNames (and, for
 * sub-leagues, subRoundLists), moves the index fields to the current round or group, refreshes the
 * pickers and replaces the adapter rows. The previous, current and next buttons and the picker
 * listeners only move roundIndex, subRoundIndex, subId or groupId and then call loadContent again,
 * so those shared fields are the whole navigation state.
 */
package com.pelnetro.jihai.databank.fragment;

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
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.adapter.DataScheduleAdapter;
import com.pelnetro.jihai.adapter.DataScheduleAdapter2;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DataCupMatchEntity;
import com.pelnetro.jihai.entity.json.DataScheduleEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.RefreshListView;
import com.pelnetro.jihai.view.pickerview.OptionsPickerView;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 赛程fragment
 */
public class ScheduleFragment extends DataTabFragment {

    /**
     * Round bar above the list; it stays hidden until a response supplies round or group labels.
     */
    private RelativeLayout roundLayout;
    private View roundDivider;
    private TextView roundText;
    private IconTextView roundSelectIcon;

    /**
     * Sub-leagues from the last league response; when non-empty, navigation runs over a sub-league
     * and a round within it instead of a flat round list.
     */
    private ArrayList<DataScheduleEntity.SubRoundItem> subRounds;
    private DataScheduleAdapter scheduleAdapter;
    private DataScheduleAdapter2 cupAdapter;
    private OptionsPickerView<String> roundPicker;
    private OptionsPickerView<String> subRoundPicker;

    /**
     * Value 2 selects the cup branch in every method; any other value uses the league branch.
     */
    private int leagueKind;
    /**
     * Labels the round bar and round picker show: group names for cups, every round of the league,
     * or the rounds of the selected sub-league only.
     */
    private ArrayList<String> roundNames;
    /**
     * One list of round labels per sub-league, in the same order as subRounds and subRoundNames.
     */
    private ArrayList<ArrayList<String>> subRoundLists;
    /**
     * Sub-league titles, the first column of the sub-league picker.
     */
    private ArrayList<String> subRoundNames;
    /**
     * Cup groups from the last cup response; roundIndex indexes into this list in the cup branch.
     */
    private ArrayList<DataCupMatchEntity.DataCupGroupItem> cupGroups;

    /**
     * Zero-based index of the cup group, the league round, or the selected sub-league, depending
     * on the mode.
     */
    private int roundIndex;
    /**
     * Zero-based round within the selected sub-league; -1 is stored when that sub-league has no
     * rounds.
     */
    private int subRoundIndex;
    /**
     * Sent as sub_id; refreshData puts it back to "0".
     */
    private String subId = "0";
    /**
     * One-based round number sent as round; -1 means the next loadContent sends round 0 instead of
     * a chosen round.
     */
    private int pickerPosition = -1;
    /**
     * Cup group sent as group_id; while it is "0", applyCupGroups selects the group whose flag is
     * "1".
     */
    private String groupId = "0";

    /**
     * create ScheduleFragment instance
     *
     * @param leagueId   联赛id
     * @param leagueKind 联赛类型
     * @return ScheduleFragment
     */
    public static ScheduleFragment newInstance(String leagueId, String leagueKind) {
        // The two argument keys must match the ones initView reads back.
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("league_id", leagueId);
        bundle.putString("league_kind", leagueKind);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // The league_kind argument is kept in season and also parsed into leagueKind with
        // TextFormatUtils.parseIntOrZero.
        Bundle bundle = getArguments();
        if (bundle != null) {
            leagueId = bundle.getString("league_id");
            season = bundle.getString("league_kind");
            leagueKind = TextFormatUtils.parseIntOrZero(season);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the round bar and the list, then attaches the adapter for the current mode; an
        // adapter that still exists from an earlier view keeps its rows, so the bar is restored
        // here.
        View contentView = inflateViewWithTitle(R.layout.fragment_data_schedule, inflater, null, null, null);
        roundLayout = (RelativeLayout) contentView.findViewById(R.id.relative_round);
        roundDivider = contentView.findViewById(R.id.view_divider_round);
        roundText = (TextView) contentView.findViewById(R.id.tv_round_text);
        roundSelectIcon = (IconTextView) contentView.findViewById(R.id.icon_tv_select);
        listView = (RefreshListView) contentView.findViewById(R.id.refresh_list);
        contentView.findViewById(R.id.linear_prev_round).setOnClickListener(this);
        contentView.findViewById(R.id.linear_current_round).setOnClickListener(this);
        contentView.findViewById(R.id.linear_next_round).setOnClickListener(this);
        // Hidden until a response has produced labels to show.
        roundLayout.setVisibility(View.GONE);
        roundDivider.setVisibility(View.GONE);
        // The schedule is fetched as a whole, so only pull-to-refresh is enabled.
        listView.setLoadMoreEnabled(false);
        listView.setOnPullRefreshListener(new RefreshListView.OnPullRefreshListener() {
            @Override
            public void onPullRefresh() {
                loadContent();
            }
        });
        listView.setOnEmptyViewClickListener(new RefreshListView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View view) {
                // Tapping the empty or failure view shows loading again and repeats the same
                // request with the current indexes.
                listView.showLoadingMessage();
                loadContent();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so they are removed before indexing the
                // adapter.
                int headerViewCount = listView.getHeaderViewsCount();
                position = position - headerViewCount;
                if (2 == leagueKind) {
                    if (cupAdapter != null && cupAdapter.getCount() > 0 && position < cupAdapter.getCount()) {
                        DataScheduleAdapter2.ScheduleRow dataItem = (DataScheduleAdapter2.ScheduleRow) cupAdapter.getItem(position);
                        if (dataItem != null) {
                            // Cup rows of viewType 0 are group headers from buildCupRows; only
                            // viewType 1 rows carry a match and open its detail.
                            if (dataItem.viewType == 1 && dataItem.scheduleItem != null) {
                                MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams(dataItem.scheduleItem.getMatch_id(), true, true);
                                MatchDetailActivity.startFromActivity(getActivity(), params);
                            }
                        }
                    }

                } else {
                    if (scheduleAdapter != null && scheduleAdapter.getCount() > 0 && position < scheduleAdapter.getCount()) {
                        DataScheduleEntity.DataScheduleItem scheduleItem = (DataScheduleEntity.DataScheduleItem) scheduleAdapter.getItem(position);
                        if (scheduleItem != null) {
                            MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams(scheduleItem.getMatch_id(), true, true);
                            MatchDetailActivity.startFromActivity(getActivity(), params);
                        }
                    }
                }

            }
        });
        // The adapter is created with no data; rows arrive from the request's onResponse.
        listView.showLoadingMessage();
        if (2 == leagueKind) {
            if (cupAdapter == null) {
                cupAdapter = new DataScheduleAdapter2(null);
            } else {
                // Reached only when the adapter survived from an earlier view, so the labels and
                // indexes from the last response are still valid.
                roundLayout.setVisibility(View.VISIBLE);
                roundDivider.setVisibility(View.VISIBLE);
                if (roundNames != null && roundIndex < roundNames.size()) {
                    roundText.setText(roundNames.get(roundIndex));
                }
            }
            listView.setAdapter(cupAdapter);
        } else {
            if (scheduleAdapter == null) {
                scheduleAdapter = new DataScheduleAdapter(null);
            } else {
                roundLayout.setVisibility(View.VISIBLE);
                roundDivider.setVisibility(View.VISIBLE);
                // 次级联赛
                if (subRounds != null && subRounds.size() > 0) {
                    // In sub-league mode roundNames holds the selected sub-league's rounds, so
                    // subRoundIndex picks the label.
                    if (roundNames != null && roundNames.size() > 0 && subRoundIndex < roundNames.size()) {
                        roundText.setText(roundNames.get(subRoundIndex));
                    }
                } else {
                    if (roundNames != null && roundNames.size() > 0 && roundIndex < roundNames.size()) {
                        roundText.setText(roundNames.get(roundIndex));
                    }
                }
            }
            listView.setAdapter(scheduleAdapter);
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Previous and next move one step and reload; at either end they only show a toast.
        // Current opens the matching picker.
        switch (v.getId()) {
            // 前一轮
            case R.id.linear_prev_round:
                if (2 == leagueKind) {
                    if (cupGroups == null || cupGroups.size() == 0) {
                        return;
                    }
                    // The range check also covers a roundIndex left over from a longer group list.
                    if (roundIndex > 0 && roundIndex < cupGroups.size()) {
                        roundIndex--;
                        groupId = cupGroups.get(roundIndex).getGroup_id();
                        loadContent();
                    } else {
                        CommonUtils.showToast("已到当前赛季第一轮比赛！");
                    }
                } else {
                    // 次级联赛
                    if (subRounds != null && subRounds.size() > 0) {
                        // Steps back within the current sub-league while it has earlier rounds.
                        if (roundNames != null && roundNames.size() > 0 && subRoundIndex > 0) {
                            subRoundIndex--;
                            loadContent();
                        } else {
                            // At its first round, moves to the previous sub-league; for example
                            // with sub-leagues of 3 and 5 rounds, roundIndex 1 and subRoundIndex 0
                            // become roundIndex 0 and subRoundIndex 2, and round 3 is requested.
                            if (roundIndex > 0 && subRoundLists != null && roundIndex < subRoundLists.size()) {
                                roundIndex--;

                                if (roundIndex < subRounds.size()) {
                                    subId = subRounds.get(roundIndex).getSubid();
                                }

                                roundNames = subRoundLists.get(roundIndex);
                                if (roundNames != null && roundNames.size() > 0) {
                                    // Entering the previous sub-league starts from its last round.
                                    subRoundIndex = roundNames.size() - 1;
                                } else {
                                    // A sub-league with no rounds keeps -1, which makes
                                    // loadContent send round 0.
                                    subRoundIndex = -1;
                                }
                                loadContent();
                            } else {
                                CommonUtils.showToast("已到当前赛季第一轮比赛！");
                            }
                        }
                    } else {
                        // 普通联赛
                        if (roundIndex > 0) {
                            // Plain league: one flat list of rounds, so only roundIndex moves.
                            roundIndex--;
                            loadContent();
                        } else {
                            CommonUtils.showToast("已到当前赛季第一轮比赛！");
                        }
                    }
                }
                break;

            // 当前轮
            case R.id.linear_current_round:
                if (2 == leagueKind) {
                    if (cupGroups == null || cupGroups.size() == 0) {
                        return;
                    }
                    showRoundPicker();
                } else {
                    if (subRounds != null && subRounds.size() > 0) {
                        showSubRoundPicker();
                    } else {
                        showRoundPicker();
                    }
                }
                // The arrow flips up here and back down in each picker's dismiss listener.
                animateArrowUp(roundSelectIcon);
                break;

            // 下一轮
            case R.id.linear_next_round:
                if (2 == leagueKind) {
                    if (cupGroups == null || cupGroups.size() == 0) {
                        return;
                    }
                    // Stops at the last group; the earlier return already excludes a null or empty
                    // list.
                    if (cupGroups != null && roundIndex < cupGroups.size() - 1) {
                        roundIndex++;
                        groupId = cupGroups.get(roundIndex).getGroup_id();
                        loadContent();
                    } else {
                        CommonUtils.showToast("已到当前赛季最后一轮比赛！");
                    }
                } else {
                    if (subRounds != null && subRounds.size() > 0) {
                        // Steps forward within the current sub-league while it has later rounds.
                        if (roundNames != null && roundNames.size() > 0 && subRoundIndex < roundNames.size() - 1) {
                            subRoundIndex++;
                            loadContent();
                        } else {
                            // At its last round, moves to the next sub-league and to that
                            // sub-league's first round.
                            if (subRoundLists != null && subRoundLists.size() > 0 && roundIndex < subRoundLists.size() - 1) {
                                roundIndex++;
                                if (roundIndex < subRounds.size()) {
                                    subId = subRounds.get(roundIndex).getSubid();
                                }

                                roundNames = subRoundLists.get(roundIndex);
                                if (roundNames != null && roundNames.size() > 0) {
                                    // Entering the next sub-league starts from its first round, so
                                    // round 1 is requested.
                                    subRoundIndex = 0;
                                } else {
                                    subRoundIndex = -1;
                                }
                                loadContent();
                            } else {
                                CommonUtils.showToast("已到当前赛季最后一轮比赛！");
                            }
                        }
                    } else {
                        // 普通联赛
                        if (roundNames != null && roundIndex < roundNames.size() - 1) {
                            // roundNames is null until setRoundCount has run, and then the toast
                            // is shown.
                            roundIndex++;
                            loadContent();
                        } else {
                            CommonUtils.showToast("已到当前赛季最后一轮比赛！");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void refreshData() {
        // Clears the chosen position so the request sends round 0 and sub_id "0"; for cups groupId
        // "0" lets the response choose the flagged group again.
        pickerPosition = -1;
        subId = "0";
        if (2 == leagueKind) {
            groupId = "0";
        }
        loadContent();
    }

    @Override
    protected void loadContent() {
        // Without a league id no request is made, and the list keeps its loading state.
        if (!TextUtils.isEmpty(leagueId)) {
            // 杯赛
            if (2 == leagueKind) {
                requestCupSchedule(leagueId, filterStage, groupId);
            } else {
                // 普通赛事
                if (subRounds != null && subRounds.size() > 0) {
                    // First load sends round 0; after that the one-based round is index plus one,
                    // for example subRoundIndex 4 sends round 5.
                    if (pickerPosition == -1) {
                        pickerPosition = 0;
                    } else {
                        pickerPosition = subRoundIndex + 1;
                    }
                } else {
                    if (pickerPosition == -1) {
                        pickerPosition = 0;
                    } else {
                        pickerPosition = roundIndex + 1;
                    }
                }
                // filterStage comes from the parent fragment and is sent as the season value.
                requestSchedule(leagueId, filterStage, subId, pickerPosition);
            }
        }
    }

    @Override
    protected boolean isContentReady() {
        // Answers true while the active adapter is missing or has no rows.
        if (2 == leagueKind) {
            return cupAdapter == null || cupAdapter.getCount() == 0;
        } else {
            return scheduleAdapter == null || scheduleAdapter.getCount() == 0;
        }
    }

    /**
     * 请求赛程
     *
     * @param leagueId 联赛id
     * @param season   赛季
     * @param subId    小级联赛id
     * @param round    轮次
     */
    private void requestSchedule(String leagueId, String season, String subId, int round) {
        // Fetches one round of a league; the response both fills the list and resets the round
        // state from the server's current round.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/match/saicheng");
        params.put("sclass_id", leagueId);
        params.put("season", season);
        params.put("sub_id", subId);
        params.put("round", String.valueOf(round));
        DataScheduleEntity entity = new DataScheduleEntity();
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(okhttp3.Request request, int status) {
                // onBefore and onAfter bracket every attempt with the refresh indicator.
                startRefresh();
            }

            @Override
            public void onAfter(int status) {
                stopRefresh();
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int status) {
                showLoadFailure();
            }

            @Override
            public void onResponse(IEntity webResponse, int status) {
                // A null entity or a non-zero errno leaves the adapter rows unchanged;
                // resetListView still runs afterwards.
                DataScheduleEntity localEntity = (DataScheduleEntity) webResponse;
                if (localEntity != null) {
                    if (localEntity.getErrno() == 0) {
                        if (localEntity.getData() != null) {
                            ArrayList<DataScheduleEntity.DataScheduleItem> scheduleItems = localEntity.getData().getList();
                            // 有次级联赛
                            subRounds = localEntity.getData().getSub();
                            // subRounds is replaced by each response, so an empty sub list
                            // switches navigation back to flat rounds.
                            if (subRounds != null && subRounds.size() > 0) {
                                applySubRounds(subRounds);
                                initSubRoundPicker();
                            } else {
                                // 无次级联赛
                                int totalRound = TextFormatUtils.parseIntOrZero(localEntity.getData().getTotal_round());
                                int currentRound = TextFormatUtils.parseIntOrZero(localEntity.getData().getCurr_round());
                                // Both values come through parseIntOrZero; setRoundCount ignores
                                // them unless the current round lies in one to total.
                                setRoundCount(totalRound, currentRound);

                                initRoundPicker();
                            }
                            // 展示赛程数据
                            if (scheduleAdapter != null) {
                                // Rows are replaced, not appended, because each request returns
                                // one full round.
                                scheduleAdapter.clear();
                                scheduleAdapter.addAll(scheduleItems);
                            }
                        }
                    } else {
                        // Passes the server message with the generic request error text as the
                        // fallback.
                        putString(localEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Called after every response, whether or not data was applied.
                resetListView();
            }
        });
    }

    /**
     * 初始化次级联赛轮次
     */
    private void applySubRounds(ArrayList<DataScheduleEntity.SubRoundItem> subRounds) {
        // Rebuilds titles and per-sub-league round labels, then selects the sub-league whose flag
        // is "1" and its current round.
        subRoundNames = new ArrayList<>();
        subRoundLists = new ArrayList<>();
        for (int i = 0; i < subRounds.size(); i++) {
            DataScheduleEntity.SubRoundItem subRoundItem = subRounds.get(i);
            subRoundNames.add(subRoundItem.getTitle());
            ArrayList<String> roundList = new ArrayList<>();
            // Only the flagged sub-league sets roundIndex and subRoundIndex; with no flag both
            // keep their earlier values.
            if ("1".equals(subRoundItem.getFlag())) {
                roundIndex = i;
                int currentRound = TextFormatUtils.parseIntOrZero(subRoundItem.getCurr_round());
                int totalRound = TextFormatUtils.parseIntOrZero(subRoundItem.getTotal_round());
                // For example total 6 and current 3 give six labels and subRoundIndex 2; a current
                // round outside 1 to total leaves subRoundIndex unchanged.
                for (int j = 0; j < totalRound; j++) {
                    roundList.add(roundLabel(j + 1));
                    if (currentRound == j + 1) {
                        subRoundIndex = j;
                    }
                }
            } else {
                int totalRound = TextFormatUtils.parseIntOrZero(subRoundItem.getTotal_round());
                for (int j = 0; j < totalRound; j++) {
                    roundList.add(roundLabel(j + 1));
                }
            }
            subRoundLists.add(roundList);
        }
        // Guards an index left over from an earlier, longer sub-league list.
        if (roundIndex >= subRoundLists.size()) {
            roundIndex = 0;
        }
        // From here roundNames holds only the selected sub-league's rounds, which the prev and
        // next buttons rely on.
        roundNames = subRoundLists.get(roundIndex);
        roundLayout.setVisibility(View.VISIBLE);
        roundDivider.setVisibility(View.VISIBLE);
        // When the round list is empty or the index lies beyond it, the bar shows the sub-league
        // title instead.
        if (roundNames != null && roundNames.size() > 0 && subRoundIndex < roundNames.size()) {
            roundText.setText(roundNames.get(subRoundIndex));
        } else {
            if (subRoundNames != null && subRoundNames.size() > 0 && roundIndex < subRoundNames.size()) {
                roundText.setText(subRoundNames.get(roundIndex));
            }
        }

        // Keeps the next loadContent on this round instead of falling back to round 0.
        pickerPosition = subRoundIndex + 1;
    }

    /**
     * 初始化次级联赛选择器
     */
    private void initSubRoundPicker() {
        // The picker is built once with its listeners; every later call only replaces its data and
        // selection.
        if (subRoundNames != null && subRoundNames.size() > 0 && subRoundLists != null && subRoundLists.size() > 0 && getActivity() != null) {
            // Listeners read the fields at selection time, so they stay valid after the lists are
            // rebuilt.
            if (subRoundPicker == null) {
                subRoundPicker = new OptionsPickerView<>(getActivity());
                subRoundPicker.setTitle("");
                subRoundPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Choosing the already-shown pair does nothing, so no request is repeated.
                        if (roundIndex != options1 || subRoundIndex != option2) {
                            roundIndex = options1;
                            subRoundIndex = option2;
                            if (subRounds != null && subRounds.size() > 0 && options1 < subRounds.size()) {
                                subId = subRounds.get(options1).getSubid();
                            }
                            // Switches roundNames to the chosen sub-league so the prev and next
                            // buttons step through its rounds.
                            roundNames = subRoundLists.get(options1);
                            if (roundNames != null && roundNames.size() > 0 && option2 < roundNames.size()) {
                                roundText.setText(roundNames.get(option2));
                            } else {
                                if (subRoundNames != null && subRoundNames.size() > 0 && options1 < subRoundNames.size()) {
                                    roundText.setText(subRoundNames.get(options1));
                                }
                                // An out-of-range round choice falls back to the first round of
                                // that sub-league.
                                subRoundIndex = 0;
                            }
                            loadContent();
                        }
                    }
                });
                subRoundPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        animateArrowDown(roundSelectIcon);
                    }
                });
            }
            // Linked mode: the second column shows the rounds of the sub-league chosen in the
            // first.
            subRoundPicker.setPicker(subRoundNames, subRoundLists, true);
            subRoundPicker.setSelectOptions(roundIndex, subRoundIndex, 0);
            subRoundPicker.setCyclic(false);
        }
    }

    /**
     * 显示次级联赛选择器
     */
    private void showSubRoundPicker() {
        // Selection is set again because the buttons change the indexes without touching the
        // picker.
        if (subRoundPicker != null) {
            subRoundPicker.setSelectOptions(roundIndex, subRoundIndex, 0);
            subRoundPicker.show();
        }
    }

    /**
     * Builds a round label, for example 第3轮 for 3.
     */
    private String roundLabel(int index) {
        return "第" + index + "轮";
    }

    /**
     * 设置轮次数量
     *
     * @param count 轮次数量
     */
    private void setRoundCount(int count, int currentRound) {
        // Only acts when the current round lies in one to count; for example 38 and 12 give 38
        // labels, roundIndex 11 and pickerPosition 12, and anything else leaves the old labels and
        // bar as they were.
        if (count > 0 && currentRound > 0 && currentRound <= count) {
            roundNames = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                roundNames.add(roundLabel(i + 1));
            }
            roundIndex = currentRound - 1;
            roundLayout.setVisibility(View.VISIBLE);
            roundDivider.setVisibility(View.VISIBLE);
            if (roundNames != null && roundNames.size() > 0 && roundIndex < roundNames.size()) {
                roundText.setText(roundNames.get(roundIndex));
            }
            if (2 == leagueKind) {
                if (cupGroups != null && cupGroups.size() > 0 && roundIndex < cupGroups.size()) {
                    groupId = cupGroups.get(roundIndex).getGroup_id();
                }
            }
            // Keeps the next request on this round rather than round 0.
            pickerPosition = roundIndex + 1;
        }
    }

    /**
     * 初始化轮次选择器
     */
    private void initRoundPicker() {
        // Shared by cups and flat leagues; does nothing while roundNames is empty, for example
        // when a cup response has no groups.
        if (roundNames != null && roundNames.size() != 0 && getActivity() != null) {
            if (roundPicker == null) {
                roundPicker = new OptionsPickerView<>(getActivity());
                roundPicker.setTitle("");
                roundPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Re-selecting the current entry does not reload.
                        if (roundIndex != options1) {
                            roundIndex = options1;
                            if (roundNames != null && roundNames.size() > 0 && roundIndex < roundNames.size()) {
                                roundText.setText(roundNames.get(roundIndex));
                            }

                            // For cups the picked entry is a group, so groupId must follow before
                            // the request.
                            if (2 == leagueKind) {
                                if (cupGroups != null && roundIndex < cupGroups.size()) {
                                    groupId = cupGroups.get(roundIndex).getGroup_id();
                                }
                            }

                            loadContent();
                        }
                    }
                });
                roundPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        animateArrowDown(roundSelectIcon);
                    }
                });
            }
            // The picker holds the roundNames list as it was at this call; each response calls
            // this method again.
            roundPicker.setPicker(roundNames);
            roundPicker.setSelectOptions(roundIndex, 0, 0);
            roundPicker.setCyclic(false);
        }
    }

    /**
     * 显示轮次
     */
    private void showRoundPicker() {
        if (roundPicker != null) {
            // Selection is set again because the buttons change roundIndex without touching the
            // picker.
            roundPicker.setSelectOptions(roundIndex, 0, 0);
            roundPicker.show();
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back first closes whichever picker is open and reports the press as handled.
        if (roundPicker != null && roundPicker.isShowing()) {
            roundPicker.dismiss();
            return true;
        }

        if (subRoundPicker != null && subRoundPicker.isShowing()) {
            subRoundPicker.dismiss();
            return true;
        }
        return super.shouldInterceptBack();
    }

    /**
     * 请求杯赛赛程
     *
     * @param leagueId 联赛id
     * @param season   赛季
     * @param groupId  分组id
     */
    private void requestCupSchedule(String leagueId, String season, String groupId) {
        // Fetches the matches of one cup group; the response also returns all groups, which reset
        // the group list and the selected group.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.join(ApiUrls.oddsHost, "/match/cupsaicheng");
        params.put("sclass_id", leagueId);
        params.put("season", season);
        params.put("group_id", groupId);
        DataCupMatchEntity entity = new DataCupMatchEntity();
        HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
        request.build().execute(new ResponseCallback2() {

            @Override
            public void onBefore(okhttp3.Request request, int status) {
                startRefresh();
            }

            @Override
            public void onAfter(int status) {
                stopRefresh();
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int status) {
                showLoadFailure();
            }

            @Override
            public void onResponse(IEntity webResponse, int status) {
                DataCupMatchEntity localEntity = (DataCupMatchEntity) webResponse;
                if (localEntity != null) {
                    if (localEntity.getErrno() == 0) {
                        if (localEntity.getData() != null) {
                            ArrayList<DataCupMatchEntity.DataCupScheduleItem> cupScheduleItems = localEntity.getData().getSaicheng();
                            // 大组轮次
                            cupGroups = localEntity.getData().getGroup();
                            // Applied before initRoundPicker, which builds the picker from the
                            // roundNames this fills.
                            applyCupGroups(cupGroups);
                            initRoundPicker();
                            // 展示赛程数据
                            if (cupAdapter != null) {
                                cupAdapter.clear();
                                // Match rows are wrapped with group header rows before they
                                // replace the adapter contents.
                                cupAdapter.addAll(buildCupRows(cupScheduleItems));
                            }
                        }
                    } else {
                        putString(localEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Called after every response, whether or not data was applied.
                resetListView();
            }
        });
    }

    /**
     * 初始化大组轮次
     */
    private void applyCupGroups(ArrayList<DataCupMatchEntity.DataCupGroupItem> cupGroups) {
        // roundNames is cleared first, so with no groups the round picker is not set up and the
        // bar text keeps its last value.
        roundNames = new ArrayList<>();
        if (cupGroups == null || cupGroups.isEmpty()) {
            return;
        }
        String roundName = "";
        for (int i = 0; i < cupGroups.size(); i++) {
            DataCupMatchEntity.DataCupGroupItem cupGroupItem = cupGroups.get(i);
            roundNames.add(cupGroupItem.getGroup_name());
            // With groupId "0" the group flagged "1" is chosen; with no flagged group roundIndex
            // is unchanged, groupId stays "0" and the bar text is empty.
            if ("0".equals(groupId)) {
                if ("1".equals(cupGroupItem.getGroup_flag())) {
                    roundIndex = i;
                    roundName = cupGroupItem.getGroup_name();
                    groupId = cupGroupItem.getGroup_id();
                }
            } else {
                // With a group already chosen, roundIndex decides, and groupId is read again from
                // the new list.
                if (roundIndex == i) {
                    roundName = cupGroupItem.getGroup_name();
                    groupId = cupGroupItem.getGroup_id();
                }
            }
        }

        roundLayout.setVisibility(View.VISIBLE);
        roundDivider.setVisibility(View.VISIBLE);
        // roundName is empty when no group matched, so the bar then shows no text.
        roundText.setText(roundName);
    }

    /**
     * 处理杯赛数据封装成可以分组分行的样式
     *
     * @return 处理之后的数据
     */
    private ArrayList<DataScheduleAdapter2.ScheduleRow> buildCupRows(ArrayList<DataCupMatchEntity.DataCupScheduleItem> dataItems) {
        // Returns an empty list for null or empty input.
        ArrayList<DataScheduleAdapter2.ScheduleRow> dataRows = new ArrayList<>();
        String preGroupName = null;
        if (dataItems != null && dataItems.size() > 0) {
            for (DataCupMatchEntity.DataCupScheduleItem dataItem : dataItems) {
                // A header row (viewType 0) is added before each match whose non-blank group name
                // differs from the last header; groups A, A, B give header A, match, match, header
                // B, match.
                String groupName = dataItem.getGroup_name();
                // 组名非空且与上一个不同
                if (groupName != null && !TextUtils.isEmpty(groupName.trim())
                        && (TextUtils.isEmpty(preGroupName) || !preGroupName.equals(groupName))) {
                    preGroupName = dataItem.getGroup_name();
                    DataScheduleAdapter2.ScheduleRow groupItem = new DataScheduleAdapter2.ScheduleRow();
                    groupItem.viewType = 0;
                    groupItem.groupName = groupName;
                    dataRows.add(groupItem);
                }
                // Every match gets one viewType 1 row; a blank group name adds no header and does
                // not change preGroupName.
                DataScheduleAdapter2.ScheduleRow dataRow = new DataScheduleAdapter2.ScheduleRow();
                dataRow.viewType = 1;
                dataRow.scheduleItem = dataItem;
                dataRows.add(dataRow);
            }
        }
        // Header rows come before their matches, which the item click handler relies on when it
        // skips viewType 0.
        return dataRows;
    }
}
