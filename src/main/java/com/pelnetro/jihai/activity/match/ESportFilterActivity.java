/*
 * Lets the user pick which esports events to show, on top of the shared filter screen. Column
 * count and mode come from the intent, and the match-type group is hidden. Items are marked from
 * the previous selection only when the mode saved for this list type matches the current one.
 * Confirming returns the selected names and the select-all state with result code 506. It also
 * clears the by-bet and by-disclose flags for that list type.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;

public class ESportFilterActivity extends BaseFilterActivity{

    /**
     * Intent key for the column flag. A missing extra defaults to true, which gives three columns.
     */
    protected static String esportTypeExtraKey = "is_filiter_esport_type";
    //默认填充三列
    private boolean threeColumns = true;

    @Override
    protected void initParams() {
        super.initParams();
        Intent start = getIntent();
        threeColumns = start.getBooleanExtra(esportTypeExtraKey, true);
        // Read after super.initParams, so this value, defaulting to 1, replaces any mode set
        // there.
        matchMode = start.getIntExtra(filterModeExtra, 1);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        matchTypeGroup.setVisibility(View.GONE);
        if (threeColumns) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(2);
        }
        if (emptyImage != null) {
            emptyImage.setImageResource(R.drawable.empty_esport);
        }
    }

    @Override
    protected void loadData() {
        // Re-marks the items already held, then fills the adapter and syncs the select-all box and
        // counts with the result.
        setItems(items);
        adapter.replaceAll(items);
        selectAllBox.setChecked(isAllChecked());
        updateCounts();
    }

    @Override
    protected void onConfirm() {
        ArrayList<String> selectedList = getSelectedNames();
        // An empty selection keeps the screen open with a toast, and no result is set.
        if (selectedList != null && selectedList.size() > 0) {
            Intent i = new Intent();
            i.putStringArrayListExtra(filterExtra, selectedList);
            i.putExtra(isCheckAllExtra, selectAllBox.isChecked());
            setResult(506, i);
            // List types 1, 2, 3 and 5 each clear their own pair of settings. Any other type
            // clears none.
            switch (listType) {
                case 1:
                    AppSettings.setEsportFilterByBet(false);
                    AppSettings.setEsportFilterByDisclose(false);
                    break;
                case 2:
                    AppSettings.setEsportRFilterByBet(false);
                    AppSettings.setEsportRFilterByDisclose(false);
                    break;
                case 3:
                    AppSettings.setEsportSFilterByBet(false);
                    AppSettings.setEsportSFilterByDisclose(false);
                    break;
                case 5:
                    AppSettings.setEsportFHistoryFilterByBet(false);
                    AppSettings.setEsportFHistoryFilterByDisclose(false);
                    break;
            }
            finish();
        } else {
            CommonUtils.showToast("选择的赛事不能为空");
        }
    }

    @Override
    protected void setItems(ArrayList<MatchFilterItem> items) {
        // Stays -1 for list types other than 1, 2, 3 and 5, so the restore below applies only if
        // matchMode is also -1.
        int savedMatchMode=-1;
        switch (listType) {
            case 1:
                savedMatchMode = AppSettings.getEsportFilterMode();
                break;
            case 2:
                savedMatchMode = AppSettings.getEsportRFilterMode();
                break;
            case 3:
                savedMatchMode = AppSettings.getEsportSFilterMode();
                break;
            case 5:
                savedMatchMode = AppSettings.getEsportFHistoryFilterMode();
                break;
        }
        // For example, saved mode 1, current mode 1, selected ["A"] and items A and B give A state
        // 1 and B state 0. With a different mode or no selection, check states stay as received.
        if(savedMatchMode == matchMode && selectedList != null && selectedList.size() > 0) {
            if(items != null && items.size() >= 0) {
                int count = items.size();
                for(int i = 0; i < count; i++) {
                    MatchFilterItem item = items.get(i);
                    if(selectedList.contains(item.name)) {//匹配该list的part里包括这个赛事
                        item.checkState = 1;
                    } else {//赛事未被选定
                        item.checkState = 0;
                    }
                }
            }
        }
    }

    @Override
    protected void onSelectAllChanged(boolean isAllChecked) {
        // Select-all sets every item to the same state and then redraws the whole list.
        setItemsChecked(isAllChecked, items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both starters send the same extras with SINGLE_TOP, and the result returns under the
     * caller's request code.
     */
    public static void startFromFragment(Fragment fragment, int livescoreMode, ArrayList<MatchFilterItem> list,
                                         ArrayList<String> curList, String pageTag, int listType, boolean isThreeColumns, int requestCode) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), ESportFilterActivity.class);
            intent.putExtra(BaseFilterActivity.filterModeExtra, livescoreMode);
            intent.putExtra(BaseFilterActivity.filterTitleExtra, pageTag);
            intent.putExtra(BaseFilterActivity.listTypeExtra, listType);
            intent.putExtra(esportTypeExtraKey, isThreeColumns);
            intent.putParcelableArrayListExtra(BaseFilterActivity.allListExtra, list);
            intent.putStringArrayListExtra(BaseFilterActivity.curFilterListExtra, curList);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static void startFromActivity(Activity activity, int livescoreMode, ArrayList<MatchFilterItem> list,
                                         ArrayList<String> curList, String pageTag, int listType, boolean isThreeColumns, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, ESportFilterActivity.class);
            intent.putExtra(BaseFilterActivity.filterModeExtra, livescoreMode);
            intent.putExtra(BaseFilterActivity.filterTitleExtra, pageTag);
            intent.putExtra(BaseFilterActivity.listTypeExtra, listType);
            intent.putExtra(esportTypeExtraKey, isThreeColumns);
            intent.putParcelableArrayListExtra(BaseFilterActivity.allListExtra, list);
            intent.putStringArrayListExtra(BaseFilterActivity.curFilterListExtra, curList);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
