/*
 * Shows the odds-company list split into sections, with group title rows (type 1) and company rows
 * (type 0) held in one flat list of BaseTypeItem. setCompanies builds that list and inserts a
 * NormalGroup title whenever the company type changes. getItemViewType reports each item's stored
 * type so the list recycles the matching layout, and getView inflates and binds by type. Company
 * rows show a data status text and an icon that depends on the company's custom flag.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.NormalGroup;
import com.pelnetro.jihai.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class OddsCompanyAdapter extends BaseListAdapter<BaseTypeItem> {
    private final String openedText = "已开";
    private final String notOpenedText = "未开";
    private final int brownColor = CommonUtils.getColor(R.color.text_brown_color);
    private final int hintColor = CommonUtils.getColor(R.color.text_hint_color);

    public OddsCompanyAdapter(List<BaseTypeItem> items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        BaseTypeItem item = getItem(position);
        // An item's stored type field is its view type, and a null item reports -1.
        return item != null ? item.type : -1;
    }

    @Override
    public int getViewTypeCount() {
        // This matches the two types used here: 1 for group titles and 0 for companies.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                if (convertView == null) {
                    // The view is inflated with no parent, so the root's XML layout parameters are
                    // not applied.
                    convertView = inflater.inflate(R.layout.match_detail_odds_group_title, null);
                }
                // Type 1 items are cast to NormalGroup, which is the only type 1 item setCompanies
                // creates.
                NormalGroup groupObject = (NormalGroup)getItem(position);
                if (groupObject != null) {
                    ViewHelper.setText(convertView, R.id.title, groupObject.title);
                }
                break;
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.match_detail_odds_company_item, null);
                }
                BaseTypeItem typeItem = getItem(position);
                // Type 0 items are bound only when they are OddsCompanyItem; any other type 0 item
                // leaves the view as it was inflated or recycled.
                if (typeItem instanceof OddsCompanyItem) {
                    MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = ((OddsCompanyItem) typeItem).company;
                    if (company != null) {
                        ViewHelper.setText(convertView, R.id.company, company.getTab());
                        // isHaveData equal to 1 shows openedText in brown, and any other value
                        // shows notOpenedText in the hint colour.
                        int isCustom = company.isHaveData;
                        if (isCustom == 1) {
                            ViewHelper.setTextWithColor(convertView, R.id.data_status, openedText, brownColor);
                        } else {
                            ViewHelper.setTextWithColor(convertView, R.id.data_status, notOpenedText, hintColor);
                        }
                        // This is a separate flag: isCustom equal to 1 shows the selected icon,
                        // and anything else shows the add icon.
                        if (company.isCustom == 1) {
                            ViewHelper.setIconTextRes(convertView, R.id.add, R.string.ic_selected2);
                        } else {
                            ViewHelper.setIconTextRes(convertView, R.id.add, R.string.ic_add2);
                        }
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * 设置赔率公司列表，按类型插入分组标题
     */
    public void setCompanies(List<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> list) {
        // A null or empty list leaves the current rows unchanged.
        if (list != null && list.size() > 0) {
            int size = list.size();
            List<BaseTypeItem> items = new ArrayList<BaseTypeItem>();
            // lastType starts at "0", so a first company of type "1", "2" or "3" gets a title,
            // while a first company of type "0" gets none.
            String lastType = "0";
            for (int i = 0; i < size; i++) {
                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = list.get(i);
                if (company != null) {
                    String type = company.getType();
                    // A title is considered only when the type differs from the last one
                    // (null-aware), so consecutive companies of one type share a header. For
                    // example, types 1, 1, 2 give [title, company, company, title, company].
                    if (lastType == null ? type != null : !lastType.equals(type)) {
                        BaseTypeItem groupItem = null;
                        // Only "1", "2" and "3" map to titles. Any other new type still updates
                        // lastType but inserts no header, so its companies follow the previous
                        // section.
                        if ("1".equals(type)) {
                            groupItem = new NormalGroup(1, "主流");
                        } else if ("2".equals(type)) {
                            groupItem = new NormalGroup(1, "交易");
                        } else if ("3".equals(type)) {
                            groupItem = new NormalGroup(1, "其他");
                        }
                        lastType = type;
                        if (groupItem != null) {
                            items.add(groupItem);
                        }
                    }
                    // Every non-null company becomes a type 0 row, and null entries are dropped
                    // without changing lastType.
                    items.add(new OddsCompanyItem(0, company));
                }
            }
            replaceAll(items);
        }
    }

    /**
     * This is the company row item, carrying view type 0 and the company to bind.
     */
    public static class OddsCompanyItem extends BaseTypeItem {
        public MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company;

        public OddsCompanyItem(int type, MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company) {
            super(type);
            this.company = company;
        }
    }
}
