/*
 * Binds a drag-sortable grid of odds companies. Each cell shows the company tab and a status text
 * whose colour depends on whether the company has data. The grid calls getView for resting cells
 * and getDragView for the floating copy; the two differ only in the top line's visibility and in
 * the delete listener. moveItem reorders the shared items list, and getDragRect reports a
 * rectangle in the parent's coordinates taken from a child view of the cell.
 */
package com.pelnetro.jihai.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.DragSortGridView;

import java.util.List;

public class CustomOddsCompanyAdapter extends DragSortGridView.BaseDragSortAdapter<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> {
    private final String openedText = "已开";
    private final String notOpenedText = "未开";
    /**
     * Both colours are resolved once, when the adapter is constructed, so every bind reuses the
     * same int values instead of looking up resources for each cell.
     */
    private final int brownColor = CommonUtils.getColor(R.color.text_brown_color);
    private final int hintColor = CommonUtils.getColor(R.color.text_hint_color);
    /**
     * One Rect is reused by getDragRect, and each call overwrites and returns this same instance.
     * A caller that needs the value after the next call must copy it.
     */
    private Rect bounds;

    public CustomOddsCompanyAdapter(List<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is rebound in place. Only a missing one is inflated, and it is not
        // attached to the parent (false) so that the grid can add it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_odds_custom_item, parent, false);
        }
        // Resting cells hide the top line, while getDragView shows it. Because cells are recycled,
        // this must be set on every bind, not only at inflation.
        ViewHelper.setViewVisibility(convertView, R.id.top_line, View.GONE);
        MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = getItem(position);
        if (company != null) {
            ViewHelper.setText(convertView, R.id.company, company.getTab());
            // Only isHaveData equal to 1 shows openedText in brown; 0 or any other value shows
            // notOpenedText in the hint colour. Both branches set text and colour, so a recycled
            // cell never keeps the previous company's state.
            int isCustom = company.isHaveData;
            if (isCustom == 1) {
                ViewHelper.setTextWithColor(convertView, R.id.data_status, openedText, brownColor);
            } else {
                ViewHelper.setTextWithColor(convertView, R.id.data_status, notOpenedText, hintColor);
            }
        }
        // The delete button is looked up on each bind, and a layout without it simply gets no
        // listener.
        View deleteView = ViewHelper.findView(convertView, R.id.delete);
        // The delete listener is rebuilt on each bind so a recycled cell reports its current
        // position and company. With no itemClickListener, none is attached.
        if (deleteView != null && itemClickListener != null) {
            deleteView.setOnClickListener(new ItemClickListener<>(position, company, itemClickListener));
        }
        return convertView;
    }

    @Override
    public View getDragView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_odds_custom_item, parent, false);
        }
        // This binds the same way as getView, except that the top line is made visible and no
        // delete listener is set here.
        ViewHelper.setViewVisibility(convertView, R.id.top_line, View.VISIBLE);
        MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = getItem(position);
        if (company != null) {
            ViewHelper.setText(convertView, R.id.company, company.getTab());
            int isCustom = company.isHaveData;
            if (isCustom == 1) {
                ViewHelper.setTextWithColor(convertView, R.id.data_status, openedText, brownColor);
            } else {
                ViewHelper.setTextWithColor(convertView, R.id.data_status, notOpenedText, hintColor);
            }
        }
        return convertView;
    }

    @Override
    public boolean isDragEnabled() {
        // Dragging is enabled unconditionally for every cell of this adapter.
        return true;
    }

    @Override
    public void moveItem(int from, int to) {
        // The target index is applied after removal. Moving from 0 to 2 in [A, B, C] removes A to
        // leave [B, C], then inserts at 2 to give [B, C, A]. Both indices must be valid for the
        // list at their step, or the List throws IndexOutOfBoundsException.
        MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = items.remove(from);
        this.items.add(to, company);
    }

    @Override
    public Rect getDragRect(View itemView) {
        // The Rect is created once, then zeroed on later calls so no coordinates carry over from
        // the previous cell. A null itemView therefore yields an all-zero rectangle.
        if (this.bounds == null) {
            this.bounds = new Rect();
        } else {
            this.bounds.left = 0;this.bounds.top = 0;this.bounds.right = 0;this.bounds.bottom = 0;
        }
        if (itemView != null) {
            // The cell's offset within its parent plus the child's offset within the cell gives
            // the child's box in parent coordinates. For example, a cell left of 200 plus a child
            // left of 16 gives left 216, and right is 216 plus the child's width.
            this.bounds.left = itemView.getLeft();
            this.bounds.top = itemView.getTop();
            View teamNameView = itemView.findViewById(R.id.league_match_name);
            // When the child is absent, left and top keep the cell's offset while right and bottom
            // stay 0.
            if (teamNameView != null) {
                this.bounds.left += teamNameView.getLeft();
                this.bounds.top += teamNameView.getTop();
                this.bounds.right = this.bounds.left + teamNameView.getWidth();
                this.bounds.bottom = this.bounds.top + teamNameView.getHeight();
            }
        }
        return this.bounds;
    }
}
