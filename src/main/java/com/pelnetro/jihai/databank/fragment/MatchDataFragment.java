/*
 * Hosts one league's data screen: a season selector and a row of radio tabs, each backed by a
 * DataTabFragment child that is created on first use and cached by radio button id. The league
 * match comes from the arguments; its first season is both the default and the starting current
 * season. Choosing a tab swaps the cached child into the content container. Picking a season
 * updates every cached child's stage but reloads only the visible one; the others reload when they
 * are next shown, because their changed flag is set. Back presses go to the current tab first,
 * then to an open season picker.
 */
package com.pelnetro.jihai.databank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.IconTextView;
import com.pelnetro.jihai.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * Description:比赛详情
 */
public class MatchDataFragment extends BaseFragment {

    private TextView seasonText;
    private IconTextView seasonIcon;
    private DataBankMatchInfoEntity.LeagueMatch leagueMatch;
    /**
     * Keyed by radio button id, so each tab is built once and keeps its data while other tabs are
     * shown.
     */
    private SparseArray<DataTabFragment> tabFragments = new SparseArray<DataTabFragment>();
    private String kind;
    private String leagueId;

    private String defaultSeason;
    private String currentSeason;
    /**
     * Starts on the score board tab; also used to ignore re-checks of the tab that is already
     * shown.
     */
    private int currentTab = R.id.radio_btn_score_board;
    private boolean initialized;
    private ArrayList<String> seasons;
    /**
     * Position in seasons last chosen in the picker, used as the picker's starting row.
     */
    private int seasonIndex = 0;
    private OptionsPickerView<String> seasonPicker;

    /**
     * Passed to tabs through setExtra only when a tab is first created.
     */
    private String filterStage;
    private String filterGroup;

    /**
     * 创建比赛详情
     *
     * @param leagueMatch 联赛汇总信息
     */
    public static MatchDataFragment newInstance(DataBankMatchInfoEntity.LeagueMatch leagueMatch) {
        return newInstance(leagueMatch, false);
    }

    /**
     * 创建比赛详情
     *
     * @param leagueMatch 联赛汇总信息
     */
    public static MatchDataFragment newInstance(DataBankMatchInfoEntity.LeagueMatch leagueMatch, boolean isInitialize) {
        MatchDataFragment fragment = new MatchDataFragment();
        Bundle args = new Bundle();
        args.putParcelable("league_match", leagueMatch);
        args.putBoolean("is_initialize", isInitialize);
        // The arguments bundle holds the league match and the "is_initialize" flag, which lets
        // loadData show a tab before the page is visible.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null) {
            leagueMatch = (DataBankMatchInfoEntity.LeagueMatch) args.getParcelable("league_match");
            initialized = args.getBoolean("is_initialize");
            if (leagueMatch != null) {
                // Without a league match, leagueId, kind and the seasons stay null, and loadData
                // then does nothing.
                leagueId = String.valueOf(leagueMatch.getLeagueId());
                kind = leagueMatch.getKind();
                seasons = leagueMatch.getSeasonList();
                if (seasons != null && !seasons.isEmpty()) {
                    // Both fields start at the first listed season; an empty or missing list
                    // leaves them null.
                    this.defaultSeason = seasons.get(0);
                    this.currentSeason = seasons.get(0);
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // 头部tab控件
        View viewMatchItemTop = inflater.inflate(R.layout.fragment_data_bank_match_item, null);
        LinearLayout layCondition = (LinearLayout) viewMatchItemTop.findViewById(R.id.linear_season_select);

        seasonText = (TextView) viewMatchItemTop.findViewById(R.id.tv_season_text);
        seasonIcon = (IconTextView) viewMatchItemTop.findViewById(R.id.icon_tv_select);

        RadioGroup radioGroupSelectScoreOrSchedule = (RadioGroup) viewMatchItemTop.findViewById(R.id.radio_group_tab);
        // kind为2时只保留积分榜和赛程
        if (2 == TextFormatUtils.parseIntOrZero(kind)) {
            viewMatchItemTop.findViewById(R.id.radio_btn_schedule).setBackgroundResource(R.drawable.btn_match_title_right);
            viewMatchItemTop.findViewById(R.id.radio_btn_data_let_ball).setVisibility(View.GONE);
            viewMatchItemTop.findViewById(R.id.radio_btn_data_daxiao).setVisibility(View.GONE);
            viewMatchItemTop.findViewById(R.id.radio_btn_data_shooter).setVisibility(View.GONE);

            viewMatchItemTop.findViewById(R.id.view_divider_data_let_ball).setVisibility(View.GONE);
            viewMatchItemTop.findViewById(R.id.view_divider_data_daxiao).setVisibility(View.GONE);
            viewMatchItemTop.findViewById(R.id.view_divider_data_shooter).setVisibility(View.GONE);
        }

        layCondition.setOnClickListener(this);

        radioGroupSelectScoreOrSchedule.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skipping an unchanged id stops a repeated check from replacing the child and
                // logging the analytics event again.
                if (currentTab != checkedId) {
                    currentTab = checkedId;
                    showTab(checkedId);
                    switch (checkedId) {
                        case R.id.radio_btn_score_board:
                            com.umeng.analytics.MobclickAgent.onEvent(getContext(), "data_bank_match_tab_score_board");
                            break;
                        case R.id.radio_btn_schedule:
                            com.umeng.analytics.MobclickAgent.onEvent(getContext(), "data_bank_match_tab_schedule");
                            break;
                        case R.id.radio_btn_data_let_ball:
                            com.umeng.analytics.MobclickAgent.onEvent(getContext(), "data_bank_match_tab_let_ball");
                            break;
                        case R.id.radio_btn_data_daxiao:
                            com.umeng.analytics.MobclickAgent.onEvent(getContext(), "data_bank_match_tab_daxiao");
                            break;
                        case R.id.radio_btn_data_shooter:
                            com.umeng.analytics.MobclickAgent.onEvent(getContext(), "data_bank_match_tab_shooter");
                            break;
                    }
                }
            }
        });
        return viewMatchItemTop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_season_select:
                // The picker opens at the last chosen season; its dismiss listener turns the arrow
                // back down.
                showSeasonPicker(seasons, seasonIndex);
                animateArrowUp(seasonIcon);
                break;
        }
    }

    @Override
    protected void loadData() {
        if (leagueMatch != null) {
            // currentSeason is passed in unchanged here, so this only writes the season into its
            // label and never refreshes the tabs.
            setSeason(currentSeason, false);
            // A hidden page does not load its tab here unless it was created with the initialize
            // flag; otherwise onFirstVisible loads it.
            if (isUserVisible() || initialized) {
                showTab(currentTab);
            }
        }
    }

    @Override
    public void onFirstVisible() {
        if (getActivity() != null) {
            showTab(currentTab);
        }
    }

    /**
     * 加载tab内容
     *
     * @param currentTab
     */
    private void showTab(int currentTab) {
        DataTabFragment dataTabFragment = tabFragments.get(currentTab);
        if (dataTabFragment == null) {
            switch (currentTab) {
                case R.id.radio_btn_score_board:
                    dataTabFragment = ScoreBoardFragment.newInstance(leagueId, kind);
                    break;
                case R.id.radio_btn_schedule:
                    dataTabFragment = ScheduleFragment.newInstance(leagueId, kind);
                    break;
                case R.id.radio_btn_data_let_ball:
                    dataTabFragment = LetBallFragment.newInstance(leagueId);
                    break;
                case R.id.radio_btn_data_daxiao:
                    dataTabFragment = DaxiaoFragment.newInstance(leagueId);
                    break;
                case R.id.radio_btn_data_shooter:
                    dataTabFragment = ShooterListFragment.newInstance(leagueId);
                    break;
            }
            // An id that matches no tab leaves the current tab and the content unchanged.
            if (dataTabFragment == null) return;
            // On a new child the stage was empty, so this leaves its changed flag false and a new
            // child is not reloaded by the changed-flag check below.
            dataTabFragment.setStage(currentSeason);
            dataTabFragment.setGroup(defaultSeason);
            // Copies the filter as it is now; a later setFilter does not reach tabs that already
            // exist.
            dataTabFragment.setExtra(filterStage, filterGroup);
            tabFragments.put(currentTab, dataTabFragment);
        }
        //更新tab
        this.currentTab = currentTab;
        //show tab fragment
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, dataTabFragment).commitAllowingStateLoss();
        //懒加载数据
        if (dataTabFragment.isContentReady() || dataTabFragment.isDataChanged()) {
            // Example: a cached tab holds season "A" and the user picks "B" while another tab is
            // shown; refreshTabs set its stage to "B", which raised the flag. Here setStage("B")
            // clears the flag again before the reload, so the next switch back does not reload
            // twice.
            dataTabFragment.setStage(currentSeason);
            dataTabFragment.refreshData();
        }
    }

    /**
     * 显示赛季选择
     *
     * @param seasons
     */
    private void showSeasonPicker(final ArrayList<String> seasons, int selectIndex) {
        // An empty list or an out-of-range index leaves the picker closed and the arrow already
        // turned up.
        if (seasons == null || seasons.isEmpty()) {
            return;
        }
        if (selectIndex < 0 || selectIndex >= seasons.size()) return;
        if (getActivity() != null) {
            // The picker and its listeners are built once; the select listener keeps the list
            // passed on that first call.
            if (seasonPicker == null) {
                //初始化赛季选择对话框
                seasonPicker = new OptionsPickerView<String>(getActivity());
                seasonPicker.setTitle("");
                seasonPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        seasonIndex = options1;
                        String season = seasons.get(options1);
                        setSeason(season, true);
                    }
                });
                seasonPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        animateArrowDown(seasonIcon);
                    }
                });
            }
            // The options and the starting row are set again on every show, so the picker opens on
            // the current seasonIndex.
            seasonPicker.setPicker(seasons);
            seasonPicker.setSelectOptions(selectIndex, 0, 0);
            seasonPicker.setCyclic(false);
            seasonPicker.show();
        }
    }

    /**
     * Empty seasons are ignored. The label is updated even when the season is unchanged, but tabs
     * are refreshed only on a real change and when refresh is true.
     */
    private void setSeason(String season, boolean refresh) {
        if (!TextUtils.isEmpty(season)) {
            if (seasonText != null) {
                seasonText.setText(season);
            }
            if (!season.equals(this.currentSeason)) {
                this.currentSeason = season;
                if (refresh) {
                    refreshTabs();
                }
            }
        }
    }

    /**
     * 刷新tabs赛季
     */
    private void refreshTabs() {
        int size = tabFragments.size();
        for (int i = 0; i < size; i++) {
            int tab = tabFragments.keyAt(i);
            DataTabFragment dataTabFragment = tabFragments.get(tab);
            // Every cached tab gets the new stage, which raises its changed flag; only the tab on
            // screen reloads now.
            dataTabFragment.setStage(currentSeason);
            if (tab == currentTab) {
                dataTabFragment.refreshData();
            }
        }
    }

    /**
     * 赛季选择按钮: 向上箭头
     */
    private void animateArrowUp(View view) {
        rotateView(view, 0, 180, 300, true);
    }

    /**
     * 赛季选择按钮: 向下箭头
     */
    private void animateArrowDown(View view) {
        rotateView(view, 180, 0, 300, true);
    }

    /**
     * 针对该view进行旋转动画
     *
     * @param fromDegrees 开始角度
     * @param toDegrees   结束角度
     * @param durationMillis 动画执行时间
     * @param fillAfter   是否保持动画结束时的状态
     */
    public void rotateView(View view, float fromDegrees, float toDegrees, int durationMillis, boolean fillAfter) {
        if (view != null) {
            final float centerX = view.getWidth() / 2.0f;
            final float centerY = view.getHeight() / 2.0f;
            final RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, centerX, centerY);

            rotateAnimation.setDuration(durationMillis);
            rotateAnimation.setFillAfter(fillAfter);
            view.startAnimation(rotateAnimation);
        }
    }

    /**
     * Must be called before the tabs are created for the values to reach them through setExtra.
     */
    public void setFilter(String filterStage, String filterGroup) {
        this.filterStage = filterStage;
        this.filterGroup = filterGroup;
    }

    @Override
    public boolean shouldInterceptBack() {
        boolean shouldInterceptBack = false;
        DataTabFragment dataTabFragment = tabFragments.get(currentTab);
        // Order matters: the current tab may first cancel its own refresh, and only then is an
        // open season picker closed.
        if (dataTabFragment != null && dataTabFragment.shouldInterceptBack()) {
            shouldInterceptBack = true;
        } else if (seasonPicker != null && seasonPicker.isShowing()) {
            seasonPicker.dismiss();
            shouldInterceptBack = true;
        } else {
            shouldInterceptBack = super.shouldInterceptBack();
        }
        return shouldInterceptBack;
    }
}
