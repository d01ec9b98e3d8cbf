/*
 * Colors a legend swatch for each score-board explanation row and shows the row's name. The item's
 * colour string is parsed to a color after one remapping, and an empty colour falls back to a
 * transparent color resolved once in the constructor.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataScoreBoardEntity;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

public class DataScoreBoardExplainAdapter extends BaseDataAdapter<DataScoreBoardEntity.DataExplainItem> {

    /**
     * Matched case-insensitively, so both "#FFFF00" and "#ffff00" are drawn as goldYellow; other
     * strings pass through unchanged.
     */
    private final String brightYellow = "#ffff00";
    private final String goldYellow = "#fad400";

    private int transparentColor;

    public DataScoreBoardExplainAdapter(List<DataScoreBoardEntity.DataExplainItem> items) {
        super(items);
        // Resolved once here, not on each bind.
        transparentColor = CommonUtils.getColor(R.color.transparent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_score_board_explain_list, null);
        }
        DataScoreBoardEntity.DataExplainItem item = items.get(position);
        if (item != null) {
            String colour = item.getColour();
            // A null or empty colour gives the transparent background, which also clears a swatch
            // color left over on a recycled row.
            if (!TextUtils.isEmpty(colour)) {
                if (brightYellow.equalsIgnoreCase(colour)) {
                    colour = goldYellow;
                }
                ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_explain, CommonUtils.parseColor(colour));
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_explain, transparentColor);
            }
            ViewHelper.setText(convertView, R.id.tv_explain_title, item.getName());
        }
        return convertView;
    }
}
