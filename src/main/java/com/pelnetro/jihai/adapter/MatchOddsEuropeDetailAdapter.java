/*
 * Shows one company's odds history as a header row (view type 0) followed by data rows (view type
 * 1). fillOddsFromEntity turns the entity's data into OddsRow objects with every color worked out
 * in advance, then swaps them in through replaceAll. getView only copies those stored colors and
 * values into the views. The company name and the time value come from setters that just store
 * them, so they take effect on the next bind.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.MatchOddsEuropeDetailEntity;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchOddsEuropeDetailAdapter extends BaseDataAdapter<MatchOddsEuropeDetailAdapter.OddsRow> {
    /**
     * 公司名称
     */
    private String companyName;

    /**
     * Color used for a rise and for a Kelly value of 1 or more; colorDown marks a fall and
     * colorSame no change.
     */
    private int colorUp = CommonUtils.getColor(R.color.text_red_color);
    private int colorDown = CommonUtils.getColor(R.color.text_green_color);
    private int colorSame = CommonUtils.getColor(R.color.text_black_color);

    /**
     * Passed to each detail's getFormatDate; stays 0 until setTimeMillis is called.
     */
    private long timeMillis;

    public MatchOddsEuropeDetailAdapter(List<OddsRow> items) {
        super(items);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The value comes from the row's own viewType: 0 for the header built in
        // fillOddsFromEntity, 1 for each data row.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_odds_europe_detail_title, parent, false);
                }
                // With an empty name the title text is not set, so the view keeps whatever text it
                // already holds.
                if (!TextUtils.isEmpty(companyName)) {
                    ViewHelper.setText(convertView, R.id.tv_company_name, companyName + "数据变化");
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_match_odds_europe_detail_content, parent, false);
                }
                OddsRow row = items.get(position);
                // The header row has a null detail, but it never reaches this branch because its
                // view type is 0.
                if (row != null && row.detail != null) {
                    ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_data_home, row.detail.getHome_win(), row.colorHomeWin);
                    ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_data_stand, row.detail.getStand_off(), row.colorStandOff);
                    ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_data_guest, row.detail.getGuest_win(), row.colorGuestWin);
                    ViewHelper.setDecimalText(convertView, R.id.tv_item_return_rates, row.detail.getR());
                    ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_kelly_index_home, row.detail.getK_home_win(), row.colorKellyHome);
                    ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_kelly_index_stand, row.detail.getK_stand_off(), row.colorKellyStand);
                    ViewHelper.setDecimalTextWithColor(convertView, R.id.tv_item_kelly_index_guest, row.detail.getK_guest_win(), row.colorKellyGuest);

                    ViewHelper.setText(convertView, R.id.tv_item_date, row.detail.getFormatDate(timeMillis));
                }
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle header and data views separately; getItemViewType must
        // stay within 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    public void fillOddsFromEntity(MatchOddsEuropeDetailEntity entity) {
        ArrayList<MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity> data = entity.getData();
        // Null or empty data leaves the current rows untouched instead of clearing the list.
        if (data != null && data.size() != 0) {
            List<OddsRow> rows = new ArrayList<>();
            rows.add(0, new OddsRow(null, 0));

            List<OddsRow> tempList = new ArrayList<>();
            MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity preItem = null;
            // The walk runs from the last data item to the first, so preItem is the item just
            // after the current one in data order. Example: data [A home 2.10, B home 2.00]; B is
            // seen first with no preItem and stays colorSame, then A compares 2.10 > 2.00 and gets
            // colorUp.
            for (int i = data.size() - 1; i >= 0; i--) {
                MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity item = data.get(i);
                OddsRow row = new OddsRow(item, 1);
                row.colorHomeWin = colorSame;
                row.colorStandOff = colorSame;
                row.colorGuestWin = colorSame;
                row.colorKellyHome = colorSame;
                row.colorKellyStand = colorSame;
                row.colorKellyGuest = colorSame;

                // These zeros are only placeholders; the comparisons run solely inside the preItem
                // check, so the first item visited (the last in data) keeps colorSame.
                float homeWin = 0;
                float lastHomeWin = 0;
                float standOff = 0;
                float lastStandOff = 0;
                float guestWin = 0;
                float lastGuestWin = 0;
                if (preItem != null) {
                    homeWin = item.getHome_win();
                    lastHomeWin = preItem.getHome_win();
                    standOff = item.getStand_off();
                    lastStandOff = preItem.getStand_off();
                    guestWin = item.getGuest_win();
                    lastGuestWin = preItem.getGuest_win();

                    if (homeWin > lastHomeWin) {
                        row.colorHomeWin = colorUp;
                    } else if (homeWin < lastHomeWin) {
                        row.colorHomeWin = colorDown;
                    }

                    if (standOff > lastStandOff) {
                        row.colorStandOff = colorUp;
                    } else if (standOff < lastStandOff) {
                        row.colorStandOff = colorDown;
                    }

                    if (guestWin > lastGuestWin) {
                        row.colorGuestWin = colorUp;
                    } else if (guestWin < lastGuestWin) {
                        row.colorGuestWin = colorDown;
                    }
                }

                // Kelly colors do not depend on the neighbouring item: 1 or more gives colorUp,
                // below 1 keeps colorSame.
                if (item.getK_home_win() >= 1) {
                    row.colorKellyHome = colorUp;
                }
                if (item.getK_stand_off() >= 1) {
                    row.colorKellyStand = colorUp;
                }
                if (item.getK_guest_win() >= 1) {
                    row.colorKellyGuest = colorUp;
                }

                tempList.add(row);
                preItem = item;
            }

            // 倒序
            for (int i = tempList.size() - 1; i >= 0; i--) {
                rows.add(tempList.get(i));
            }

            replaceAll(rows);
        }
    }

    /**
     * One list row: the data item, or null for the header, plus the six colors fillOddsFromEntity
     * decided for it.
     */
    public static class OddsRow {
        private MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity detail;
        private int viewType;

        OddsRow(MatchOddsEuropeDetailEntity.MatchOddsEuropeDetailItemEntity detail, int viewType) {
            this.detail = detail;
            this.viewType = viewType;
        }

        private int colorHomeWin;
        private int colorStandOff;
        private int colorGuestWin;
        private int colorKellyHome;
        private int colorKellyStand;
        private int colorKellyGuest;
    }
}
