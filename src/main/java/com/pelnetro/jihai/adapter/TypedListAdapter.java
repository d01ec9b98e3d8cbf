/*
 * Mixes date rows and football match rows in one list, choosing by each item's type: type 0 rows
 * are bound by the parent's bindItemView with the wrapped FootballEntity, and type 1 rows show a
 * date text. DateItem and FootballItem carry the values for these two kinds.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.BaseTypeItem;
import com.pelnetro.jihai.entity.match.FootballEntity;

import java.util.List;

public class TypedListAdapter extends FootballListAdapter<BaseTypeItem> {
    public TypedListAdapter(List<BaseTypeItem> items, int playType) {
        super(items, playType);
    }

    @Override
    public int getItemViewType(int position) {
        final BaseTypeItem item = getItem(position);
        // A null item gives -1, which matches neither case in getView, so that row returns
        // convertView as given.
        return item != null ? item.type : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds, 0 for matches and 1 for dates; every type returned must be below this count.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                BaseTypeItem item = getItem(position);
                FootballEntity entity = null;
                // A type 0 item that is not a FootballItem is bound with a null entity.
                if (item instanceof FootballItem) {
                    entity = ((FootballItem) item).entity;
                }
                convertView = bindItemView(position, convertView, parent, entity);
                break;
            case 1:
                convertView = getDateView(position, convertView, parent);
                break;
        }

        return convertView;
    }

    public View getDateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }

        // Every type 1 item is expected to be a DateItem; any other class makes this cast throw.
        DateItem item = (DateItem) getItem(position);
        if (item != null) {
            ViewHelper.setText(convertView, R.id.date, item.text);
        }

        return convertView;
    }

    @Override
    public void setPlayType(int playType) {
        // Only stores the play type; this adapter has no comparator to update.
        this.playType = playType;
    }

    public static class DateItem extends BaseTypeItem {
        public String text;

        public DateItem(int type, String text) {
            super(type);
            this.text = text;
        }
    }

    public static class FootballItem extends BaseTypeItem {
        public FootballEntity entity;

        public FootballItem(int type, FootballEntity entity) {
            super(type);
            this.entity = entity;
        }
    }
}
