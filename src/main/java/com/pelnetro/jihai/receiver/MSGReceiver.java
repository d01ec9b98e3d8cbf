/*
 * Watches incoming SMS for a message that contains a keyword and copies the verification code that
 * follows it into an input field. Each PDU in the broadcast is turned into an SmsMessage and
 * checked in turn. The first matching message stops the loop. Both the keyword and the target
 * field are instance fields, so with either one null no code is filled in.
 */
package com.pelnetro.jihai.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import com.pelnetro.jihai.utils.LogUtil;
import com.pelnetro.jihai.utils.TextFormatUtils;

/**
 * 短信的监听器
 */
public class MSGReceiver extends BroadcastReceiver {

    private String keyword;
    private EditText codeInput;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((null == intent) || (null == intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        LogUtil.debugByClass(getClass(), "SMS Receive");
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // The standard SMS broadcast stores raw PDUs under "pdus". A long message can
                // arrive as several of them.
                Object objects[] = (Object[]) bundle.get("pdus");
                if (null != objects) {
                    for (Object object : objects) {
                        SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
                        if (null == message) {
                            continue;
                        }
                        String content = message.getMessageBody();
                        String number = message.getOriginatingAddress();
                        LogUtil.debugByClass(getClass(), "SMS_sender:" + number);
                        // The keyword must be non-null and found in the body. Otherwise the
                        // message is skipped and the next PDU is checked.
                        if ((null != content) && (null != keyword) && (content.contains(keyword))) {
                            // 取关键字之后的最多 6 个字符作为验证码
                            int startIndex = content.indexOf(keyword) + keyword.length();
                            // Math.min keeps the end inside the body when fewer than 6 characters
                            // follow. For example, with keyword "code:" and body "Your
                            // code:123456.", startIndex is 5 + 5 = 10 and the substring 10..16
                            // gives "123456".
                            String confirm_code = content.substring(startIndex, Math.min(startIndex + 6, content.length()));
                            LogUtil.debugByClass(getClass(), "confirm_code received");
                            // The up-to-6 characters go through TextFormatUtils.extractNumber
                            // before they are shown, so text after a shorter code is not set as
                            // is.
                            String code = TextFormatUtils.extractNumber(confirm_code);
                            if (null != codeInput) {
                                codeInput.setText(code);
                            }
                            break;
                        } else {
                            LogUtil.debugByClass(getClass(), "not our message.");
                        }
                    }
                }
            }
        }
    }
}
