/*
 * Shows one league's data bank page. The league id, name and optional home and away team ids come
 * in through extras written by start. loadData requests the full league list from
 * /match/infoIndex, picks the entry whose id matches leagueId, retitles the screen with its short
 * name and puts a MatchDataFragment, filtered by the two team ids, into the content area. An empty
 * view shows loading, empty or error text and re-runs the same request when tapped. Back presses
 * go to the fragment first.
 */
package com.pelnetro.jihai.activity.databank;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihai.databank.fragment.MatchDataFragment;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资料库联赛赛事界面
 */

public class DataBankLeagueMatchActivity extends BaseFragmentActivity {

    private String leagueId; // 联赛id
    private String leagueName; // 联赛名称
    /**
     * Both team ids are passed to the fragment filter; they are null when the three-argument start
     * was used.
     */
    private String homeTeamId; // 主队id
    private String awayTeamId; // 客队id
    private View emptyView; // 空视图
    private TextView emptyText; // 空文本
    private TextView titleView; // 标题
    private MatchDataFragment leagueFragment; // 资料库Fragment

    /**
     * Kept across loads and never reset, so once a league is found it stays set even if a later
     * response lacks it.
     */
    private DataBankMatchInfoEntity.LeagueMatch leagueMatch; // 联赛赛事

    @Override
    protected void initParams() {
        // Extras may be absent, in which case all four fields stay null.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            leagueId = args.getString("league_id");
            leagueName = args.getString("league_name");
            homeTeamId = args.getString("home_team_id");
            awayTeamId = args.getString("away_team_id");
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_data_bank_league_match);
        titleView = (TextView) findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        // The empty view doubles as a retry button that re-runs the same league request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLeagueMatch(leagueId);
            }
        });
        findViewById(R.id.icon_tv_back).setOnClickListener(this);

        // The name from the extras is shown at once; a successful load replaces it with the
        // server's short name.
        if (!TextUtils.isEmpty(leagueName)) {
            titleView.setText(leagueName);
        } else {
            titleView.setText("资料库");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        loadLeagueMatch(leagueId);
    }

    /**
     * 加载联赛赛事信息
     */
    private void loadLeagueMatch(final String leagueId) {
        DataBankMatchInfoEntity entity = new DataBankMatchInfoEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinUrl(new String[]{ApiUrls.oddsHost, "/match/infoIndex"});
        new HttpRequest(url, tag, params, entity, 0).build()
                .execute(new ResponseCallback2() {
                    @Override
                    public void onBefore(Request request, int requestId) {
                        // Every request, including a retry, first shows the empty view with
                        // loading text; only a successful match hides it.
                        showLoading();
                        setEmptyVisible(true);
                        setEmptyText(R.string.empty_load);
                    }

                    @Override
                    public void onError(Call call, Exception exception, int requestId) {
                        // Error text is only shown when no league has ever been found; an already
                        // shown fragment stays. With a network it shows the empty text, without
                        // one the request-error text.
                        if (leagueMatch == null) {
                            setEmptyVisible(true);
                            if (NetworkUtils.isNetworkAvailable()) {
                                setEmptyText(R.string.empty);
                            } else {
                                setEmptyText(R.string.request_error);
                            }
                        }
                    }

                    @Override
                    public void onResponse(IEntity entity, int requestId) {
                        DataBankMatchInfoEntity matchInfo = (DataBankMatchInfoEntity) entity;
                        if (matchInfo != null) {
                            ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList = matchInfo.getLeagueMatchList();
                            if (leagueMatchList != null && !leagueMatchList.isEmpty()) {
                                // Example: leagueId "36" gives targetId 36, and the first entry
                                // whose getLeagueId() is 36 is taken.
                                int targetId = TextFormatUtils.parseIntOrZero(leagueId);
                                for (DataBankMatchInfoEntity.LeagueMatch leagueMatchEntity : leagueMatchList) {
                                    // The first matching entry wins; the loop stops there, so
                                    // later duplicates are never used.
                                    if (targetId == leagueMatchEntity.getLeagueId()) {
                                        leagueMatch = leagueMatchEntity;
                                        break;
                                    }
                                }
                            }
                        }

                        // Also true when leagueMatch was found by an earlier load and this
                        // response did not contain it.
                        if (leagueMatch != null) {
                            leagueName = leagueMatch.getNameShort();
                            if (!TextUtils.isEmpty(leagueName) && titleView != null) {
                                titleView.setText(leagueName);
                            }
                            setEmptyVisible(false);
                            // Each successful response replaces the content with a new fragment
                            // instance.
                            showLeagueFragment(leagueMatch);
                        } else {
                            setEmptyVisible(true);
                            setEmptyText(R.string.empty);
                        }
                    }

                    @Override
                    public void onAfter(int requestId) {
                        // Runs after both success and error, so the loading indicator is always
                        // dismissed.
                        dismissLoading();
                    }
                });
    }

    /**
     * 设置空视图显示
     */
    private void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            if (visible) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置空文本
     *
     * @param textId 文本资源Id
     */
    private void setEmptyText(int textId) {
        if (emptyText != null) {
            emptyText.setText(textId);
        }
    }

    /**
     * 显示联赛Fragment
     *
     * @param leagueMatch 联赛赛事
     */
    private void showLeagueFragment(DataBankMatchInfoEntity.LeagueMatch leagueMatch) {
        // A response can arrive after the activity has started finishing; no fragment is added
        // then.
        if (isFinishing()) {
            return;
        }
        leagueFragment = MatchDataFragment.newInstance(leagueMatch, true);
        // The team filter is set on the new instance before it is committed.
        leagueFragment.setFilter(homeTeamId, awayTeamId);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fragment_content, leagueFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (leagueFragment == null || !leagueFragment.shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    /**
     * 打开联赛赛事界面
     *
     * @param activity   调用者
     * @param leagueId   联赛id
     * @param leagueName 联赛名称
     */
    public static void start(Context activity, String leagueId, String leagueName) {
        // Opens the screen with no team filter; both team ids are passed as null.
        start(activity, leagueId, leagueName, null, null);
    }


    /**
     * 打开联赛赛事界面
     *
     * @param activity   调用者
     * @param leagueId   联赛id
     * @param leagueName 联赛名称
     * @param homeTeamId 主队id
     * @param awayTeamId 客队id
     */
    public static void start(Context activity, String leagueId, String leagueName, String homeTeamId, String awayTeamId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DataBankLeagueMatchActivity.class);
        intent.putExtra("league_id", leagueId);
        intent.putExtra("league_name", leagueName);
        intent.putExtra("home_team_id", homeTeamId);
        intent.putExtra("away_team_id", awayTeamId);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of this screen to the top and
        // clears the activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
