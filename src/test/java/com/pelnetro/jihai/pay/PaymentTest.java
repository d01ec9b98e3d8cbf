/*
 * Calls AlipayPayer and WechatPayer under Robolectric with a plain Application and records each
 * callback as a word in results. Each test compares the whole list, so an extra callback would
 * also fail it. Alipay's pay2 answers later and is waited for. WeChat pay starts
 * WXPayEntryActivity, and creating that activity from the recorded intent is what delivers the
 * answer. A WeChat order with missing fields fails at once with error -3.
 */
package com.pelnetro.jihai.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelnetro.jihai.TestApi;
import com.pelnetro.jihai.pay.alipay.AlipayPayer;
import com.pelnetro.jihai.pay.wechat.WechatPayer;
import com.pelnetro.jihai.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Payments go through the billing stand-ins, which answer unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentTest {
    /**
     * Each callback adds one word; JUnit makes a new instance for every test method, so the list
     * starts empty each time.
     */
    private final List<String> results = new ArrayList<String>();

    @Test
    public void alipayPaymentAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The order is key="value" pairs joined by &; the answer arrives later, so results is
        // waited on before it is read.
        AlipayPayer.getInstance().pay2(activity, "partner=\"1\"&out_trade_no=\"9\"&total_fee=\"6\"", new AlipayPayer.PayCallback() {
            public void onSuccess(String memo, String result) {
                results.add("success");
            }

            public void onPending(String memo, String result) {
                results.add("pending");
            }

            public void onFailure(String memo, String result) {
                results.add("failure");
            }

            public void onCancel(String memo, String result) {
                results.add("cancel");
            }
        });
        assertTrue(TestApi.await(() -> !results.isEmpty()));
        // Exactly one callback, cancel, is expected.
        assertEquals("[cancel]", results.toString());
    }

    @Test
    public void wechatPaymentAnswersUnpaidThroughThePayEntryActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // init returns the payer, so pay can be chained; the order JSON carries appid, partnerid,
        // prepayid, noncestr, timestamp, package and sign.
        WechatPayer.getInstance().init(app).pay("{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", new WechatPayer.WechatPayCallback() {
            public void onSuccess() {
                results.add("success");
            }

            public void onError(int errCode, String errStr) {
                results.add("error " + errCode);
            }

            public void onNotSupported() {
                results.add("not supported");
            }

            public void onCancel() {
                results.add("cancel");
            }

            public void onNotInstalled() {
                results.add("not installed");
            }
        });
        // pay does not call back directly; it starts WXPayEntryActivity on the application, and
        // Robolectric only records that start.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertNotNull(answer);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Creating the entry activity from that intent is what brings the cancel callback before
        // the check below.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        assertEquals("[cancel]", results.toString());
    }

    @Test
    public void wechatPaymentWithMissingFieldsReportsAParameterError() {
        // With only appid given, the error callback has already run by the time pay returns, so no
        // wait is needed before checking -3.
        WechatPayer.getInstance().init(RuntimeEnvironment.getApplication()).pay("{\"appid\":\"wx1\"}",
                new WechatPayer.WechatPayCallback() {
                    public void onSuccess() {
                    }

                    public void onError(int errCode, String errStr) {
                        results.add("error " + errCode);
                    }

                    public void onNotSupported() {
                    }

                    public void onCancel() {
                    }

                    public void onNotInstalled() {
                    }
                });
        assertEquals("[error -3]", results.toString());
    }
}
