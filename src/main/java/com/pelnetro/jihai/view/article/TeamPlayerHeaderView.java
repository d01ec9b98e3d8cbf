/*
 * Fills a squad header from TeamPlayerData: a top-player block with a top scorer and a top
 * assister, plus five summary lines for total value, average age, height, country count and
 * weight. The header region is hidden from initViews until bindData first runs, because
 * setContentVisibility is overridden to toggle only the linear_header child rather than the whole
 * inflated view. Empty text fields show an em dash placeholder instead of a value with a unit.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.TeamPlayerEntity;

/**
 * 球员阵容头布局
 */

public class TeamPlayerHeaderView extends BaseHeaderView<TeamPlayerEntity.TeamPlayerData> {

    private View linearHeader;

    public TeamPlayerHeaderView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_team_player_header_layout;
    }

    @Override
    protected void initViews(View view) {
        linearHeader = view.findViewById(R.id.linear_header);
        // This runs inside the base constructor. linearHeader has no field initializer, so the
        // value assigned just above survives after super() returns, and the overridden
        // setContentVisibility can already hide it here.
        setContentVisibility(View.GONE);
    }

    @Override
    protected void bindData(TeamPlayerEntity.TeamPlayerData playerData) {
        setContentVisibility(View.VISIBLE);
        View headerView = getContentView();

        // top player
        TeamPlayerEntity.TopPlayerItem topPlayerItem = playerData.getTop_player();
        // The whole top-player block, including the season title, is hidden when there is no item
        // or when both the score and assist entries are null. When only one entry is present, only
        // that entry's row is hidden further down.
        if (topPlayerItem == null || (topPlayerItem.getScore() == null && topPlayerItem.getAssists() == null)) {
            // 如果top数据为空
            ViewHelper.setViewVisibility(headerView, R.id.tv_player_top_season, View.GONE);
            ViewHelper.setViewVisibility(headerView, R.id.frame_top_player, View.GONE);
        } else {
            ViewHelper.setViewVisibility(headerView, R.id.tv_player_top_season, View.VISIBLE);
            // The season is appended in full-width brackets only when it is non-empty; for
            // example, season "X" gives "Top Player（X）", and an empty season gives just "Top
            // Player".
            ViewHelper.setText(headerView, R.id.tv_player_top_season, TextUtils.isEmpty(topPlayerItem.getMatch_season()) ? "Top Player" : "Top Player（" + topPlayerItem.getMatch_season() + "）");
            ViewHelper.setViewVisibility(headerView, R.id.frame_top_player, View.VISIBLE);
            // score player
            TeamPlayerEntity.ScoreItem scoreItem = topPlayerItem.getScore();
            if (scoreItem != null) {
                ViewHelper.setViewVisibility(headerView, R.id.relative_score_player, View.VISIBLE);
                ViewHelper.loadImageSized(headerView, R.id.iv_score_player, scoreItem.getPlayer_icon(), R.drawable.default_avatar, 0, 0, false);
                ViewHelper.setText(headerView, R.id.tv_score_player_name, scoreItem.getPlayer_name_j());
                // The count is followed by 球 here and by 次 for the assist row below.
                ViewHelper.setText(headerView, R.id.tv_score_num,  scoreItem.getNum() + "球");
            } else {
                ViewHelper.setViewVisibility(headerView, R.id.relative_score_player, View.GONE);
            }
            // assist player
            TeamPlayerEntity.AssistsItem assistsItem = topPlayerItem.getAssists();
            if (assistsItem != null) {
                ViewHelper.setViewVisibility(headerView, R.id.relative_assist_player, View.VISIBLE);
                ViewHelper.loadImageSized(headerView, R.id.iv_assist_player, assistsItem.getPlayer_icon(), R.drawable.default_avatar, 0, 0, false);
                ViewHelper.setText(headerView, R.id.tv_assist_player_name, assistsItem.getPlayer_name_j());
                ViewHelper.setText(headerView, R.id.tv_assist_num, assistsItem.getNum() + "次");
            } else {
                ViewHelper.setViewVisibility(headerView, R.id.relative_assist_player, View.GONE);
            }
        }

        // 数据
        String totalSocialStatus = playerData.getExpected_value();
        // The placeholder "—" is shown for an empty value, "0", "0万", or a value that is already
        // "—". Otherwise 英镑 is appended, so "5000万" becomes "总身价：5000万英镑".
        ViewHelper.setText(headerView, R.id.tv_total_social_status, "总身价："
                + ((TextUtils.isEmpty(totalSocialStatus) || "0万".equals(totalSocialStatus) || "0".equals(totalSocialStatus) || "—".equals(totalSocialStatus))
                ? "—" : totalSocialStatus + "英镑"));
        String averageAge = playerData.getAge();
        ViewHelper.setText(headerView, R.id.tv_average_age, "平均年龄：" + (TextUtils.isEmpty(averageAge) ? "—" : averageAge + "岁"));
        String averageStature = playerData.getTallness();
        // Height and weight get no unit suffix, unlike age (岁) and country count (个), so any unit
        // must already be part of the field value.
        ViewHelper.setText(headerView, R.id.tv_average_stature, "平均身高：" + (TextUtils.isEmpty(averageStature) ? "—" : averageStature));
        String countryCount = playerData.getCountry_num();
        ViewHelper.setText(headerView, R.id.tv_country_count, "来自国家：" + (TextUtils.isEmpty(countryCount) ? "—" : countryCount + "个"));
        String averageWeight = playerData.getWeight();
        ViewHelper.setText(headerView, R.id.tv_average_weight, "平均体重：" + (TextUtils.isEmpty(averageWeight) ? "—" : averageWeight));
    }

    @Override
    public void setContentVisibility(int visibility) {
        // Only the linear_header child changes visibility; the rest of the inflated view keeps its
        // own. Before initViews assigns linearHeader, this does nothing.
        if (linearHeader != null) {
            linearHeader.setVisibility(visibility);
        }
    }

}
