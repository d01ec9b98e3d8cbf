/*
 * Shows up to three of an author's best matches in fixed row slots, and a radio group picks the
 * list: by session count, by hit rate or by return rate. selectedType holds the checked radio id
 * and decides both which list bindByType reads and which suffix bindMatch writes in each row.
 * bindData makes the content visible only when at least one list is present. Every radio change
 * rebinds the data held by the base view, and each bind logs an analytics event for the chosen
 * type.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.PersonalRecommendHeaderEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PersonalGoodMatchView extends BaseHeaderView<PersonalRecommendHeaderEntity.PersonalRecommendHeaderData> {
    /**
     * Holds a radio id, not an index; the session list is used until the group reports another
     * check.
     */
    private int selectedType = R.id.session;
    private View goodLayout;
    private View emptyView;

    private View good1Line;
    private View good1Layout;
    private TextView leagueName1;
    private TextView win1;
    private TextView draw1;
    private TextView miss1;
    private TextView returnRate1;

    private View good2Line;
    private View good2Layout;
    private TextView leagueName2;
    private TextView win2;
    private TextView draw2;
    private TextView miss2;
    private TextView returnRate2;

    private View good3Line;
    private View good3Layout;
    private TextView leagueName3;
    private TextView win3;
    private TextView draw3;
    private TextView miss3;
    private TextView returnRate3;

    public PersonalGoodMatchView(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_personal_good_match;
    }

    @Override
    protected void initViews(View contentView) {
        RadioGroup typeRadioGroup = (RadioGroup)contentView.findViewById(R.id.type);
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedType = checkedId;
                // getData may be null before any data arrives; bindByType then returns without
                // change.
                bindByType(getData());
            }
        });

        goodLayout = contentView.findViewById(R.id.good_layout);
        emptyView = (View)contentView.findViewById(R.id.empty_view);
        //第一个
        good1Line = contentView.findViewById(R.id.good1_line);
        good1Layout = contentView.findViewById(R.id.good1_layout);
        leagueName1 = (TextView)contentView.findViewById(R.id.league_name1);
        win1 = (TextView)contentView.findViewById(R.id.win1);
        draw1 = (TextView)contentView.findViewById(R.id.zou1);
        miss1 = (TextView)contentView.findViewById(R.id.miss1);
        returnRate1 = (TextView)contentView.findViewById(R.id.return_rate1);

        //第二个
        good2Line = contentView.findViewById(R.id.good2_line);
        good2Layout = contentView.findViewById(R.id.good2_layout);
        leagueName2 = (TextView)contentView.findViewById(R.id.league_name2);
        win2 = (TextView)contentView.findViewById(R.id.win2);
        draw2 = (TextView)contentView.findViewById(R.id.zou2);
        miss2 = (TextView)contentView.findViewById(R.id.miss2);
        returnRate2 = (TextView)contentView.findViewById(R.id.return_rate2);

        //第三个
        good3Line = contentView.findViewById(R.id.good3_line);
        good3Layout = contentView.findViewById(R.id.good3_layout);
        leagueName3 = (TextView)contentView.findViewById(R.id.league_name3);
        win3 = (TextView)contentView.findViewById(R.id.win3);
        draw3 = (TextView)contentView.findViewById(R.id.zou3);
        miss3 = (TextView)contentView.findViewById(R.id.miss3);
        returnRate3 = (TextView)contentView.findViewById(R.id.return_rate3);
    }

    @Override
    protected void bindData(PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        if (data == null) {
            return;
        }

        // With all three lists null, the view stays as it was and nothing is bound.
        if (data.getNum() == null && data.getReturn_rate() == null && data.getHit_rate() == null) {
            return;
        }

        setContentVisibility(View.VISIBLE);

        bindByType(data);
    }

    private void bindByType(PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        if (data == null) {
            return;
        }

        // An id other than the three known buttons binds nothing and logs nothing.
        switch (selectedType) {
            case R.id.session:
                bindMatches(data.getNum());
                MobclickAgent.onEvent(getActivity(), "personal_recommend_good_session");
                break;
            case R.id.hint_rate:
                bindMatches(data.getHit_rate());
                MobclickAgent.onEvent(getActivity(), "personal_recommend_good_hint_rate");
                break;
            case R.id.return_rate:
                bindMatches(data.getReturn_rate());
                MobclickAgent.onEvent(getActivity(), "personal_recommend_good_return_rate");
                break;
        }
    }

    private void bindMatches(List<PersonalRecommendHeaderEntity.PersonalRecommendGoodMatch> goodList) {
        // A null or empty list shows the empty view instead of the rows.
        if (goodList == null || goodList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            goodLayout.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            goodLayout.setVisibility(View.VISIBLE);
        }

        // Each branch sets slots 2 and 3, so rows left over from a longer earlier list never
        // remain: size 1 hides both, size 2 fills slot 2 and hides slot 3, and 3 or more fills
        // both and ignores the rest.
        int size = goodList.size();
        if (size == 1) {
            good2Line.setVisibility(View.GONE);
            good2Layout.setVisibility(View.GONE);
            good3Line.setVisibility(View.GONE);
            good3Layout.setVisibility(View.GONE);
        } else if (size == 2) {
            good3Line.setVisibility(View.GONE);
            good3Layout.setVisibility(View.GONE);
            bindMatch(goodList.get(1), good2Line, good2Layout, leagueName2, win2, draw2, miss2, returnRate2);
        } else {
            bindMatch(goodList.get(1), good2Line, good2Layout, leagueName2, win2, draw2, miss2, returnRate2);
            bindMatch(goodList.get(2), good3Line, good3Layout, leagueName3, win3, draw3, miss3, returnRate3);
        }

        // Slot 1 is filled in every case, since the list has at least one item here.
        bindMatch(goodList.get(0), good1Line, good1Layout, leagueName1, win1, draw1, miss1, returnRate1);
    }

    /**
     * Fills one row slot from one match; line and layout are the slot's divider and body.
     */
    private void bindMatch(PersonalRecommendHeaderEntity.PersonalRecommendGoodMatch match, View line, View layout, TextView leagueName, TextView win,
                           TextView draw, TextView miss, TextView returnRate) {
        // A null entry hides its row and divider instead of leaving older text visible.
        if (match == null) {
            line.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            return;
        }

        line.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        leagueName.setText(match.getLeagueNameJ());
        // The win, zou and miss counts get the suffixes 中, 走 and 输; the draw view shows the zou
        // value.
        win.setText(match.getWin() + "中");
        draw.setText(match.getZou() + "走");
        miss.setText(match.getMiss() + "输");

        // The last column depends on the tab: num with 场 for sessions, and hit_rate or return_rate
        // with % for the rates, so the returnRate view also shows counts.
        switch (selectedType) {
            case R.id.session:
                returnRate.setText(match.getNum() + "场");
                break;
            case R.id.hint_rate:
                returnRate.setText(match.getHit_rate() + "%");
                break;
            case R.id.return_rate:
                returnRate.setText(match.getReturn_rate() + "%");
                break;
        }
    }
}
