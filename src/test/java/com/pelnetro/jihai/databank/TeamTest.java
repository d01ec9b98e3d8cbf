/*
 * Checks a team page reached by tapping a row of league 36's standings, using the databank
 * responses and, where needed, a logged-in session. openTeamFromStandings waits for the standings
 * before clicking, so the row exists, and pageShows searches the page's pager for a text. The
 * first test walks the pager's four pages and then follows the team: the follow request sends flag
 * 1, a prompt dialog confirms it, and its positive button follows all of the team's matches. The
 * second test starts logged out, so following opens registration for a result. It then logs in and
 * switches to error responses to check that a refusal leaves the follow icon unchanged and shows
 * no prompt.
 */
package com.pelnetro.jihai.databank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A team's page, opened from a row of the league standings: its header, the tab the server names,
 * news, players, schedule and profile, and following the team with all its matches.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    private static Activity openTeamFromStandings() {
        Activity league = LeagueDataTest.openLeague("36");
        assertTrue(TestApi.await(() -> Screens.texts(league.findViewById(R.id.fragment_content)).contains("阿森纳")));
        // Position 1 of the standings list opens the 阿森纳 page whose texts the tests expect.
        shadowOf((ListView) league.findViewById(R.id.refresh_list)).performItemClick(1);
        return Screens.next(league);
    }

    private static boolean pageShows(Activity team, String text) {
        return Screens.texts(team.findViewById(R.id.tab_pager)).contains(text);
    }

    @Test
    public void teamPageShowsItsTabsAndFollowsTheTeamWithItsMatches() {
        Screens.serve("databank");
        // Following needs a session, so a user with uid and JH is logged in before the page opens.
        Screens.login("{\"uid\":\"5\",\"JH\":\"c5\"}");
        Activity team = openTeamFromStandings();
        // the server's tab 3 is the schedule
        assertTrue(TestApi.await(() -> pageShows(team, "英超第12轮")));
        ViewPager pager = (ViewPager) team.findViewById(R.id.tab_pager);
        // The pager starts on index 2 because pages are counted from 0 while the server names tab
        // 3.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(TestApi.await(() -> pageShows(team, "阿森纳客场取胜")));
        pager.setCurrentItem(1);
        assertTrue(TestApi.await(() -> pageShows(team, "萨卡")));
        pager.setCurrentItem(3);
        assertTrue(TestApi.await(() -> pageShows(team, "球队主场：酋长球场")));

        team.findViewById(R.id.icon_text_follow).performClick();
        assertTrue(TestApi.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Screens.param reads a parameter of the last request to the path; flag 1 marks it as a
        // follow.
        assertEquals("1", Screens.param("/odds/team/follow", "flag"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("关注球队成功"));
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(TestApi.await(() -> "一键关注成功".equals(ShadowToast.getTextOfLatestToast())));
        // The follow of all the team's matches sends the id of the team that was opened, 19.
        assertEquals("19", Screens.param("/odds/team/followTeamSchedule", "team_id"));
    }

    @Test
    public void followAsksALoggedOutUserToRegisterAndAServerRefusalKeepsTheTeamUnfollowed() {
        Screens.serve("databank");
        Activity team = openTeamFromStandings();
        assertTrue(TestApi.await(() -> pageShows(team, "英超第12轮")));
        team.findViewById(R.id.icon_text_follow).performClick();
        // Logged out, the follow icon starts the registration screen for a result instead of
        // sending a follow.
        assertEquals(MainRegisterActivity.class.getName(),
                shadowOf(team).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Screens.login("{\"uid\":\"5\",\"JH\":\"c5\"}");
        // Serving the error responses after the login makes the same follow come back refused with
        // 球队不存在.
        Screens.serve("databank_errno");
        // The icon's text is recorded before the tap, so the check after the refusal shows it did
        // not change.
        String icon = Screens.texts(team.findViewById(R.id.icon_text_follow)).get(0);
        team.findViewById(R.id.icon_text_follow).performClick();
        assertTrue(TestApi.await(() -> "球队不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(icon, Screens.texts(team.findViewById(R.id.icon_text_follow)).get(0));
        // no follow prompt
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }
}
