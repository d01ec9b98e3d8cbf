/*
 * Supplies one view per share item. getView inflates the share-board item layout only when no
 * recycled view is passed in, then sets the icon and platform name from the item at that position.
 * A null item leaves the reused view's old content in place.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.UmengShareItem;

import java.util.List;

public class ShareBoardAdapter extends BaseDataAdapter<UmengShareItem> {

    public ShareBoardAdapter(List<UmengShareItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.umeng_socialize_shareboard_item, parent, false);
        }
        UmengShareItem item = items.get(position);
        if (item != null) {
            ((ImageView) ViewHelper.findView(view, R.id.umeng_socialize_shareboard_image)).setImageResource(item.getShareIconResId());
            ViewHelper.setText(view, R.id.umeng_socialize_shareboard_pltform_name, item.getSharePlatformName());
        }
        return view;
    }

}
