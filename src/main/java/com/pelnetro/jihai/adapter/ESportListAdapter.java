/*
 * Shows e-sports matches as a flat list. Date header rows are drawn here, and every other row is
 * passed with its type to ESportCollectBinder. The binder also receives the click listener and the
 * selected position, so the rows it draws match what the base adapter records.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.article.ESportCollectBinder;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.List;

/**
 * 电子竞技赛事列表的适配器
 */
public class ESportListAdapter extends BaseListAdapter<ESportEntity> {

    /** 赛事条目的绑定代理类 */
    protected final ESportCollectBinder itemDelegate;

    protected int viewMode = 1;

    public ESportListAdapter(List<ESportEntity> eSportEntities, int viewMode) {
        super(eSportEntities);
        itemDelegate = new ESportCollectBinder(inflater, viewMode);
    }

    /**
     * Row types 0 to 8 come from each entity's type field, and type 8 marks a date header.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // The item at this position must be non-null, since its type is read directly.
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
            if (type == 8) {//日期
                convertView = getDateView(position, convertView, parent);
            } else {
                ESportEntity matchEntity = getItem(position);
                convertView = itemDelegate.bindESportCollectView(position, type, convertView, parent, matchEntity);
            }
        return convertView;
    }

    @Override
    public void setItemClickListener(ItemClickListener.ItemClickCallback<ESportEntity> itemClickListener) {
        super.setItemClickListener(itemClickListener);
        // The same callback goes to the binder, so clicks inside the rows it draws reach this
        // listener.
        itemDelegate.setCollectListener(itemClickListener);
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        super.setSelectedPosition(selectedPosition);
        // Forwarded so rows drawn by the binder show the selection that the base adapter stores.
        itemDelegate.setSelectedPosition(selectedPosition);
    }

    /**
     * A date row reuses an ESportEntity and shows its league match name as the header text.
     */
    public View getDateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }
        ESportEntity eSportEntity = getItem(position);
        if (eSportEntity != null) {
            ViewHelper.setText(convertView, R.id.date, eSportEntity.getLeagueMatchName());
        }
        return convertView;
    }
}
