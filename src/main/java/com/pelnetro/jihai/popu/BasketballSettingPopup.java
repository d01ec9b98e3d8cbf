/*
 * Builds the basketball settings dropdown on top of ArrowPopup. It inflates the menu, shows the
 * bet-filter row only when AppState.firstLaunch is set, and draws the bet and disclose checkmarks
 * from the flags the caller passes in. All three menu items route their clicks to
 * ArrowPopup.onClick, which forwards them to the listener and closes the menu.
 */
package com.pelnetro.jihai.popu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.IconTextView;

/**
 * 篮球设置弹出框
 */

public class BasketballSettingPopup extends ArrowPopup {
    /**
     * The checked flags come from the caller and are not read from settings here. The listener is
     * stored before initPopup so that clicks can be forwarded.
     */
    public BasketballSettingPopup(OnMenuItemClickListener listener, boolean betFilterChecked, boolean discloseFilterChecked) {
        /*内容*/
        View contentView = CommonUtils.inflateLayout(R.layout.popu_basketball_setting, (ViewGroup) null);
        setContentView(contentView);
        menuListener = listener;
        arrowView = (ImageView) contentView.findViewById(R.id.iv_triangle);
        contentView.findViewById(R.id.item_match).setOnClickListener(this);


        View betLayout = contentView.findViewById(R.id.ly_bet_filter);
        // The row is only hidden, not removed. Its click listener is still attached below, but a
        // GONE view cannot receive taps.
        if (AppState.firstLaunch) {
            betLayout.setVisibility(View.VISIBLE);
        } else {
            betLayout.setVisibility(View.GONE);
        }

        View betFilter = contentView.findViewById(R.id.item_bet_filter);
        IconTextView betFilterIcon = (IconTextView) contentView.findViewById(R.id.bet_filter_icon);
        // The icon text is switched between the on and off check glyph strings to show the current
        // state.
        if (betFilterChecked) {
            betFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_on));
        } else {
            betFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_off));
        }
        betFilter.setOnClickListener(this);
        View discloseFilter = contentView.findViewById(R.id.item_disclose_filter);
        IconTextView discloseFilterIcon = (IconTextView) contentView.findViewById(R.id.disclose_filter_icon);
        if (discloseFilterChecked) {
            discloseFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_on));
        } else {
            discloseFilterIcon.setIconText(CommonUtils.getString(R.string.ic_cirlce_check_off));
        }
        discloseFilter.setOnClickListener(this);

        // Called last, after content, arrow and listener are set, to configure size, background
        // and touch handling.
        initPopup();
    }
}
