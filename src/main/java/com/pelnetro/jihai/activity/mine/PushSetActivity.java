/*
 * Settings screen with five push and notification toggles. Each CheckedTextView starts from its
 * AppSettings getter, and a tap flips the check and writes the new value through the matching
 * setter. Because view and store get the same boolean, they stay in step. No data is loaded, so
 * initParams and loadData are empty.
 */
package com.pelnetro.jihai.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.utils.CommonUtils;

/**
 * 推送设置
 * 
 * */
public class PushSetActivity extends BaseFragmentActivity {
    
    /**
     * Launches with CLEAR_TOP and SINGLE_TOP like the other mine screens, but logs no analytics
     * event. A null activity is ignored.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, PushSetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initParams() {
        
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_push_set, CommonUtils.getString(R.string.push_set), null);
        final CheckedTextView winPrizePush = (CheckedTextView)findViewById(R.id.win_prize_push);
        // The initial check state is read once here and is not refreshed while the screen stays
        // open.
        winPrizePush.setChecked(AppSettings.getWinPrizeHint());
        winPrizePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the current check: checked true gives isHint false, the box is
                // unchecked, and setWinPrizeHint(false) is stored. The next four toggles follow
                // the same pattern.
                boolean isHint = !winPrizePush.isChecked();
                winPrizePush.setChecked(isHint);
                AppSettings.setWinPrizeHint(isHint);
            }
        });
        final CheckedTextView newsPush = (CheckedTextView)findViewById(R.id.news_push);
        newsPush.setChecked(AppSettings.getPushNewsMsg());
        newsPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isHint = !newsPush.isChecked();
                newsPush.setChecked(isHint);
                AppSettings.setPushNewsMsg(isHint);
            }
        });
        final CheckedTextView gameReplyPush = (CheckedTextView)findViewById(R.id.reply_push);
        gameReplyPush.setChecked(AppSettings.getPushReplyMsg());
        gameReplyPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isHint = !gameReplyPush.isChecked();
                gameReplyPush.setChecked(isHint);
                AppSettings.setPushReplyMsg(isHint);
            }
        });
        final CheckedTextView redPacketPush = (CheckedTextView)findViewById(R.id.red_packet_push);
        redPacketPush.setChecked(AppSettings.getPushRedPacketMsg());
        redPacketPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isHint = !redPacketPush.isChecked();
                redPacketPush.setChecked(isHint);
                AppSettings.setPushRedPacketMsg(isHint);
            }
        });
        // No-bother mode is stored on its own, and this code does not change the other toggles
        // when it flips.
        final CheckedTextView noBotherMode = (CheckedTextView)findViewById(R.id.no_bother_mode);
        noBotherMode.setChecked(AppSettings.getNoBotherMode());
        noBotherMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isHint = !noBotherMode.isChecked();
                noBotherMode.setChecked(isHint);
                AppSettings.setNoBotherMode(isHint);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only lly_left is handled, and it finishes the screen.
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        
    }
}
