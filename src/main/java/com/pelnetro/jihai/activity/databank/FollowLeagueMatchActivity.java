/*
 * Lets the user follow or unfollow league matches. Matches are browsed by area tab, then by
 * country column, then as a list of matches. The area, country and match lists come in as intent
 * extras. The working follow list is edited in place as matches are tapped. loadData marks the
 * followed matches, rebuilds the country column for the selected area and shows the matches of its
 * first country. On leaving, the follow list is saved to NewsPrefs and returned together with an
 * is_edited flag.
 */
package com.pelnetro.jihai.activity.databank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.CountrySelectAdapter;
import com.pelnetro.jihai.adapter.FollowLeagueMatchAdapter;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowLeagueMatchActivity extends BaseFragmentActivity {

    private RadioGroup areaGroup;
    private ListView columnListView;
    private ListView matchListView;
    private ArrayList<DataBankMatchInfoEntity.AreaItem> areaList;
    private ArrayList<DataBankMatchInfoEntity.CountryItem> countryList;
    private ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList;
    private ArrayList<DataBankMatchInfoEntity.LeagueMatch> followList;
    /**
     * Holds a radio button view id, not an area number. buildCountryColumns maps it to the numeric
     * area id.
     */
    private int selectedAreaId = R.id.international;
    private CountrySelectAdapter columnAdapter;
    private FollowLeagueMatchAdapter matchAdapter;
    /**
     * Set to true on any tap on a match row, even when an unfollow is refused. It is returned as
     * the "is_edited" extra.
     */
    private boolean isEdited;

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        areaList = intent.getParcelableArrayListExtra("area_list");
        countryList = intent.getParcelableArrayListExtra("country_list");
        leagueMatchList = intent.getParcelableArrayListExtra("league_match_list");
        followList = intent.getParcelableArrayListExtra("follow_list");

        // When any of the three required lists is empty, finish() is requested. A null follow list
        // is still accepted.
        if (areaList == null || areaList.size() == 0 || countryList == null || countryList.size() == 0
                || leagueMatchList == null || leagueMatchList.size() == 0) {
            finish();
        }

        // An empty list replaces a missing follow list, so later code can add to it and return it.
        if (followList == null) {
            followList = new ArrayList<>();
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.activity_data_bank_select, "关注赛事", null);
        areaGroup = (RadioGroup) findViewById(R.id.area);
        // Enlarges the new tab first, then stores its id before loadData. buildCountryColumns in
        // loadData reads selectedAreaId, so it must be set before that call.
        areaGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateAreaTabs(checkedId);
                FollowLeagueMatchActivity.this.selectedAreaId = checkedId;
                loadData();
            }
        });
        // Styles the default tab to match the initial value of selectedAreaId.
        updateAreaTabs(R.id.international);
        columnListView = (ListView) findViewById(R.id.lv_column_list);
        // Both adapters start empty. loadData fills the column adapter, and selectColumn fills the
        // match adapter.
        columnAdapter = new CountrySelectAdapter(null);
        columnListView.setAdapter(columnAdapter);
        columnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectColumn(position);
            }
        });
        matchListView = (ListView) findViewById(R.id.listview);
        View emptyView = findViewById(R.id.empty_view);
        matchListView.setEmptyView(emptyView);
        matchAdapter = new FollowLeagueMatchAdapter(null);
        matchListView.setAdapter(matchAdapter);
        matchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the followed flag on the tapped match and keeps followList in step. The
                // list is checked with contains before adding or removing, so it never holds
                // duplicates.
                isEdited = true;
                DataBankMatchInfoEntity.LeagueMatch leagueMatch = (DataBankMatchInfoEntity.LeagueMatch) matchAdapter.getItem(position);
                if (leagueMatch != null) {
                    if (leagueMatch.getFollowed() == 1) {
                        // Unfollowing is refused while the list holds 8 or fewer entries. For
                        // example, with 9 followed, one unfollow succeeds and leaves 8. The next
                        // unfollow then only shows the toast.
                        if (followList != null && followList.size() <= 8) {
                            CommonUtils.showToast("取消关注失败，最少需关注8场赛事");
                            return;
                        }
                        leagueMatch.setFollowed(0);
                        if (followList != null && followList.contains(leagueMatch)) {
                            followList.remove(leagueMatch);
                        }
                    } else {
                        leagueMatch.setFollowed(1);
                        if (followList != null && !followList.contains(leagueMatch)) {
                            followList.add(leagueMatch);
                        }
                    }
                    // Redraws the rows so the changed followed flag shows.
                    matchAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons save the list and return the same extras. They differ only in the result
        // code they set.
        switch (v.getId()) {
            case R.id.lly_left:
                finishWithResult(RESULT_OK);
                finish();
                break;
            case R.id.complete:
                finishWithResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Sets the flag to 1 on every league match that equals an entry in followList. This pass
        // never clears a flag back to 0.
        if (followList != null && followList.size() > 0) {
            for (int i = 0; i < followList.size(); i++) {
                DataBankMatchInfoEntity.LeagueMatch leagueMatch = followList.get(i);
                if (leagueMatchList.contains(leagueMatch)) {
                    int index = leagueMatchList.indexOf(leagueMatch);
                    leagueMatchList.get(index).setFollowed(1);
                }
            }
        }
        // Rebuilds the countries for the current area, then selects the first one so the match
        // list matches the new column.
        if (columnAdapter != null) {
            List<CountrySelectAdapter.CountryWrapper> countryWrapperList = buildCountryColumns(selectedAreaId);
            columnAdapter.replaceAll(countryWrapperList);
            selectColumn(0);
        }
    }

    /**
     * The result is set before super.onBackPressed() finishes the activity, so the caller still
     * receives the extras.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Highlights the given column and clears the match list. It then fills the list with the
     * matches of that column's country.
     */
    private void selectColumn(int position) {
        if (columnAdapter != null) {
            columnAdapter.selectItem(position);
            CountrySelectAdapter.CountryWrapper countryWrapper = columnAdapter.getItem(position);
            if (matchAdapter != null) {
                matchAdapter.clear();
                if (countryWrapper != null) {
                    matchAdapter.replaceAll(getMatchesByCountry(countryWrapper));
                }
            }
        }
    }

    /**
     * Maps the checked radio button to an area id from 0 to 5. An id not listed keeps 0. Countries
     * are then kept by that area id, so europe, for example, keeps countries whose getAreaId() is
     * 1.
     */
    private List<CountrySelectAdapter.CountryWrapper> buildCountryColumns(int selectRadioButtonId) {
        int areaId = 0;
        switch (selectRadioButtonId) {
            case R.id.international:
                areaId = 0;
                break;
            case R.id.europe:
                areaId = 1;
                break;
            case R.id.america:
                areaId = 2;
                break;
            case R.id.asia:
                areaId = 3;
                break;
            case R.id.oceania:
                areaId = 4;
                break;
            case R.id.africa:
                areaId = 5;
                break;
        }
        // Returns null instead of an empty list when there are no countries at all.
        if (countryList != null && countryList.size() > 0) {
            List<CountrySelectAdapter.CountryWrapper> countryWrapperList = new ArrayList<>();
            for (int i = 0; i < countryList.size(); i++) {
                DataBankMatchInfoEntity.CountryItem countryItem = countryList.get(i);
                if (countryItem.getAreaId() == areaId) {
                    countryWrapperList.add(new CountrySelectAdapter.CountryWrapper(countryItem));
                }
            }
            return countryWrapperList;
        } else {
            return null;
        }
    }

    /**
     * Filters the full league match list down to one country by country id. It returns null if the
     * wrapper, its country or the league list is missing or empty.
     */
    private List<DataBankMatchInfoEntity.LeagueMatch> getMatchesByCountry(CountrySelectAdapter.CountryWrapper countryWrapper) {
        if (countryWrapper != null) {
            DataBankMatchInfoEntity.CountryItem countryItem = countryWrapper.getCountry();
            if (countryItem != null) {
                int countryId = countryItem.getCountryId();
                if (leagueMatchList != null && leagueMatchList.size() > 0) {
                    // This local list hides the field of the same name, so the loop reaches the
                    // field through FollowLeagueMatchActivity.this.
                    List<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList = new ArrayList<>();
                    for (int i = 0; i < FollowLeagueMatchActivity.this.leagueMatchList.size(); i++) {
                        DataBankMatchInfoEntity.LeagueMatch leagueMatch = FollowLeagueMatchActivity.this.leagueMatchList.get(i);
                        if (leagueMatch.getCountryId() == countryId) {
                            leagueMatchList.add(leagueMatch);
                        }
                    }
                    return leagueMatchList;
                }
            }
        }
        return null;
    }

    /**
     * The checked tab gets 48 px converted to sp and fake bold. Every other tab gets 42 px and
     * normal weight. Each child of the group is cast to RadioButton.
     */
    private void updateAreaTabs(int radioButtonId) {
        if (areaGroup != null) {
            for (int i = 0; i < areaGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) areaGroup.getChildAt(i);
                if (radioButton.getId() == radioButtonId) {
                    radioButton.setTextSize(ScreenUtils.pxToSpValue(48));
                    radioButton.getPaint().setFakeBoldText(true);
                } else {
                    radioButton.setTextSize(ScreenUtils.pxToSpValue(42));
                    radioButton.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * Saves the follow list to NewsPrefs and sets the result extras. It does not finish the
     * activity, so callers call finish() or super.onBackPressed() afterwards.
     */
    private void finishWithResult(int resultCode) {
        // 保存为空也要
        NewsPrefs.saveLeagueMatches(followList);
        Intent intent = new Intent();
        intent.putExtra("is_edited", isEdited);
        intent.putExtra("follow_list", followList);
        setResult(resultCode, intent);
    }

    /**
     * Starts the screen only when the activity is present and the area, country and league lists
     * are all non-empty. The follow list may be null. The result comes back under request code
     * 127.
     */
    public static void start(Activity activity, ArrayList<DataBankMatchInfoEntity.AreaItem> areaList, ArrayList<DataBankMatchInfoEntity.CountryItem> countryList, ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList, ArrayList<DataBankMatchInfoEntity.LeagueMatch> followList) {
        if (activity != null && areaList != null && areaList.size() != 0 && countryList != null && countryList.size() != 0 && leagueMatchList != null && leagueMatchList.size() != 0) {
            Intent intent = new Intent(activity, FollowLeagueMatchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("area_list", areaList);
            intent.putExtra("country_list", countryList);
            intent.putExtra("league_match_list", leagueMatchList);
            intent.putExtra("follow_list", followList);
            activity.startActivityForResult(intent, 127);
        }
    }
}
