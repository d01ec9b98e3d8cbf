/*
 * Shows the user's bound phone number in masked form and offers a button that opens
 * ChangePhoneNumActivity. The number arrives as an intent extra written by start and read in
 * initParams. restoreState displays the stored value, so it relies on initParams having run first.
 */
package com.pelnetro.jihai.activity.mine.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

public class PhoneNumberActivity  extends BaseFragmentActivity{
    TextView phoneNumberText;
    /**
     * Intent key shared by start, which writes the extra, and initParams, which reads it.
     */
    private static String EXTRA_MOBILE_NO = "mobile_no";
    String                 phoneNumber;
    @Override
    protected void initParams() {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra(EXTRA_MOBILE_NO);
        // The raw number is replaced by its masked form, so only the masked text is kept in this
        // screen.
        phoneNumber = TextFormatUtils.maskPhoneNumber(phoneNumber);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_phonenum_layout, CommonUtils.getString(R.string.title_phonenum), null);
        phoneNumberText = (TextView) findViewById(R.id.tv_phonenum);
        findViewById(R.id.btn_change_phonenum).setOnClickListener(this);
        // A fixed prefix is joined to the masked number; a missing extra yields whatever
        // maskPhoneNumber returns for null.
        phoneNumberText.setText("已绑定手机" + phoneNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.btn_change_phonenum:
                ChangePhoneNumActivity.start(this);
                break;

        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Launches with the raw number as an extra; a null activity is ignored.
     */
    public static void start(Activity activity, String phoneNumber) {
        if (activity != null) {
            Intent intent = new Intent(activity, PhoneNumberActivity.class);
            intent.putExtra(EXTRA_MOBILE_NO, phoneNumber);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
