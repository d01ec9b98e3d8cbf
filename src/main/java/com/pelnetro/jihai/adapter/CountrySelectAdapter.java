/*
 * Backs a country picker list in which selection is kept per row in a CountryWrapper. getView
 * draws each row's country name and styles it by that row's flag. selectItem moves the flag to one
 * position and triggers a redraw. The wrappers' flags are the only state shared between the two
 * methods.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;

import java.util.List;

public class CountrySelectAdapter extends BaseDataAdapter<CountrySelectAdapter.CountryWrapper> {

    public CountrySelectAdapter(List<CountryWrapper> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when the list offers no recycled row, so every later step must overwrite
        // all state it touches.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_country_select_list, parent, false);
        }
        CountryWrapper countryWrapper = items.get(position);
        if (null != countryWrapper) {
            DataBankMatchInfoEntity.CountryItem country = countryWrapper.getCountry();
            if (country != null) {
                ViewHelper.setText(convertView, R.id.tv_column_category,country.getCountryName());
            }
            // Both branches set the marker and background, because a recycled row may still carry
            // the other style from its previous position.
            if (countryWrapper.isSelected()) {
                ViewHelper.setViewVisibility(convertView, R.id.view_selected, View.VISIBLE);
                ViewHelper.setBackgroundRes(convertView, R.id.tv_column_category, R.color.white);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.view_selected, View.GONE);
                ViewHelper.setBackgroundRes(convertView, R.id.tv_column_category, R.color.bg_news_match_gray);
            }
        }
        return convertView;
    }

    /**
     * 选中item
     *
     * @param position
     */
    public void selectItem(int position) {
        // With no items there is nothing to select, so the current flags stay as they are.
        if (isEmpty()) {
            return;
        }
        CountryWrapper item = getItem(position);
        if (null != item) {
            // Clears every flag before setting the new one, so only one row shows as selected. For
            // example, if row 2 is selected, selectItem(5) clears row 2 and then marks row 5.
            for (CountryWrapper itemEntity : items) {
                itemEntity.setSelected(false);
            }
            item.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public static class CountryWrapper {
        private DataBankMatchInfoEntity.CountryItem country;
        private boolean selected;

        /**
         * A null country leaves the field null, and getView then skips the name text for that row.
         */
        public CountryWrapper(DataBankMatchInfoEntity.CountryItem country) {
            if (null != country) {
                this.country = country;
            }
        }

        public DataBankMatchInfoEntity.CountryItem getCountry() {
            return country;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean isSelected) {
            this.selected = isSelected;
        }
    }
}
