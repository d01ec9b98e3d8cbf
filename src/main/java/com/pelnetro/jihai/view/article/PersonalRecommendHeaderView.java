/*
 * Shows a tipster's recommendation record as a header: a ring chart of recent win/draw/miss rates,
 * a trend strip of recent results, and counts, hit rate, return rate and streak texts. The sport
 * type ("all", "zq" or "lq") decides whether the match-type and play-method radio groups are
 * shown. Choosing a match type relabels the play-method buttons and re-checks the first one. That
 * in turn makes fillRecommendData pick one statistics block from the bound data and pass it to
 * fillCountStats and fillTrend. Match-type choices made by the user are logged as analytics
 * events.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.PersonalRecommendHeaderEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.MatchTrendView;
import com.pelnetro.jihai.view.MatchTrendView.TrendPoint;
import com.pelnetro.jihai.view.RingRadioView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PersonalRecommendHeaderView extends BaseHeaderView<PersonalRecommendHeaderEntity.PersonalRecommendHeaderData> {

    /**
     * Starts at 0, which matches no match-type case, so no statistics are filled for "zq"/"lq"
     * until a match-type radio has been checked.
     */
    private int checkedMatchType;
    /**
     * Starts on the first ("综合") play method and is overwritten by every play-method check change,
     * including the -1 sent by clearCheck.
     */
    private int checkedPlayMethod = R.id.radio_btn_first;
    private String sportType;
    /**
     * True while setSportType checks the match type in code, so no user-choice event is logged.
     */
    private boolean settingSportType;

    private View matchOptionsLayout;
    private RadioGroup matchTypeGroup;
    private RadioGroup playMethodGroup;

    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    private RadioButton fourthRadio;
    private View fourthLine;

    private RingRadioView ringRadioView;
    private MatchTrendView trendView;

    private TextView recent7WinText;
    private TextView recent7ZouText;
    private TextView recent7MissText;
    private View recent7ZouLayout;

    private TextView winCountText;
    private TextView zouCountText;
    private TextView missCountText;
    private TextView totalCountText;

    private TextView hitRateText;
    private TextView returnRateText;

    private TextView severalWinText;
    private TextView continueRedText;
    private TextView maxContinueRedText;

    /**
     * Colours are resolved once per instance; the ring chart uses them in win, draw, miss order.
     */
    private final int redColor = CommonUtils.getColor(R.color.text_red_color);
    private final int blueColor = CommonUtils.getColor(R.color.odds_blue_color);
    private final int neutralColor = CommonUtils.getColor(R.color.text_not_important_color);

    public PersonalRecommendHeaderView(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_personal_recommend_total;
    }

    @Override
    protected void initViews(View view) {
        // The option layout starts hidden; setSportType shows it only for "zq" or "lq".
        matchOptionsLayout = view.findViewById(R.id.linear_match_options);
        matchTypeGroup = (RadioGroup)view.findViewById(R.id.radio_group_match_type);
        playMethodGroup = (RadioGroup)view.findViewById(R.id.radio_group_play_method);

        firstRadio = (RadioButton)view.findViewById(R.id.radio_btn_first);
        secondRadio = (RadioButton)view.findViewById(R.id.radio_btn_second);
        thirdRadio = (RadioButton)view.findViewById(R.id.radio_btn_third);
        fourthRadio = (RadioButton)view.findViewById(R.id.radio_btn_fourth);
        fourthLine = view.findViewById(R.id.view_line_fourth);

        ringRadioView = (RingRadioView)view.findViewById(R.id.zhanji_radio);
        trendView = (MatchTrendView)view.findViewById(R.id.trend);

        recent7WinText = (TextView)view.findViewById(R.id.recent7win);
        recent7ZouText = (TextView)view.findViewById(R.id.recent7zou);
        recent7MissText = (TextView)view.findViewById(R.id.recent7miss);
        recent7ZouLayout = view.findViewById(R.id.recent7zou_layout);

        winCountText = (TextView)view.findViewById(R.id.win);
        zouCountText = (TextView)view.findViewById(R.id.zou);
        missCountText = (TextView)view.findViewById(R.id.miss);
        totalCountText = (TextView)view.findViewById(R.id.count);

        hitRateText = (TextView)view.findViewById(R.id.hint_rate);
        returnRateText = (TextView)view.findViewById(R.id.return_rate);

        severalWinText = (TextView)view.findViewById(R.id.zhanji);
        continueRedText = (TextView)view.findViewById(R.id.continue_red);
        maxContinueRedText = (TextView)view.findViewById(R.id.max_continue_red);

        matchOptionsLayout.setVisibility(View.GONE);

        // The field is set before updateRadioTexts because that call re-checks the play-method
        // group, whose listener reads checkedMatchType through fillRecommendData. The guard keeps
        // programmatic checks from setSportType out of the analytics. The -1 sent by clearCheck
        // matches no case in updateRadioTexts or trackEvent, so only the button labels' visibility
        // and the play-method reset run for it.
        matchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedMatchType = checkedId;
                updateRadioTexts(sportType, checkedId);
                if(!settingSportType) {
                    trackEvent(sportType, checkedId);
                }
            }
        });

        // Any play-method change rebuilds the statistics from the current data, using the stored
        // sport and match type.
        playMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedPlayMethod = checkedId;
                fillRecommendData(sportType, getData());
            }
        });
    }

    @Override
    protected void bindData(PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        // Reapplies the stored sport type so the match-type selection and labels are reset before
        // the new data is drawn.
        setSportType(sportType);
        fillRecommendData(sportType, data);
    }

    /**
     * The sport type is only stored once initViews has run, because the assignment sits inside the
     * view null check. Any value other than "all", "zq" or "lq" is stored but leaves the layout
     * visibility and selection unchanged.
     */
    public void setSportType(String sportType) {
        if(matchOptionsLayout != null) {
            this.sportType = sportType;

            if("all".equals(sportType)) {
                matchOptionsLayout.setVisibility(View.GONE);
            } else if("zq".equals(sportType) || "lq".equals(sportType)) {
                matchOptionsLayout.setVisibility(View.VISIBLE);
                settingSportType = true;
                // clearCheck comes before check because RadioGroup.check sends no change event
                // when the id is already checked; clearing forces the listener to run for the jc
                // button. The finally block resets the flag even if a listener throws, so later
                // user taps are still logged.
                try {
                    matchTypeGroup.clearCheck();
                    matchTypeGroup.check(R.id.radio_btn_jc);
                } finally {
                    settingSportType = false;
                }
            }
        }
    }

    /**
     * 更新玩法选项文字
     */
    private void updateRadioTexts(String sportType, int checkedId) {
        // Does nothing before initViews. The fourth button and its divider are hidden for football
        // and shown for basketball. Labels change only for the recommend and jc match types; for
        // other ids, including -1, the previous labels stay.
        if(firstRadio != null) {
            if("zq".equals(sportType)) {
                fourthRadio.setVisibility(View.GONE);
                fourthLine.setVisibility(View.GONE);
                switch(checkedId) {
                    case R.id.radio_btn_recommend:
                        firstRadio.setText("综合");
                        secondRadio.setText("让球胜负");
                        thirdRadio.setText("大小球");
                        break;
                    case R.id.radio_btn_jc:
                        firstRadio.setText("综合");
                        secondRadio.setText("胜平负");
                        thirdRadio.setText("让球胜平负");
                        break;
                }
            } else if("lq".equals(sportType)) {
                fourthRadio.setVisibility(View.VISIBLE);
                fourthLine.setVisibility(View.VISIBLE);
                switch(checkedId) {
                    case R.id.radio_btn_recommend:
                        firstRadio.setText("综合");
                        secondRadio.setText("胜负");
                        thirdRadio.setText("让分胜负");
                        fourthRadio.setText("大小分");
                        break;
                    case R.id.radio_btn_jc:
                        firstRadio.setText("综合");
                        secondRadio.setText("胜负");
                        thirdRadio.setText("让分胜负");
                        fourthRadio.setText("大小分");
                        break;
                }
            }

            // Clearing and then checking the first button always fires the play-method listener,
            // even if it was already first, so a match-type change always refreshes the
            // statistics.
            playMethodGroup.clearCheck();
            playMethodGroup.check(R.id.radio_btn_first);
        }
    }

    /**
     * 填充推荐战绩数据
     */
    private void fillRecommendData(String sportType, PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        // Null data leaves every view as it was. For "all", the combined block is used with draws
        // shown. For "zq"/"lq", the block comes from the play-method button and the match type.
        // For example, "lq" with jc and the third button gives getJcrfsf() without draws. An
        // unmatched id (such as -1 during clearCheck, or 0 before any match-type check) fills
        // nothing.
        if(data != null) {
            if ("all".equals(sportType)) {
                // 全部情况
                fillCountStats(data.getTogether(), true);
            } else {
                switch(checkedPlayMethod) {
                    case R.id.radio_btn_first:
                        // 综合选项
                        if("zq".equals(sportType)) {
                            switch(checkedMatchType) {
                                case R.id.radio_btn_recommend:
                                    fillCountStats(data.getSs_together(), true);
                                    break;
                                case R.id.radio_btn_jc:
                                    fillCountStats(data.getJc_together(), false);
                                    break;
                            }
                        } else if("lq".equals(sportType)) {
                            switch(checkedMatchType) {
                                case R.id.radio_btn_recommend:
                                    fillCountStats(data.getSs_together(), true);
                                    break;
                                case R.id.radio_btn_jc:
                                    fillCountStats(data.getJc_together(), false);
                                    break;
                            }
                        }
                        break;
                    case R.id.radio_btn_second:
                        // 第二个
                        if("zq".equals(sportType)) {
                            switch(checkedMatchType) {
                                case R.id.radio_btn_recommend:
                                    fillCountStats(data.getRqsf(), true);
                                    break;
                                case R.id.radio_btn_jc:
                                    fillCountStats(data.getJcspf(), false);
                                    break;
                            }
                        } else if("lq".equals(sportType)) {
                            switch(checkedMatchType) {
                                case R.id.radio_btn_recommend:
                                    // Unlike the other recommend-type cases, this branch is drawn
                                    // without a draw category.
                                    fillCountStats(data.getSf(), false);
                                    break;
                                case R.id.radio_btn_jc:
                                    fillCountStats(data.getJcsf(), false);
                                    break;
                            }
                        }
                        break;
                    case R.id.radio_btn_third:
                        // 第三个
                        if("zq".equals(sportType)) {
                            switch(checkedMatchType) {
                                case R.id.radio_btn_recommend:
                                    fillCountStats(data.getDxq(), true);
                                    break;
                                case R.id.radio_btn_jc:
                                    fillCountStats(data.getJcrqspf(), false);
                                    break;
                            }
                        } else if("lq".equals(sportType)) {
                            switch(checkedMatchType) {
                                case R.id.radio_btn_recommend:
                                    fillCountStats(data.getRfsf(), true);
                                    break;
                                case R.id.radio_btn_jc:
                                    fillCountStats(data.getJcrfsf(), false);
                                    break;
                            }
                        }
                        break;
                    case R.id.radio_btn_fourth:
                        // 第四个，仅篮球
                        if(!"zq".equals(sportType) && "lq".equals(sportType)) {
                            switch(checkedMatchType) {
                                case R.id.radio_btn_recommend:
                                    fillCountStats(data.getDxf(), true);
                                    break;
                                case R.id.radio_btn_jc:
                                    fillCountStats(data.getJcdxf(), false);
                                    break;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * @param hasDraw 是否包含走的结果
     */
    private void fillCountStats(PersonalRecommendHeaderEntity.PersonalRecommendCount countData, boolean hasDraw) {
        // A null block leaves the previous values on screen. Seven-match rates are shown as whole
        // percentages by an int cast that truncates, e.g. 42.9 becomes "42%". When win, miss and
        // draw rates add up to 0, every rate label shows the default text instead of "0%".
        if(countData != null) {
            // 近七场环形统计
            PersonalRecommendHeaderEntity.RecommendSevenRate sevenRate = countData.getSeven_rate();

            if(sevenRate != null) {
                boolean isNoData = (sevenRate.getWin() + sevenRate.getMiss() + sevenRate.getZou()) == 0;

                String winRate;
                String zouRate;
                String missRate;
                String defaultStr = CommonUtils.getString(R.string.default_text);

                if(hasDraw) {
                    // Radio values and colours are parallel arrays, so their order must match: win
                    // is red, draw is blue and miss is neutral.
                    float[] winZouMissRadios = {sevenRate.getWin(), sevenRate.getZou(), sevenRate.getMiss()};
                    int[] winZouMissColors = {redColor, blueColor, neutralColor};
                    ringRadioView.setRadios(winZouMissRadios);
                    ringRadioView.setRadioColors(winZouMissColors);

                    winRate = isNoData ? defaultStr : ((int)sevenRate.getWin() + "%");
                    zouRate = isNoData ? defaultStr : ((int)sevenRate.getZou() + "%");
                    missRate = isNoData ? defaultStr : ((int)sevenRate.getMiss() + "%");

                    recent7ZouText.setText(zouRate);
                    recent7ZouLayout.setVisibility(View.VISIBLE);
                } else {
                    // Without draws the ring has two segments and the draw row is hidden. zouRate
                    // is left unassigned because it is not displayed.
                    float[] winMissRadios = {sevenRate.getWin(), sevenRate.getMiss()};
                    int[] winMissColors = {redColor, neutralColor};
                    ringRadioView.setRadios(winMissRadios);
                    ringRadioView.setRadioColors(winMissColors);

                    winRate = isNoData ? defaultStr : ((int)sevenRate.getWin() + "%");
                    missRate = isNoData ? defaultStr : ((int)sevenRate.getMiss() + "%");

                    recent7ZouLayout.setVisibility(View.GONE);
                }

                recent7WinText.setText(winRate);
                recent7MissText.setText(missRate);
                // The ring is redrawn by hand after its radios and colours are replaced.
                ringRadioView.invalidate();
            }

            // The trend strip and red/black/draw counts are drawn even when seven-match rates are
            // missing.
            fillTrend(countData, hasDraw);

            // These values are concatenated as-is, with no default text for missing or zero
            // values.
            totalCountText.setText(countData.getAll() + "篇");
            hitRateText.setText(countData.getSeven_hit() + "%");
            returnRateText.setText(countData.getSeven_return() + "%");

            // 近几中几
            PersonalRecommendHeaderEntity.SeveralWin severalWinData = countData.getSeveral();

            if(severalWinData != null) {
                // A recent-count of 0 shows the default text. Otherwise the text reads, for
                // example, "近5中3" for count 5 and win 3. A null several block leaves the previous
                // text.
                if(severalWinData.getSeveral_win_count() == 0) {
                    severalWinText.setText(R.string.default_text);
                } else {
                    String severalWinStr = "近" + severalWinData.getSeveral_win_count() + "中" + severalWinData.getSeveral_win();
                    severalWinText.setText(severalWinStr);
                }
            }

            continueRedText.setText(countData.getHit() + "连红");
            maxContinueRedText.setText("最高" + countData.getHit_max() + "连红");
        }
    }

    /**
     * Builds the trend rows: red, then draw only when hasDraw is true, then black. Each result
     * point's index selects one of these rows, so black is index 2 with draws and 1 without.
     */
    private void fillTrend(PersonalRecommendHeaderEntity.PersonalRecommendCount countData, boolean hasDraw) {
        MatchTrendView.TrendData trendData = new MatchTrendView.TrendData();

        ArrayList<MatchTrendView.TrendPoint> sortPoints = new ArrayList<>();
        TrendPoint redSortPoint = new TrendPoint();
        redSortPoint.label = "红";
        redSortPoint.labelColor = CommonUtils.getColor(R.color.text_black_color);

        sortPoints.add(redSortPoint);

        if(hasDraw) {
            TrendPoint zouSortPoint = new TrendPoint();

            zouSortPoint.label = "走";
            zouSortPoint.labelColor = CommonUtils.getColor(R.color.text_black_color);

            sortPoints.add(zouSortPoint);
        }

        TrendPoint blackSortPoint = new TrendPoint();
        blackSortPoint.label = "黑";
        blackSortPoint.labelColor = CommonUtils.getColor(R.color.text_black_color);
        sortPoints.add(blackSortPoint);

        trendData.items = sortPoints;

        // getTen() must return a non-null list here, since size() is called without a check. Null
        // entries are skipped and add no point.
        List<PersonalRecommendHeaderEntity.RecommendTrendData> trends = countData.getTen();

        int size = trends.size();
        int redCount = 0;
        int zouCount = 0;
        int blackCount = 0;

        ArrayList<TrendPoint> resultPoints = new ArrayList<>();

        for(int i=0; i<size; i++) {
            PersonalRecommendHeaderEntity.RecommendTrendData trend = trends.get(i);

            if(trend != null) {
                TrendPoint resultPoint = new TrendPoint();
                resultPoint.label = "";

                // Result code 1 is red and 2 is black. Code 3 is a draw only when draws are shown;
                // otherwise, like any other code, the point is still added but gets no index or
                // colour from this switch and is not counted.
                switch(trend.getIsWin()) {
                    case 1:
                        // 红色
                        resultPoint.index = 0;
                        resultPoint.color = CommonUtils.getColor(R.color.text_red_color);
                        ++redCount;
                        break;
                    case 2:
                        // 黑色
                        if(hasDraw) {
                            resultPoint.index = 2;
                        } else {
                            resultPoint.index = 1;
                        }

                        resultPoint.color = CommonUtils.getColor(R.color.text_hint_color);
                        ++blackCount;
                        break;
                    case 3:
                        // 走
                        if(hasDraw) {
                            resultPoint.index = 1;
                            resultPoint.color = CommonUtils.getColor(R.color.odds_blue_color);
                            ++zouCount;
                        }
                        break;
                }

                resultPoints.add(resultPoint);
            }
        }

        trendData.points = resultPoints;
        trendView.setData(trendData);
        trendView.invalidate();

        String redText;
        String blackText;
        // The counts only include results that got a row. For example, 6 red, 3 black and 1 draw
        // show "6红", "3黑" and "1走". If nothing was counted, each label shows the default text.
        boolean isNoData = (redCount+blackCount+zouCount) == 0;
        String defaultStr = CommonUtils.getString(R.string.default_text);
        redText = isNoData ? defaultStr : (redCount + "红");
        blackText = isNoData ? defaultStr : (blackCount + "黑");

        winCountText.setText(redText);
        missCountText.setText(blackText);

        // The draw count is hidden rather than cleared when draws are not shown, so its old text
        // remains until it is shown again.
        if(hasDraw) {
            zouCountText.setVisibility(View.VISIBLE);

            String zouText;
            zouText = isNoData ? defaultStr : (zouCount + "走");
            zouCountText.setText(zouText);
        } else {
            zouCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Logs one analytics event per sport and match-type pair through the activity. Other sports or
     * ids log nothing. It is only reached for user selections, because setSportType suppresses it
     * while checking in code.
     */
    private void trackEvent(String sportType, int checkedId) {
        if("zq".equals(sportType)) {
            switch(checkedId) {
                case R.id.radio_btn_recommend:
                    MobclickAgent.onEvent(getActivity(), "personal_recommend_football_recommend");
                    break;
                case R.id.radio_btn_jc:
                    MobclickAgent.onEvent(getActivity(), "personal_recommend_football_jc");
                    break;
            }
        } else if("lq".equals(sportType)) {
            switch(checkedId) {
                case R.id.radio_btn_recommend:
                    MobclickAgent.onEvent(getActivity(), "personal_recommend_basketball_recommend");
                    break;
                case R.id.radio_btn_jc:
                    MobclickAgent.onEvent(getActivity(), "personal_recommend_basketball_jc");
                    break;
            }
        }
    }

}
