/*
 * Drives the find tab of JiHaiTabActivity under Robolectric. Clicking the tab puts the discovery
 * page in a WebView, and a page progress report of 60 starts RecommendBigStarActivity, while a
 * later report of 100 starts nothing more. The first test walks the guide's follow button through
 * its login gate and its empty-pick toast, then makes a change request fail and checks that the
 * guide finishes with AppSettings.getHintRecommend still false. The second follows a picked star
 * from the guide, then opens BigStarActivity through JumpRouter code 200 and follows from a row.
 * Both check the server's request log through the shared sent helper.
 */
package com.pelnetro.jihai.news;

import static com.pelnetro.jihai.news.NewsTabTest.USER;
import static com.pelnetro.jihai.news.NewsTabTest.await;
import static com.pelnetro.jihai.news.NewsTabTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.find.BigStarActivity;
import com.pelnetro.jihai.activity.find.RecommendBigStarActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.common.JsBridge;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The find tab: its H5 page, the recommended big stars it opens once, and the big star lists. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @Test
    public void bigStarGuideOpensOnceAndItsFollowNeedsALoginAndAPick() {
        Screens.serve("find");
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        tab.findViewById(R.id.tab_find).performClick();
        // The WebView only exists once the fragment has attached, so the test waits for it;
        // reading it at once could give null.
        TestApi.await(() -> Screens.webView(tab.findViewById(R.id.fragment_content)) != null);
        WebView web = Screens.webView(tab.findViewById(R.id.fragment_content));
        // Calling the chrome client's progress callback by hand is what makes the tab start the
        // guide, which Screens.next then takes as the next screen.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        RecommendBigStarActivity recommend = (RecommendBigStarActivity) Screens.next(tab);
        await(recommend.getWindow().getDecorView(), "大咖甲");
        // A second report, this time at 100, must not start the guide again, so no further start
        // is recorded on the tab.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertNull(shadowOf(tab).getNextStartedActivity());

        recommend.findViewById(R.id.follow).performClick();
        // With nobody logged in, follow sends the user to MainRegisterActivity instead of
        // following.
        assertEquals(MainRegisterActivity.class.getName(), shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
        Screens.login(USER);
        recommend.findViewById(R.id.follow).performClick();
        // Logged in but with no star picked, follow only shows this toast.
        assertEquals("请选中要关注的大咖", ShadowToast.getTextOfLatestToast());

        // a failed change closes the guide, which then shows again next time
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        // The base URL now points at port 1 on the loopback address, so the change request cannot
        // connect; the guide still finishes, and the hint flag is left false.
        recommend.findViewById(R.id.change).performClick();
        assertTrue(TestApi.await(recommend::isFinishing));
        assertFalse(AppSettings.getHintRecommend());
    }

    @Test
    public void findTabOffersBigStarsToFollow() {
        Screens.serve("find");
        Screens.login(USER);
        JiHaiTabActivity tab = Screens.open(JiHaiTabActivity.class);
        tab.findViewById(R.id.tab_find).performClick();
        TestApi.await(() -> Screens.webView(tab.findViewById(R.id.fragment_content)) != null);
        WebView web = Screens.webView(tab.findViewById(R.id.fragment_content));
        // replaceAll strips everything from the first ? on, so only the host and path of the
        // loaded page are compared.
        assertEquals(ApiUrls.h5Host + "/page/discovery", shadowOf(web).getLastLoadedUrl().replaceAll("\\?.*", ""));
        // the page is the app's own: its bridge call for the title is answered
        assertTrue(((JsBridge) shadowOf(web).getJavascriptInterface("JHAppJs")).runOnAppJs("{\"code\":154,\"params\":\"{\\\"title\\\":\\\"发现好料\\\"}\"}"));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        Intent guide = shadowOf(tab).getNextStartedActivity();
        assertEquals(RecommendBigStarActivity.class.getName(), guide.getComponent().getClassName());

        // Robolectric only records started activities, so the guide is built by hand from the
        // recorded intent.
        RecommendBigStarActivity recommend = Screens.open(RecommendBigStarActivity.class, guide);
        TextView star = await(recommend.getWindow().getDecorView(), "大咖甲");
        assertNotNull(Screens.find(recommend.getWindow().getDecorView(), "为你推荐2位大咖"));
        // Clicking the row picks the star; only after that does follow send followBatch and close
        // the guide.
        Screens.clickRow(star);
        recommend.findViewById(R.id.follow).performClick();
        assertTrue(TestApi.await(recommend::isFinishing));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // matches needs the whole line to fit, so fuid=u2 must end the query or be followed by &;
        // a longer id such as u23 would not match.
        assertTrue(sent("POST /passport/user/followBatch.*fuid=u2(&.*)?"));

        // the page's link to the big stars goes through JumpRouter; a follow there counts one more fan
        assertTrue(JumpRouter.openByCode(200, tab, new Bundle()));
        BigStarActivity bigStars = Screens.open(BigStarActivity.class, shadowOf(tab).getNextStartedActivity());
        View row = Screens.row(await(bigStars.getWindow().getDecorView(), "大咖甲"));
        assertNotNull(Screens.find(bigStars.getWindow().getDecorView(), "大咖丙"));
        row.findViewById(R.id.follow).performClick();
        // Waiting for the text "6" inside this same row shows that the row's count was updated in
        // place, not just that a request went out.
        assertNotNull(await(row, "6"));
        // The escaped ? must come right after follow, so the followBatch request sent earlier by
        // the guide cannot satisfy this check.
        assertTrue(sent("POST /passport/user/follow\\?.*fuid=u2(&.*)?"));
    }
}
