/*
 * Checks the recharge screen's pay choice and agreement link. It then opens the pay web page and
 * calls its JavaScript bridge the way the page would: first an Alipay order, then a WeChat order.
 * Both end with "支付已取消" shown in a toast, and the page is still open at the end.
 */
package com.pelnetro.jihai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.Screens;
import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.activity.BrowserActivity;
import com.pelnetro.jihai.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihai.activity.mine.RechargeActivity;
import com.pelnetro.jihai.common.JsBridge;
import com.pelnetro.jihai.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recharge: the pay choice of the recharge screen, and the pay page's Alipay and WeChat calls left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void rechargeIsLeftUnpaid() {
        Screens.login("{\"uid\":\"42\",\"JH\":\"abc\"}");
        TestApi.start("mine");
        RechargeActivity recharge = Screens.open(RechargeActivity.class);
        CheckedTextView alipay = (CheckedTextView) recharge.findViewById(R.id.check_tv_alipay);
        CheckedTextView wechat = (CheckedTextView) recharge.findViewById(R.id.check_tv_wechat_pay);
        // Alipay is the preselected choice when the screen opens.
        assertTrue(alipay.isChecked() && !wechat.isChecked());
        // The click goes to the WeChat row, not its check mark, and must move the single selection
        // from Alipay to WeChat.
        recharge.findViewById(R.id.linear_wechat_pay).performClick();
        assertTrue(wechat.isChecked() && !alipay.isChecked());
        // The user agreement link opens in the app's browser screen.
        recharge.findViewById(R.id.tv_user_agreement).performClick();
        Screens.next(recharge, BrowserActivity.class);

        // the pay page of the app's own site asks the app to pay
        MatchBetBrowserActivity.openBetPage(recharge, "http://h5.appsite.example/page/pay?ordertype=buy");
        // openBetPage only starts the activity, so the page is fetched from the recharge
        // activity's queue of started intents.
        MatchBetBrowserActivity page = Screens.next(recharge, MatchBetBrowserActivity.class);
        // The bridge object is the one registered on the page's WebView under "JHAppJs", read back
        // from Robolectric's WebView shadow.
        JsBridge bridge = (JsBridge) shadowOf(Screens.webView(page.getWindow().getDecorView())).getJavascriptInterface("JHAppJs");
        // Code 201 carries an Alipay order. params is JSON inside a JSON string, and urlparams
        // inside it holds quoted key=value pairs, hence three levels of escaping.
        bridge.runOnAppJs("{\"code\":201,\"params\":\"{\\\"urlparams\\\":\\\"partner=\\\\\\\"1\\\\\\\"&total_fee=\\\\\\\"6\\\\\\\"\\\"}\"}");
        assertTrue(TestApi.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));

        // Reset so that the toast checked below can only come from the WeChat path, since both
        // paths show the same text.
        ShadowToast.reset();
        // Code 200 carries the WeChat pay fields: appid, partnerid, prepayid, noncestr, timestamp,
        // package and sign. runOnAppJs must return true for it.
        assertTrue(bridge.runOnAppJs("{\"code\":200,\"params\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"partnerid\\\":\\\"p\\\","
                + "\\\"prepayid\\\":\\\"pp\\\",\\\"noncestr\\\":\\\"n\\\",\\\"timestamp\\\":\\\"1\\\",\\\"package\\\":\\\"Sign=WXPay\\\",\\\"sign\\\":\\\"s\\\"}\"}"));
        // The WeChat answer is started from the application context, so it is read from the
        // application's shadow, not the page's.
        Intent answer = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Creating WXPayEntryActivity with that intent runs its result handling, which here
        // reports the cancelled payment.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // A cancelled payment must leave the pay page open.
        assertFalse(page.isFinishing());
    }
}
