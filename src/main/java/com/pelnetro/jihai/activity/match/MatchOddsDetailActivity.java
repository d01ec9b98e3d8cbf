/*
 * Shows the odds detail of one company for a match, using one fragment chosen by type. Type 1 uses
 * EuropeOddsFragment, while types 3 (亚赔) and 2 (大小盘) both use AsiaOddsFragment, which is also
 * given the type and the company list. launch packs the arguments into the intent, initParams
 * reads them back, and restoreState sets the title and places the fragment into frame_content.
 * That fragment is kept in currentFragment so it can handle the back key first.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.match.MatchOddsCompany;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.match.detail.AsiaOddsFragment;
import com.pelnetro.jihai.match.detail.EuropeOddsFragment;

import java.util.ArrayList;

/**
 * 赔率详情
 */
public class MatchOddsDetailActivity extends BaseFragmentActivity {

    /**
     * Same as the full launch but with no company list, so AsiaOddsFragment receives null for it.
     */
    public static void launch(Context context, String matchId, String oddsId, String initCompId, int type, long matchStartTime) {
        launch(context, matchId, oddsId, initCompId, type, null, matchStartTime);
    }

    public static void launch(Context context, String matchId, String oddsId, String initCompId, int type,
            ArrayList<MatchOddsCompany> companyArrayList, long matchStartTime) {
        if (context != null) {
            Intent intent = new Intent(context, MatchOddsDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("odds_id", oddsId);
            // initCompId is stored under "company_name" and read back into companyName.
            intent.putExtra("company_name", initCompId);
            intent.putExtra("type", type);
            intent.putParcelableArrayListExtra("odds_company_list", companyArrayList);
            intent.putExtra("match_start_time", matchStartTime);
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of this screen instead of
            // stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    private String matchId;// 对阵id
    private String oddsId;// 赔率id
    private String companyName;// 公司名称
    private int type;// 页面类型：1欧赔 2大小盘 3亚赔
    private ArrayList<MatchOddsCompany> companyList;
    private long matchStartTime;// 比赛开始时间
    private BaseFragment currentFragment;

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        matchId = intent.getStringExtra("match_id");
        oddsId = intent.getStringExtra("odds_id");
        companyName = intent.getStringExtra("company_name");
        // A missing type reads as 0, which matches no branch in restoreState, so no fragment is
        // shown.
        type = intent.getIntExtra("type", 0);
        companyList = intent.getParcelableArrayListExtra("odds_company_list");
        matchStartTime = intent.getLongExtra("match_start_time", 0);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The title starts empty and is filled in by the branch for the type.
        setupTitleBarDefault(R.layout.activity_match_odds_detail, "", null);
        FragmentManager manager = getSupportFragmentManager();
        if (1 == type) {
            setTitleBarView((Object) "欧赔");
            currentFragment = EuropeOddsFragment.newInstance(matchId, oddsId, companyName, matchStartTime);
            // replace swaps out any fragment already in frame_content; each type uses its own tag.
            manager.beginTransaction()
                    .replace(R.id.frame_content, currentFragment, "tag_europe_odds")
                    .commit();
        } else if (3 == type) {
            setTitleBarView((Object) "亚赔");
            currentFragment = AsiaOddsFragment.newInstance(matchId, oddsId, type, companyList, companyName, matchStartTime);
            manager.beginTransaction()
                    .replace(R.id.frame_content, currentFragment, "tag_asia_odds")
                    .commit();
        } else if (2 == type) {
            setTitleBarView((Object) "大小盘");
            currentFragment = AsiaOddsFragment.newInstance(matchId, oddsId, type, companyList, companyName, matchStartTime);
            manager.beginTransaction()
                    .replace(R.id.frame_content, currentFragment, "tag_size_odds")
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        // With no fragment (a type other than 1, 2 or 3), back closes the screen at once.
        if (currentFragment == null || (!currentFragment.shouldInterceptBack())) {
            super.onBackPressed();
        }
    }
}
