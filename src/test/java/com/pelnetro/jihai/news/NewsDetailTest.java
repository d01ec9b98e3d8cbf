/*
 * Covers NewsDetailActivity and NewsCommentActivity together under Robolectric. A code-150 message
 * sent into the page's JHAppJs JsBridge starts the comment form for a result, or
 * MainRegisterActivity with request code 0x66 when nobody is logged in. The form posts the
 * comment, and its result intent is handed back so the detail page calls the JavaScript function
 * the message named. Code 157 and 172 messages and SupportEvent posts update the totals of the
 * list row the page came from. Every screen is built by hand from the intents Robolectric records,
 * in the order the app would start them.
 */
package com.pelnetro.jihai.news;

import static com.pelnetro.jihai.news.NewsTabTest.USER;
import static com.pelnetro.jihai.news.NewsTabTest.await;
import static com.pelnetro.jihai.news.NewsTabTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.find.NewsCommentActivity;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.common.JsBridge;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.event.EventBusUtil;
import com.pelnetro.jihai.event.SupportEvent;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A news item opens its detail page; the page's JsBridge opens the comment form, whose answer goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @Test
    public void newsItemOpensDetailWhoseBridgeAddsAComment() {
        Screens.serve("news");
        Screens.login(USER);
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        tab.findViewById(R.id.tab_news).performClick();
        // The headline row is found by its text and clicked; the tab only records the
        // NewsDetailActivity start, which is read back next.
        Screens.clickRow(await(tab.findViewById(R.id.fragment_content), "国足晋级"));
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());

        NewsDetailActivity detail = Screens.open(NewsDetailActivity.class, open);
        WebView web = Screens.webView(detail.getWindow().getDecorView());
        // startsWith leaves room for anything the activity appends after the item's page URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.appsite.example/info/n1.html"));
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JHAppJs");
        // The callback field names the page function, onComment, that the comment's answer is
        // later passed to.
        assertTrue(bridge.runOnAppJs("{\"code\":150,\"callback\":\"onComment\",\"params\":\"{\\\"board\\\":\\\"news\\\",\\\"topic\\\":\\\"n1\\\"}\"}"));
        // The bridge starts the form for a result, so it is read with
        // getNextStartedActivityForResult, which keeps the intent needed later to deliver the
        // answer.
        ShadowActivity.IntentForResult comment = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(NewsCommentActivity.class.getName(), comment.intent.getComponent().getClassName());

        // The server scenario is switched before the form sends, so the add request is answered
        // from news_comment.
        TestApi.start("news_comment");
        NewsCommentActivity form = Screens.open(NewsCommentActivity.class, comment.intent);
        Screens.type(form, R.id.comment, "好球");
        form.findViewById(R.id.send).performClick();
        assertTrue(TestApi.await(form::isFinishing));
        assertTrue(sent("POST /comment/comments/add.*topic=n1.*"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(form).getResultIntent();
        // Robolectric does not pass results between activities on its own, so the form's result
        // intent is given to the detail activity with receiveResult, matched by the intent that
        // started the form.
        shadowOf(detail).receiveResult(comment.intent, Activity.RESULT_OK, result);
        // The page gets its answer as a loaded javascript: URL, so the wait ends once the last
        // loaded URL turns into script.
        TestApi.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        // The expected script calls onComment with the add reply as one single-quoted JSON string:
        // errno 0, an empty errmsg, and the new comment's id c9 and text.
        assertEquals("javascript:onComment('{\"errno\":0,\"errmsg\":\"\",\"data\":{\"id\":\"c9\",\"content\":\"好球\"}}')",
                shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Reads the JsBridge registered under the name JHAppJs on the WebView found in an activity's
     * window.
     */
    private static JsBridge bridge(Activity detail) {
        return (JsBridge) shadowOf(Screens.webView(detail.getWindow().getDecorView())).getJavascriptInterface("JHAppJs");
    }

    @Test
    public void votesOnTheDetailPageReachTheRowItWasOpenedFrom() {
        Screens.serve("news");
        Screens.login(USER);
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        // a like adds one to the news item, a support event sets its total
        assertTrue(JumpRouter.openByCode(101, tab, null));
        Activity recommended = Screens.next(tab);
        ListView list = (ListView) recommended.findViewById(R.id.listview);
        Screens.clickRow(await(list, "国足晋级"));
        // The entity behind the first row is kept, so the totals are checked on the object the
        // adapter holds, not on a view.
        NewsListEntity.NewsItem item = (NewsListEntity.NewsItem) list.getAdapter().getItem(0);
        JsBridge bridge = bridge(Screens.next(recommended));
        // Totals change on the main looper, so it is idled before each check; after this like
        // message, support reads 3 and like reads 1.
        assertTrue(bridge.runOnAppJs("{\"code\":157,\"params\":\"{\\\"board\\\":\\\"news\\\",\\\"id\\\":\\\"n1\\\",\\\"like\\\":1}\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, item.getSupport());
        assertEquals(1, item.getLike());
        // A code-172 support of 9 replaces the total instead of adding to it: 3 becomes 9, not 12.
        bridge.runOnAppJs("{\"code\":172,\"params\":\"{\\\"board\\\":\\\"news\\\",\\\"id\\\":\\\"n1\\\",\\\"support\\\":9}\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(9, item.getSupport());

        // a joke's row takes both totals (its page is on the app's own site, whose bridge posts them)
        tab.findViewById(R.id.tab_news).performClick();
        // The 段子 plate is opened by clicking its title in the tab.
        await(tab.findViewById(R.id.fragment_content), "段子").performClick();
        TextView joke = await(tab.findViewById(R.id.fragment_content), "笑一笑十年少");
        Screens.clickRow(joke);
        // The event is posted straight to the bus with board duanzi, id j1 and totals 7 and 5, and
        // the joke's row takes the first as praise and the second as down.
        EventBusUtil.post(new SupportEvent("duanzi", "j1", 7, 5));
        View row = Screens.row(joke);
        assertEquals("7", ((TextView) row.findViewById(R.id.tv_praise_count)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_down_count)).getText().toString());
    }

    @Test
    public void commentNeedsLoginAndTextAndStaysOpenOnAServerError() {
        Screens.serve("news_comment_errno");
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        NewsDetailActivity.openBasic(tab, "http://www.appsite.example/info/n1.html", "");
        Activity detail = Screens.next(tab);
        String comment = "{\"code\":150,\"params\":\"{\\\"board\\\":\\\"news\\\",\\\"topic\\\":\\\"n1\\\"}\"}";
        // With nobody logged in, the comment message starts MainRegisterActivity for a result with
        // request code 0x66 instead of the form.
        assertTrue(bridge(detail).runOnAppJs(comment));
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MainRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(0x66, login.requestCode);

        Screens.login(USER);
        bridge(detail).runOnAppJs(comment);
        // After login the same message opens the form, which Screens.next takes from the detail
        // activity.
        NewsCommentActivity form = (NewsCommentActivity) Screens.next(detail);
        // Text of spaces only is rejected the same as empty text, with a toast.
        Screens.type(form, R.id.comment, "  ");
        form.findViewById(R.id.send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        Screens.type(form, R.id.comment, "好球");
        form.findViewById(R.id.send).performClick();
        // The news_comment_errno scenario answers the add with an error whose message becomes the
        // toast; the form stays open and keeps the typed text so it can be sent again.
        assertTrue(TestApi.await(() -> "评论太频繁".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
        assertEquals("好球", Screens.text(form, R.id.comment));
    }
}
