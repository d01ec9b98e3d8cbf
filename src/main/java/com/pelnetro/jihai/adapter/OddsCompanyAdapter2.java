/*
 * Lists odds companies by name, and gives any item that reports itself as selected a highlighted
 * background and a right-hand icon.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.BasketballOddsCompanyItem;

import java.util.List;

/**
 * 公司列表适配器
 *
 */
public class OddsCompanyAdapter2 extends BaseDataAdapter<BasketballOddsCompanyItem> {

    /**
     * 构造函数
     * @param items 公司列表
     */
    public OddsCompanyAdapter2(List<BasketballOddsCompanyItem> items) {
        // The given list becomes the rows shown. Selection state lives on each item, not in the
        // adapter.
        super(items);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_basketball_odds_company_list, parent, false);
        }

        BasketballOddsCompanyItem item = items.get(position);
        if (null != item) {
            // Both branches set the background and the icon, so a recycled row never keeps the
            // highlight of an item it showed before.
            if (item.isSelected()) {
                ViewHelper.setBackgroundRes(convertView, R.id.linear_company, R.color.bg_item_selected);
                ViewHelper.setViewVisibility(convertView, R.id.icon_text_right, View.VISIBLE);
            } else {
                ViewHelper.setBackgroundRes(convertView, R.id.linear_company, R.color.white);
                ViewHelper.setViewVisibility(convertView, R.id.icon_text_right, View.GONE);
            }

            ViewHelper.setText(convertView, R.id.tv_company, item.getName());
        }
        return convertView;
    }
}
