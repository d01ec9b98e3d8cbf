/*
 * Adapts followed leagues to DragSortGridView so they can be reordered by dragging. Normal cells
 * show the short name and, in edit mode, a delete marker. The drag view is a separately styled
 * cell that never shows the marker. moveItem reorders the backing list in place. getDragRect
 * reports the name label's bounds in the item's parent coordinates.
 */
package com.pelnetro.jihai.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注联赛的拖拽排序适配器
 */
public class FollowedLeagueMatchAdapter extends DragSortGridView.BaseDragSortAdapter<DataBankMatchInfoEntity.LeagueMatch> {

    public FollowedLeagueMatchAdapter(List<DataBankMatchInfoEntity.LeagueMatch> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_followed_league_match, parent, false);
        }
        DataBankMatchInfoEntity.LeagueMatch leagueMatch = getItem(position);
        if (leagueMatch != null) {
            TextView nameView = (TextView) ViewHelper.findView(convertView, R.id.league_match_name);
            if (nameView != null) {
                nameView.setText(leagueMatch.getNameShort());
            }
            View editFlag = ViewHelper.findView(convertView, R.id.delete);
            if (editFlag != null) {
                // editMode comes from the base adapter. INVISIBLE keeps the marker's space in the
                // layout when edit mode is off.
                if (editMode) {
                    editFlag.setVisibility(View.VISIBLE);
                } else {
                    editFlag.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    @Override
    public View getDragView(int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_followed_league_match, parent, false);
        }
        DataBankMatchInfoEntity.LeagueMatch leagueMatch = getItem(position);
        if (leagueMatch != null) {
            TextView nameView = (TextView) ViewHelper.findView(convertView, R.id.league_match_name);
            if (nameView != null) {
                nameView.setText(leagueMatch.getNameShort());
                nameView.setBackgroundResource(R.drawable.corner5_gray_stroke_white_solid);
                nameView.setTextColor(CommonUtils.getColor(R.color.text_black_color));
            }
        }
        // This runs even for a null item, so the drag copy never shows the delete marker.
        ViewHelper.setViewVisibility(convertView, R.id.delete, View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // toPosition is applied after the removal. Example: on [A, B, C, D], moving 0 to 2 removes
        // A to get [B, C, D], then inserts A at index 2 to give [B, C, A, D].
        DataBankMatchInfoEntity.LeagueMatch leagueMatch = items.remove(fromPosition);
        items.add(toPosition, leagueMatch);
    }

    /**
     * Reused across calls, so each returned Rect is overwritten by the next getDragRect call.
     */
    private Rect dragRect;

    @Override
    public Rect getDragRect(View itemView){
        if (dragRect == null) {
            dragRect = new Rect();
        } else {
            // Reset so that a null itemView returns an empty rect rather than the previous one.
            dragRect.left = 0;
            dragRect.top = 0;
            dragRect.right = 0;
            dragRect.bottom = 0;
        }
        if(itemView != null){
            // The item's offset in its parent plus the label's offset in the item gives the
            // label's box. Example: an item at (100, 40) with a label at (8, 6) sized 80 by 30
            // gives 108, 46, 188, 76.
            dragRect.left = itemView.getLeft();
            dragRect.top = itemView.getTop();

            View subView = itemView.findViewById(R.id.league_match_name);
            if(subView != null){
                dragRect.left += subView.getLeft();
                dragRect.top += subView.getTop();
                dragRect.right = dragRect.left + subView.getWidth();
                dragRect.bottom = dragRect.top + subView.getHeight();
            }
        }

        return dragRect;
    }
    
    /**
     * 换成给定的列表（直接使用，不复制）
     */
    public void setDataList(List<DataBankMatchInfoEntity.LeagueMatch> dataList) {
        // A null list becomes a fresh empty list, so items is never null afterwards.
        items = dataList != null ? dataList : new ArrayList<DataBankMatchInfoEntity.LeagueMatch>();
        notifyDataSetChanged();
    }

    public List<DataBankMatchInfoEntity.LeagueMatch> getItems() {
        // Returns the live list, so it reflects moves made by moveItem.
        return items;
    }
}
