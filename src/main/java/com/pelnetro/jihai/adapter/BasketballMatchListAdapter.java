/*
 * Lists basketball matches mixed with date header rows and picks the view for each row from the
 * entity's type field. Type 1 rows show getLeagueMatchName in a date layout, and every other type
 * is drawn by a BasketballCollectBinder. The click listener, the selected position and the display
 * mode are passed on to that binder, so the adapter and the binder stay in step.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.article.BasketballCollectBinder;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.List;

public class BasketballMatchListAdapter extends BaseListAdapter<BasketballEntity> {

    /**
     * Starts at 1 whatever mode the constructor receives; only setDisplayMode updates it, while
     * the constructor's mode goes straight to the renderer.
     */
    protected int displayMode = 1;

    protected final BasketballCollectBinder renderer;

    public BasketballMatchListAdapter(List<BasketballEntity> items, int mode) {
        super(items);
        // The inflater is read after super(items) returns and is shared with the binder.
        this.renderer = new BasketballCollectBinder(inflater, mode);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every item's type to lie in [0, 2), so entity types must be 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BasketballEntity item = getItem(position);
        return item.type;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        int type = getItemViewType(position);
        // 类型1为日期行
        if (type == 1) {
            result = bindDateHeader(position, convertView, parent);
        } else {
            BasketballEntity item = getItem(position);
            // All non-date rows, including type 0, are delegated to the binder, which receives the
            // position and may reuse convertView.
            result = renderer.bindBasketballCollectView(position, convertView, parent, item);
        }
        return result;
    }

    @Override
    public void setItemClickListener(ItemClickListener.ItemClickCallback<BasketballEntity> itemClickListener) {
        super.setItemClickListener(itemClickListener);
        // The same callback serves both row clicks and the binder's collect action.
        renderer.setCollectListener(itemClickListener);
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        super.setSelectedPosition(selectedPosition);
        renderer.setSelectedPosition(selectedPosition);
    }

    /**
     * 设置篮球列表模式
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        // The mode is stored here and also given to the renderer, which draws the match rows.
        this.renderer.setMode(mode);
    }

    public View bindDateHeader(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            result = inflater.inflate(R.layout.match_result_list_date_item, parent, false);
        }
        BasketballEntity item = getItem(position);
        if (item != null) {
            // A date row takes its text from getLeagueMatchName on the entity.
            ViewHelper.setText(result, R.id.date, item.getLeagueMatchName());
        }
        return result;
    }
}
