package com.pelnetro.jihai.match.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.activity.match.MatchLiveOddsCornerDetailActivity;
import com.pelnetro.jihai.activity.match.MatchLiveOddsDetailActivity;
import com.pelnetro.jihai.activity.match.MatchOddsDetailActivity;
import com.pelnetro.jihai.activity.match.MatchOddsSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The football detail as a match list opens it (startFromFragment/startFromActivity with LaunchParams), its
 * data served by the stand-in from src/test/resources/api/detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FootballDetailTest {

    /** The texts of a view tree, each followed by '|'. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The last TextView under root that shows text, or null. */
    static TextView find(View root, String text) {
        TextView found = null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found = (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView child = find(((ViewGroup) root).getChildAt(i), text);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /** Opens match 101 as a list does, on the given tab (-100: the match state's default). */
    static MatchDetailActivity open(int tab) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        MatchDetailActivity.LaunchParams params = new MatchDetailActivity.LaunchParams("101", true, false);
        params.tab = tab;
        MatchDetailActivity.startFromActivity(list, params);
        return Screens.next(list, MatchDetailActivity.class);
    }

    @Test
    public void headerLiveStatisticsAndEvents() {
        TestApi.start("detail");
        MatchDetailActivity activity = open(-100);
        // a match in its second half opens on the live tab
        ExpandableListView live = activity.getFragment(2).getView().findViewById(R.id.listview);
        assertTrue(TestApi.await(() -> texts(live).contains("12|7|射门")));
        String header = texts(activity.findViewById(R.id.fragment_content));
        assertTrue(header, header.contains("2:1|") && header.contains("阿森纳|") && header.contains("切尔西|"));
        assertEquals("英超", ((TextView) activity.findViewById(R.id.match_name)).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.tab_pager)).getCurrentItem());

        // folding the statistics brings the events into view: the goal with the score it made
        live.performItemClick(live.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(live), texts(live).contains("比赛事件|") && texts(live).contains("23|萨卡(1-0)|"));
        // an event of a kind the list has no row for (4) is left out
        assertTrue(texts(live), !texts(live).contains("恩佐"));
    }

    @Test
    public void oddsTabsCompanyDetailAndCustomCompanies() {
        TestApi.start("detail");
        // the settings outlive a test: no company chosen yet
        NewsPrefs.saveOddsCompany(null, 1);
        MatchDetailActivity activity = open(3);
        View odds = activity.getFragment(3).getView();
        assertTrue(TestApi.await(() -> texts(odds).contains("定制公司|(共1家)|")));
        ListView list = odds.findViewById(R.id.listview);
        list.setSelection(list.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(list), texts(list).contains("威廉希尔||2.10|3.20|3.50|93.10|1.90|3.30|3.90|92.50|"));

        // the company opens its odds changes, newest first
        find(list, "威廉希尔").performClick();
        Activity detail = Screens.next(activity, MatchOddsDetailActivity.class);
        assertTrue(TestApi.await(() -> texts(detail.getWindow().getDecorView()).contains("威廉希尔数据变化|")));
        String changes = texts(detail.getWindow().getDecorView());
        assertTrue(changes, changes.indexOf("1.90|3.30|3.90|92.50") < changes.indexOf("2.10|3.20|3.50|93.10"));

        // the companies to show: pick one in the company list and save
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        find(list, "编辑").performClick();
        Activity set = Screens.next(activity, MatchOddsSetActivity.class);
        assertTrue(TestApi.await(() -> find(set.getWindow().getDecorView(), "立博") != null));
        Screens.clickRow(find(set.getWindow().getDecorView(), "立博"));
        ShadowLooper.idleMainLooper();
        assertTrue(texts(set.getWindow().getDecorView()).contains("我的定制(共1家)|"));
        set.findViewById(R.id.close).performClick();
        assertEquals(Collections.singletonList("立博"), NewsPrefs.getOddsCompany(1));
        // back in the odds tab, the custom group keeps only the chosen companies: none of this match
        shadowOf(activity).receiveResult(set.getIntent(), Activity.RESULT_OK, shadowOf(set).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(texts(odds), texts(odds).contains("编辑公司|") && !texts(odds).contains("定制公司"));

        // the Asia tab takes its part of the same answer
        ((RadioButton) odds.findViewById(R.id.asia_odds)).setChecked(true);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(odds), texts(odds).contains("澳门"));
    }

    @Test
    public void liveOddsOpenTheirChanges() {
        TestApi.start("detail_live_odds");
        MatchDetailActivity activity = open(-100);
        ExpandableListView live = activity.getFragment(2).getView().findViewById(R.id.listview);
        assertTrue(TestApi.await(() -> texts(live).contains("角球大小赔率|")));
        assertTrue(texts(live), texts(live).contains("让球即时赔率|"));
        // a let-ball row opens the live odds changes, the corner row the corner odds changes
        live.performItemClick(null, live.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Activity changes = Screens.next(activity, MatchLiveOddsDetailActivity.class);
        assertTrue(TestApi.await(() -> texts(changes.getWindow().getDecorView()).contains("63'|21:03|1-0|0.88|")));
        live.performItemClick(null, live.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Activity corner = Screens.next(activity, MatchLiveOddsCornerDetailActivity.class);
        assertTrue(TestApi.await(() -> texts(corner.getWindow().getDecorView()).contains("5-3|0.85|")));
    }

    @Test
    public void analysisProbabilityAndRecommendedArticles() {
        TestApi.start("detail");
        MatchDetailActivity activity = open(1);
        View analyze = activity.getFragment(1).getView();
        assertTrue(TestApi.await(() -> texts(analyze).contains("伤停情况|")));
        assertTrue(texts(analyze), texts(analyze).contains("伤  病|7|萨卡|10|帕尔默|"));
        find(analyze, "概率").performClick();
        assertTrue(TestApi.await(() -> texts(analyze).contains("相同欧赔|")));
        assertTrue(texts(analyze), texts(analyze).contains("近12场相同欧赔数据|")
                && texts(analyze).contains("英超|阿森纳|热刺|2|1|胜|"));

        ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(0);
        View recommend = activity.getFragment(0).getView();
        assertTrue(TestApi.await(() -> texts(recommend).contains("阿森纳主场稳胜|")));
        assertTrue(texts(recommend).contains("（1）|"));
    }
}
