/*
 * Builds the football settings dropdown on top of ArrowPopup. The match, plate and size items only
 * forward clicks. The bet-filter row is built and wired only when AppState.firstLaunch is set, and
 * is hidden otherwise. The disclose row is always shown. The type argument chooses which stored
 * AppSettings flags set the on or off checkmarks. Types 2, 3 and 5 have their own flags, and any
 * other value uses the defaults. Every wired item goes through ArrowPopup.onClick, which forwards
 * the clicked view to the listener and closes the menu.
 */
package com.pelnetro.jihai.popu;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.IconTextView;

/**
 * 足球设置弹出框
 */
@SuppressLint("NewApi")
public class FootballSettingPopup extends ArrowPopup {

    /**
     * The type value works as in the e-sport menu: 2 for results, 3 for schedule, 5 for follow
     * history, and anything else for the default flags.
     */
    public FootballSettingPopup(OnMenuItemClickListener listener, int type) {
        /*内容*/
        View contentView = CommonUtils.inflateLayout(R.layout.football_setting_popu, (ViewGroup) null);
        setContentView(contentView);
        menuListener = listener;
        arrowView = (ImageView) contentView.findViewById(R.id.iv_triangle);
        contentView.findViewById(R.id.item_match).setOnClickListener(this);
        contentView.findViewById(R.id.item_plate).setOnClickListener(this);
        contentView.findViewById(R.id.item_size).setOnClickListener(this);


        View betLayout = contentView.findViewById(R.id.ly_bet_filter);
        // Unlike the basketball menu, the bet item gets its checkmark and click listener only
        // inside this branch. When the row is hidden, it is left untouched.
        if (AppState.firstLaunch) {
            betLayout.setVisibility(View.VISIBLE);
            View betFilter = contentView.findViewById(R.id.item_bet_filter);
            IconTextView betFilterIcon = (IconTextView) contentView.findViewById(R.id.bet_filter_icon);
            boolean betFilterChecked;
            // Type 2 reads the result flag, 3 the schedule flag and 5 the follow-history flag. Any
            // other type reads getFilterByBet.
            if (type == 2) {
                betFilterChecked = AppSettings.getResultFilterByBet();
            } else if (type == 3) {
                betFilterChecked = AppSettings.getScheduleFilterByBet();
            }  else if (type == 5) {
                betFilterChecked = AppSettings.getFollowHistoryFilterByBet();
            }  else {
                betFilterChecked = AppSettings.getFilterByBet();
            }
            if (betFilterChecked) {
                betFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_on));
            } else {
                betFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_off));
            }
            betFilter.setOnClickListener(this);
        } else {
            betLayout.setVisibility(View.GONE);
        }

        // The disclose row is set up on every launch. It uses the same type mapping, with
        // getFilterByDisclose as the default.
        View discloseFilter = contentView.findViewById(R.id.item_disclose_filter);
        IconTextView discloseFilterIcon = (IconTextView) contentView.findViewById(R.id.disclose_filter_icon);
        boolean discloseFilterChecked;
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

        // Called last, once the content, arrow and listener exist, to configure the window's size,
        // background and touch behaviour.
        initPopup();
    }


}
