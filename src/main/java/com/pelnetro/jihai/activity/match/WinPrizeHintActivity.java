/*
 * Shows a prize-won popup whose button actions depend on two intent extras, the prize amount and
 * the bet number. initParams copies them into fields, and restoreState relies on them already
 * being set when it builds the view and fills in the prize. onClick closes the popup, opens the
 * order page for the bet, or opens the match page. The last two also close the popup, but only
 * when the page opens.
 */
package com.pelnetro.jihai.activity.match;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 中奖奖金提示
 */
public class WinPrizeHintActivity extends BaseFragmentActivity {
    /**
     * Both stay null when the intent has no extras; restoreState and onClick treat null the same
     * as empty.
     */
    private String prize;
    private String betNo;

    @Override
    protected void initParams() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            prize = bundle.getString("prize");
            betNo = bundle.getString("bet_no");
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.match_win_prize_hint);
        findViewById(R.id.look).setOnClickListener(this);
        findViewById(R.id.bet).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        final TextView prizeView = (TextView)findViewById(R.id.prize);
        if (!TextUtils.isEmpty(prize)) {
            // prize is given in cents
            float prizeF = TextFormatUtils.parseFloatOrDefault(prize, 0f);
            // For example "1250" becomes 12.5 before formatting.
            prizeF = prizeF / 100f;
            prizeView.setText(TextFormatUtils.formatFloat(prizeF));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                WinPrizeHintActivity.this.finish();
                break;
            case R.id.look:
                // With no bet number the popup stays open and only the analytics event below is
                // sent.
                if (!TextUtils.isEmpty(betNo)) {
                    MatchBetBrowserActivity.openBetPageWithTitle(WinPrizeHintActivity.this, ApiUrls.myOrderUrl(betNo), "");
                    WinPrizeHintActivity.this.finish();
                }
                // Logged on every tap of this button, whether or not the order page opened.
                MobclickAgent.onEvent(WinPrizeHintActivity.this, "win_prize_window_look");
                break;
            case R.id.bet:
                MatchBetBrowserActivity.openBetPageWithTitle(WinPrizeHintActivity.this, ApiUrls.join(ApiUrls.h6Host, "/page/match"), "");
                WinPrizeHintActivity.this.finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }
}
