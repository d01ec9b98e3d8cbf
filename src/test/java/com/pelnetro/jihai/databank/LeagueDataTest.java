/*
 * Checks a league's data screen as reached through JumpRouter with code 7 and a leagueId, against
 * the served databank responses. openLeague starts the router from a bare host activity and
 * returns the screen it started; TeamTest reuses it. shows searches the texts under
 * fragment_content, and sent inspects the last request body posted to a path. Each step clicks a
 * tab or control, then uses TestApi.await to wait until the matching text appears or the expected
 * parameter has been sent. League 36 exercises every tab and the season picker; league 99 is a cup
 * without the handicap and scorer tabs.
 */
package com.pelnetro.jihai.databank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A league's data (router code 7): standings, schedule by round, handicap and over/under records,
 * scorers, and the season choice; a cup keeps standings and a schedule by group.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueDataTest {

    static Activity openLeague(String leagueId) {
        // A plain Activity taken through its whole lifecycle is enough as the router's starting
        // context; the league screen is its next started activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("leagueId", leagueId);
        JumpRouter.openByCode(7, host, params);
        return Screens.next(host);
    }

    private static boolean shows(Activity activity, String text) {
        return Screens.texts(activity.findViewById(R.id.fragment_content)).contains(text);
    }

    private static boolean sent(String path, String param) {
        // A path that has never been requested has no body, so the null check keeps the predicate
        // false instead of throwing while await polls it.
        return TestApi.lastBody(path) != null && TestApi.lastBody(path).contains(param);
    }

    @Test
    public void leagueTabsShowTheirDataForTheChosenSeason() {
        Screens.serve("databank");
        Activity league = openLeague("36");
        // 阿森纳 in the standings shows the first tab has loaded; only then is the title checked.
        assertTrue(TestApi.await(() -> shows(league, "阿森纳")));
        assertEquals("英超", Screens.texts(league.findViewById(R.id.tv_title)).get(0));

        league.findViewById(R.id.radio_btn_schedule).performClick();
        assertTrue(TestApi.await(() -> shows(league, "第12轮") && shows(league, "10-05 20:00")));
        // Moving to the next round asks the schedule endpoint for round 13, one past the 第12轮 that
        // was shown.
        league.findViewById(R.id.linear_next_round).performClick();
        assertTrue(TestApi.await(() -> sent("/odds/match/saicheng", "round=13")));

        league.findViewById(R.id.radio_btn_data_let_ball).performClick();
        assertTrue(TestApi.await(() -> shows(league, "60%")));
        league.findViewById(R.id.radio_btn_data_daxiao).performClick();
        assertTrue(TestApi.await(() -> shows(league, "70%")));
        league.findViewById(R.id.radio_btn_data_shooter).performClick();
        assertTrue(TestApi.await(() -> shows(league, "哈兰德")));

        // the season picker reloads the tab shown with the season chosen
        league.findViewById(R.id.linear_season_select).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        android.widget.NumberPicker seasons = (android.widget.NumberPicker) picker.getContentView().findViewById(R.id.options1);
        // Index 1 of the season wheel picks the entry that the reload below sends as
        // season=2023-2024.
        seasons.setValue(1);
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
        // The reload goes to the scorer tab's endpoint because that tab was the last one opened
        // before the picker.
        assertTrue(TestApi.await(() -> sent("/odds/match/archer", "season=2023-2024")));
        assertTrue(shows(league, "2023-2024"));
        // Submitting also closes the picker.
        assertFalse(picker.isShowing());
    }

    @Test
    public void cupHasStandingsAndScheduleByGroupWithinItsBounds() {
        Screens.serve("databank");
        Activity cup = openLeague("99");
        // A cup loads its schedule by group from the start: the first request carries group_id=0
        // before any tab is clicked.
        assertTrue(TestApi.await(() -> sent("/odds/match/cupsaicheng", "group_id=0")));
        // The handicap and scorer tabs are gone for a cup, leaving standings and schedule.
        assertEquals(View.GONE, cup.findViewById(R.id.radio_btn_data_let_ball).getVisibility());
        assertEquals(View.GONE, cup.findViewById(R.id.radio_btn_data_shooter).getVisibility());

        cup.findViewById(R.id.radio_btn_schedule).performClick();
        // the group flagged as current is shown, with the rows under their group heading
        assertTrue(TestApi.await(() -> shows(cup, "决赛") && shows(cup, "A组") && shows(cup, "泰山")));
        cup.findViewById(R.id.linear_next_round).performClick();
        // The current group is already the last one, so the next button only shows this toast.
        assertEquals("已到当前赛季最后一轮比赛！", ShadowToast.getTextOfLatestToast());
        cup.findViewById(R.id.linear_prev_round).performClick();
        // The previous button requests group g1 and shows its 小组赛 rows.
        assertTrue(TestApi.await(() -> sent("/odds/match/cupsaicheng", "group_id=g1") && shows(cup, "小组赛")));
    }
}
