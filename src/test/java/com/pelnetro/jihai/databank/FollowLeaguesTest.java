/*
 * Drives the databank's league editing end to end in Robolectric. Each test serves the databank
 * responses, opens the databank, waits for its tab indicator to show two leagues, and taps the add
 * icon to reach the edit screen. The first test drags one grid cell onto the next and completes
 * the edit. It then adds a league from the follow screen and hands each screen's result back to
 * the one that started it through Screens.result. Finally it checks both the tab labels and the
 * ids stored in NewsPrefs. The second test checks the refusals that keep a minimum of followed
 * leagues, and that a tap on a cell returns to the databank on that league's tab.
 */
package com.pelnetro.jihai.databank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.databank.EditFollowLeagueMatchHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/**
 * Following leagues from the databank's add button: the edit screen orders them by drag, the follow
 * screen adds them by area and country, and the databank's tabs follow the result.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowLeaguesTest {

    @Test
    public void leaguesAreOrderedByDragAndAddedByCountry() {
        Screens.serve("databank");
        Activity bank = DataBankTest.openDataBank();
        // Waiting on the tab count makes sure the databank's league list has loaded before the add
        // button is used; the served data yields two tabs.
        assertTrue(TestApi.await(() -> Screens.texts(bank.findViewById(R.id.tab_indicator)).size() == 2));
        bank.findViewById(R.id.icon_tv_add).performClick();
        Activity edit = Screens.next(bank);
        // the first visit shows the help over the edit bar
        ShadowLooper.idleMainLooper();
        Activity help = Screens.next(edit);
        assertEquals(EditFollowLeagueMatchHelpActivity.class, help.getClass());
        // While the help is on top the edit bar is hidden; it turns visible again only after the
        // cancelled result below is delivered.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.ll_edit).getVisibility());
        help.findViewById(R.id.button).performClick();
        // The help's result is delivered by hand, with the help's own intent as the request and
        // RESULT_CANCELED as the code.
        shadowOf(edit).receiveResult(help.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_edit).getVisibility());

        // a long press on 英超 and a move onto 中超 swap them
        View grid = edit.findViewById(R.id.grid);
        View first = ((android.view.ViewGroup) grid).getChildAt(0);
        View second = ((android.view.ViewGroup) grid).getChildAt(1);
        // Touch points are cell centres in the grid's coordinate space, since getLeft and getTop
        // are relative to the grid; the move keeps y and shifts x to the second cell's centre.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // All three events share this down time, so the grid treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper one second with the finger still down passes the long-press
        // timeout, which is what starts the drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        float x2 = second.getLeft() + second.getWidth() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x2, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y, 0));
        ShadowLooper.idleMainLooper();
        // the drag also turns on the edit mode with its delete marks
        assertEquals(Arrays.asList("中超", "×", "英超", "×"), Screens.texts(grid));
        edit.findViewById(R.id.edit_complete).performClick();
        // Completing the edit stores the new order; 60 is 中超 and 36 is 英超, as the tab check at the
        // end confirms.
        assertEquals(Arrays.asList(60, 36), NewsPrefs.getLeagueIds());

        // the follow screen: Asia, China, then 足协杯
        edit.findViewById(R.id.add).performClick();
        Activity follow = Screens.next(edit);
        follow.findViewById(R.id.asia).performClick();
        ShadowLooper.idleMainLooper();
        // Picking Asia fills the country column, whose first entry is 中国, and the league list for
        // it, whose first row is 中超.
        assertEquals("中国", Screens.texts(follow.findViewById(R.id.lv_column_list)).get(0));
        ListView leagues = (ListView) follow.findViewById(R.id.listview);
        assertEquals("中超", Screens.texts(leagues.getChildAt(0)).get(0));
        // Row 1 is 足协杯, the league that the end of the test expects to be added with id 99.
        shadowOf(leagues).performItemClick(1);
        follow.findViewById(R.id.complete).performClick();
        // Results go back one screen at a time: the follow screen's result goes to the edit
        // screen, which then finishes, and the edit screen's result goes to the databank.
        Screens.result(edit, follow);
        assertTrue(edit.isFinishing());
        Screens.result(bank, edit);
        ShadowLooper.idleMainLooper();
        // The new league is appended after the dragged order, both in the tabs and in the stored
        // ids.
        assertEquals(Arrays.asList("中超", "英超", "足协杯"), Screens.texts(bank.findViewById(R.id.tab_indicator)));
        assertEquals(Arrays.asList(60, 36, 99), NewsPrefs.getLeagueIds());
    }

    @Test
    public void atLeastEightLeaguesStayFollowedAndATapOpensTheLeaguesTab() {
        Screens.serve("databank");
        Activity bank = DataBankTest.openDataBank();
        assertTrue(TestApi.await(() -> Screens.texts(bank.findViewById(R.id.tab_indicator)).size() == 2));
        bank.findViewById(R.id.icon_tv_add).performClick();
        Activity edit = Screens.next(bank);
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the help screen off the queue of started activities, so it
        // does not get in the way of later checks.
        shadowOf(edit).getNextStartedActivity();

        GridView grid = (GridView) edit.findViewById(R.id.grid);
        // sort_del turns on delete mode, so a tap on a cell tries to unfollow that league.
        edit.findViewById(R.id.sort_del).performClick();
        shadowOf(grid).performItemClick(0);
        // Only 2 leagues are followed, fewer than the 8 named in the toast, so the delete is
        // refused and the grid keeps its 2 cells.
        assertEquals("删除失败，最少需关注8场赛事", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getCount());

        edit.findViewById(R.id.add).performClick();
        Activity follow = Screens.next(edit);
        follow.findViewById(R.id.europe).performClick();
        shadowOf((ListView) follow.findViewById(R.id.listview)).performItemClick(0);
        // The toast shows that tapping row 0 of the Europe list tried to unfollow that league and
        // was refused for the same minimum.
        assertEquals("取消关注失败，最少需关注8场赛事", ShadowToast.getTextOfLatestToast());
        Screens.onTop(edit);

        // Once the edit is completed, a cell tap no longer deletes; instead it finishes the edit
        // screen to open that league.
        edit.findViewById(R.id.edit_complete).performClick();
        shadowOf(grid).performItemClick(1);
        assertTrue(edit.isFinishing());
        Screens.result(bank, edit);
        // The tapped cell's position, 1, becomes the databank pager's current item once the edit
        // screen's result is handed back.
        assertEquals(1, ((ViewPager) bank.findViewById(R.id.tab_pager)).getCurrentItem());
    }
}
