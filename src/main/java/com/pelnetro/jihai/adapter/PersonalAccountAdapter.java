/*
 * Lists account movements with their amount and pay time. Type 1 is shown as income, with a "+"
 * prefix in red. Every other type is shown as a withdrawal, with a "-" prefix in green. The amount
 * text comes from TextFormatUtils.formatIntAsPercent applied to the item's money.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.PersonalAccountEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.List;

public class PersonalAccountAdapter extends BaseDataAdapter<PersonalAccountEntity.PersonalAccountItem> {

    /**
     * Both colors are resolved once per adapter and reused for every row.
     */
    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    private final int greenColor = CommonUtils.getColor(R.color.text_green_color);

    public PersonalAccountAdapter(List<PersonalAccountEntity.PersonalAccountItem> items) {

        super(items);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {

            // Inflated with a null root, so layout_* attributes on the item layout's root are not
            // resolved against the list.
            rowView = inflater.inflate(R.layout.item_personal_account_list, null);

        }

        // Reads the backing list directly by position and does not go through getItem.
        PersonalAccountEntity.PersonalAccountItem account = items.get(position);
        if(account != null){

            // Only type 1 is income; 0 and any other value take the withdrawal branch.
            if(account.getType() == 1){

                ViewHelper.setText(rowView, R.id.tv_payment_type, "收入：");
                ViewHelper.setTextWithColor(rowView, R.id.tv_payment_count, "+" + TextFormatUtils.formatIntAsPercent(account.getMoney()), redColor);

            }else{

                ViewHelper.setText(rowView, R.id.tv_payment_type, "提取：");
                ViewHelper.setTextWithColor(rowView, R.id.tv_payment_count, "-" + TextFormatUtils.formatIntAsPercent(account.getMoney()), greenColor);

            }

            ViewHelper.setText(rowView, R.id.tv_payment_time, account.getPay_time());

        }


        return rowView;
    }
}
