/*
 * Drives the e-sport detail screen under Robolectric at a tall fixed screen size so the whole
 * detail fits. open() starts the detail from a bare host activity the way the e-sport list does,
 * and Screens.next picks up the activity that was started. The test waits for the asynchronously
 * loaded content, then checks the header, the live round figures and the history groups. It reads
 * the screen through FootballDetailTest.texts, which flattens every TextView into one '|'-joined
 * string, and finds the list with BasketballDetailTest.listOf.
 */
package com.pelnetro.jihai.match.detail;

import static com.pelnetro.jihai.match.detail.BasketballDetailTest.listOf;
import static com.pelnetro.jihai.match.detail.FootballDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.match.ESportDetailActivity;
import com.pelnetro.jihai.entity.match.ESportParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The e-sport detail as the e-sport list opens it (startFromActivity with ESportParams), its data served by
 * the stand-in from src/test/resources/api/detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ESportDetailTest {

    /** Opens the DOTA match 301 as the e-sport list does. */
    static ESportDetailActivity open() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ESportParams params = new ESportParams();
        params.gameType = 4;
        ESportDetailActivity.startFromActivity(list, "301", params);
        return Screens.next(list, ESportDetailActivity.class);
    }

    @Test
    public void headerLiveDataMeetingsAndRecentRecords() {
        TestApi.start("detail");
        ESportDetailActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // Data arrives asynchronously, so the test waits for this group title before asserting
        // anything.
        assertTrue(TestApi.await(() -> texts(root).contains("历史交锋|")));
        String shown = texts(root);
        assertTrue(shown, shown.contains("12-16 10:00|LGD|VG|1 : 0|进行中||国际邀请赛|BO3|"));
        // a DOTA round: kills, gold and towers of each side
        assertTrue(shown, shown.contains("LGD|21|||VG|9|||52.1k|9|||40.3k|3|") && shown.contains("1胜|0胜|"));

        ExpandableListView groups = listOf(root, "历史交锋");
        // The meetings list must hold exactly three groups.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        // A ListView only builds rows for visible positions, so scroll to the last flat position
        // and let the main looper lay it out.
        groups.setSelection(groups.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(groups), texts(groups).contains("亚洲邀请赛"));
    }
}
