/*
 * Builds the team roster list from TeamPlayerItem rows, each tagged with a view type that selects
 * one of four layouts. The types are a title row with its content strip shown (0), a title row
 * with it hidden (1), a coach row (2) and a player row (3). getView uses the type both to pick the
 * layout and to decide which entity fields to fill, showing a dash wherever a field is empty.
 * TeamPlayerItem also carries a comparator that orders players by appearances, then goals, then
 * transfer value, all descending.
 */
package com.pelnetro.jihai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.TeamPlayerEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.Comparator;
import java.util.List;

public class TeamPlayerListAdapter extends BaseDataAdapter<TeamPlayerListAdapter.TeamPlayerItem> {

   /**
    * Ring color is resolved once per adapter and passed to every avatar load.
    */
   private int avatarRingColor = CommonUtils.getColor(R.color.avatar_ring_color);

    public TeamPlayerListAdapter(List<TeamPlayerItem> items) {
        super(items);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every viewType value from 0 to 3, because the list widget requires
        // getItemViewType to stay below this count for view recycling.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the end falls back to type 0.
        return items != null && position < items.size() ? items.get(position).viewType : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views are handed back per view type, so a reused view already has the layout
        // that its case expects.
        TeamPlayerItem item = items.get(position);
        switch (getItemViewType(position)) {
            case 0: {
                if (view == null) {
                    // Both title types share one layout and differ only in whether linear_content
                    // is visible or invisible; INVISIBLE still keeps its space.
                    view = inflater.inflate(R.layout.item_team_player_list_type_title, null);
                }
                ViewHelper.setText(view, R.id.tv_role_name, item.title);
                ViewHelper.setViewVisibility(view, R.id.linear_content, View.VISIBLE);
                break;
            }
            case 1: {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_team_player_list_type_title, null);
                }
                ViewHelper.setText(view, R.id.tv_role_name, item.title);
                ViewHelper.setViewVisibility(view, R.id.linear_content, View.INVISIBLE);
                break;
            }

            case 2: {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_team_player_list_type_coach, null);
                }
                TeamPlayerEntity.TeamPlayerListItem entity = item.entity;
                if (entity != null) {
                    ViewHelper.loadAvatar(view, R.id.iv_avatar, entity.getPlayer_icon(), avatarRingColor);
                    String playerName = entity.getPlayer_name_j();
                    ViewHelper.setText(view, R.id.tv_name, TextUtils.isEmpty(playerName) ? "—" : playerName);
                    String country = entity.getCountry_name_j();
                    ViewHelper.setText(view, R.id.tv_country, TextUtils.isEmpty(country) ? "—" : country);
                    String age = entity.getAge();
                    // Age gets the 岁 suffix, so "28" shows as "28岁"; an empty value shows a dash.
                    ViewHelper.setText(view, R.id.tv_age, !TextUtils.isEmpty(age) ? age + "岁" : "—");
                }
                break;
            }
            case 3: {
                if(view == null) {
                    view = inflater.inflate(R.layout.item_team_player_list_type_player, null);
                }
                TeamPlayerEntity.TeamPlayerListItem entity = item.entity;
                if(entity != null) {
                    ViewHelper.setViewVisibility(view, R.id.view_divider, item.showDivider ? View.GONE : View.VISIBLE);
                    ViewHelper.loadAvatar(view, R.id.iv_avatar, entity.getPlayer_icon(), avatarRingColor);
                    String playerName = entity.getPlayer_name_j();
                    ViewHelper.setText(view, R.id.tv_name, TextUtils.isEmpty(playerName) ? "—" : playerName);
                    String ball_number = entity.getPlayer_number();
                    ViewHelper.setText(view, R.id.tv_ball_number, !TextUtils.isEmpty(ball_number) ? ball_number + "号" : "—");
                    String first_times = entity.getFirst_times();
                    String second_times = entity.getSecond_times();
                    // Appearances are the sum of first_times and second_times, so "20" and "5"
                    // show "25". The dash appears only when both strings are empty.
                    ViewHelper.setText(view, R.id.tv_march_out, !(TextUtils.isEmpty(first_times) && TextUtils.isEmpty(second_times)) ? ""+(TextFormatUtils.parseIntOrZero(first_times) + TextFormatUtils.parseIntOrZero(second_times)) : "—");
                    String first_score = entity.getFirst_score();
                    String second_score = entity.getSecond_score();
                    // Goals follow the same rule, summing first_score and second_score.
                    ViewHelper.setText(view, R.id.tv_in_goals, !(TextUtils.isEmpty(first_score) && TextUtils.isEmpty(second_score)) ? ""+(TextFormatUtils.parseIntOrZero(first_score) + TextFormatUtils.parseIntOrZero(second_score)) : "—");
                    String expected_value = entity.getExpected_value();
                    ViewHelper.setText(view, R.id.tv_social_status, TextUtils.isEmpty(expected_value) ? "—" : expected_value);
                }
                break;
            }
            default:
                break;
        }
        return view;
    }

    public static class TeamPlayerItem implements Comparator<TeamPlayerItem> {

        //  显示类型：0、1 标题，2 教练，3 球员
        public int viewType;
        //  为 true 时隐藏分割线
        public boolean showDivider;
        //  title 信息
        public String title;
        //  具体某一个球员信息
        public TeamPlayerEntity.TeamPlayerListItem entity;

        @Override
        //  playerItem比较 首发+替补 总和 (大-->小) 进球总和 (大-->小) 转会价值 (大-->小)
        public int compare(TeamPlayerItem lhs, TeamPlayerItem rhs) {
            return compareItems(lhs, rhs);
        }


        /**
         * Returns a negative value when lhs should come first. For example, lhs times 10+2=12
         * against rhs 8+3=11 gives -1. A tie in times is decided by the score sums, and a tie
         * there by the expected values. If either entity is null the result is 0, so such items
         * compare equal to everything.
         */
        public int compareItems(TeamPlayerItem lhs, TeamPlayerItem rhs) {
            TeamPlayerEntity.TeamPlayerListItem lhsEntity = lhs.entity;
            TeamPlayerEntity.TeamPlayerListItem rhsEntity = rhs.entity;

            int result = 0;

            if (lhsEntity != null && rhsEntity != null) {
                int lhs_main_count = TextFormatUtils.parseIntOrZero(lhsEntity.getFirst_times()) + TextFormatUtils.parseIntOrZero(lhsEntity.getSecond_times());
                int rhs_main_count = TextFormatUtils.parseIntOrZero(rhsEntity.getFirst_times()) + TextFormatUtils.parseIntOrZero(rhsEntity.getSecond_times());

                if (lhs_main_count > rhs_main_count) {
                    result = -1;
                } else if (lhs_main_count < rhs_main_count) {
                    result = 1;
                } else {
                    int lhs_shoot_count = TextFormatUtils.parseIntOrZero(lhsEntity.getFirst_score()) + TextFormatUtils.parseIntOrZero(lhsEntity.getSecond_score());
                    int rhs_shoot_count = TextFormatUtils.parseIntOrZero(rhsEntity.getFirst_score()) + TextFormatUtils.parseIntOrZero(rhsEntity.getSecond_score());

                    if (lhs_shoot_count > rhs_shoot_count) {
                        result = -1;
                    } else if (lhs_shoot_count < rhs_shoot_count) {
                        result = 1;
                    } else {

                        String strLhsValue = lhsEntity.getExpected_value();
                        // The 万 unit is stripped so the rest can be parsed as a number, turning
                        // "1200万" into 1200.0; values without the unit are parsed as they are.
                        strLhsValue = !TextUtils.isEmpty(strLhsValue) ? strLhsValue.replace("万", "") : strLhsValue;
                        String strRhsValue = rhsEntity.getExpected_value();
                        strRhsValue = !TextUtils.isEmpty(strRhsValue) ? strRhsValue.replace("万", "") : strRhsValue;

                        double double_lhs_main_count = TextFormatUtils.parseDoubleOrDefault(strLhsValue, 0.0);
                        double double_rhs_main_count = TextFormatUtils.parseDoubleOrDefault(strRhsValue, 0.0);

                        if (double_lhs_main_count > double_rhs_main_count) {
                            result = -1;
                        } else if (double_lhs_main_count < double_rhs_main_count) {
                            result = 1;
                        }
                    }
                }
            }
            // 0 means the items are equal on all three keys or one of them has no entity.
            return result;
        }
    }

}
