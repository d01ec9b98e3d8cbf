/*
 * Lets the user reorder, delete and add followed leagues in a drag-sort grid. It receives the
 * area, country, league and followed lists through extras and finishes at once if any of them is
 * missing or empty. The delete listener keeps at least 8 followed leagues, the edit-complete
 * button saves the grid order through NewsPrefs, and adding opens FollowLeagueMatchActivity, whose
 * result replaces the followed list. Every way out goes through saveResult, which sets an OK
 * result carrying is_edited, follow_list and the picked league id. A first-run help screen is
 * shown over the edit bar, which stays invisible until that screen returns.
 */
package com.pelnetro.jihai.activity.databank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.FollowedLeagueMatchAdapter;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;
import com.pelnetro.jihai.view.DragSortGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 资料库详情编辑关注赛事页面
 *
 */
public class EditFollowLeagueMatchActivity extends BaseFragmentActivity {

    /**
     * Set when the user finishes an edit or when the add screen reports a change; it is sent back
     * as is_edited.
     */
    private boolean isEdited = false; // 是否修改过
    private View editLayout; // 编辑布局
    private View dragHintView; // 拖动的提示布局
    private View sortDeleteView; // 排序删除布局
    private View editCompleteView; // 完成布局
    /**
     * The area, country and league lists are only carried on to the add screen; this screen edits
     * followList.
     */
    private ArrayList<DataBankMatchInfoEntity.AreaItem> areaList; // 地区列表
    private ArrayList<DataBankMatchInfoEntity.CountryItem> countryList; // 国家列表
    private ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList; // 联赛赛事列表
    private ArrayList<DataBankMatchInfoEntity.LeagueMatch> followList; //  已关注联赛列表
    private FollowedLeagueMatchAdapter followAdapter; // 已关注联赛赛事适配器
    private DragSortGridView gridView;

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        areaList = intent.getParcelableArrayListExtra("area_list");
        countryList = intent.getParcelableArrayListExtra("country_list");
        leagueMatchList = intent.getParcelableArrayListExtra("league_match_list");
        followList = intent.getParcelableArrayListExtra("follow_list");
        // Any null or empty list ends the screen, so every list used later has at least one entry.
        if (areaList == null || areaList.size() == 0 ||
                countryList == null || countryList.size() == 0 ||
                leagueMatchList == null || leagueMatchList.size() == 0 ||
                followList == null || followList.size() == 0) {
            finish();
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.activity_data_bank_follow, "编辑赛事", null);
        gridView = (DragSortGridView) findViewById(R.id.grid);
        followAdapter = new FollowedLeagueMatchAdapter(followList);
        gridView.setAdapter(followAdapter);
        // The drag model value 1 and four columns are passed to the grid as they stand.
        gridView.setDragModel(1);
        gridView.setColumnNum(4);
        gridView.setCanSetClickItemToDelete(true);

        editLayout = findViewById(R.id.ll_edit);
        dragHintView = findViewById(R.id.drag_sort_hint);
        sortDeleteView = findViewById(R.id.sort_del);
        editCompleteView = findViewById(R.id.edit_complete);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.sort_del).setOnClickListener(this);
        findViewById(R.id.edit_complete).setOnClickListener(this);

        gridView.setOnEditLisener(new DragSortGridView.OnEditListener() {

            @Override
            public void onEditStart() {
                // Edit start swaps the sort/delete button for the done button and shows the drag
                // hint, the same swap the sort_del click does.
                if (editCompleteView != null && dragHintView != null) {
                    editCompleteView.setVisibility(View.VISIBLE);
                    dragHintView.setVisibility(View.VISIBLE);
                    sortDeleteView.setVisibility(View.GONE);
                }
            }
        });

        // 可删除项
        gridView.setOnDeleteItemListener(new DragSortGridView.OnDeleteItemListener() {
            @Override
            public boolean canDeleteItem(int position) {
                boolean canDelete = true;
                // Example: with 8 items the toast is shown and false returned; with 9 the delete
                // is allowed and leaves 8.
                if (followAdapter.getCount() <= 8) {
                    canDelete = false;
                    CommonUtils.showToast((CharSequence) "删除失败，最少需关注8场赛事");
                }
                return canDelete;
            }

            @Override
            public void onItemDeleted(int position) {

            }

        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DataBankMatchInfoEntity.LeagueMatch leagueMatch = (DataBankMatchInfoEntity.LeagueMatch) followAdapter.getItem(position);
                if (leagueMatch != null) {
                    // Tapping a league returns it as league_match_id; the list is saved first only
                    // when it was edited.
                    saveResult(isEdited, leagueMatch.getLeagueId());
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        showEditGuide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                // Title-bar back always saves and returns league id 0, meaning no league was
                // picked.
                saveResult(true, 0);
                finish();
                break;
            case R.id.add:
                FollowLeagueMatchActivity.start(this, areaList, countryList,
                        leagueMatchList, (ArrayList) followAdapter.getItems());
                MobclickAgent.onEvent(this, "data_bank_match_follow_add");
                break;
            case R.id.sort_del:
                gridView.setDeletable(true);
                editCompleteView.setVisibility(View.VISIBLE);
                dragHintView.setVisibility(View.VISIBLE);
                sortDeleteView.setVisibility(View.GONE);
                break;
            case R.id.edit_complete:
                gridView.setDeletable(false);
                editCompleteView.setVisibility(View.GONE);
                dragHintView.setVisibility(View.GONE);
                sortDeleteView.setVisibility(View.VISIBLE);
                // Done ends delete mode, marks the screen as edited and saves the grid's current
                // order.
                isEdited = true;
                NewsPrefs.saveLeagueMatches(followAdapter.getItems());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the title-bar back: save, return league id 0, then close.
        saveResult(true, 0);
        super.onBackPressed();
    }

    /**
     * 保存结果
     */
    private void saveResult(boolean save, int leagueMatchId) {
        if (save) {
            // save only controls whether NewsPrefs is written; the result intent is set in every
            // case.
            NewsPrefs.saveLeagueMatches(followList);
        }
        Intent intent = new Intent();
        intent.putExtra("is_edited", isEdited);
        // league_match_id is 0 for every exit that did not come from tapping a league.
        intent.putExtra("follow_list", followList);
        intent.putExtra("league_match_id", leagueMatchId);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from the add screen; only OK with is_edited true replaces the grid data.
            case 127:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            boolean isChanged = data.getBooleanExtra(
                                    "is_edited", false);
                            if (isChanged) {
                                followList = data.getParcelableArrayListExtra("follow_list");
                                followAdapter.setDataList(followList);
                                isEdited = true;
                            }
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (data != null) {
                            boolean isChanged = data.getBooleanExtra(
                                    "is_edited", false);
                            if (isChanged) {
                                isEdited = true;
                            }
                            // Cancel takes the returned list without saving it again and closes
                            // this screen too, even when no data came back.
                            followList = data.getParcelableArrayListExtra("follow_list");
                            saveResult(false, 0);
                        }
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case 129:
                // Help screen has returned, so the edit bar hidden by showEditGuide is shown
                // again.
                editLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示编辑赛事的帮助
     */
    private void showEditGuide() {
        // The flag is set before the help opens, so the help appears at most once even if this
        // screen is closed early.
        if (!AppSettings.getShowEditFollowMatchHelp()) {
            AppSettings.setShowEditFollowMatchHelp(true);
            // Posted so the edit bar is laid out before its window position is read.
            editLayout.post(new Runnable() {

                @Override
                public void run() {
                    int[] location = new int[2];
                    if (editLayout != null) {
                        editLayout.getLocationInWindow(location);
                    }
                    // Window y minus the status bar height gives the bar's offset inside the
                    // content area, which is passed to the help screen.
                    EditFollowLeagueMatchHelpActivity.start(EditFollowLeagueMatchActivity.this,
                            location[1] - ScreenUtils.getStatusBarHeight());
                }
            });
            // Hidden until the help screen's result with request code 129 makes it visible again.
            editLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 打开资料库详情编辑界面
     */
    public static void start(Fragment fragment, DataBankMatchInfoEntity info, ArrayList<DataBankMatchInfoEntity.LeagueMatch> followList) {
        // Returns without starting when there is no fragment or no info to supply the three extra
        // lists.
        if (fragment == null || info == null) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), EditFollowLeagueMatchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("area_list", info.getAreaList());
        intent.putExtra("country_list", info.getCountryList());
        intent.putExtra("league_match_list", info.getLeagueMatchList());
        intent.putExtra("follow_list", followList);
        // Started through the fragment, so the result with request code 0x80 is delivered to that
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 0x80);
    }
}
