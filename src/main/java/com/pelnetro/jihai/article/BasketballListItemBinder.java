/*
 * Fills one basketball match row of a list from a BasketballEntity: bindView inflates the row
 * layout when no recycled view is given, then writes the league, time and odds, the period
 * sections and their scores, the status text, the bet and live tags, the issue number, the collect
 * icon and a flipping live-text ticker. The match state integer drives most choices: -1 and 1 to 7
 * show scores, and 50 is drawn in blue. updateSectionVisibility runs before updateScores, and both
 * run before the gap and total are computed. updateScores and startTextFlip write back into the
 * entity (scores, liveTextList), so binding the same entity again can show something different.
 * The colors, inflater, mode and type come from BaseColorAdapter.
 */
package com.pelnetro.jihai.article;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.BasketballEntity;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.IconTextView;

import java.util.List;

/**
 * 篮球项目列表适配器基类
 */
public abstract class BasketballListItemBinder extends BaseColorAdapter{
	/** 空数据间隔符 */
	private final String emptyText = "-";
	
	/**
	 * The mode is handed to the base class; bindView reads it later and shows the lottery issue
	 * number only when it is 3.
	 */
	public BasketballListItemBinder(LayoutInflater inflater, int mode) {
		super(inflater, mode);
	}
	
	/**
	 * Reuses the given row view when there is one; with a null entity the view is returned with
	 * whatever an earlier binding left on it.
	 */
	public View bindView(View view, ViewGroup parent, BasketballEntity entity) {
		if (view == null) {
			view = inflater.inflate(R.layout.bifen_basketball_list_item, parent, false);
		}
		if (entity != null) {
			int state = entity.getMatchState();
			// 赛事
			ViewHelper.setTextWithColor(view, R.id.league_match_name, entity.getLeagueMatchName(), entity.getLeagueMatchColor());
			// 时间
			ViewHelper.setText(view, R.id.match_time, entity.getMatchTimeHourMinute());
			// 盘口
			ViewHelper.setTextAndToggle(view, R.id.odds, entity.getPanKou(), R.id.odds_line);

			// updateScores must run before the gap and total below, because it may raise the
			// entity's stored scores. Example: stored home 80, new home 82, away 78 gives gap "4"
			// and total "160".
			updateSectionVisibility(view, entity);
			updateScores(view, entity);
			// 相差分数，总分
			if (BasketballUtils.isInProgress(state) || state == -1) {
				// The gap is home minus away, so it turns negative when the away team leads: 70 to
				// 75 shows "-5".
				ViewHelper.setTextOrGone(view, R.id.score_gap, String.valueOf(entity.getHomeScore() - entity.getAwayScore()));
				ViewHelper.setText(view, R.id.total_score, String.valueOf(entity.getHomeScore() + entity.getAwayScore()));
			} else {
				// Matches that are not in progress and not state -1 show the "-" placeholder for
				// both gap and total.
				ViewHelper.setTextOrGone(view, R.id.score_gap, emptyText);
				ViewHelper.setText(view, R.id.total_score, emptyText);
				
			}
			// 主队
			ViewHelper.setText(view, R.id.home_team_name, entity.getHomeTeamName());
			// 客队
			ViewHelper.setText(view, R.id.away_team_name, entity.getAwayTeamName());
			// 状态
			String matchStateText = BasketballUtils.getStatusText(state, entity.getExtraTimeNum());
			// No null check here, so the row layout must contain a match_state TextView.
			TextView statusView = (TextView) ViewHelper.findView(view, R.id.match_state);
			TextPaint paint = statusView.getPaint();
			statusView.setTextColor(getStateColor(state));
			statusView.setText(matchStateText);
			// The paint is bolded for the same states that get real gap and total values; other
			// states reset it, because a recycled view may still carry bold text.
			if (BasketballUtils.isInProgress(state) || state == -1) {
				paint.setFakeBoldText(true);
			} else {
				paint.setFakeBoldText(false);
			}
			// 剩余比赛时间
			String leftMatchTime = entity.getLeftMatchTime();
			// The remaining time only shows inside a period. updateStateFlag still receives it in
			// every state and hides its flag on its own.
			if (BasketballUtils.isInPeriod(state)) {
				ViewHelper.setTextOrGone(view, R.id.left_time, entity.getLeftMatchTime());
			} else {
				ViewHelper.setViewVisibility(view, R.id.left_time, View.GONE);
			}
			updateStateFlag(view, state, leftMatchTime);
			
			// 是否存在投注
			TextView betTagView = (TextView) ViewHelper.findView(view, R.id.bet_tag);
			// The bet tag is optional in the layout. It needs AppState.firstLaunch and isBet == 1,
			// and it switches to the rolling-ball text only while the match is also in progress.
			if (betTagView != null) {
				if (AppState.firstLaunch && entity.getIsBet() == 1) {
					betTagView.setVisibility(View.VISIBLE);
					if (entity.getIsRollingBall() == 1 && BasketballUtils.isInProgress(state)) {
						betTagView.setText(R.string.bet_tag_rolling_ball);
					} else {
						betTagView.setText(R.string.bet_tag_bet);					
					}
				} else {
					betTagView.setVisibility(View.GONE);				
				}
			}
			
			// The live-play marker needs both AppState.running and getIsHaveLivePlay() == 1; every
			// other case hides it.
			if (AppState.running) {
				if (entity.getIsHaveLivePlay() == 1) {
					ViewHelper.setViewVisibility(view, R.id.live_play, View.VISIBLE);
				} else {
					ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
				}
			} else {
				ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
			}
			// 爆料数
			int discloseCount = entity.getDisclose();
			// Only positive counts are written, for example 3 gives "爆料3单"; zero or negative hides
			// the view.
			if (discloseCount > 0) {
				ViewHelper.setTextHideIfSame(view, R.id.disclose, "爆料" + discloseCount + "单", "0");
			} else {
				ViewHelper.setViewVisibility(view, R.id.disclose, View.GONE);
			}
			// 编号
			TextView numberView = (TextView) ViewHelper.findView(view, R.id.number);
			// hasNumber becomes true only in mode 3 with a non-empty issue; every other mode hides
			// the number view.
			boolean hasNumber = false;
			switch (mode) {
			case 3:
				String issue = entity.getMatchLotteryIssue();
				if (TextUtils.isEmpty(issue)) {
					numberView.setVisibility(View.GONE);
				} else {
					numberView.setVisibility(View.VISIBLE);
					numberView.setText(issue);
					hasNumber = true;
				}
				break;
			default:
				numberView.setVisibility(View.GONE);
				break;
			}
			// 收藏
			IconTextView collectView = (IconTextView) ViewHelper.findView(view, R.id.collect);
			// The collect icon shows for every type except 2 and 6, and bottom_space takes its
			// place when it is hidden.
			boolean isBottomSpace = true;
			if (type != 2 && type != 6) {
				if (collectView.getVisibility() == View.GONE) {
					collectView.setVisibility(View.VISIBLE);
				}
				if (entity.isFollow) {
					collectView.setIconText(R.string.ic_have_collect);
				} else {
					collectView.setIconText(R.string.ic_not_collect);
				}
				isBottomSpace = false;
				ViewHelper.setViewVisibility(view, R.id.bottom_space, View.GONE);
			} else {
				collectView.setVisibility(View.GONE);
				ViewHelper.setViewVisibility(view, R.id.bottom_space, View.VISIBLE);
			}
			// margin keeps its space (INVISIBLE) only when both the collect icon and the number
			// are showing; otherwise it takes no room (GONE).
			if (!isBottomSpace && hasNumber) {
				ViewHelper.setViewVisibility(view, R.id.margin, View.INVISIBLE);
			} else {
				ViewHelper.setViewVisibility(view, R.id.margin, View.GONE);
			}
			// For type 3 the ticker is not touched, so a recycled view keeps whatever flipper
			// state it already had.
			if (type != 3) {
				updateLiveText(view, entity);
			}
		}
		return view;
	}
	
	/**
	 * 更新比赛状态标识线
	 * @param view
	 * @param state 比赛状态
	 * @param leftMatchTime 剩余比赛时间
	 */
	protected void updateStateFlag(View view, int state, String leftMatchTime) {
		// The flag is optional. Each call flips its color between green and white, so rebinding a
		// match that is in a period makes it blink; any other color starts the cycle at green.
		TextView stateFlagView = (TextView) ViewHelper.findView(view, R.id.match_state_flag);
		if (stateFlagView != null) {
			if (TextUtils.isEmpty(leftMatchTime) || !BasketballUtils.isInPeriod(state)) {
				stateFlagView.setVisibility(View.GONE);
			} else {
				stateFlagView.setVisibility(View.VISIBLE);	
				if (stateFlagView.getCurrentTextColor() == colorGreen) {
					stateFlagView.setTextColor(colorWhite);
				} else {
					stateFlagView.setTextColor(colorGreen);
				}
			}
		}
	}
	
	/**
	 * 更新比赛比分
	 * @param view
	 * @param entity
	 */
	private void updateScores(View view, BasketballEntity entity) {
		// Mirrors the conditions in updateSectionVisibility, except that the second to fourth
		// period scores are written for every state from 1 to 7, including while those sections
		// are still hidden.
		if (view == null || entity == null) {
			return;
		}
		
		int state = entity.getMatchState();
		// 50 is the delayed state and -1 the stopped state; both are handled apart from the 1 to 7
		// range.
		boolean isDelay = state == 50;
		boolean isStop = state == -1;
		// 第一节比分
		if ((isStop || isDelay) || (state >= 1 && state <= 7)) {
			setScorePair(view, R.id.home_first_score, R.id.away_first_score, 
					entity.getHomeFirstScore(), entity.getAwayFirstScore());
			// The main scores take the state's color: red when stopped, blue when delayed,
			// otherwise green. This matches getStateColor.
			int scoreColor = colorGreen;
			if (isStop) {
				scoreColor = colorRed;
			} else if (isDelay) {
				scoreColor = colorBlue;
			}
			TextView homeScoreView = (TextView) ViewHelper.findView(view, R.id.home_score);
			homeScoreView.setTextColor(scoreColor);
			// 主队分数
			int homeScore = entity.getHomeNewScore();
			// Scores only move upward and only while in progress. A stored 80 with a new 82 stores
			// 82 and animates; a new 79 keeps showing 80.
			if (BasketballUtils.isInProgress(state) && homeScore > entity.getHomeScore()) {
				entity.setHomeScore(homeScore);
				homeScoreView.setText(String.valueOf(homeScore));
				// 分数增加后播放动画
				playScoreAnimation(homeScoreView);
			} else {
				homeScoreView.setText(String.valueOf(entity.getHomeScore()));
			}
			TextView awayScoreView = (TextView) ViewHelper.findView(view, R.id.away_score);
			awayScoreView.setTextColor(scoreColor);
			// 客队分数
			int awayScore = entity.getAwayNewScore();
			if (BasketballUtils.isInProgress(state) && awayScore > entity.getAwayScore()) {
				entity.setAwayScore(awayScore);
				awayScoreView.setText(String.valueOf(awayScore));
				playScoreAnimation(awayScoreView);
			} else {
				awayScoreView.setText(String.valueOf(entity.getAwayScore()));
			}
		}
		// 第二节比分
		if (isStop 
				|| (isDelay && entity.getMatchRules() == 4) 
				|| (state >= 1 && state <= 7)) {
			setScorePair(view, R.id.home_second_score, R.id.away_second_score, 
					entity.getHomeSecondScore(), entity.getAwaySecondScore());
		}
		// 第三节比分
		if (isStop || (state >= 1 && state <= 7)) {
			setScorePair(view, R.id.home_third_score, R.id.away_third_score, 
					entity.getHomeThirdScore(), entity.getAwayThirdScore());
		}
		// 第四节比分
		if (isStop || (state >= 1 && state <= 7)) {
			setScorePair(view, R.id.home_fourth_score, R.id.away_fourth_score, 
					entity.getHomeFourthScore(), entity.getAwayFourthScore());
		}
		// 加时比分
		if (isStop || state == 5 
				|| state == 6 
				|| state == 7) {
			setScorePair(view, R.id.home_extra_score, R.id.away_extra_score, 
					entity.getHomeExtraScore(), entity.getAwayExtraScore());				
		}
	}
	
	private void playScoreAnimation(final View scoreView) {
		if (scoreView != null) {
			// Posting defers the animation until the view is attached and laid out. clearAnimation
			// lets a new score increase restart an animation that is still running.
			scoreView.post(new Runnable() {
				@Override
				public void run() {
					Animation animation = CommonUtils.getAnimation(R.anim.match_score_change);
					scoreView.clearAnimation();
					scoreView.setAnimation(animation);
					animation.start();
				}
			});
		}
	}
	
	private void setScorePair(View parentView, int homeViewId, int awayViewId, int homeScore, int awayScore) {
		// The short form never colors the scores; it only bolds the leading side.
		setScorePair(parentView, homeViewId, awayViewId, homeScore, awayScore, false, 0);
	}
	
	/**
	 * 设置一组比分
	 * @param parentView
	 * @param homeViewId
	 * @param awayViewId
	 * @param homeScore
	 * @param awayScore
	 * @param colorable 是否设置颜色
	 * @param scoreColor
	 */
	private void setScorePair(View parentView, int homeViewId, int awayViewId, int homeScore, int awayScore,
			boolean colorable, int scoreColor) {
		TextView homeView = (TextView) ViewHelper.findView(parentView, homeViewId);
		TextView awayView = (TextView) ViewHelper.findView(parentView, awayViewId);
		// Either view may be missing from the layout, in which case nothing is written.
		if (homeView != null && awayView != null) {
			homeView.setText(String.valueOf(homeScore));
			awayView.setText(String.valueOf(awayScore));
			if (colorable) {
				homeView.setTextColor(scoreColor);
				awayView.setTextColor(scoreColor);
			} else {
				TextPaint homePaint = homeView.getPaint();
				TextPaint awayPaint = awayView.getPaint();
				// Without a color, the higher score is bolded: 25 to 22 bolds home, and a tie
				// leaves both plain. The explicit resets undo bold left over from a recycled row.
				if (homeScore > awayScore) {
					homePaint.setFakeBoldText(true);
					awayPaint.setFakeBoldText(false);
				} else if (homeScore < awayScore) {
					homePaint.setFakeBoldText(false);
					awayPaint.setFakeBoldText(true);
				} else {
					homePaint.setFakeBoldText(false);
					awayPaint.setFakeBoldText(false);
				}
			}
		}
	}
	
	/**
	 * 更新不同状态下的比分合计、各个阶段比分的显示、隐藏
	 * @param view
	 * @param entity
	 */
	private void updateSectionVisibility(View view, BasketballEntity entity) {
		if (view == null || entity == null) {
			return;
		}
		
		int state = entity.getMatchState();
		View totalSectionLayout = ViewHelper.findView(view, R.id.ly_total); // 合计布局
		boolean isStop = state == -1;
		boolean isDelay = state == 50;
		// 第一节布局
		View firstSectionLayout = ViewHelper.findView(view, R.id.ly_section1);
		// The total row shows or hides together with the first period.
		if (isStop || isDelay || (state >= 1 && state <= 7)) {
			firstSectionLayout.setVisibility(View.VISIBLE);
			totalSectionLayout.setVisibility(View.VISIBLE);
		} else {
			firstSectionLayout.setVisibility(View.GONE);
			totalSectionLayout.setVisibility(View.GONE);
		}
		// 显示第二节布局
		View secondSectionLayout = ViewHelper.findView(view, R.id.ly_section2);
		// Sections appear one period at a time: the second from state 2, the third from 3, the
		// fourth from 4. Stopped matches show them all.
		if (isStop || (isDelay && entity.getMatchRules() == 4) 
				|| (state >= 2 && state <= 7)) {
			secondSectionLayout.setVisibility(View.VISIBLE);
		} else {
			secondSectionLayout.setVisibility(View.GONE);
		}
		// 第三节布局
		View thirdSectionLayout = ViewHelper.findView(view, R.id.ly_section3);
		if (isStop || (state >= 3 && state <= 7)) {
			thirdSectionLayout.setVisibility(View.VISIBLE);
		} else {
			thirdSectionLayout.setVisibility(View.GONE);
		}
		// 第四节布局
		View fourthSectionLayout = ViewHelper.findView(view, R.id.ly_section4);
		if (isStop || (state >= 4 && state <= 7)) {
			fourthSectionLayout.setVisibility(View.VISIBLE);
		} else {
			fourthSectionLayout.setVisibility(View.GONE);
		}
		// 加时布局
		View extraSectionLayout = ViewHelper.findView(view, R.id.ly_extra_time);
		// Extra time shows for states 5 to 7. A stopped match shows it only when either extra
		// score is non-zero, for example 0 to 2.
		if (state == 5 || state == 6
				|| state == 7) {
			extraSectionLayout.setVisibility(View.VISIBLE);
		} else if (isStop) {
			if ((entity.getHomeExtraScore() == 0 && entity.getAwayExtraScore() == 0)) {
				extraSectionLayout.setVisibility(View.GONE);
			} else {
				extraSectionLayout.setVisibility(View.VISIBLE);
			}
		} else {
			extraSectionLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 描述：获取比赛状态的颜色.
	 * @param state 比赛状态
	 * @return int 颜色
	 */
	protected int getStateColor(int state) {
		// Not-started and unknown states share the hint color. Only -1, 1 to 7 and 50 get their
		// own colors, which match the score colors in updateScores.
		int color;
		switch (state) {
		case -5:
		case -4:
		case -3:
		case -2:
		case 0:
			color = colorHint;
			break;
		case -1:
			color = colorRed;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			color = colorGreen;
			break;
		case 50:
			color = colorBlue;
			break;
		default:
			color = colorHint;
			break;
		}
		return color;
	}
	
	/**
	 * 更新实时文字直播信息
	 * @param convertView
	 * @param entity
	 */
	private void updateLiveText(View convertView, BasketballEntity entity) {
		if (convertView == null) {
			return;
		}
		
		// liveTextLayout is used without a null check whenever the flipper exists, so the two must
		// come together in the layout.
		View liveTextLayout = ViewHelper.findView(convertView, R.id.ly_text_live);
		ViewFlipper viewFlipper = (ViewFlipper) ViewHelper.findView(convertView, R.id.text_live);
		if (viewFlipper == null) {
			return;
		}
		if (entity == null) {
			liveTextLayout.setVisibility(View.GONE);
		} else {
			int state = entity.getMatchState();
			// Only active states keep the ticker. Other states stop it, hide it and empty the
			// entity's list.
			boolean isLive = BasketballUtils.isActiveStatus(state);
			liveTextLayout.setVisibility(View.VISIBLE);
			if (isLive) {
				if (entity.liveTextList == null || entity.liveTextList.size() == 0) {
					// 停止翻转
					if (viewFlipper.isFlipping()) {
						viewFlipper.stopFlipping();
					}
					liveTextLayout.setVisibility(View.GONE);
				} else {
					liveTextLayout.setVisibility(View.VISIBLE);
					int size = entity.liveTextList.size();
					TextView textView1 = (TextView) ViewHelper.findView(convertView, R.id.live_text1);
					TextView textView2 = (TextView) ViewHelper.findView(convertView, R.id.live_text2);
					if (textView1 == null || textView2 == null) {
						return;
					}
					// 判断该比赛是否与当前翻转播放的一致
					if (entity != viewFlipper.getTag()) {
						// 停止上次比赛的翻转
						viewFlipper.stopFlipping();
						viewFlipper.setTag(entity);
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(CommonUtils.getAppContext(), 
								R.anim.flip_push_up_out));
						startTextFlip(viewFlipper, textView1, textView2, entity.liveTextList);
					} else {
						// With a single line, both children get the same text, so stopping is
						// enough to show it steadily.
						if (size == 1) { // 只有一条文字数据
							if (viewFlipper.isFlipping()) {
							   viewFlipper.stopFlipping();
							}
							String text = entity.liveTextList.get(0);
							textView1.setText(text);
							textView2.setText(text);
						} else {
							// With several lines, flipping restarts only if it had stopped; a
							// running flip is left alone.
							if (!viewFlipper.isFlipping()) {
								startTextFlip(viewFlipper, textView1, textView2, entity.liveTextList);
							}
						}
					}
				}
			} else {
				// 停止翻转
				if (viewFlipper.isFlipping()) {
				   viewFlipper.stopFlipping();
				}
				liveTextLayout.setVisibility(View.GONE);
				// Clearing the list means a match that becomes active again starts with an empty
				// ticker until new lines arrive.
				if (entity.liveTextList != null && entity.liveTextList.size() > 0) {
					entity.liveTextList.clear();				
				}
			}
		}
	}
	
	/**
	 * 开始文字翻转
	 * @param viewFlipper
	 * @param textView1
	 * @param textView2
	 * @param dataList
	 */
	private void startTextFlip(ViewFlipper viewFlipper, TextView textView1, TextView textView2, List<String> dataList) {
		// Works on the list in place and removes the lines it has placed into the children.
		if (viewFlipper == null || dataList == null || dataList.size() == 0) {
			return;
		}
		int size = dataList.size();
		String newLiveText = dataList.get(0);
		// The first line goes into the child on screen, so starting the flip causes no visible
		// jump.
		int index = viewFlipper.getDisplayedChild();
		if (index == 0) {
			textView1.setText(newLiveText);
		} else {
			textView2.setText(newLiveText);
		}
		// One line just sets the visible child, with no flipping and no removal. Example: [a, b,
		// c] with child 0 showing gives text1 = a and text2 = b, leaves [c], and showNext reveals
		// b. [a, b] leaves [b].
		if (size > 1) {
			// The interval is in milliseconds, so a flip happens every two seconds.
			viewFlipper.setFlipInterval(2000);
			newLiveText = dataList.get(1);
			if (index == 0) {
				textView2.setText(newLiveText);
			} else {
				textView1.setText(newLiveText);
			}
			dataList.remove(0);
			if (size > 2) {
				dataList.remove(0);
			}
			viewFlipper.startFlipping();
			viewFlipper.showNext();	
		}
	}

}
