/*
 * Draws a league standings table with two row kinds. Type 0 rows show one team's rank, logo,
 * record, goals and points, and type 1 rows show an explanation grid and an intro text. A rank
 * badge takes its background from the row's colour string. Rows for the two teams set through
 * setTeamIds get a highlight background.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataScoreBoardEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分榜列表适配器
 */
public class ScoreBoardAdapter extends BaseListAdapter<ScoreBoardAdapter.ScoreBoardRow> {

    /**
     * Compared with each row's team id; an empty value matches no row.
     */
    private String highlightTeamId;

    private String secondaryTeamId;

    /** 白色字体 */
    private int whiteTextColor = CommonUtils.getColor(R.color.text_white_color);

    /** 黑色字体 */
    private int blackTextColor = CommonUtils.getColor(R.color.text_black_color);

    /** 透明的背景颜色 */
    private int transparentColor = CommonUtils.getColor(R.color.transparent);

    /** 高亮条目的背景颜色 */
    private int hintItemBgColor = CommonUtils.getColor(R.color.match_hint_item_bg);

    /** item的背景色 */
    private int itemBgRes = R.drawable.btn_item_white;


    public ScoreBoardAdapter(List<ScoreBoardRow> items) {
        super(items);
    }

    /**
     * 设置要高亮显示的球队
     * @param highlightTeamId
     * @param secondaryTeamId
     */
    public void setTeamIds(String highlightTeamId, String secondaryTeamId) {
        // Only stores the ids; rows already on screen change after the list is next notified.
        this.highlightTeamId = highlightTeamId;
        this.secondaryTeamId = secondaryTeamId;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to type 0 instead of failing.
        return items != null && position >= 0 && position < items.size() ? items.get(position).type : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is read before the bounds-checked type lookup, so the position must be valid
        // here.
        ScoreBoardRow row = items.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // getViewTypeCount returns 2, so a recycled view always comes from the same type,
                // and a footer view is never bound as a standings row.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_data_score_board_list, null);
                }

                if (row != null) {
                    DataScoreBoardEntity.DataScoreBoardItem item = row.item;
                    if (item != null) {
                        String colour = item.getColour();
                        // With a colour, the rank shows white text on that colour. Without one, it
                        // shows black text on transparent, which also removes a colour left over
                        // from a recycled view.
                        if (!TextUtils.isEmpty(colour)) {
                            ViewHelper.setTextWithColor(convertView, R.id.shape_tv_ranking, item.getRank(), whiteTextColor);//#ffff00 => #fad400
                            String bgColor = "#ffff00".equalsIgnoreCase(colour) ? "#fad400" : colour;
                            ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, CommonUtils.parseColor(bgColor));
                        } else {
                            ViewHelper.setTextWithColor(convertView, R.id.shape_tv_ranking, item.getRank(), blackTextColor);
                            ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, transparentColor);
                        }
                        ViewHelper.loadImageScaled(convertView, R.id.iv_team_logo, item.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                        ViewHelper.setText(convertView, R.id.tv_team_name, item.getTeam_name());
                        ViewHelper.setText(convertView, R.id.tv_session, item.getTotal());
                        ViewHelper.setText(convertView, R.id.tv_session_win, item.getS());
                        ViewHelper.setText(convertView, R.id.tv_session_flat, item.getP());
                        ViewHelper.setText(convertView, R.id.tv_session_lose, item.getF());
                        // Two values joined by a slash: getDf "30" and getSf "12" show as "30/12".
                        ViewHelper.setText(convertView, R.id.tv_jin_shi_ball, item.getDf() + "/" + item.getSf());
                        ViewHelper.setText(convertView, R.id.tv_score, item.getJf());
                        // A match on either id gives the same highlight color. The else branch
                        // restores the normal drawable so a recycled row does not stay
                        // highlighted.
                        if (!TextUtils.isEmpty(highlightTeamId) && highlightTeamId.equals(item.getTeam_id())) {
                            ViewHelper.setBackgroundColor(convertView, R.id.linear_item_data, hintItemBgColor);
                        } else if (!TextUtils.isEmpty(secondaryTeamId) && secondaryTeamId.equals(item.getTeam_id())) {
                            ViewHelper.setBackgroundColor(convertView, R.id.linear_item_data, hintItemBgColor);
                        } else {
                            ViewHelper.setBackgroundRes(convertView, R.id.linear_item_data, itemBgRes);
                        }
                    }
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_data_score_board_list_footer, null);
                }
                if (row != null) {
                    ArrayList<DataScoreBoardEntity.DataExplainItem> explainItems = row.explainItems;
                    // A new DataScoreBoardExplainAdapter is built on every bind, and the grid is
                    // hidden when there are no explanation items.
                    if (explainItems != null && explainItems.size() > 0) {
                        ViewHelper.setViewVisibility(convertView, R.id.grid_explain, View.VISIBLE);
                        ((NoScrollGridView) ViewHelper.findView(convertView, R.id.grid_explain)).setAdapter(new DataScoreBoardExplainAdapter(explainItems));
                    } else {
                        ViewHelper.setViewVisibility(convertView, R.id.grid_explain, View.GONE);
                    }

                    ViewHelper.setTextOrGone(convertView, R.id.tv_intro, row.intro);
                }
                break;
        }
        return convertView;
    }

    /**
     * type chooses the layout; item is read only for type 0 rows, and explainItems and intro only
     * for type 1 rows.
     */
    public static class ScoreBoardRow {

        public int type;

        public DataScoreBoardEntity.DataScoreBoardItem item;

        public ArrayList<DataScoreBoardEntity.DataExplainItem> explainItems;

        public String intro;
    }
}
