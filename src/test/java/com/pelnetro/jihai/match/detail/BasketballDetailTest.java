/*
 * Drives the basketball match detail screen under Robolectric, opening it the way a list screen
 * would and checking each tab and the detail screens its rows open. open starts the detail from a
 * plain activity with match id "201" and a chosen event status, then takes the started screen
 * through Screens.next. listOf climbs from a shown text to the ListView holding it. TestApi.start
 * picks the response folder, and switching folders mid-test changes only the answers to requests
 * made afterwards. Each check waits with TestApi.await until the expected text shows up in texts
 * of a view tree, then compares substrings.
 */
package com.pelnetro.jihai.match.detail;

import static com.pelnetro.jihai.match.detail.FootballDetailTest.find;
import static com.pelnetro.jihai.match.detail.FootballDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.match.BasketballCustomOddsActivity;
import com.pelnetro.jihai.activity.match.BasketballDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballLiveOddsDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballOddsDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballTextLiveDetailActivity;
import com.pelnetro.jihai.activity.match.BasketballVsRecordActivity;
import com.pelnetro.jihai.entity.match.BasketballParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The basketball detail as the basketball list opens it (startFromActivity with BasketballParams), its data
 * served by the stand-in from src/test/resources/api/detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BasketballDetailTest {

    /**
     * Both tests pass 2, the status of a match in play, which makes the screen open on its live
     * tab.
     */
    static BasketballDetailActivity open(int eventStatus) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        BasketballParams params = new BasketballParams();
        params.eventStatus = eventStatus;
        BasketballDetailActivity.startFromActivity(list, "201", params);
        return Screens.next(list, BasketballDetailActivity.class);
    }

    /** The list view that holds the text. */
    @SuppressWarnings("unchecked")
    static <T extends ListView> T listOf(View root, String text) {
        View view = find(root, text);
        // Walks up through the parents until a ListView is reached, so the text must lie inside
        // one: above the decor view the parent is no longer a View, and the cast would throw.
        while (!(view instanceof ListView)) {
            view = (View) view.getParent();
        }
        // The cast is unchecked, so a wrong T only fails where the caller assigns the result.
        return (T) view;
    }

    @Test
    public void liveAnalysisOddsAndTheirDetailScreens() {
        TestApi.start("detail");
        BasketballDetailActivity activity = open(2);
        View root = activity.getWindow().getDecorView();
        // a match in play opens on the live tab: header, text live, quarter scores, team statistics
        assertTrue(TestApi.await(() -> texts(root).contains("[88-80] 詹姆斯三分命中|")));
        String live = texts(root);
        assertTrue(live, live.contains("NBA|12-16 08:00|湖人|勇士|||88-80|第3节 05:12|")
                && live.contains("湖人|30|28|30|-|||88|勇士|25|30|25|-|||80|")
                && live.contains("33/70(47%)|命中/投篮|30/72(42%)|"));
        // The title is built from the header data as home team, score and away team, so it reads
        // "湖人 88-80 勇士" once the header has loaded.
        assertEquals("湖人 88-80 勇士", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ((View) find(root, "文字直播").getParent()).findViewById(R.id.tv_group_details).performClick();
        Activity textLive = Screens.next(activity, BasketballTextLiveDetailActivity.class);
        assertTrue(TestApi.await(() -> texts(textLive.getWindow().getDecorView()).contains("库里上篮不中")));

        // recommended articles of the match
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        // The tab indices follow the pager order: 0 recommend, 1 analysis, 2 live (where the
        // screen opened), 3 odds.
        pager.setCurrentItem(0);
        assertTrue(TestApi.await(() -> texts(root).contains("阿森纳主场稳胜|")));

        // analysis: the meetings of the two teams, all of them on their own page
        pager.setCurrentItem(1);
        assertTrue(TestApi.await(() -> texts(root).contains("对赛往绩|")));
        assertTrue(texts(root).contains("26-11-01|NBA|湖人|勇士|110-100|-5.5|"));
        ((View) find(root, "对赛往绩").getParent()).findViewById(R.id.tv_group_details).performClick();
        Activity records = Screens.next(activity, BasketballVsRecordActivity.class);
        // The meetings screen is read right after idling the main looper rather than through
        // await, so its rows must be laid out by pending main-thread work alone.
        ShadowLooper.idleMainLooper();
        assertTrue(texts(records.getWindow().getDecorView()).contains("26-10-20|NBA|勇士|湖人|99-101|3.5|"));

        // odds: the company's changes on the odds detail screen, and the companies to show
        pager.setCurrentItem(3);
        assertTrue(TestApi.await(() -> texts(root).contains("定制公司|")));
        ListView odds = listOf(root, "定制公司");
        find(odds, "编辑").performClick();
        Activity custom = Screens.next(activity, BasketballCustomOddsActivity.class);
        assertTrue(TestApi.await(() -> texts(custom.getWindow().getDecorView()).contains("金宝博")));
        // A ListView only has child views for visible rows, and find searches child views, so the
        // list is scrolled to its last row before the company row is looked up.
        odds.setSelection(odds.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        find(odds, "皇冠").performClick();
        // the change list answers under the same path as the odds tab: a folder of its own
        TestApi.start("detail_bb_odds");
        Activity changes = Screens.next(activity, BasketballOddsDetailActivity.class);
        // Rows read newest first: the 12-16 07:30 change comes before the 12-15 10:00 one.
        assertTrue(TestApi.await(() -> texts(changes.getWindow().getDecorView()).contains(
                "1.40|2.90|93.20|0.95|0.97|12-16 07:30|1.50|2.60|92.80|0.96|0.94|12-15 10:00|")));
        assertTrue(texts(changes.getWindow().getDecorView()).contains("皇冠数据变化|"));
    }

    @Test
    public void liveOddsOpenTheirChanges() {
        TestApi.start("detail_bb_live");
        BasketballDetailActivity activity = open(2);
        View root = activity.getWindow().getDecorView();
        // The live odds row only exists once the detail_bb_live answer has arrived, so the test
        // waits for it before clicking.
        assertTrue(TestApi.await(() -> root.findViewById(R.id.linear_let_odds) != null));
        root.findViewById(R.id.linear_let_odds).performClick();
        Activity changes = Screens.next(activity, BasketballLiveOddsDetailActivity.class);
        assertTrue(TestApi.await(() -> texts(changes.getWindow().getDecorView()).contains("皇冠|60-55|0.85|-6.5|0.95|")));
    }
}
