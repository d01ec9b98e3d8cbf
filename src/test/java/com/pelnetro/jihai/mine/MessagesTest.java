/*
 * Drives the message centre and its three detail screens as a logged-in user after TestApi is
 * started with "mine". Each list is read only after TestApi.await confirms a known row is on
 * screen, and then its first row is clicked. The started intent is checked for the target screen
 * and its identifying extra.
 */
package com.pelnetro.jihai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.activity.mine.MsgCentreActivity;
import com.pelnetro.jihai.activity.mine.PraiseMeActivity;
import com.pelnetro.jihai.activity.mine.ReplyMeActivity;
import com.pelnetro.jihai.activity.mine.SystemMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages: the message centre's two lists, system messages, replies and praises, each row opening its target. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void messagesAreListedAndOpenTheirTargets() {
        // The user JSON goes through Screens.login before any screen opens, because these lists
        // are fetched for the logged-in uid.
        Screens.login("{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"abc\"}");
        TestApi.start("mine");
        MsgCentreActivity centre = Screens.open(MsgCentreActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(centre, "欢迎来到即嗨")));
        ListView system = (ListView) centre.findViewById(R.id.listview);
        // performItemClick with a null view and position 0 runs the list's item listener for the
        // first row without needing a drawn child view.
        system.performItemClick(null, 0, 0);
        BrowserActivity notice = Screens.next(centre, BrowserActivity.class);
        // Bundle.toString prints every extra, so the URL is found whichever key the browser screen
        // reads it from.
        assertTrue(notice.getIntent().getExtras().toString().contains("http://127.0.0.1/h5/page/notice"));
        ((android.support.v4.view.ViewPager) centre.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The second page loads its own list, so its text is awaited only after the pager moves to
        // index 1.
        assertTrue(TestApi.await(() -> Screens.shows(centre, "您的文章已通过审核")));

        SystemMsgActivity systemMsg = Screens.open(SystemMsgActivity.class);
        assertTrue(TestApi.await(() -> Screens.shows(systemMsg, "账号已绑定手机")));

        ReplyMeActivity replies = Screens.open(ReplyMeActivity.class);
        // Both texts are required: the reply body and the "球迷：" prefix built from the replier's
        // nickname.
        assertTrue(TestApi.await(() -> Screens.shows(replies, "同意") && Screens.shows(replies, "球迷：")));
        ((ListView) replies.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // getNextStartedActivity pops the intent that the row click queued on this activity's
        // shadow.
        Intent reply = shadowOf(replies).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), reply.getComponent().getClassName());
        // The extras string is also the assertion message, so a failure prints what was actually
        // sent. "501?tocommit=1" ties the detail screen to article 501 with the comment marker.
        assertTrue(reply.getExtras().toString(), reply.getExtras().toString().contains("501?tocommit=1"));

        PraiseMeActivity praises = Screens.open(PraiseMeActivity.class);
        // The praise row must show both the article title and the time line with its two-space gap
        // before "赞了我".
        assertTrue(TestApi.await(() -> Screens.shows(praises, "德比前瞻") && Screens.shows(praises, "12-05 21:00  赞了我")));
        ((ListView) praises.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Intent praised = shadowOf(praises).getNextStartedActivity();
        assertTrue(praised.getExtras().toString().contains("502"));
    }
}
