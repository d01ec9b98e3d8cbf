/*
 * Hosts one basketball odds detail fragment chosen by the "type" extra: 1 European odds, 2 Asian
 * handicap, 3 over/under. Each branch sets the matching title and replaces the content frame with
 * its fragment. Any other type leaves the frame empty and the title blank. The hosted fragment
 * gets the first chance to consume back presses.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.match.BasketballOddsCompanyItem;
import com.pelnetro.jihai.fragment.BaseFragment;
import com.pelnetro.jihai.match.detail.BasketballAsiaOddsDetailFragment;
import com.pelnetro.jihai.match.detail.BasketballAsiaOddsFragment;
import com.pelnetro.jihai.match.detail.BasketballEuropeOddsDetailFragment;

import java.util.ArrayList;

/**
 * 篮球赔率详情界面.
 */
public class BasketballOddsDetailActivity extends BaseFragmentActivity {

    private String matchId;
    private String oddsId;
    private String companyName;
    private int oddsType;
    /**
     * Passed only to the type 2 and type 3 fragments; it is null when the caller used the overload
     * without a list.
     */
    private ArrayList<BasketballOddsCompanyItem> companyList;

    /**
     * Stays null for types outside 1–3, and onBackPressed then falls through to the default.
     */
    private BaseFragment detailFragment;

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        matchId = intent.getStringExtra("match_id");
        oddsId = intent.getStringExtra("odds_id");
        companyName = intent.getStringExtra("company_name");
        oddsType = intent.getIntExtra("type", 0);
        companyList = intent.getParcelableArrayListExtra("odds_company_list");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The title starts empty and is set by whichever branch below matches.
        setupTitleBarDefault(R.layout.activity_basketball_odds_detail, "", null);
        FragmentManager manager = getSupportFragmentManager();
        if (oddsType == 1) {
            setTitleBarView("欧赔");
            detailFragment = BasketballEuropeOddsDetailFragment.newInstance(matchId, oddsId, companyName);
            // replace keeps a single fragment in frame_content; each type uses its own tag.
            manager.beginTransaction().replace(R.id.frame_content, detailFragment, "tag_europe_odds").commit();
        } else if (oddsType == 2) {
            setTitleBarView("亚赔");
            detailFragment = BasketballAsiaOddsDetailFragment.newInstance(matchId, oddsId, companyList);
            manager.beginTransaction().replace(R.id.frame_content, detailFragment, "tag_asia_odds").commit();
        } else if (oddsType == 3) {
            setTitleBarView("大小盘");
            // Type 3 uses BasketballAsiaOddsFragment with the same arguments as type 2, not a
            // separate detail fragment.
            detailFragment = BasketballAsiaOddsFragment.newInstance(matchId, oddsId, companyList);
            manager.beginTransaction().replace(R.id.frame_content, detailFragment, "tag_size_odds").commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onBackPressed() {
        if (detailFragment == null || !detailFragment.shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    /**
     * 启动篮球赔率详情界面.
     *
     * @param context     启动界面的钥匙.
     * @param matchId     赛事ID.
     * @param oddsId      对应选中的赔率.
     * @param companyName 当前选中的公司.
     * @param oddsType    当前选中的赔率类型(欧赔、亚赔、大小盘).
     */
    public static void start(Context context, String matchId, String oddsId, String companyName, int oddsType) {
        // Passes a null list, so no list extra is added and initParams reads companyList as null.
        start(context, matchId, oddsId, companyName, oddsType, null);
    }

    /**
     * 启动篮球赔率详情界面.
     *
     * @param context     启动界面的钥匙.
     * @param matchId     赛事ID.
     * @param oddsId      对应选中的赔率.
     * @param companyName 当前选中的公司.
     * @param oddsType    当前选中的赔率类型(欧赔、亚赔、大小盘).
     * @param companyList 公司列表.
     */
    public static void start(Context context, String matchId, String oddsId, String companyName, int oddsType,
            ArrayList<BasketballOddsCompanyItem> companyList) {
        if (context != null) {
            Intent intent = new Intent(context, BasketballOddsDetailActivity.class);
            intent.putExtra("match_id", matchId);
            intent.putExtra("odds_id", oddsId);
            intent.putExtra("company_name", companyName);
            intent.putExtra("type", oddsType);
            // The list extra is added only when a list is given.
            if (companyList != null) {
                intent.putParcelableArrayListExtra("odds_company_list", companyList);
            }
            // setFlags overwrites all flags, so it must precede addFlags; otherwise SINGLE_TOP
            // would be lost.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
