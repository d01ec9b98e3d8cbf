/*
 * Builds the e-sport settings dropdown on top of ArrowPopup. The type argument chooses which
 * stored AppSettings flags decide whether the bet and disclose checkmarks show as on. Types 2, 3
 * and 5 each read their own pair of flags. Any other value falls back to a default pair. The
 * esport-filter, league-filter, bet and disclose items all send their clicks through
 * ArrowPopup.onClick to the listener, which then closes the menu.
 */
package com.pelnetro.jihai.popu;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.IconTextView;

/**
 * 电子竞技设置弹出框
 */
@SuppressLint("NewApi")
public class ESportSettingPopup extends ArrowPopup {
    /**
     * The type value chooses where the checkmarks' state is read from. The listener then receives
     * the clicked view and decides what to change.
     */
    public ESportSettingPopup(OnMenuItemClickListener listener, int type) {
        /*内容*/
        View contentView = CommonUtils.inflateLayout(R.layout.popu_esport_setting, (ViewGroup) null);
        setContentView(contentView);
        menuListener = listener;
        arrowView = (ImageView) contentView.findViewById(R.id.iv_triangle);

        // These two items have no checkmark and just forward their click.
        contentView.findViewById(R.id.item_esport_filter).setOnClickListener(this);

        contentView.findViewById(R.id.item_league_match_filter).setOnClickListener(this);

        View betFilter = contentView.findViewById(R.id.item_bet_filter);
        IconTextView betFilterIcon = (IconTextView) contentView.findViewById(R.id.bet_filter_icon);
        boolean betFilterChecked;
        // Type 2 reads the result flags, type 3 the schedule flags, and type 5 the follow-history
        // flags. Any other type, such as 1 or 4, reads the default bet flag from
        // getBsktbFilterByBet.
        if (type == 2) {
            betFilterChecked = AppSettings.getResultFilterByBet();
        } else if (type == 3) {
            betFilterChecked = AppSettings.getScheduleFilterByBet();
        }  else if (type == 5) {
            betFilterChecked = AppSettings.getFollowHistoryFilterByBet();
        }  else {
            betFilterChecked = AppSettings.getBsktbFilterByBet();
        }
        if (betFilterChecked) {
            betFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_on));
        } else {
            betFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_off));
        }
        betFilter.setOnClickListener(this);

        View discloseFilter = contentView.findViewById(R.id.item_disclose_filter);
        IconTextView discloseFilterIcon = (IconTextView) contentView.findViewById(R.id.disclose_filter_icon);
        boolean discloseFilterChecked;
        // Uses the same type mapping as the bet flag. Here the default branch reads
        // getFilterByDisclose.
        if (type == 2) {
            discloseFilterChecked = AppSettings.getResultFilterByDisclose();
        } else if (type == 3) {
            discloseFilterChecked = AppSettings.getScheduleFilterByDisclose();
        }  else if (type == 5) {
            discloseFilterChecked = AppSettings.getFollowHistoryFilterByDisclose();
        }  else {
            discloseFilterChecked = AppSettings.getFilterByDisclose();
        }
        if (discloseFilterChecked) {
            discloseFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_on));
        } else {
            discloseFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_off));
        }
        discloseFilter.setOnClickListener(this);

        // Called after the content, arrow and listener are set, so the window is ready for toggle.
        initPopup();
    }
}
