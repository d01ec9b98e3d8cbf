package com.pelnetro.jihai.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.activity.find.NewsCommentActivity;
import com.pelnetro.jihai.activity.find.NewsDetailActivity;
import com.pelnetro.jihai.common.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A news item opens its detail page; the page's JsBridge opens the comment form, whose answer goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @Test
    public void newsItemOpensDetailWhoseBridgeAddsAComment() {
        TestApi.start("news");
        NewsViews.login();
        JiHaiTabActivity tab = Robolectric.buildActivity(JiHaiTabActivity.class).setup().get();
        NewsViews.onTop(tab);
        tab.findViewById(R.id.tab_news).performClick();
        NewsViews.clickRow(NewsViews.await(tab.findViewById(R.id.fragment_content), "国足晋级"));
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        NewsViews.onTop(detail);
        WebView web = webView(detail.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.appsite.example/info/n1.html"));
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JHAppJs");
        assertTrue(bridge.runOnAppJs("{\"code\":150,\"callback\":\"onComment\",\"params\":\"{\\\"board\\\":\\\"news\\\",\\\"topic\\\":\\\"n1\\\"}\"}"));
        ShadowActivity.IntentForResult comment = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(NewsCommentActivity.class.getName(), comment.intent.getComponent().getClassName());

        TestApi.start("news_comment");
        NewsCommentActivity form = Robolectric.buildActivity(NewsCommentActivity.class, comment.intent).setup().get();
        NewsViews.onTop(form);
        ((EditText) form.findViewById(R.id.comment)).setText("好球");
        form.findViewById(R.id.send).performClick();
        assertTrue(TestApi.await(form::isFinishing));
        assertTrue(NewsViews.lastRequest(), NewsViews.lastRequest().contains("/comment/comments/add")
                && NewsViews.lastRequest().contains("topic=n1"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(form).getResultIntent();
        shadowOf(detail).receiveResult(comment.intent, Activity.RESULT_OK, result);
        TestApi.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:onComment('{\"errno\":0,\"errmsg\":\"\",\"data\":{\"id\":\"c9\",\"content\":\"好球\"}}')",
                shadowOf(web).getLastLoadedUrl());
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
