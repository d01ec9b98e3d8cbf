/*
 * Fills one e-sport match row from an ESportEntity: league, rules, time and status text, team
 * names, total scores, per-game scores, and the bet, live, disclose, collect and spacer markers.
 * bind is the entry point and returns the same view it was given. It calls setLogoByType,
 * setMatchStateFlag and bindFeats, and bindFeats in turn calls setSectionScores for each game row
 * it fills. Most optional elements are explicitly shown or hidden on each bind, so a recycled row
 * does not keep the previous match's layout. bind also writes newer scores back into the entity,
 * and that is what keeps the score animation from repeating on the next periodic re-bind.
 */
package com.pelnetro.jihai.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.ESportEntity;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.EsportUtils;
import com.pelnetro.jihai.view.IconTextView;

/**
 * 电竞公共渲染器
 */
public abstract class EsportMatchRenderer extends BaseColorAdapter {

    /**
     * Both arguments go straight to the superclass; the color fields and the type value used below
     * come from there.
     */
    public EsportMatchRenderer(LayoutInflater inflater, int colorType) {
        super(inflater, colorType);
    }

    public View bind(View view, ViewGroup parent, ESportEntity entity){
        // A null view or entity returns the input unchanged, with nothing bound.
        if (null == view || null == entity) {
            return view;
        }
        setLogoByType(view, entity);
        int state = entity.getMatchState();
        ViewHelper.setText(view, R.id.league_match_name, entity.getLeagueMatchName());
        ViewHelper.setText(view, R.id.match_rules, entity.getMatchRules());
        ViewHelper.setText(view, R.id.match_time, entity.getMatchTimeHourMinute());
        // The status color comes from getStateColor, so only states 1 and -1 render red.
        ViewHelper.setTextWithColor(view, R.id.match_state, EsportUtils.getStatusText(state), getStateColor(state));
        setMatchStateFlag(view, state);
        ViewHelper.setText(view, R.id.home_team_name, entity.getHomeTeamName());
        ViewHelper.setText(view, R.id.away_team_name, entity.getAwayTeamName());

        // ly_total groups the two total-score views, which are shown or hidden as one block.
        View ly_total = ViewHelper.findView(view, R.id.ly_total);
        int homeNewScore;
        int awayNewScore;
        // Totals are green for state 1 and red for state -1; other states never reach the point
        // where this color is applied.
        int totalScoreColor = colorGreen;
        if (entity.getMatchState() == -1) {
            totalScoreColor = colorRed;
        }
        // For every state other than 1 and -1, the whole ly_total block is hidden and neither
        // score view is touched.
        if (state == 1 || state == -1) {
            ly_total.setVisibility(View.VISIBLE);
            View tvHomeScore = ViewHelper.findView(view, R.id.home_score);
            ((TextView) tvHomeScore).setTextColor(totalScoreColor);
            homeNewScore = entity.getHomeNewScore();
            // Only state 1 adopts a higher incoming score. Home score 2 with new score 3 stores 3
            // in the entity, shows 3 and animates; on the next bind 3 > 3 fails, so the animation
            // plays once per change. State -1 shows the stored score and ignores the new one, and
            // a lower new score is also ignored.
            if (state == 1 && homeNewScore > entity.getHomeScore()) {
                entity.setHomeScore(homeNewScore);
                ((TextView) tvHomeScore).setText(String.valueOf(homeNewScore));
                animateScoreChange(tvHomeScore);
            } else {
                ((TextView) tvHomeScore).setText(String.valueOf(entity.getHomeScore()));
            }

            View tvAwayScore = ViewHelper.findView(view, R.id.away_score);
            ((TextView) tvAwayScore).setTextColor(totalScoreColor);
            awayNewScore = entity.getAwayNewScore();
            // The same rule as for the home side, checked on its own, so each side animates only
            // when its own score rises.
            if (state == 1 && awayNewScore > entity.getAwayScore()) {
                entity.setAwayScore(awayNewScore);
                ((TextView) tvAwayScore).setText(String.valueOf(awayNewScore));
                animateScoreChange(tvAwayScore);
            } else {
                ((TextView) tvAwayScore).setText(String.valueOf(entity.getAwayScore()));
            }
        } else {
            ly_total.setVisibility(View.GONE);
        }
        // bindFeats runs after the totals, so the CS branch counts games from the scores just
        // written back to the entity.
        bindFeats(view, entity, state);

        // The bet tag needs both the entity flag equal to 1 and AppState.firstLaunch.
        if (entity.getIsBet() == 1 && AppState.firstLaunch) {
            ViewHelper.setViewVisibility(view, R.id.bet_tag, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.bet_tag, View.GONE);
        }
        // The live marker stays hidden whenever AppState.running is false, whatever the entity
        // says.
        if (AppState.running) {
            if (entity.getIsHaveLivePlay() == 1) {
                ViewHelper.setViewVisibility(view, R.id.live_play, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
            }
        } else {
            ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
        }
        int disclose = entity.getDisclose();
        // A count of 3 gives the text 爆料3单; zero or a negative count hides the view.
        if (disclose > 0) {
            ViewHelper.setTextHideIfSame(view, R.id.disclose, "爆料" + disclose + "单", "0");
        } else {
            ViewHelper.setViewVisibility(view, R.id.disclose, View.GONE);
        }
        IconTextView itvCollect = (IconTextView)ViewHelper.findView(view, R.id.collect);
        // Types 2 and 6 never show the collect icon. For other types the icon is made visible
        // again in case a recycled row had hidden it, and its glyph follows isFollow.
        if (type == 2 || type == 6) {
            itvCollect.setVisibility(View.GONE);
        } else {
            if(itvCollect.getVisibility() == View.GONE){
                itvCollect.setVisibility(View.VISIBLE);
            }
            if (entity.isFollow) {
                itvCollect.setIconText(R.string.ic_have_collect);
            } else {
                itvCollect.setIconText(R.string.ic_not_collect);
            }
        }
        // The bottom spacer appears only for type 2.
        if (type == 2) {
            ViewHelper.setViewVisibility(view, R.id.bottom_space, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.bottom_space, View.GONE);
        }
        return view;
    }

    /**
     * Shows match_state_flag for state 1 only and flips it between red and white on each bind; any
     * other state hides it. A missing flag view is skipped.
     */
    protected void setMatchStateFlag(View view, int matchState) {
        TextView tv = (TextView) ViewHelper.findView(view, R.id.match_state_flag);
        if (tv != null) {
            if (matchState == 1) {
                tv.setVisibility(View.VISIBLE);
                if (tv.getCurrentTextColor() == colorRed) {
                    tv.setTextColor(colorWhite);
                } else {
                    tv.setTextColor(colorRed);
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Maps typeId 1 to 6 and -10 to a small game logo. There is no default branch, so for any
     * other id the logo view keeps whatever image it already had.
     */
    private void setLogoByType(View view, ESportEntity entity){
        switch (entity.getTypeId()) {
            case 1:
                ViewHelper.setImageRes(view, R.id.logo, R.drawable.esport_little_cs);
                break;
            case 2:
                ViewHelper.setImageRes(view, R.id.logo, R.drawable.esport_little_lol);
                break;
            case 3:
                ViewHelper.setImageRes(view, R.id.logo, R.drawable.esport_little_starcraft);
                break;
            case 4:
                ViewHelper.setImageRes(view, R.id.logo, R.drawable.esport_little_dota);
                break;
            case -10:
                ViewHelper.setImageRes(view, R.id.logo, R.drawable.esport_little_over_watch);
                break;
            case 5:
                ViewHelper.setImageRes(view, R.id.logo, R.drawable.esport_little_heartstone);
                break;
            case 6:
                ViewHelper.setImageRes(view, R.id.logo, R.drawable.esport_little_strom_heroes);
                break;
        }
    }

    /**
     * Per-game scores are shown only for states 1 and -1. Type ids 3 and 5 fall to default, which
     * hides ly_feats.
     */
    private void bindFeats(View view, ESportEntity entity, int state) {
        if (null == view || null == entity) {
            return;
        }
        if (state != 1 && state != -1) {
            ViewHelper.setViewVisibility(view, R.id.ly_feats, View.GONE);
            return;
        }
        // typeId decides how many of the five game rows, ly_feats1 to ly_feats5, appear.
        switch (entity.getTypeId()) {
            case 1:
                // CS：按已结束的局数显示小局比分，进行中时多显示下一局
                ViewHelper.setViewVisibility(view, R.id.ly_feats, View.VISIBLE);
                // feats is the sum of the two stored totals. A 1-1 score gives 2: rows 1 and 2
                // show, and row 3 is added only in state 1. A score of 3-2 or higher gives 5 or
                // more, and all five rows show whatever the state.
                int feats = entity.getHomeScore() + entity.getAwayScore();
                if (feats == 0) {
                    // With no games counted, only row 1 shows, with the first section's scores in
                    // either state.
                    ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                    setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                } else if (feats == 1) {
                    ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                    setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                    if (state == -1) {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.GONE);
                    } else {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                        setSectionScores(view, R.id.home_feats2, R.id.away_feats2, entity.getHomeSection2(), entity.getAwaySection2(), state);
                    }
                    ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                } else if (feats == 2) {
                    ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                    setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                    setSectionScores(view, R.id.home_feats2, R.id.away_feats2, entity.getHomeSection2(), entity.getAwaySection2(), state);
                    if (state == -1) {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.GONE);
                    } else {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                        setSectionScores(view, R.id.home_feats3, R.id.away_feats3, entity.getHomeSection3(), entity.getAwaySection3(), state);
                    }
                    ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                } else if (feats == 3) {
                    ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                    // In state -1 row 4 is hidden without its text being rewritten; in state 1 it
                    // is shown and filled.
                    if (state == -1) {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                    } else {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.VISIBLE);
                        setSectionScores(view, R.id.home_feats4, R.id.away_feats4, entity.getHomeSection4(), entity.getAwaySection4(), state);
                    }
                    setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                    setSectionScores(view, R.id.home_feats2, R.id.away_feats2, entity.getHomeSection2(), entity.getAwaySection2(), state);
                    setSectionScores(view, R.id.home_feats3, R.id.away_feats3, entity.getHomeSection3(), entity.getAwaySection3(), state);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                } else if (feats == 4) {
                    ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.VISIBLE);
                    if (state == -1) {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                    } else {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.VISIBLE);
                        setSectionScores(view, R.id.home_feats5, R.id.away_feats5, entity.getHomeSection5(), entity.getAwaySection5(), state);
                    }
                    setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                    setSectionScores(view, R.id.home_feats2, R.id.away_feats2, entity.getHomeSection2(), entity.getAwaySection2(), state);
                    setSectionScores(view, R.id.home_feats3, R.id.away_feats3, entity.getHomeSection3(), entity.getAwaySection3(), state);
                    setSectionScores(view, R.id.home_feats4, R.id.away_feats4, entity.getHomeSection4(), entity.getAwaySection4(), state);
                } else {
                    // Totals of five or more, and any negative total, land here and show all five
                    // rows.
                    ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.VISIBLE);
                    ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.VISIBLE);
                    setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                    setSectionScores(view, R.id.home_feats2, R.id.away_feats2, entity.getHomeSection2(), entity.getAwaySection2(), state);
                    setSectionScores(view, R.id.home_feats3, R.id.away_feats3, entity.getHomeSection3(), entity.getAwaySection3(), state);
                    setSectionScores(view, R.id.home_feats4, R.id.away_feats4, entity.getHomeSection4(), entity.getAwaySection4(), state);
                    setSectionScores(view, R.id.home_feats5, R.id.away_feats5, entity.getHomeSection5(), entity.getAwaySection5(), state);
                }
                break;
            // This branch and the ones below show rows 1-3 and set the visibility of rows 4
            // and 5.
            case 2:
                // LOL：显示4局
                ViewHelper.setViewVisibility(view, R.id.ly_feats, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.VISIBLE);
                // Row 5 is hidden explicitly because a recycled CS or DOTA row may have left it
                // visible.
                ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                setSectionScores(view, R.id.home_feats2, R.id.away_feats2, entity.getHomeSection2(), entity.getAwaySection2(), state);
                setSectionScores(view, R.id.home_feats3, R.id.away_feats3, entity.getHomeSection3(), entity.getAwaySection3(), state);
                setSectionScores(view, R.id.home_feats4, R.id.away_feats4, entity.getHomeSection4(), entity.getAwaySection4(), state);
                break;
            // All five rows are filled every time, whatever the combined total.
            case 4:
                // DOTA：显示5局
                ViewHelper.setViewVisibility(view, R.id.ly_feats, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.VISIBLE);
                setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                setSectionScores(view, R.id.home_feats2, R.id.away_feats2, entity.getHomeSection2(), entity.getAwaySection2(), state);
                setSectionScores(view, R.id.home_feats3, R.id.away_feats3, entity.getHomeSection3(), entity.getAwaySection3(), state);
                setSectionScores(view, R.id.home_feats4, R.id.away_feats4, entity.getHomeSection4(), entity.getAwaySection4(), state);
                setSectionScores(view, R.id.home_feats5, R.id.away_feats5, entity.getHomeSection5(), entity.getAwaySection5(), state);
                break;
            case 6:
                // 风暴英雄：显示3局
                ViewHelper.setViewVisibility(view, R.id.ly_feats, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                // Rows 4 and 5 are hidden for the same reason; their old text stays in place but
                // is not shown.
                ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                setSectionScores(view, R.id.home_feats1, R.id.away_feats1, entity.getHomeSection1(), entity.getAwaySection1(), state);
                setSectionScores(view, R.id.home_feats2, R.id.away_feats2, entity.getHomeSection2(), entity.getAwaySection2(), state);
                setSectionScores(view, R.id.home_feats3, R.id.away_feats3, entity.getHomeSection3(), entity.getAwaySection3(), state);
                break;
            default:
                // Only the container is hidden; the inner rows keep their last visibility until a
                // later bind sets them.
                ViewHelper.setViewVisibility(view, R.id.ly_feats, View.GONE);
                break;
        }
    }

    /**
     * Writes both section scores as decimal text for states 1 and -1, and blanks both views
     * otherwise.
     */
    private void setSectionScores(View view, int homeFeatsId, int awayFeatsId, int homeSectionScore, int awaySectionScore, int state) {
        if (state == 1 || state == -1) {
            ViewHelper.setText(view, homeFeatsId, String.valueOf(homeSectionScore));
            ViewHelper.setText(view, awayFeatsId, String.valueOf(awaySectionScore));
        } else {
            ViewHelper.setText(view, homeFeatsId, "");
            ViewHelper.setText(view, awayFeatsId, "");
        }
    }

    /**
     * States 1 and -1 are red; all others, including the listed -99, -20, -10 and 0, are
     * colorHint.
     */
    protected int getStateColor(int state) {
        int color;
        switch (state) {
            case -99:
            case -20:
            case -10:
            case 0:
                color = colorHint;
                break;
            case -1:
            case 1:
                color = colorRed;
                break;
            default:
                color = colorHint;
                break;
        }
        return color;
    }

    private void animateScoreChange(final View view) {
        if (view != null) {
            // Posting defers the animation to the view's message queue, after the current bind
            // returns. clearAnimation first drops any animation still attached, so a quick second
            // change starts from the beginning.
            view.post(new Runnable() {
                @Override
                public void run() {
                    Animation anim = CommonUtils.getAnimation(R.anim.match_score_change);
                    view.clearAnimation();
                    view.setAnimation(anim);
                    anim.start();
                }
            });
        }
    }
}
