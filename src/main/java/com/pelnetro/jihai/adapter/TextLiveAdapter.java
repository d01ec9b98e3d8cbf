/*
 * Renders basketball text-commentary rows. Each row has a time label made of the period name and
 * last_time, an optional flag label chosen by the item's type, and the score followed by the
 * commentary text. The two flag texts are supplied through setters and read at bind time.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.BasketballTextLiveItem;
import com.pelnetro.jihai.utils.BasketballUtils;

/**
 * 文字直播
 */
public class TextLiveAdapter extends BaseDataAdapter<BasketballTextLiveItem> {

    /**
     * Labels for type-1 and type-2 items; a null or empty value shows an empty flag.
     */
    private String flagText1;
    private String flagText2;

    public TextLiveAdapter() {
        super(null);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_basketball_text_live_detail, null);
        }

        BasketballTextLiveItem item = items.get(position);
        if (item != null) {
            String periodName = BasketballUtils.getPeriodName(item.getMatch_state());
            // Without last_time only the period name is shown; otherwise the two are joined by a
            // space.
            ViewHelper.setText(convertView, R.id.tv_item_time, !TextUtils.isEmpty(item.getLast_time()) ? periodName + " " + item.getLast_time() : periodName);

            // Made visible first because a recycled row may still be INVISIBLE from an item of
            // another type.
            ViewHelper.setViewVisibility(convertView, R.id.tv_item_flag, View.VISIBLE);
            if (item.getType() == 1) {
                ViewHelper.setText(convertView, R.id.tv_item_flag, getFlagText1());
            } else if (item.getType() == 2) {
                ViewHelper.setText(convertView, R.id.tv_item_flag, getFlagText2());
            } else {
                // INVISIBLE rather than GONE keeps the flag's space in the layout.
                ViewHelper.setViewVisibility(convertView, R.id.tv_item_flag, View.INVISIBLE);
            }

            // Example: home 56 and away 48 give "[56-48] " followed by the commentary text.
            ViewHelper.setText(convertView, R.id.tv_item_content, "[" + item.getHome_score()
                            + "-" + item.getAway_score() + "] " + item.getText_live()
            );
        }
        return convertView;
    }

    private String getFlagText1() {
        return !TextUtils.isEmpty(flagText1) ? flagText1 : "";
    }

    public void setFlagText1(String flagText1) {
        this.flagText1 = flagText1;
    }

    private String getFlagText2() {
        return !TextUtils.isEmpty(flagText2) ? flagText2 : "";
    }

    public void setFlagText2(String flagText2) {
        this.flagText2 = flagText2;
    }

}
