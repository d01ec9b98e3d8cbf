/*
 * Lets the user pick which football competitions a match list shows and returns the chosen names
 * to the caller. A static launcher packs the full item list, the current selection, a title, a
 * list type and a mode into the Intent. initParams unpacks the extras this class adds, loadData
 * marks which items start checked and fills the adapter, and onConfirm sends the selection back
 * with result code 506. Mode 10, used by the lottery launchers, also shows a radio group of
 * sub-lists (all, level one and three lottery groupings). The checked button decides which list
 * the adapter, the select-all box and the returned match type work on.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 足球赛事过滤页面
 */
public class FootballFilterActivity extends BaseFilterActivity {
    /**
     * Intent extra keys for the four sub-lists. The lottery launchers write them and initParams
     * reads them under the same names, so a rename must stay matched on both sides.
     */
    private static String levelOneKey = "level_one_match";
    private static String footballLotteryKey = "football_lottery";
    private static String matchLotteryKey = "match_lottery";
    private static String singleMatchKey = "danguan";
    /**
     * Key of the result extra carrying the match type code (4 to 8) that onIntent writes for the
     * checked tab; it is public so the screen that gets the result can read it.
     */
    public static String matchTypeKey = "match_type";

    /**
     * These sub-lists are sent only by the lottery launchers; with the other launchers the extras
     * are absent, so getParcelableArrayListExtra leaves these fields null.
     */
    private ArrayList<MatchFilterItem> levelOneItems;
    private ArrayList<MatchFilterItem> matchLotteryItems;
    private ArrayList<MatchFilterItem> footballLotteryItems;
    private ArrayList<MatchFilterItem> singleMatchItems;

    @Override
    protected void initParams() {
        super.initParams();
        levelOneItems = getIntent().getParcelableArrayListExtra(levelOneKey);
        matchLotteryItems = getIntent().getParcelableArrayListExtra(matchLotteryKey);
        footballLotteryItems = getIntent().getParcelableArrayListExtra(footballLotteryKey);
        singleMatchItems = getIntent().getParcelableArrayListExtra(singleMatchKey);
        // matchMode falls back to 9 when no extra is present; only 10 turns on the sub-list tabs,
        // and every other value gives the single-list behaviour.
        matchMode = getIntent().getIntExtra(filterModeExtra, 9);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The tab group is set up once here. In mode 10 each tab swaps the adapter to its own
        // list, then the select-all box and the counts are recomputed because both depend on which
        // list is shown.
        if (matchTypeGroup != null) {
            switch(matchMode) {
                case 10: {
                    matchTypeGroup.setVisibility(View.VISIBLE);
                    matchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.all: {
                                    adapter.replaceAll(items);
                                    break;
                                }
                                case R.id.level_one: {
                                    adapter.replaceAll(levelOneItems);
                                    // 一级赛事--友盟统计
                                    MobclickAgent.onEvent(FootballFilterActivity.this,"match_filter_tab_one_level");
                                    break;
                                }
                                case R.id.jin_cai: {
                                    adapter.replaceAll(matchLotteryItems);
                                    break;
                                }
                                case R.id.zhu_cai: {
                                    adapter.replaceAll(footballLotteryItems);
                                    break;
                                }
                                case R.id.dan_chang: {
                                    adapter.replaceAll(singleMatchItems);
                                    break;
                                }
                            }
                            // Recomputed after the swap so the box shows isAllChecked() for the
                            // newly shown list.
                            if (selectAllBox != null) {
                                selectAllBox.setChecked(isAllChecked());
                            }
                            updateCounts();
                        }
                    });
                    break;
                }
                default: {
                    matchTypeGroup.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // In mode 10 the first tab comes from the match type stored for this list type: listType
        // 1, 2, 3 and 5 each read their own setting, and 6 always starts on 'all' (code 5). Any
        // other listType leaves showType at -1, so no case below runs and neither the tab nor the
        // adapter is set here.
        if (matchMode == 10) {
            int showType = -1;
            switch (listType) {
                case 1: {
                    showType = AppSettings.getShowType();
                    break;
                }
                case 2: {
                    showType = AppSettings.getResultShowType();
                    break;
                }
                case 3: {
                    showType = AppSettings.getScheduleShowType();
                    break;
                }
                case 5: {
                    showType = AppSettings.getFollowHistoryShowType();
                    break;
                }
                case 6: {
                    showType = 5;
                    break;
                }
            }
            // The codes match those onIntent writes under matchTypeKey, so a stored type reselects
            // its tab; e.g. a stored 6 checks jin_cai and loads matchLotteryItems.
            // RadioGroup.check fires the listener from restoreState only when the selection
            // changes, so setItems and replaceAll are called explicitly to mark saved selections
            // and fill the adapter either way.
            switch (showType) {
                case 4: {
                    matchTypeGroup.check(R.id.level_one);
                    setItems(levelOneItems);
                    adapter.replaceAll(levelOneItems);
                    break;
                }
                case 5: {
                    matchTypeGroup.check(R.id.all);
                    setItems(items);
                    adapter.replaceAll(items);
                    break;
                }
                case 6: {
                    matchTypeGroup.check(R.id.jin_cai);
                    setItems(matchLotteryItems);
                    adapter.replaceAll(matchLotteryItems);
                    break;
                }
                case 7: {
                    matchTypeGroup.check(R.id.dan_chang);
                    setItems(singleMatchItems);
                    adapter.replaceAll(singleMatchItems);
                    break;
                }
                case 8: {
                    matchTypeGroup.check(R.id.zhu_cai);
                    setItems(footballLotteryItems);
                    adapter.replaceAll(footballLotteryItems);
                    break;
                }
            }
        } else {
            setItems(items);
            adapter.replaceAll(items);
        }
        // Runs in every mode after the adapter is filled, so the box and the counts describe the
        // list just loaded.
        selectAllBox.setChecked(isAllChecked());
        updateCounts();
    }

    @Override
    protected void onConfirm() {
        // A null or empty selection is refused with a toast and the screen stays open; only a
        // non-empty one produces a result.
        ArrayList<String> selectedItemNames = getSelectedNames();
        if (selectedItemNames != null && selectedItemNames.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(filterExtra, selectedItemNames);
            intent.putExtra(isCheckAllExtra, selectAllBox.isChecked());
            // The match type is added only in mode 10, where the tab group is visible.
            if (matchMode == 10) {
                onIntent(intent);
            }
            setResult(506, intent);
            // Confirming a competition filter clears the bet and disclose filter flags stored for
            // the same list type; listType 6 and unknown types change no setting.
            switch (listType) {
                case 1: {
                    AppSettings.setFilterByBet(false);
                    AppSettings.setFilterByDisclose(false);
                    break;
                }
                case 2: {
                    AppSettings.setResultFilterByBet(false);
                    AppSettings.setResultFilterByDisclose(false);
                    break;
                }
                case 3: {
                    AppSettings.setScheduleFilterByBet(false);
                    AppSettings.setScheduleFilterByDisclose(false);
                    break;
                }
                case 5: {
                    AppSettings.setFollowHistoryFilterByBet(false);
                    AppSettings.setFollowHistoryFilterByDisclose(false);
                    break;
                }
            }
            finish();
        } else {
            CommonUtils.showToast("选择的赛事不能为空");
        }
    }

    @Override
    protected void setItems(ArrayList<MatchFilterItem> items) {
        // The caller's current selection is reapplied only if the filter mode last saved for this
        // list type equals matchMode. listType 6 or an unknown type leaves filterMode at -1, so
        // the items keep the check states they arrived with. The items parameter hides the field
        // of the same name.
        int filterMode = -1;
        switch (listType) {
            case 1: {
                filterMode = AppSettings.getFilterMode();
                break;
            }
            case 2: {
                filterMode = AppSettings.getResultFilterMode();
                break;
            }
            case 3: {
                filterMode = AppSettings.getScheduleFilterMode();
                break;
            }
            case 5: {
                filterMode = AppSettings.getFollowHistoryFilterMode();
                break;
            }
        }
        // Example: selectedList ["A"] and items [A, B] give A.checkState 1 and B.checkState 0. An
        // item whose name is not in selectedList ends up unchecked even if it arrived checked.
        if (filterMode == matchMode && selectedList != null && selectedList.size() > 0
                && items != null && items.size() >= 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                MatchFilterItem item = items.get(i);
                if (selectedList.contains(item.name)) {
                    item.checkState = 1;
                } else {
                    item.checkState = 0;
                }
            }
        }
    }

    @Override
    protected void onIntent(Intent intent) {
        // Maps the checked tab to the code loadData reads back: all 5, level one 4, jin_cai 6,
        // dan_chang 7, zhu_cai 8. With no tab checked the id is -1, no case matches and nothing is
        // added.
        switch(matchTypeGroup.getCheckedRadioButtonId()) {
            case R.id.all: {
                intent.putExtra(matchTypeKey, 5);
                break;
            }
            case R.id.level_one: {
                intent.putExtra(matchTypeKey, 4);
                break;
            }
            case R.id.jin_cai: {
                intent.putExtra(matchTypeKey, 6);
                break;
            }
            case R.id.zhu_cai: {
                intent.putExtra(matchTypeKey, 8);
                break;
            }
            case R.id.dan_chang: {
                intent.putExtra(matchTypeKey, 7);
                break;
            }
        }
    }

    @Override
    protected void onSelectAllChanged(boolean checked) {
        // The select-all toggle is applied only to the list of the checked tab, so the other
        // sub-lists keep their states; notifyDataSetChanged then redraws the rows.
        switch(matchTypeGroup.getCheckedRadioButtonId()) {
            case R.id.all: {
                setItemsChecked(checked, items);
                break;
            }
            case R.id.level_one: {
                setItemsChecked(checked, levelOneItems);
                break;
            }
            case R.id.jin_cai: {
                setItemsChecked(checked, matchLotteryItems);
                break;
            }
            case R.id.zhu_cai: {
                setItemsChecked(checked, footballLotteryItems);
                break;
            }
            case R.id.dan_chang: {
                setItemsChecked(checked, singleMatchItems);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 启动此Activity
     * @param fragment 启动需要的Fragment
     * @param items 所有的选项
     * @param selectedList 当前所选择的赛事列表
     * @param title 标题
     * @param requestCode 请求码
     * @param matchMode 比赛模式
     * */
    public static void launchFromFragment(Fragment fragment, ArrayList<MatchFilterItem> items,
                                          ArrayList<String> selectedList, String title, int requestCode, int matchMode,
                                          int listType){
        // Does nothing if the fragment is null or has no context. Only the full list is sent, so
        // the sub-list fields stay null in the started screen. FLAG_ACTIVITY_SINGLE_TOP reuses an
        // instance already on top instead of stacking a second one.
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), FootballFilterActivity.class);
            intent.putExtra(filterModeExtra, matchMode);
            intent.putExtra(filterTitleExtra, title);
            intent.putExtra(listTypeExtra, listType);
            intent.putParcelableArrayListExtra(allListExtra, items);
            intent.putStringArrayListExtra(curFilterListExtra, selectedList);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 启动此Activity
     * @param activity 启动需要的Activty
     * @param items 所有的选项
     * @param selectedList 当前所选择的赛事列表
     * @param title 标题
     * @param requestCode 请求码
     * @param matchMode 比赛模式
     * */
    public static void launchFromActivity(Activity activity, ArrayList<MatchFilterItem> items,
                                          ArrayList<String> selectedList, String title, int requestCode, int matchMode,
                                          int listType){
        // Sends the same extras as launchFromFragment; the result arrives in the calling
        // activity's onActivityResult under requestCode.
        if (activity != null) {
            Intent intent = new Intent(activity, FootballFilterActivity.class);
            intent.putExtra(filterModeExtra, matchMode);
            intent.putExtra(filterTitleExtra, title);
            intent.putExtra(listTypeExtra, listType);
            intent.putParcelableArrayListExtra(allListExtra, items);
            intent.putStringArrayListExtra(curFilterListExtra, selectedList);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 启动此Activity
     * @param fragment 启动需要的Fragment
     * @param items 所有的选项
     * @param selectedList 当前所选择的赛事列表
     * @param title 标题
     * @param listType 列表类型
     * */
    public static void launchLotteryFromFragment(Fragment fragment, ArrayList<MatchFilterItem> items, ArrayList<MatchFilterItem> levelOneItems,
                                                 ArrayList<MatchFilterItem> footballLotteryItems, ArrayList<MatchFilterItem> matchLotteryItems,
                                                 ArrayList<MatchFilterItem> singleMatchItems, ArrayList<String> selectedList, String title,
                                                 int listType){
        // Forces mode 10 and the fixed request code 118, and sends the four sub-lists with the
        // full list so the tab group has lists to switch between. The parameter order differs from
        // the put order: footballLotteryItems comes before matchLotteryItems.
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), FootballFilterActivity.class);
            intent.putExtra(filterModeExtra, 10);
            intent.putExtra(filterTitleExtra, title);
            intent.putExtra(listTypeExtra, listType);
            intent.putParcelableArrayListExtra(allListExtra, items);
            intent.putParcelableArrayListExtra(levelOneKey, levelOneItems);
            intent.putParcelableArrayListExtra(matchLotteryKey, matchLotteryItems);
            intent.putParcelableArrayListExtra(footballLotteryKey, footballLotteryItems);
            intent.putParcelableArrayListExtra(singleMatchKey, singleMatchItems);
            intent.putStringArrayListExtra(curFilterListExtra, selectedList);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 118);
        }
    }

    /**
     * 启动此Activity
     * @param activity 启动需要的Activty
     * @param items 所有的选项
     * @param selectedList 当前所选择的赛事列表
     * @param title 标题
     * @param listType 列表类型
     * */
    public static void launchLotteryFromActivity(Activity activity, ArrayList<MatchFilterItem> items, ArrayList<MatchFilterItem> levelOneItems,
                                                 ArrayList<MatchFilterItem> footballLotteryItems, ArrayList<MatchFilterItem> matchLotteryItems,
                                                 ArrayList<MatchFilterItem> singleMatchItems, ArrayList<String> selectedList, String title,
                                                 int listType){
        // Activity counterpart of launchLotteryFromFragment, with the same extras, mode 10 and
        // request code 118.
        if (activity != null) {
            Intent intent = new Intent(activity, FootballFilterActivity.class);
            intent.putExtra(filterModeExtra, 10);
            intent.putExtra(filterTitleExtra, title);
            intent.putExtra(listTypeExtra, listType);
            intent.putParcelableArrayListExtra(allListExtra, items);
            intent.putParcelableArrayListExtra(levelOneKey, levelOneItems);
            intent.putParcelableArrayListExtra(matchLotteryKey, matchLotteryItems);
            intent.putParcelableArrayListExtra(footballLotteryKey, footballLotteryItems);
            intent.putParcelableArrayListExtra(singleMatchKey, singleMatchItems);
            intent.putStringArrayListExtra(curFilterListExtra, selectedList);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 118);
        }
    }
}
