/*
 * Header for the article editor that shows the chosen match. bindData fills in the two team names
 * and one info line, and stores a league-plus-teams summary that getMatchSummary returns. The
 * reselect button is shown when the views are created and passes its clicks to the listener given
 * to the constructor.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.news.ArticleMatchData;
import com.pelnetro.jihai.utils.DateUtil;

public class ArticleEditHeaderView extends BaseHeaderView<ArticleMatchData> {

    private TextView homeNameView, awayNameView, matchInfoView;
    private Button anewSelectButton;
    /**
     * Null until bindData runs.
     */
    private String matchSummary;

    public ArticleEditHeaderView(Activity activity, ViewGroup container, View.OnClickListener onClickListener) {
        super(activity, container, onClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_article_edit_header;
    }

    @Override
    protected void initViews(View viewParent) {
        homeNameView = (TextView) viewParent.findViewById(R.id.tv_home_name);
        awayNameView = (TextView) viewParent.findViewById(R.id.tv_away_name);
        matchInfoView = (TextView) viewParent.findViewById(R.id.tv_match_info);

        anewSelectButton = (Button) viewParent.findViewById(R.id.btn_anew_select);
        // Shown by default, and callers can hide it through setButtonVisible.
        setButtonVisible(true);
        // clickListener is inherited from BaseHeaderView.
        anewSelectButton.setOnClickListener(clickListener);
    }

    @Override
    protected void bindData(ArticleMatchData data) {
        StringBuilder matchInfoBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getLeagueName())) {
            matchInfoBuilder.append(data.getLeagueName());
        }
        // The JC id is added only for JC matches whose id is not empty.
        if (data.getJc() == 1 && !TextUtils.isEmpty(data.getJcId())) {
            matchInfoBuilder.append(" ").append(data.getJcId());
        }
        // The match time is converted from yyyyMMddHHmmss to a month, day and HH:mm form, always
        // after a space, so the line starts with a space when the league name is empty.
        matchInfoBuilder.append(" ").append(DateUtil.convertDateFormat(data.getMatchTime(), "yyyyMMddHHmmss", "MM\u6708dd\u65e5 HH:mm"));
        String matchName = data.getHomeTeamName() + " VS " + data.getAwayTeamName();

        homeNameView.setText(data.getHomeTeamName());
        awayNameView.setText(data.getAwayTeamName());
        matchInfoView.setText(matchInfoBuilder.toString());
        // Unlike the info line, the summary leaves out the time and the JC id.
        matchSummary = data.getLeagueName() + " " + matchName;
    }

    public void setButtonVisible(boolean visible) {
        // The null check lets this run before initViews has found the button.
        if (anewSelectButton != null) {
            anewSelectButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public String getMatchSummary() {
        return matchSummary;
    }
}
