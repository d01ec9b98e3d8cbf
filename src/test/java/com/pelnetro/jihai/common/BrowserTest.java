/*
 * Opens BrowserActivity and WebFragment on pages of the app's own site and of a foreign site, then
 * calls the JsBridge registered as "JHAppJs" directly, as page script would. runOnAppJs reports
 * whether a call was accepted. The tests check that calls are accepted on own-site pages and
 * refused on foreign ones, including after navigating by link. Accepted calls set the title and
 * show the share button, whose tap starts the share screen with the page's link, text and image.
 */
package com.pelnetro.jihai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.share.UmengShareActivity;
import com.pelnetro.jihai.fragment.WebFragment;
import com.pelnetro.jihai.utils.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-app browser: the page is loaded in the web view with the bridge "JHAppJs", and the page's
 * calls to the bridge reach the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * The intent is built by the router's browser helper, as the app builds it.
     */
    static BrowserActivity open(String url) {
        return Robolectric.buildActivity(BrowserActivity.class,
                JumpRouter.buildBrowserIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
    }

    /**
     * The switchable web view gives either a WebView or a container whose first child is the
     * WebView.
     */
    static WebView webView(BrowserActivity browser) {
        View view = (View) browser.getWebView().getWebView();
        return view instanceof WebView ? (WebView) view : (WebView) ((android.view.ViewGroup) view).getChildAt(0);
    }

    @Test
    public void pageIsLoadedAndItsBridgeCallsSetTitleAndShare() {
        // The local test server's base URL serves as the own site here.
        String base = TestApi.start("push");
        BrowserActivity browser = open(base + "/h5/page/news?id=7");
        WebView web = webView(browser);
        // A src parameter is appended with "&" because this URL already has a query, while a URL
        // with no query gets "?src=".
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(base + "/h5/page/news?id=7&src="));
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JHAppJs");
        // params is a JSON string nested inside JSON, hence the double escaping.
        assertTrue(bridge.runOnAppJs("{\"code\":154,\"params\":\"{\\\"title\\\":\\\"赛事前瞻\\\"}\"}"));
        assertTrue(bridge.runOnAppJs("{\"code\":153,\"params\":\"{\\\"title\\\":\\\"前瞻\\\",\\\"desc\\\":\\\"看球\\\",\\\"link\\\":\\\"http://h5.appsite.example/s\\\"}\"}"));
        // Accepted calls act later on the main thread, so the looper is run before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("赛事前瞻", ((TextView) browser.findViewById(R.id.tv_title_name)).getText().toString());
        View share = browser.findViewById(R.id.lly_right_expend);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(UmengShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://h5.appsite.example/s", started.getStringExtra("share_jump_url"));
        assertEquals("看球", started.getStringExtra("share_content"));
    }

    @Test
    public void pagesOffTheOwnSiteCannotCallTheApp() {
        BrowserActivity browser = open("http://www.example.com/page/news");
        WebView web = webView(browser);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.example.com/page/news?src="));
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JHAppJs");
        assertFalse(bridge.runOnAppJs("{\"code\":154,\"params\":\"{\\\"title\\\":\\\"赛事前瞻\\\"}\"}"));
        assertFalse(bridge.runOnAppJs("{\"code\":163}"));
        ShadowLooper.idleMainLooper();
        assertFalse("赛事前瞻".equals(((TextView) browser.findViewById(R.id.tv_title_name)).getText().toString()));
        // No share or other activity was started by the refused calls.
        assertEquals(null, shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void aForeignPageReachedByALinkCannotCallTheApp() {
        BrowserActivity browser = open("http://h5.appsite.example/page/news");
        WebView web = webView(browser);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JHAppJs");
        // The load callbacks run first, so the client holds a loaded own page before the link is
        // followed.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // a link on the own page leads to a foreign page in the same web view
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/page/pay");
        ShadowLooper.idleMainLooper();
        assertFalse(bridge.runOnAppJs("{\"code\":163}"));
        // a link back to the own site may call the app again
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.appsite.example/page/video");
        ShadowLooper.idleMainLooper();
        assertTrue(bridge.runOnAppJs("{\"code\":163}"));
    }

    @Test
    public void webFragmentPageSharesWhatItsBridgeCallGave() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment fragment = new WebFragment();
        fragment.setParams("http://h5.appsite.example/page/video", true, false, 2);
        // commitNow attaches the fragment at once, so its web view exists for the lines below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        View view = (View) fragment.getWebView().getWebView();
        WebView web = view instanceof WebView ? (WebView) view : (WebView) ((android.view.ViewGroup) view).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://h5.appsite.example/page/video?src="));
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JHAppJs");
        assertTrue(bridge.runOnAppJs("{\"code\":153,\"params\":\"{\\\"title\\\":\\\"直播\\\",\\\"desc\\\":\\\"看球\\\","
                + "\\\"link\\\":\\\"http://h5.appsite.example/s\\\",\\\"imgUrl\\\":\\\"http://img.app.example/s.png\\\"}\"}"));
        ShadowLooper.idleMainLooper();
        View share = fragment.getView().findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("http://h5.appsite.example/s", started.getStringExtra("share_jump_url"));
        assertEquals("http://img.app.example/s.png", started.getStringExtra("share_image_url"));
        // a link to a foreign page in the same web view leaves that page no bridge to the app
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/page/pay");
        ShadowLooper.idleMainLooper();
        assertFalse(bridge.runOnAppJs("{\"code\":163}"));
    }
}
