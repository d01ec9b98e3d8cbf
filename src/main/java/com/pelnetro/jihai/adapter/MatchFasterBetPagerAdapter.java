/*
 * Shows a pageable strip of quick-bet match cards, one prepared View per entry in betItems, and
 * turns taps on the odds buttons into a selection state stored on the entities. instantiateItem
 * maps a pager position to a list index with modulo, reuses the View at that index and calls
 * bindItem. bindItem fills the shared fields, then branches by bet type into bindFootballOdds or
 * bindBasketballOdds. Each of these picks one market, draws its odds with trend colours,
 * highlights the stored selection and installs listeners that call toggleBetState, which updates
 * the entity and rebinds the same View. With more than two items the page count is inflated so the
 * strip can be swiped in a loop, and notifyDataSetChanged arms a counter that makes
 * getItemPosition ask for pages to be rebuilt.
 */
package com.pelnetro.jihai.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.MatchFasterBetEntity;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.MatchUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 快速投注卡片的 ViewPager adapter
 */
public class MatchFasterBetPagerAdapter extends PagerAdapter {
    /**
     * Page views, paired with betItems by index. instantiateItem reads this list with an index
     * computed from betItems.size(), so it must hold at least as many views as there are items.
     * Each View is reused for every pager position that maps to its index.
     */
    private List<View> pageViews;
    /**
     * The entities being shown. The bind and toggle code write betState and betKindStr straight
     * into these objects, so a selection survives when a page is rebuilt or revisited.
     */
    private List<MatchFasterBetEntity.MatchFasterBetItem> betItems;
    /**
     * Trend colours are resolved once in the constructor and returned by getTrendColor: red for a
     * rise, green for a fall, gray for no change.
     */
    private final int redColor;
    private final int grayColor;
    private final int greenColor;
    /**
     * Number of upcoming getItemPosition calls that will still answer POSITION_NONE.
     * notifyDataSetChanged arms it and getItemPosition counts it down.
     */
    private int forceRefreshCount = 0;
    /**
     * Maps weather description text to a background group code. initWeatherCodes fills it once and
     * setWeatherBackground reads it.
     */
    private HashMap<String, Integer> weatherCodes;
    /**
     * Read during each bind, so a change only shows on pages that are bound after it.
     */
    private boolean showBallType = true;
    /**
     * Optional; while it is null, taps on the bet button report nothing.
     */
    private BetClickListener betClickListener;

    /**
     * Returns the adapter's own list reference, so callers see the betState and betKindStr values
     * that taps have written.
     */
    public List<MatchFasterBetEntity.MatchFasterBetItem> getBetItems() {
        return betItems;
    }

    /**
     * Stores both list references as given. Callers must keep the two lists index-aligned and call
     * notifyDataSetChanged after changing them.
     */
    public MatchFasterBetPagerAdapter(List<View> pageViews, List<MatchFasterBetEntity.MatchFasterBetItem> betItems) {
        this.pageViews = pageViews;
        this.betItems = betItems;
        redColor = CommonUtils.getColor(R.color.red);
        grayColor = CommonUtils.getColor(R.color.text_color_a5a5a5);
        greenColor = CommonUtils.getColor(R.color.text_color_29da2c);
        // The weather map must exist before any football page is bound, because
        // setWeatherBackground reads it without a null check.
        initWeatherCodes();
    }

    /**
     * 设置是否显示足球、篮球标签
     *
     * @param showBallType true:显示，false:不显示
     */
    public void setShowBallType(boolean showBallType) {
        // Only flips the flag; pages that are already bound keep their label until they are bound
        // again.
        this.showBallType = showBallType;
    }

    /**
     * A null list gives zero pages. With one or two items the count equals the size. With three or
     * more it jumps to 1000000 so the pager can be swiped in a loop, and instantiateItem folds
     * each position back into the list with modulo. For example, with three items, position 7
     * shows item 7 % 3 = 1.
     */
    @Override
    public int getCount() {
        int result = 0;
        if (betItems != null) {
            result = betItems.size();
            if (result > 2) {
                result = 1000000;
            }
        }
        return result;
    }

    /**
     * instantiateItem returns the page View itself as the key, so an identity comparison is enough
     * to match a view to its page.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are never detached here. Instead, instantiateItem removes a reused View from its
     * current parent before adding it again, which lets the small set of views back the inflated
     * position range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Arms forceRefreshCount with the current count before the base call, because the base call is
     * what makes the pager re-query getItemPosition for the pages it holds.
     */
    @Override
    public void notifyDataSetChanged() {
        forceRefreshCount = getCount();
        super.notifyDataSetChanged();
    }
    /**
     * While the counter is positive, each call answers POSITION_NONE, so the pager drops and
     * re-creates that page and the card is rebound from its entity. With two items the counter
     * starts at 2, so two calls force rebuilds and later calls defer to the base class. With three
     * or more items it starts at 1000000, so practically every call after such a refresh keeps
     * returning POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        int result = POSITION_NONE;
        if (forceRefreshCount > 0) {
            forceRefreshCount--;
        } else {
            // The base PagerAdapter answer is POSITION_UNCHANGED, which keeps the page as it is.
            result = super.getItemPosition(object);
        }
        return result;
    }

    /**
     * Builds a page by choosing the View and entity for the position, rebinding them and attaching
     * the View to the container. The returned View is the key that isViewFromObject checks.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int len = betItems.size();
        // Folds the inflated position range back onto the list; for example, 3 items and position
        // 1000 give index 1000 % 3 = 1.
        int index = position % len;
        // Java's % keeps the sign of the dividend, so a negative position would give a negative
        // remainder. Adding len maps it into range; for example, -1 with three items becomes 2.
        if (index < 0) {
            index = index + len;
        }
        // The same View object is handed out for every position with this index.
        final View itemView = pageViews.get(index);
        MatchFasterBetEntity.MatchFasterBetItem betItem = betItems.get(index);
        // A null entity leaves the View showing whatever it was last bound with.
        if (betItem != null) {
            final int pos = index;
            final MatchFasterBetEntity.MatchFasterBetItem betItem2 = betItem;
            bindItem(itemView, pos, betItem2);
        }
        // A View can have only one parent, and addView throws if it already has one. Since
        // destroyItem never detaches, a reused page may still be attached, so it is detached
        // first.
        if (itemView.getParent() != null) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        container.addView(itemView);
        return itemView;
    }

    /**
     * Compares the latest odds with the previous ones. For example, last 1.85 and current 1.90
     * give red, 1.90 to 1.85 gives green, and equal values give gray. If either value is NaN, both
     * comparisons are false and gray is used.
     */
    private int getTrendColor(float lastVal, float currentVal) {
        return currentVal > lastVal ? redColor : (currentVal < lastVal ? greenColor : grayColor);
    }

    /**
     * 初始化天气。
     */
    private void initWeatherCodes(){
        // Guarded so the map is filled only once, even if this is called again.
        if (this.weatherCodes == null) {
                    // An initial capacity of 24 holds the 22 entries below under the default load
                    // factor without a resize.
                    this.weatherCodes = new HashMap<String, Integer>(24);
                    this.weatherCodes.put("下雪", 1);
                    this.weatherCodes.put("中雨", 2);
                    this.weatherCodes.put("地区性雷暴", 3);
                    // Several descriptions appear in two character variants that share one code,
                    // so either spelling picks the same background.
                    this.weatherCodes.put("地區性雷暴", 3);
                    this.weatherCodes.put("多云", 4);
                    this.weatherCodes.put("多蕓", 4);
                    this.weatherCodes.put("大致天晴", 5);
                    this.weatherCodes.put("大雨", 6);
                    this.weatherCodes.put("天晴", 7);
                    this.weatherCodes.put("微雨", 8);
                    this.weatherCodes.put("有雨", 9);
                    this.weatherCodes.put("有云", 10);
                    this.weatherCodes.put("有蕓", 10);
                    this.weatherCodes.put("有雾", 11);
                    this.weatherCodes.put("有霧", 11);
                    this.weatherCodes.put("间中有云", 12);
                    this.weatherCodes.put("間中有云", 12);
                    this.weatherCodes.put("阴天", 13);
                    this.weatherCodes.put("雪", 14);
                    this.weatherCodes.put("雷暴", 15);
                    // These two variants get codes 16 and 17, and setWeatherBackground sends both
                    // to the rainy image.
                    this.weatherCodes.put("雷阵雨", 16);
                    this.weatherCodes.put("雷陣雨", 17);
        }
    }

    /**
     * 设置天气背景。
     */
    private void setWeatherBackground(final ImageView bgView,String description){
        // A null image view is skipped; otherwise the view always ends up with some image set.
        if(bgView != null){
            // Null, empty or unlisted descriptions fall through to the plain football card
            // background. containsKey is checked first, so the get below never unboxes a null.
            if(!TextUtils.isEmpty(description) && this.weatherCodes.containsKey(description)){
                int code = this.weatherCodes.get(description);
                // Codes are grouped into five images: snowy (1, 14), rainy (2, 6, 8, 9, 16, 17),
                // cloudy (3, 4, 10, 12, 15), sunny (5, 7) and hazy (11, 13). For example, a
                // description with code 12 lands on the cloudy image.
                switch (code){
                    case 1: //下雪
                    case 14:
                        bgView.setImageResource(R.drawable.snowy_bg);
                        break;
                    case 2: //中雨
                    case 6:
                    case 8:
                    case 9:
                    case 16:
                    case 17:
                        bgView.setImageResource(R.drawable.rainy_bg);
                        break;
                    case 3: //雷雨
                    case 4:
                    case 10:
                    case 12:
                    case 15:
                        bgView.setImageResource(R.drawable.cloudy_bg);
                        break;
                    case 5: //晴
                    case 7:
                        bgView.setImageResource(R.drawable.sunny_bg);
                        break;
                    case 11: //雾天
                    case 13:
                        bgView.setImageResource(R.drawable.hazy_bg);
                        break;
                    // Every code in the map has a case above, so this only catches a code added to
                    // the map without one.
                    default:
                        bgView.setImageResource(R.drawable.match_bet_card_football_bg);
                        break;

                }
            }else{
                bgView.setImageResource(R.drawable.match_bet_card_football_bg);
            }
        }
    }

    /**
     * 绑定页面的数据
     */
    private void bindItem(final View itemView, final int position, final MatchFasterBetEntity.MatchFasterBetItem betItem) {
        // Fills the fields every card has, binds the sport-specific part and re-installs the bet
        // button listener. This runs on each instantiateItem and after each toggle on a reused
        // view, so every view state must be set here or in the sport branches rather than assumed
        // from inflation.
        ViewHelper.setText(itemView, R.id.tv_home_name, betItem.getHomeTeamName());
        ViewHelper.setText(itemView, R.id.tv_away_name, betItem.getAwayTeamName());
        ViewHelper.setText(itemView, R.id.tv_match_league, betItem.getLeagueName());
        // The abort time is shown with a suffix appended; Java string concatenation turns a null
        // value into the text null.
        ViewHelper.setText(itemView, R.id.tv_match_time, betItem.getBetAbortTime() + "截止");
        String betText = betItem.getBetText();
        // Falls back to the match_faster_bet_hint string when the item has no bet text of its own.
        ViewHelper.setText(itemView, R.id.btn_bet, TextUtils.isEmpty(betText) ? CommonUtils.getString(R.string.match_faster_bet_hint) : betText);
        String betType = betItem.getBetType();
        // Only "zq" and "lq" have odds bindings; for any other type the odds area keeps what this
        // reused view last showed.
        if ("zq".equals(betType)) {
            // 足球
            bindFootballOdds(itemView, position, betItem);
        } else if ("lq".equals(betType)) {
            // 篮球
            bindBasketballOdds(itemView, position, betItem);
        }
        ((Button) itemView.findViewById(R.id.btn_bet)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the index and entity from this bind. position is the list
                // index, not the pager position, and betItem carries the selection that the odds
                // taps stored.
                if (betClickListener != null) {
                    betClickListener.onBetClick(position, betItem);
                }
            }
        });
    }

    /**
     * 绑定足球数据
     */
    private void bindFootballOdds(final View itemView, final int position, final MatchFasterBetEntity.MatchFasterBetItem betItem) {
        // Binds a football card. It loads the team icons, shows the shield frames, resets the
        // optional rate row and sport tag, and picks the weather background. It then binds the
        // first market present, in the order SPF, RQSF, DXQ.
        final ImageView iv_home_logo = (ImageView) ViewHelper.findView(itemView, R.id.iv_home_logo);
        final ImageView iv_away_logo = (ImageView) ViewHelper.findView(itemView, R.id.iv_away_logo);
        ImageLoadHelper.loadWithTransformCode(iv_home_logo, betItem.getHomeTeamIcon(), R.drawable.home, (ImageLoadHelper.ImageLoadListener) null, false);
        ImageLoadHelper.loadWithTransformCode(iv_away_logo, betItem.getAwayTeamIcon(), R.drawable.away, (ImageLoadHelper.ImageLoadListener) null, false);
        // The shields are shown here because the basketball branch hides them on the same reused
        // view.
        ViewHelper.setViewVisibility(itemView, R.id.home_shield, View.VISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.away_shield, View.VISIBLE);
        final View linear_win_odds = ViewHelper.findView(itemView, R.id.linear_win_odds);
        final View linear_flat_odds = ViewHelper.findView(itemView, R.id.linear_flat_odds);
        final View linear_fail_odds = ViewHelper.findView(itemView, R.id.linear_fail_odds);
        final View ly_support_rate = ViewHelper.findView(itemView, R.id.ly_support_rate);
        // INVISIBLE rather than GONE keeps the row's layout space. The row is made visible only
        // when the rate object for the bound market exists.
        ly_support_rate.setVisibility(View.INVISIBLE);
        TextView tv_ball_type = (TextView) ViewHelper.findView(itemView, R.id.tv_ball_type);
        // Reset first so that a false showBallType hides any label left by an earlier bind.
        tv_ball_type.setVisibility(View.GONE);
        if (showBallType) {
            tv_ball_type.setVisibility(View.VISIBLE);
            tv_ball_type.setBackgroundResource(R.drawable.news_match_play_method_football_bg);
            tv_ball_type.setText(R.string.football);
        }
        // Only football cards use the weather description to choose a background; basketball cards
        // get a fixed image.
        setWeatherBackground((ImageView) ViewHelper.findView(itemView, R.id.iv_weather_logo), betItem.getWeather());
        MatchFasterBetEntity.MatchFasterBetKind betKind = betItem.getBetKind();
        int betState = betItem.getBetState();
        // With no bet kind, the market area is not touched.
        if (betKind != null) {
            MatchFasterBetEntity.SPFItem spfItem = betKind.getSPF();
            if (spfItem != null) {
                // 胜平负，三个选择项
                betItem.betKindStr = "SPF";
                // In the three-way market, the draw button and its rate label are made visible
                // again, because the two-way branches hide them on the same view.
                linear_flat_odds.setVisibility(View.VISIBLE);
                ViewHelper.setViewVisibility(itemView, R.id.tv_flat_support_rate, View.VISIBLE);
                ViewHelper.setText(itemView, R.id.win, "主胜");
                ViewHelper.setText(itemView, R.id.flat, "平局");
                ViewHelper.setText(itemView, R.id.fail, "客胜");
                // Each odds value is drawn in a colour taken from comparing it with its previous
                // value.
                ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_win_odds, spfItem.getGameHomeWin(), getTrendColor(spfItem.getLastHomeWin(), spfItem.getGameHomeWin()));
                ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_flat_odds, spfItem.getGameStandoff(), getTrendColor(spfItem.getLastStandoff(), spfItem.getGameStandoff()));
                ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_fail_odds, spfItem.getGameGuestWin(), getTrendColor(spfItem.getLastGuestWin(), spfItem.getGameGuestWin()));
                // 设置选择状态
                if (betState == 3) {
                    // State 3 highlights the home-win button, 1 the draw and 0 the away-win. Any
                    // other value, including the -1 set by deselecting, leaves all three plain.
                    // These are the same values the three click listeners below pass to
                    // toggleBetState.
                    linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_selected_bg);
                    linear_flat_odds.setBackgroundResource(R.drawable.text_odds_center_normal_bg);
                    linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                } else if (betState == 1) {
                    linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                    linear_flat_odds.setBackgroundResource(R.drawable.text_odds_center_selected_bg);
                    linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                } else if (betState == 0) {
                    linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                    linear_flat_odds.setBackgroundResource(R.drawable.text_odds_center_normal_bg);
                    linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_selected_bg);
                } else {
                    linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                    linear_flat_odds.setBackgroundResource(R.drawable.text_odds_center_normal_bg);
                    linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                }
                // 注单支持率
                MatchFasterBetEntity.RateItem rateItem = betItem.getRate();
                // Rate texts get a percent suffix. Without a rate object the row stays invisible
                // and its texts keep older values.
                if (rateItem != null) {
                    MatchFasterBetEntity.SPFRate spfRate = rateItem.getSPF();
                    if (spfRate != null) {
                        ly_support_rate.setVisibility(View.VISIBLE);
                        ViewHelper.setText(itemView, R.id.tv_win_support_rate, spfRate.getWin() + "%支持");
                        ViewHelper.setText(itemView, R.id.tv_flat_support_rate, spfRate.getFlat() + "%支持");
                        ViewHelper.setText(itemView, R.id.tv_fail_support_rate, spfRate.getFail() + "%支持");
                    }
                }
                // Listeners are replaced on every bind so they capture this bind's view, index and
                // entity. Taps write 3, 1 or 0, matching the highlight test above.
                linear_win_odds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleBetState(itemView, position, betItem, 3);
                    }
                });
                linear_flat_odds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleBetState(itemView, position, betItem, 1);
                    }
                });
                linear_fail_odds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleBetState(itemView, position, betItem, 0);
                    }
                });
            } else {
                // 让球胜负或大小球,只有两个选项
                linear_flat_odds.setVisibility(View.GONE);
                // Two-way markets hide the draw button and its rate label; the RQSF and DXQ paths
                // below both rely on this.
                ViewHelper.setViewVisibility(itemView, R.id.tv_flat_support_rate, View.GONE);
                MatchFasterBetEntity.RQSFItem rqsfItem = betKind.getRQSF();
                if (rqsfItem != null) {
                    betItem.betKindStr = "RQSF";
                    // 计算球队名称
                    String homeTeam = betItem.getHomeTeamName();
                    // Names longer than six characters are cut to their first five plus "...". A
                    // seven-character name becomes five characters and an ellipsis, while a
                    // six-character name is kept whole. Null names skip the cut.
                    if (homeTeam != null && homeTeam.length() > 6) {
                        homeTeam = homeTeam.substring(0, 5) + "...";
                    }
                    String awayTeam = betItem.getAwayTeamName();
                    if (awayTeam != null && awayTeam.length() > 6) {
                        awayTeam = awayTeam.substring(0, 5) + "...";
                    }
                    // Both labels use the same game odds value: the home label goes through
                    // MatchUtils.formatSignedHandicapNegative and the away label through
                    // formatSignedHandicapPositive.
                    ViewHelper.setText(itemView, R.id.win, homeTeam + MatchUtils.formatSignedHandicapNegative(rqsfItem.getGameOdds()));
                    ViewHelper.setText(itemView, R.id.fail, awayTeam + MatchUtils.formatSignedHandicapPositive(rqsfItem.getGameOdds()));
                    ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_win_odds, rqsfItem.getGameHomeOdds(), getTrendColor(rqsfItem.getLastHomeOdds(), rqsfItem.getGameHomeOdds()));
                    ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_fail_odds, rqsfItem.getGameAwayOdds(), getTrendColor(rqsfItem.getLastAwayOdds(), rqsfItem.getGameAwayOdds()));
                    // Two-way football markets use 2 for the left (home) button and 1 for the
                    // right (away); any other value shows neither as selected.
                    if (betState == 2) {
                        linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_selected_bg);
                        linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                    } else if (betState == 1) {
                        linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                        linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_selected_bg);
                    } else {
                        linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                        linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                    }
                    // 注单支持率
                    MatchFasterBetEntity.RateItem rateItem = betItem.getRate();
                    if (rateItem != null) {
                        MatchFasterBetEntity.RQSFRate rqsfRate = rateItem.getRQSF();
                        if (rqsfRate != null) {
                            ly_support_rate.setVisibility(View.VISIBLE);
                            ViewHelper.setText(itemView, R.id.tv_win_support_rate, rqsfRate.getWin() + "%支持");
                            ViewHelper.setText(itemView, R.id.tv_fail_support_rate, rqsfRate.getFail() + "%支持");
                        }
                    }
                    // Taps write 2 or 1 here, matching the highlight test above.
                    linear_win_odds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleBetState(itemView, position, betItem, 2);
                        }
                    });
                    linear_fail_odds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleBetState(itemView, position, betItem, 1);
                        }
                    });
                } else {
                    // 大小球
                    MatchFasterBetEntity.DXQItem dxqItem = betKind.getDXQ();
                    // Used only when SPF and RQSF are both absent. With no DXQ either, nothing
                    // below runs and the odds texts are not refreshed.
                    if (dxqItem != null) {
                        betItem.betKindStr = "DXQ";
                        // The over and under labels share one formatted line value.
                        String handicap = MatchUtils.formatHandicapSimple(dxqItem.getGameOdds());
                        ViewHelper.setText(itemView, R.id.win, "大于" + handicap + "个");
                        ViewHelper.setText(itemView, R.id.fail, "小于" + handicap + "个");
                        // The left button carries the big odds and the right the small odds, each
                        // coloured by its trend.
                        ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_win_odds, dxqItem.getGameBigOdds(), getTrendColor(dxqItem.getLastBigOdds(), dxqItem.getGameBigOdds()));
                        ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_fail_odds, dxqItem.getGameSmallOdds(), getTrendColor(dxqItem.getLastSmallOdds(), dxqItem.getGameSmallOdds()));
                        if (betState == 2) {
                            linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_selected_bg);
                            linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                        } else if (betState == 1) {
                            linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                            linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_selected_bg);
                        } else {
                            linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                            linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                        }
                        // 注单支持率
                        MatchFasterBetEntity.RateItem rateItem = betItem.getRate();
                        if (rateItem != null) {
                            MatchFasterBetEntity.DXQRate dxqRate = rateItem.getDXQ();
                            if (dxqRate != null) {
                                ly_support_rate.setVisibility(View.VISIBLE);
                                ViewHelper.setText(itemView, R.id.tv_win_support_rate, dxqRate.getBig() + "%支持");
                                ViewHelper.setText(itemView, R.id.tv_fail_support_rate, dxqRate.getSmall() + "%支持");
                            }
                        }
                        linear_win_odds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleBetState(itemView, position, betItem, 2);
                            }
                        });
                        linear_fail_odds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleBetState(itemView, position, betItem, 1);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 绑定篮球盘口
     */
    private void bindBasketballOdds(final View itemView, final int position, final MatchFasterBetEntity.MatchFasterBetItem betItem) {
        // 篮球不显示"盾"图标,球队队标显示在iv_basketball_home_logo和iv_basketball_away_logo上面
        ViewHelper.setViewVisibility(itemView, R.id.iv_home_logo, View.INVISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.iv_away_logo, View.INVISIBLE);
        ViewHelper.setViewVisibility(itemView, R.id.home_shield, View.GONE);
        ViewHelper.setViewVisibility(itemView, R.id.away_shield, View.GONE);
        // 加载球队队标
        final ImageView iv_basketball_home_logo = (ImageView) ViewHelper.findView(itemView, R.id.iv_basketball_home_logo);
        final ImageView iv_basketball_away_logo = (ImageView) ViewHelper.findView(itemView, R.id.iv_basketball_away_logo);
        final View view_basketball_home_border = ViewHelper.findView(itemView, R.id.view_basketball_home_border);
        final View view_basketball_away_border = ViewHelper.findView(itemView, R.id.view_basketball_away_border);
        // Made visible on each bind because the same view may last have shown a football card.
        iv_basketball_home_logo.setVisibility(View.VISIBLE);
        iv_basketball_away_logo.setVisibility(View.VISIBLE);
        // Pixel padding from the ui_2px dimension, applied around a logo once it has loaded.
        final int padding = CommonUtils.getDimensionPixelOffset(R.dimen.ui_2px);
        // On success the logo is stretched with FIT_XY, inset by the padding and paired with its
        // visible border view. On failure the padding is cleared and the border is hidden.
        ImageLoadHelper.loadSizedWithListener(iv_basketball_home_logo, betItem.getHomeTeamIcon(),
                R.drawable.basketball_home_default, 1, new ImageLoadHelper.ImageLoadListener() {
            @Override
            public void onResourceReady() {
                iv_basketball_home_logo.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_basketball_home_logo.setPadding(padding, padding, padding, padding);
                view_basketball_home_border.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadFailed() {
                iv_basketball_home_logo.setPadding(0, 0, 0, 0);
                view_basketball_home_border.setVisibility(View.INVISIBLE);
            }
        }, false);
        // The away logo follows the same success and failure handling as the home logo.
        ImageLoadHelper.loadSizedWithListener(iv_basketball_away_logo, betItem.getAwayTeamIcon(),
                R.drawable.basketball_away_default, 1, new ImageLoadHelper.ImageLoadListener() {
            @Override
            public void onResourceReady() {
                iv_basketball_away_logo.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_basketball_away_logo.setPadding(padding, padding, padding, padding);
                view_basketball_away_border.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadFailed() {
                iv_basketball_away_logo.setPadding(0, 0, 0, 0);
                view_basketball_away_border.setVisibility(View.INVISIBLE);
            }
        }, false);
        // 获取三个按钮,并且只显示两个按钮
        final View linear_win_odds = ViewHelper.findView(itemView, R.id.linear_win_odds);
        final View linear_flat_odds = ViewHelper.findView(itemView, R.id.linear_flat_odds);
        final View linear_fail_odds = ViewHelper.findView(itemView, R.id.linear_fail_odds);
        final View ly_support_rate = ViewHelper.findView(itemView, R.id.ly_support_rate);
        // As in the football branch, the rate row stays invisible unless a rate object exists for
        // the bound market.
        ly_support_rate.setVisibility(View.INVISIBLE);
        // Every basketball market bound here is two-way, so the draw button and its rate label are
        // always hidden.
        linear_flat_odds.setVisibility(View.GONE);
        ViewHelper.setViewVisibility(itemView, R.id.tv_flat_support_rate, View.GONE);
        TextView tv_ball_type = (TextView) ViewHelper.findView(itemView, R.id.tv_ball_type);
        tv_ball_type.setVisibility(View.GONE);
        if (showBallType) {
            tv_ball_type.setVisibility(View.VISIBLE);
            tv_ball_type.setBackgroundResource(R.drawable.news_match_play_method_basketball_bg);
            tv_ball_type.setText(R.string.basketball);
        }
        ((ImageView) ViewHelper.findView(itemView, R.id.iv_weather_logo)).setImageResource(R.drawable.match_bet_card_baksetball_bg);
        MatchFasterBetEntity.MatchFasterBetKind betKind = betItem.getBetKind();
        int betState = betItem.getBetState();
        // With no bet kind, the method returns after these resets, and the odds buttons are not
        // refreshed.
        if (betKind == null) {
            return;
        }
        // 篮球
        MatchFasterBetEntity.BasketballSFItem sfItem = betKind.getSF();
        // SF takes precedence over RFSF and DXF when several are present.
        if (sfItem != null) {
            // 胜负
            betItem.betKindStr = "SF";
            ViewHelper.setText(itemView, R.id.win, "主胜");
            ViewHelper.setText(itemView, R.id.fail, "客胜");
            ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_win_odds, sfItem.getGameHomeWin(), getTrendColor(sfItem.getLastHomeWin(), sfItem.getGameHomeWin()));
            ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_fail_odds, sfItem.getGameGuestWin(), getTrendColor(sfItem.getLastGuestWin(), sfItem.getGameGuestWin()));
            // SF reuses the three-way values: 3 highlights home and 0 highlights away, and the
            // listeners below write 3 and 0.
            if (betState == 3) {
                linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_selected_bg);
                linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
            } else if (betState == 0) {
                linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_selected_bg);
            } else {
                linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
            }
            // 注单支持率
            MatchFasterBetEntity.RateItem rateItem = betItem.getRate();
            if (rateItem != null) {
                MatchFasterBetEntity.BasketballSFRate sfRate = rateItem.getSF();
                if (sfRate != null) {
                    ly_support_rate.setVisibility(View.VISIBLE);
                    ViewHelper.setText(itemView, R.id.tv_win_support_rate, sfRate.getWin() + "%支持");
                    ViewHelper.setText(itemView, R.id.tv_fail_support_rate, sfRate.getFail() + "%支持");
                }
            }
            linear_win_odds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBetState(itemView, position, betItem, 3);
                }
            });
            linear_fail_odds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBetState(itemView, position, betItem, 0);
                }
            });
        } else {
            MatchFasterBetEntity.BasketballRFSFItem rfsfItem = betKind.getRFSF();
            if (rfsfItem != null) {
                // 让分胜负
                betItem.betKindStr = "RFSF";
                // 计算球队名称
                String homeTeam = betItem.getHomeTeamName();
                // Same truncation as the football handicap label: a name longer than six
                // characters becomes its first five plus "...".
                if (homeTeam != null && homeTeam.length() > 6) {
                    homeTeam = homeTeam.substring(0, 5) + "...";
                }
                String awayTeam = betItem.getAwayTeamName();
                if (awayTeam != null && awayTeam.length() > 6) {
                    awayTeam = awayTeam.substring(0, 5) + "...";
                }
                ViewHelper.setText(itemView, R.id.win, homeTeam + MatchUtils.formatSignedHandicapNegative(rfsfItem.getGameOdds()));
                ViewHelper.setText(itemView, R.id.fail, awayTeam + MatchUtils.formatSignedHandicapPositive(rfsfItem.getGameOdds()));
                ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_win_odds, rfsfItem.getGameHomeOdds(), getTrendColor(rfsfItem.getLastHomeOdds(), rfsfItem.getGameHomeOdds()));
                ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_fail_odds, rfsfItem.getGameAwayOdds(), getTrendColor(rfsfItem.getLastAwayOdds(), rfsfItem.getGameAwayOdds()));
                // The highlight test accepts 3 or 2 for home and 0 or 1 for away, while the
                // listeners below write 2 and 1. A state of 3 or 0 therefore also shows as a
                // selection here.
                if (betState == 3 || betState == 2) {
                    linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_selected_bg);
                    linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                } else if (betState == 0 || betState == 1) {
                    linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                    linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_selected_bg);
                } else {
                    linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                    linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                }
                // 注单支持率
                MatchFasterBetEntity.RateItem rateItem = betItem.getRate();
                if (rateItem != null) {
                    MatchFasterBetEntity.BasketballRFSFRate rfsfRate = rateItem.getRFSF();
                    if (rfsfRate != null) {
                        ly_support_rate.setVisibility(View.VISIBLE);
                        ViewHelper.setText(itemView, R.id.tv_win_support_rate, rfsfRate.getWin() + "%支持");
                        ViewHelper.setText(itemView, R.id.tv_fail_support_rate, rfsfRate.getFail() + "%支持");
                    }
                }
                linear_win_odds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleBetState(itemView, position, betItem, 2);
                    }
                });
                linear_fail_odds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleBetState(itemView, position, betItem, 1);
                    }
                });
            } else {
                MatchFasterBetEntity.BasketballDXFItem dxfItem = betKind.getDXF();
                // Reached only when SF and RFSF are absent. The left button shows the over line
                // with the big odds and the right shows the under line with the small odds; both
                // use states 2 and 1.
                if (dxfItem != null) {
                    betItem.betKindStr = "DXF";
                    // 大小分
                    String handicap = MatchUtils.formatHandicapSimple(dxfItem.getGameOdds());
                    ViewHelper.setText(itemView, R.id.win, "大于" + handicap + "分");
                    ViewHelper.setText(itemView, R.id.fail, "小于" + handicap + "分");
                    ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_win_odds, dxfItem.getGameBigOdds(), getTrendColor(dxfItem.getLastBigOdds(), dxfItem.getGameBigOdds()));
                    ViewHelper.setDecimalTextWithColor(itemView, R.id.tv_fail_odds, dxfItem.getGameSmallOdds(), getTrendColor(dxfItem.getLastSmallOdds(), dxfItem.getGameSmallOdds()));
                    if (betState == 2) {
                        linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_selected_bg);
                        linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                    } else if (betState == 1) {
                        linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                        linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_selected_bg);
                    } else {
                        linear_win_odds.setBackgroundResource(R.drawable.text_odds_left_normal_bg);
                        linear_fail_odds.setBackgroundResource(R.drawable.text_odds_right_normal_bg);
                    }
                    // 注单支持率
                    MatchFasterBetEntity.RateItem rateItem = betItem.getRate();
                    if (rateItem != null) {
                        MatchFasterBetEntity.BasketballDXFRate dxfRate = rateItem.getDXF();
                        if (dxfRate != null) {
                            ly_support_rate.setVisibility(View.VISIBLE);
                            ViewHelper.setText(itemView, R.id.tv_win_support_rate, dxfRate.getBig() + "%支持");
                            ViewHelper.setText(itemView, R.id.tv_fail_support_rate, dxfRate.getSmall() + "%支持");
                        }
                    }
                    linear_win_odds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleBetState(itemView, position, betItem, 2);
                        }
                    });
                    linear_fail_odds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleBetState(itemView, position, betItem, 1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared handler for every odds button. Tapping the option that is already selected sets the
     * state to -1, which matches no highlight test, while tapping another option stores its value.
     * For example, in SPF with state 3, tapping home win gives -1 and all buttons plain, while
     * tapping draw gives 1.
     */
    private void toggleBetState(View itemView, int position, MatchFasterBetEntity.MatchFasterBetItem betItem, int state) {
        if (betItem != null) {
            if (betItem.getBetState() == state) {
                // 再次点击已选中项时取消选择
                betItem.setBetState(-1);
            } else {
                betItem.setBetState(state);
            }
            // Rebinds the whole card from the entity on the same view and index, which redraws
            // highlights, reloads logos and replaces listeners without the pager rebuilding the
            // page.
            bindItem(itemView, position, betItem);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callback.
     */
    public void setBetClickListener(BetClickListener betClickListener) {
        this.betClickListener = betClickListener;
    }

    /**
     * Callback for the bet button on each card.
     */
    public static interface BetClickListener {
        /**
         * position is the index into betItems; betItem carries the betState and betKindStr that
         * the card last stored.
         */
        public void onBetClick(int position, MatchFasterBetEntity.MatchFasterBetItem betItem);
    }
}
