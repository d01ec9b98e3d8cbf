/*
 * Presents basketball leagues for the user to tick and returns the chosen names to the caller.
 * start() packs the full list, three sub-lists, the current selection, a title and a list type
 * into the Intent; initParams unpacks the sub-lists, and restoreState wires a type RadioGroup that
 * swaps the adapter between the full list and the sub-lists when the mode is 2. loadData restores
 * the type saved in AppSettings for the list type, re-applies the saved selection through
 * setItems, then syncs the select-all box and the counts. onConfirm returns the names with result
 * code 506, adds the type in mode 2, and sets that list type's bet and disclose filter settings to
 * false.
 */
package com.pelnetro.jihai.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 篮球赛事过滤界面.
 */
public class BasketballFilterActivity extends BaseFilterActivity {

    /**
     * Intent extra keys for the sub-lists; the same key must be used in start() and in initParams,
     * or that list arrives as null.
     */
    private static String levelOneListKey = "level_one_match"; //一级赛事列表键值
    private static String lotteryListKey = "match_lottery"; //进彩赛事列表键值
    /**
     * Also used as the label text of the zhu_cai radio button in restoreState.
     */
    private static String nbaListKey = "NBA"; //NBA列表键值

    /**
     * Key of the int extra that onIntent writes into the result: 1 all, 2 level_one, 3 jin_cai, 4
     * zhu_cai. This is the same numbering as the saved show type that loadData reads.
     */
    public static String matchTypeKey = "match_type";

    /**
     * The sub-lists hold MatchFilterItem objects whose checkState is changed in place by setItems
     * and by select-all; the full list is the base field items.
     */
    private ArrayList<MatchFilterItem> levelOneItems; //一级赛事列表
    private ArrayList<MatchFilterItem> jinCaiItems; //进彩赛事列表
    /**
     * Filled from the nbaListKey extra and shown under the zhu_cai button.
     */
    private ArrayList<MatchFilterItem> zhuCaiItems; //NBA列表

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        levelOneItems = intent.getParcelableArrayListExtra(levelOneListKey);
        jinCaiItems = intent.getParcelableArrayListExtra(lotteryListKey);
        zhuCaiItems = intent.getParcelableArrayListExtra(nbaListKey);
        // Defaults to 1 when the extra is missing; both start() overloads pass 2. Mode 2 enables
        // the type group, the saved-type restore and the type extra in the result.
        matchMode = intent.getIntExtra(filterModeExtra, 1);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (emptyImage != null) {
            emptyImage.setImageResource(R.drawable.empty_basketball);
        }
        ((RadioButton) findViewById(R.id.zhu_cai)).setText(nbaListKey);
        // Hiding dan_chang leaves all, level_one, jin_cai and zhu_cai as the buttons handled
        // below.
        findViewById(R.id.dan_chang).setVisibility(View.GONE);
        if (matchTypeGroup != null) {
            if (matchMode == 2) {
                matchTypeGroup.setVisibility(View.VISIBLE);
                // A type change only swaps which list the adapter shows. Ticks live on the item
                // objects, so they survive switching away and back. The select-all box is
                // recomputed with isAllChecked after each swap.
                matchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.all:
                                adapter.replaceAll(items);
                                break;
                            case R.id.level_one:
                                adapter.replaceAll(levelOneItems);
                                break;
                            case R.id.jin_cai:
                                adapter.replaceAll(jinCaiItems);
                                break;
                            case R.id.zhu_cai:
                                adapter.replaceAll(zhuCaiItems);
                                break;
                            default:
                                break;
                        }
                        if (selectAllBox != null) {
                            selectAllBox.setChecked(isAllChecked());
                        }
                        updateCounts();
                    }
                });
            } else {
                matchTypeGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void loadData() {
        if (matchMode == 2) {
            // Stays -1 for list types other than 1, 2, 3 and 5. The second switch then matches
            // nothing, so this method neither checks a radio button nor fills the adapter.
            int matchType = -1;
            switch (listType) {
                case 1:
                    matchType = AppSettings.getBsktbShowType();
                    break;
                case 2:
                    matchType = AppSettings.getBsktbRShowType();
                    break;
                case 3:
                    matchType = AppSettings.getBsktbSShowType();
                    break;
                case 5:
                    matchType = AppSettings.getBsktbFHistoryShowType();
                    break;
                default:
                    break;
            }

            // The saved type picks the button and the list with the numbering onIntent writes; for
            // example, a saved 3 checks jin_cai and shows jinCaiItems.
            switch (matchType) {
                case 1:
                    matchTypeGroup.check(R.id.all);
                    // setItems marks the items before replaceAll, so the adapter shows the
                    // restored ticks.
                    setItems(items);
                    adapter.replaceAll(items);
                    break;
                case 2:
                    matchTypeGroup.check(R.id.level_one);
                    setItems(levelOneItems);
                    adapter.replaceAll(levelOneItems);
                    break;
                case 3:
                    matchTypeGroup.check(R.id.jin_cai);
                    setItems(jinCaiItems);
                    adapter.replaceAll(jinCaiItems);
                    break;
                case 4:
                    matchTypeGroup.check(R.id.zhu_cai);
                    setItems(zhuCaiItems);
                    adapter.replaceAll(zhuCaiItems);
                    break;
                default:
                    break;
            }
        } else {
            setItems(items);
            adapter.replaceAll(items);
        }
        // Synced after the list is in place, so it reflects the restored ticks.
        selectAllBox.setChecked(isAllChecked());
        updateCounts();
    }

    @Override
    protected void onConfirm() {
        ArrayList<String> selectedNames = getSelectedNames();
        // A null or empty selection keeps the screen open and shows a toast saying the selection
        // cannot be empty.
        if (selectedNames != null && selectedNames.size() > 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra(filterExtra, selectedNames);
            data.putExtra(isCheckAllExtra, selectAllBox.isChecked());
            if (matchMode == 2) {
                onIntent(data);
            }
            // Result code 506 is the value callers match in onActivityResult. The switch then sets
            // the bet and disclose filter settings of the same list type to false.
            setResult(506, data);
            switch (listType) {
                case 1:
                    AppSettings.setBsktbFilterByBet(false);
                    AppSettings.setBsktbFilterByDisclose(false);
                    break;
                case 2:
                    AppSettings.setBsktbRFilterByBet(false);
                    AppSettings.setBsktbRFilterByDisclose(false);
                    break;
                case 3:
                    AppSettings.setBsktbSFilterByBet(false);
                    AppSettings.setBsktbSFilterByDisclose(false);
                    break;
                case 5:
                    AppSettings.setBsktbFHistoryFilterByBet(false);
                    AppSettings.setBsktbFHistoryFilterByDisclose(false);
                    break;
                default:
                    break;
            }
            // Finishes only on the success path; the empty-selection branch leaves the user on the
            // screen.
            finish();
        } else {
            CommonUtils.showToast("选择的赛事不能为空");
        }
    }

    @Override
    protected void setItems(ArrayList<MatchFilterItem> leagues) {
        // Reads the filter mode saved for this list type. It stays -1 for unlisted types, which
        // matches neither 1 nor 2.
        int oldMode = -1;
        switch (listType) {
            case 1:
                oldMode = AppSettings.getBsktbFilterMode();
                break;
            case 2:
                oldMode = AppSettings.getBsktbRFilterMode();
                break;
            case 3:
                oldMode = AppSettings.getBsktbSFilterMode();
                break;
            case 5:
                oldMode = AppSettings.getBsktbFHistoryFilterMode();
                break;
            default:
                break;
        }
        // Saved ticks are re-applied only when the stored mode equals the current one and a
        // previous selection exists; otherwise items keep the checkState they arrived with. Names
        // are compared by exact string equality. For example, with selectedList [A, B], items
        // named A and C get 1 and 0.
        if (oldMode == matchMode && selectedList != null && selectedList.size() > 0) {
            if (leagues != null && leagues.size() >= 0) {
                int size = leagues.size();
                for (int index = 0; index < size; ++index) {
                    MatchFilterItem filterItem = leagues.get(index);
                    if (selectedList.contains(filterItem.name)) {
                        filterItem.checkState = 1;
                    } else {
                        filterItem.checkState = 0;
                    }
                }
            }
        }
    }

    @Override
    protected void onIntent(Intent data) {
        // Maps the checked button back to 1–4. With no button checked, nothing is written and the
        // result carries no type extra.
        switch (matchTypeGroup.getCheckedRadioButtonId()) {
            case R.id.all: {
                data.putExtra(matchTypeKey, 1);
                break;
            }
            case R.id.level_one: {
                data.putExtra(matchTypeKey, 2);
                break;
            }
            case R.id.jin_cai: {
                data.putExtra(matchTypeKey, 3);
                break;
            }
            case R.id.zhu_cai: {
                data.putExtra(matchTypeKey, 4);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onSelectAllChanged(boolean checked) {
        // Only the list of the checked type goes to setItemsChecked. notifyDataSetChanged is
        // needed because the adapter's list is not replaced here.
        switch (matchTypeGroup.getCheckedRadioButtonId()) {
            case R.id.all: {
                setItemsChecked(checked, items);
                break;
            }
            case R.id.level_one: {
                setItemsChecked(checked, levelOneItems);
                break;
            }
            case R.id.jin_cai: {
                setItemsChecked(checked, jinCaiItems);
                break;
            }
            case R.id.zhu_cai: {
                setItemsChecked(checked, zhuCaiItems);
                break;
            }
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fragment overload: the result arrives in the fragment with request code 137, and nothing
     * happens while the fragment has no context. The parameter order puts nbaItems before
     * lotteryItems; the extras are stored by key, so initParams is unaffected.
     */
    public static void start(Fragment fragment, ArrayList<MatchFilterItem> items, ArrayList<MatchFilterItem> levelOneItems,
            ArrayList<MatchFilterItem> nbaItems, ArrayList<MatchFilterItem> lotteryItems, ArrayList<String> selectedList,
            String title, int listType) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), BasketballFilterActivity.class);
            intent.putExtra(filterModeExtra, 2);
            intent.putExtra(filterTitleExtra, title);
            intent.putExtra(listTypeExtra, listType);
            intent.putParcelableArrayListExtra(allListExtra, items);
            intent.putParcelableArrayListExtra(levelOneListKey, levelOneItems);
            intent.putParcelableArrayListExtra(lotteryListKey, lotteryItems);
            intent.putParcelableArrayListExtra(nbaListKey, nbaItems);
            intent.putStringArrayListExtra(curFilterListExtra, selectedList);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 137);
        }
    }

    /**
     * Activity overload with the same extras, the same mode 2 and the same request code 137; it
     * does nothing for a null activity.
     */
    public static void start(Activity activity, ArrayList<MatchFilterItem> items, ArrayList<MatchFilterItem> levelOneItems,
            ArrayList<MatchFilterItem> nbaItems, ArrayList<MatchFilterItem> lotteryItems, ArrayList<String> selectedList,
            String title, int listType) {
        if (activity != null) {
            Intent intent = new Intent(activity, BasketballFilterActivity.class);
            intent.putExtra(filterModeExtra, 2);
            intent.putExtra(filterTitleExtra, title);
            intent.putExtra(listTypeExtra, listType);
            intent.putParcelableArrayListExtra(allListExtra, items);
            intent.putParcelableArrayListExtra(levelOneListKey, levelOneItems);
            intent.putParcelableArrayListExtra(lotteryListKey, lotteryItems);
            intent.putParcelableArrayListExtra(nbaListKey, nbaItems);
            intent.putStringArrayListExtra(curFilterListExtra, selectedList);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 137);
        }
    }
}
