/*
 * Shows match events as cards in a popup at the bottom of the anchor view, and also plays a ring
 * sound and vibrates for them. Each of the three outputs checks its own AppSettings switch for
 * hint types 1, 2 and 3. Any other type passes every check. The container keeps the newest two
 * cards at most. Cards leaving the container go into a pool of at most two, which showHint draws
 * from before it inflates a new card. The static helpers pick a priority or a ring resource id for
 * one event or for two events that happen together, and that id can then be handed to playSound.
 */
package com.pelnetro.jihai.popu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.match.MatchHint;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛事件弹框.
 */
public class MatchHintPopup {
	/**
	 * Holds the cards on screen in display order: the older card at index 0 and the newest below
	 * it.
	 */
	private LinearLayout hintContainer;
	private Context context;
	private PopupWindow popupWindow;
	private View anchorView;
	/**
	 * Posted on the handler with a 5000 ms delay, and re-posted on every showHint, so the popup
	 * closes five seconds after the latest hint.
	 */
	private Runnable dismissTask;
	private Handler handler;
	private int whiteColor;
	private int redColor;
	private int yellowColor;
	/**
	 * Set to null by release; playSound then builds a new pool before it plays anything.
	 */
	private SoundPool soundPool;
	private LinearLayout.LayoutParams itemLayoutParams;

	private int victorySoundId;
	private int doorbellSoundId;
	private int whistleSoundId;
	private int yesSoundId;
	/**
	 * Detached cards kept for reuse. onDismiss and showHint add to it only while it holds fewer
	 * than two.
	 */
	private List<View> recycledViews;

	public MatchHintPopup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		whiteColor = CommonUtils.getColor(R.color.white);
		redColor = CommonUtils.getColor(R.color.text_red_color);
		yellowColor = CommonUtils.getColor(R.color.text_yellow_color);
		initPopup();
		handler = new Handler();
		dismissTask = new Runnable() {

			@Override
			public void run() {
				popupWindow.dismiss();
			}
		};
		// Moves the current cards into the pool until it holds two, then empties the container so
		// the next showHint starts from zero children. For example, with one pooled card and two
		// children, only child 0 is added.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				int recycledViewsCount = recycledViews.size();
				int childCount = hintContainer.getChildCount();
				if (recycledViewsCount == 1) {
					if (childCount > 0) {
						recycledViews.add(hintContainer.getChildAt(0));
					}
				} else if (recycledViewsCount == 0) {
					if (childCount >= 2) {
						recycledViews.add(hintContainer.getChildAt(0));
						recycledViews.add(hintContainer.getChildAt(1));
					} else if (childCount > 0) {
						recycledViews.add(hintContainer.getChildAt(0));
					}
				}
				hintContainer.removeAllViews();
			}
		});
		recycledViews = new ArrayList<View>();
		loadSounds();
	}

	/**
	 * Inflates a new container on every call but creates the PopupWindow only once. The layout
	 * params are shared by every card added in showHint.
	 */
	protected void initPopup() {
		hintContainer = (LinearLayout) CommonUtils.getLayoutInflater().inflate(R.layout.match_hint, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(hintContainer, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setContentView(hintContainer);
			// 设置background，点击PopupWindow之外地方才会消失popupWindow
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setAnimationStyle(R.style.MatchHintPopu);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
		}
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Types 1, 2 and 3 are dropped when their window setting is off. Any other type, such as 0, is
	 * always shown.
	 */
	public void showHint(MatchHint bean) {
		switch (bean.hintType) {
		case 1:
			if (!AppSettings.getHintRcardByWindow()) {
				return;
			}
			break;
		case 2:
			if (!AppSettings.getHintByWindow()) {
				return;
			}
			break;
		case 3:
			if (!AppSettings.getBsktHintByWindow()) {
				return;
			}
			break;
		}
		View recycledView = null;
		// Takes the first pooled card of the matching kind. A card with a person child is reused
		// only for non-basketball hints, and one without it only for type 3. With no match,
		// recycledView stays null and the holder inflates a fresh card.
		for (int i = 0; i < recycledViews.size(); i++) {
			View candidate = recycledViews.get(i);
			if ((candidate.findViewById(R.id.person) != null) == (bean.hintType != 3)) {
				recycledView = recycledViews.remove(i);
				break;
			}
		}
		HintViewHolder hintViewHolder;
		if (bean.hintType == 3) {
			hintViewHolder = new BasketballHint(recycledView, bean);
		} else {
			hintViewHolder = new FootballHint(recycledView, bean);
		}
		// With one card on screen, that card stays on top and the new one goes below it. With two,
		// card 0 leaves the screen, going to the pool if there is room, card 1 moves up and the
		// new card takes the second place.
		if (popupWindow.isShowing()) {
			if (hintContainer != null && hintViewHolder.root != null) {
				int childCount = hintContainer.getChildCount();
				View childView1 = null;
				View newChildView = hintViewHolder.root;
				switch (childCount) {
				case 1:
					childView1 = hintContainer.getChildAt(0);
					break;
				case 2:
					View childView0 = hintContainer.getChildAt(0);
					childView1 = hintContainer.getChildAt(1);
					if (recycledViews.size() < 2) {
						recycledViews.add(childView0);
					}
					break;
				}
				hintContainer.removeAllViews();
				hintContainer.addView(childView1, 0, itemLayoutParams);
				hintContainer.addView(newChildView, 1, itemLayoutParams);
			}
		} else {
			// A hint arriving while the popup is hidden goes alone into the container, which
			// onDismiss left empty.
			hintContainer.addView(hintViewHolder.root, 0, itemLayoutParams);
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// Removing first means only one dismiss is ever pending, timed from the newest hint.
		handler.removeCallbacks(dismissTask);
		handler.postDelayed(dismissTask, 5000);
	}

	private void loadSounds() {
		// With maxStreams 1 only one sound plays at a time. Loading is asynchronous, so the
		// returned ids cannot play until their load completes.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		doorbellSoundId = soundPool.load(context, R.raw.doorbell, 1);
		yesSoundId = soundPool.load(context, R.raw.yes, 1);
		victorySoundId = soundPool.load(context, R.raw.victory, 1);
		whistleSoundId = soundPool.load(context, R.raw.whistle, 1);
	}

	/**
	 * referenceId is a raw resource id such as the ones the ring helpers return. It is mapped to
	 * its loaded sample, and any unknown id falls back to the doorbell sample.
	 */
	public void playSound(int hintType, int referenceId) {
		switch (hintType) {
		case 1:
			if (!AppSettings.getHintRcardVoice()) {
				return;
			}
			break;
		case 2:
			if (!AppSettings.getHintVoice()) {
				return;
			}
			break;
		case 3:
			if (!AppSettings.getBsktHintVoice()) {
				return;
			}
			break;
		}
		boolean reloaded = false;
		if (soundPool == null) {
			loadSounds();
			reloaded = true;
		}
		int sound = doorbellSoundId;
		switch (referenceId) {
		case R.raw.doorbell:
			sound = doorbellSoundId;
			break;
		case R.raw.victory:
			sound = victorySoundId;
			break;
		case R.raw.whistle:
			sound = whistleSoundId;
			break;
		case R.raw.yes:
			sound = yesSoundId;
			break;
		}
		// A freshly reloaded sample cannot play yet, so playback waits for the load-complete
		// callback. Only the chosen sample, loaded with status 0 (success), is played.
		if (reloaded) {
			final int pendingSound = sound;
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					if (sampleId == pendingSound && status == 0) {
						pool.play(pendingSound, 1, 1, 0, 0, 1);
					}
				}
			});
			return;
		}
		soundPool.play(sound, 1, 1, 0, 0, 1);
	}

	/**
	 * The object stays usable afterwards: playSound reloads the sounds, and the dismiss here runs
	 * the onDismiss recycling.
	 */
	public void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if (handler != null) {
			handler.removeCallbacks(dismissTask);
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Vibrates for 1000 ms unless the shake setting for types 1, 2 or 3 is off.
	 */
	public void vibrate(int hintType) {
		switch (hintType) {
		case 1:
			if (!AppSettings.getHintRcardByShake()) {
				return;
			}
			break;
		case 2:
			if (!AppSettings.getHintByShake()) {
				return;
			}
			break;
		case 3:
			if (!AppSettings.getBsktHintByShake()) {
				return;
			}
			break;
		}
		VibratorUtil.vibrate(1000L);
	}

	class BasketballHint extends HintViewHolder {
		protected TextView sectionText;

		/**
		 * If bean is null, nothing is looked up or bound and root keeps the given view.
		 */
		public BasketballHint(View view, MatchHint bean) {
			if (bean != null) {
				this.hint = bean;
				this.root = view;
				findViews();
				bindData();
			}
		}

		/**
		 * Inflates the basketball layout only when no pooled card was given. This has to run
		 * before bindData, which writes to the fields it fills.
		 */
		@Override
		void findViews() {
			if (root == null) {
				root = CommonUtils.getLayoutInflater().inflate(R.layout.match_hint_basketball, null);
			}

			sectionText = (TextView) root.findViewById(R.id.section);
			super.findViews();
		}

		protected void bindData() {
			sectionText.setText(hint.section);
			// Scores are parsed as integers, so a non-numeric score throws NumberFormatException.
			setScoreColors(Integer.valueOf(hint.homeScore), Integer.valueOf(hint.awayScore));
			super.fillData();
		}

		/**
		 * The leading side is drawn bold in light yellow. A tie falls to the else branch: at 88-88
		 * the away score is highlighted.
		 */
		protected void setScoreColors(int homeScore, int awayScore) {
			if (homeScore > awayScore) {
				homeScoreText.setTextColor(CommonUtils.getColor(R.color.text_light_yellow_color));
				awayScoreText.setTextColor(CommonUtils.getColor(R.color.text_white_color));
				homeScoreText.getPaint().setFakeBoldText(true);
				awayScoreText.getPaint().setFakeBoldText(false);
			} else {
				homeScoreText.getPaint().setFakeBoldText(false);
				homeScoreText.setTextColor(CommonUtils.getColor(R.color.text_white_color));
				awayScoreText.setTextColor(CommonUtils.getColor(R.color.text_light_yellow_color));
				awayScoreText.getPaint().setFakeBoldText(true);
			}
		}
	}

	class FootballHint extends HintViewHolder {
		protected View personView;
		protected View ballView;
		protected TextView timeText;

		public FootballHint(View view, MatchHint bean) {
			if (bean != null) {
				this.hint = bean;
				this.root = view;
				findViews();
				bindData();
			}
		}

		@Override
		void findViews() {
			if (root == null) {
				root = CommonUtils.getLayoutInflater().inflate(R.layout.match_hint_football, null);
			}

			// A card with this person child is what showHint treats as reusable for non-basketball
			// hints.
			personView = root.findViewById(R.id.person);
			ballView = root.findViewById(R.id.ball);
			timeText = (TextView) root.findViewById(R.id.time);
			super.findViews();
		}

		/**
		 * Type 0 is a yellow card, 1 a red card and 2 a goal; each starts its animation and
		 * colours the target side's score. Any other type sets no icon or colours and only fills
		 * the text.
		 */
		protected void bindData() {
			switch (hint.hintType) {
			case 0:// 黄牌
				personView.setBackgroundResource(R.drawable.match_yellow);
				ballView.setVisibility(View.GONE);
				((AnimationDrawable) personView.getBackground()).start();
				setScoreColors(yellowColor, whiteColor);
				break;
			case 1:// 红牌
				personView.setBackgroundResource(R.drawable.match_red);
				ballView.setVisibility(View.GONE);
				((AnimationDrawable) personView.getBackground()).start();
				setScoreColors(redColor, whiteColor);
				break;
			case 2:// 进球
				personView.setBackgroundResource(R.drawable.match_goal_person);
				ballView.setVisibility(View.VISIBLE);
				((AnimationDrawable) ballView.getBackground()).start();
				setScoreColors(redColor, whiteColor);
				break;
			}
			timeText.setText(hint.time);
			super.fillData();
		}

		/**
		 * hintTarget 1 gives the home score targetColor. Any other value gives it to the away
		 * score.
		 */
		protected void setScoreColors(int targetColor, int opponentColor) {
			if (hint.hintTarget == 1) {
				homeScoreText.setTextColor(targetColor);
				awayScoreText.setTextColor(opponentColor);
			} else {
				homeScoreText.setTextColor(opponentColor);
				awayScoreText.setTextColor(targetColor);
			}
		}
	}

	/**
	 * Holds the views shared by both card kinds. Subclasses set root before calling findViews,
	 * because findViews does nothing while root is null.
	 */
	class HintViewHolder {
		protected View root;
		protected TextView leagueNameText;
		protected TextView homeTeamText;
		protected TextView awayTeamText;
		protected TextView homeScoreText;
		protected TextView awayScoreText;

		protected MatchHint hint;

		void findViews() {
			if (root != null) {
				leagueNameText = (TextView) root.findViewById(R.id.league_match_name);
				homeTeamText = (TextView) root.findViewById(R.id.home_team);
				awayTeamText = (TextView) root.findViewById(R.id.away_team);
				homeScoreText = (TextView) root.findViewById(R.id.home_score);
				awayScoreText = (TextView) root.findViewById(R.id.away_score);
			}
		}

		void fillData() {
			if (hint != null) {
				leagueNameText.setText(hint.leagueMatchName);
				homeTeamText.setText(hint.homeTeam);
				awayTeamText.setText(hint.awayTeam);
				homeScoreText.setText(hint.homeScore);
				awayScoreText.setText(hint.awayScore);
			}
		}
	}

	/**
	 * 比较两个事件，返回较高的优先级.
	 * 
	 * @param eventOne
	 *            第一个比较事件
	 * @param eventTwo
	 *            第二个比较事件
	 * @return 返回较大的优先级
	 */
	public static int comparePriority(MatchHint eventOne, MatchHint eventTwo) {
		// Returns 3 when the first event is basketball, without looking at the second. Otherwise
		// it returns 2 if either event is a goal, else 1. For example, a yellow card with a goal
		// gives 2.
		int maxPriority = 1;
		if (eventOne.hintType == 3) {// 篮球
			maxPriority = 3;
		} else if (eventOne.hintType == 2 || eventTwo.hintType == 2) {// 进球
			maxPriority = 2;
		}
		return maxPriority;
	}

	/**
	 * 选择合适的提示音.
	 * 
	 * @param food
	 *            第一个同时发生的事件
	 * @param eventTwo
	 *            第二个同时发生的事件
	 * @return 需要播放的提示音的res id
	 */
	public static int pickHintSound(MatchHint food, MatchHint eventTwo) {
		// Basketball beats goals, goals beat cards, and home beats away. For example, food is a
		// card with target 2 and eventTwo is a goal with target 1: this returns the home ring.
		if (food != null && eventTwo != null) {
			if (food.hintType == 3) {// 篮球
				return AppSettings.getBsktRing();
			} else if (food.hintType == 2) {// 进球事件
				if (food.hintTarget == 1) {
					return AppSettings.getHomeRing();
				} else {
					if (eventTwo.hintType == 2) {
						if (eventTwo.hintTarget == 1) {
							return AppSettings.getHomeRing();
						} else {
							return AppSettings.getAwayRing();
						}
					} else {
						return AppSettings.getAwayRing();
					}
				}
			} else {// 非进球事件
				if (eventTwo.hintType == 2) {// 第二个事件进球
					if (eventTwo.hintTarget == 1) {
						return AppSettings.getHomeRing();
					}
					return AppSettings.getAwayRing();
				} else {// 两个都不是进球事件
					if (food.hintTarget == 1) {
						return AppSettings.getRedHomeRing();
					} else {
						if (eventTwo.hintTarget == 1) {
							return AppSettings.getRedHomeRing();
						}
						return AppSettings.getRedAwayRing();
					}
				}
			}
		}
		// Reached only when either event is null.
		return R.raw.doorbell;
	}

	/**
	 * The single-event form of pickHintSound: basketball ring, then the goal ring for the side,
	 * else the card ring for the side.
	 */
	public static int hintSound(MatchHint event) {
		if (event.hintType == 3) {
			return AppSettings.getBsktRing();
		} else if (event.hintType == 2) {
			if (event.hintTarget == 1) {
				return AppSettings.getHomeRing();
			} else {
				return AppSettings.getAwayRing();
			}
		} else {
			if (event.hintTarget == 1) {
				return AppSettings.getRedHomeRing();
			}
			return AppSettings.getRedAwayRing();
		}
	}
}
