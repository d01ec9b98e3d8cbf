/*
 * Posts live football match events (status changes, goals, red cards, half time, full time) as
 * notifications. resolveIntent reads the MatchPush parameters, picks a ringtone path through
 * getSoundUrl and resolveSound, and takes playSound from isNotMatchTab. The isNotOppoDevice result
 * then chooses between two routes: a single text line built by buildMatchText, with eventLabel
 * supplying the status words, or the match_event_notify layout filled by fillRemoteViews. Either
 * route posts only when its builder accepts the data, which needs non-empty league, home and away
 * names, and each post logs the same analytics event.
 */
package com.pelnetro.jihai.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.PushMatchEntity;
import com.pelnetro.jihai.utils.CommonUtils;

public class MatchPushNotifier extends BasePushNotifier<PushMatchEntity> {
    public MatchPushNotifier(Context context, PushMatchEntity entity) {
        super(context, entity);
    }

    @Override
    public void resolveIntent() {
        // The base resolution runs first, and nothing below is posted unless intent is non-null
        // after it.
        super.resolveIntent();
        if (intent != null && pushEntity != null) {
            PushMatchEntity.MatchPush matchPush = pushEntity.getParams();
            if (matchPush != null) {
                // path stays null for every event except 1 (goal) and 2 (red card), and for those
                // two it also depends on the matching on/off setting.
                String path = getSoundUrl(matchPush);
                boolean playSound = isNotMatchTab();
                if (!isNotOppoDevice()) {
                    // buildMatchText returns null when a name is missing, and "" for an unhandled
                    // event or status; both cases skip the post and the analytics event.
                    String content = buildMatchText(matchPush);
                    if (!TextUtils.isEmpty(content)) {
                        // A per-post request code gives each match push its own PendingIntent, so
                        // older notifications keep their own extras.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // This overload returns null when title or content is empty; here the
                        // title is a literal and content has just been checked, so a notification
                        // is built.
                        Notification notification = NotificationHelper.buildNotification(context, "即嗨比分",
                                content, pendingIntent, path, playSound);
                        NotificationHelper.postNotification(context, notification, null);
                        com.umeng.analytics.MobclickAgent.onEvent(context, "match_live_push");
                    }
                } else {
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.match_event_notify);
                    // fillRemoteViews succeeds as soon as the three names are present, so an
                    // unrecognised event still posts a layout showing the names, league and happen
                    // time.
                    if (fillRemoteViews(remoteViews, matchPush)) {
                        // This overload adds CLEAR_TOP|NEW_TASK to intent and wraps it with
                        // the given request code.
                        Notification notification = NotificationHelper.buildNotification(context, pushEntity.getTitle(), pushEntity.getContent(),
                                intent, NotificationHelper.randomId(), remoteViews, path, playSound);
                        NotificationHelper.postNotification(context, notification, null);
                        com.umeng.analytics.MobclickAgent.onEvent(context, "match_live_push");
                    }
                }
            }
        }
    }

    /**
     * Builds the one-line text for the plain notification, or returns null when params is null or
     * the league, home or away name is empty. Events -14 to -10 and 0 give the league, a status
     * word and "home vs away". Events 1 and 2 mark the scoring or carded side and prefix the
     * happen time with the half, but only for status 1 or 3. Events 3 and 4 give the half-time or
     * full-time score. Any other event, and events 1 and 2 in another status, leave "".
     */
    private String buildMatchText(PushMatchEntity.MatchPush params) {
        String matchText = null;
        if (params != null) {
            String leagueName = params.getName();
            String homeName = params.getHome_name();
            String awayName = params.getAway_name();
            if (!TextUtils.isEmpty(leagueName) && !TextUtils.isEmpty(homeName) && !TextUtils.isEmpty(awayName)) {
                matchText = "";
                int event = params.getEvent();
                switch (event) {
                    case -14:
                    case -13:
                    case -12:
                    case -11:
                    case -10:
                    case 0:
                        // An empty label would leave matchText as "", but every case that reaches
                        // this line has a label in eventLabel.
                        String eventString = eventLabel(event);
                        if (!TextUtils.isEmpty(eventString)) {
                            matchText = params.getName() + eventString +
                                    params.getHome_name() + " vs " + params.getAway_name();
                        }
                        break;
                    case 1:
                        String match = "";
                        String firstHalf = "";
                        // Example: name "L", home "A", away "B", goals 1 and 0, is_home 1, status
                        // 1 and happen time "30" give "L 上30 A(进球) 1:0 B". With is_home 0 the
                        // marker moves to after B.
                        if (params.getIs_home() == 1) {
                            match = params.getHome_name() + "(进球) " + params.getHome_goal() + ":" +
                                    params.getAway_goal() + " " + params.getAway_name();
                        } else {
                            match = params.getHome_name() + " " + params.getHome_goal() + ":" +
                                    params.getAway_goal() + " " + params.getAway_name() + "(进球)";
                        }
                        if (params.getStatus() == 1) {
                            firstHalf = " 上" + params.getHappen_time() + " ";
                            matchText = params.getName() + firstHalf + match;
                        } else if (params.getStatus() == 3) {
                            firstHalf = " 下" + params.getHappen_time() + " ";
                            matchText = params.getName() + firstHalf + match;
                        }
                        break;
                    case 2:
                        String matchString = "";
                        String halfString = "";
                        // This follows the same layout as the goal case, with the red-card marker
                        // in place of the goal marker. It still prints the goal score, not the
                        // red-card counts.
                        if (params.getIs_home() == 1) {
                            matchString = params.getHome_name() + "(红牌) " + params.getHome_goal() + ":" +
                                    params.getAway_goal() + " " + params.getAway_name();
                        } else {
                            matchString = params.getHome_name() + " " + params.getHome_goal() + ":" +
                                    params.getAway_goal() + " " + params.getAway_name() + "(红牌)";
                        }
                        if (params.getStatus() == 1) {
                            halfString = " 上" + params.getHappen_time() + " ";
                            matchText = params.getName() + halfString + matchString;
                        } else if (params.getStatus() == 3) {
                            halfString = " 下" + params.getHappen_time() + " ";
                            matchText = params.getName() + halfString + matchString;
                        }
                        break;
                    case 3:
                        matchText = params.getName() + " 中场 " + params.getHome_name() + " " + params.getHome_goal() + ":" +
                                params.getAway_goal() + " " + params.getAway_name();
                        break;
                    case 4:
                        // Full time adds the half-time score. Example: goals 2 and 1 with half
                        // goals 1 and 0 give "L 完场 A 2:1 B(半场：1:0)".
                        matchText = params.getName() + " 完场 " + params.getHome_name() + " " + params.getHome_goal() + ":" +
                                params.getAway_goal() + " " + params.getAway_name() + "(半场：" + params.getHome_half() + ":" +
                                params.getAway_half() + ")";
                        break;
                }
            }
        }
        return matchText;
    }

    /**
     * Maps the status events to a word padded with spaces. The padding provides the gaps when the
     * word is joined between the league and the team names. Any other event gives "".
     */
    private String eventLabel(int event) {
        String label = "";
        switch (event) {
            case -14:
                label = " 推迟 ";
                break;
            case -13:
                label = " 中断 ";
                break;
            case -12:
                label = " 腰斩 ";
                break;
            case -11:
                label = " 待定 ";
                break;
            case -10:
                label = " 取消 ";
                break;
            case 0:
                label = " 开赛 ";
                break;
        }
        return label;
    }

    /**
     * Fills the match_event_notify layout and returns whether it did so. It returns false, leaving
     * remoteViews untouched, when params is null or any of the three names is empty. The state
     * view first shows the happen time, coloured by status: black for 1 and 3, blue for 2, red for
     * 4, and the layout colour otherwise. Events -14 to 0, 3 and 4 then replace that text. Views
     * that no branch sets keep their layout defaults.
     */
    private boolean fillRemoteViews(RemoteViews remoteViews, PushMatchEntity.MatchPush params) {
        boolean isOk = false;
        if (params != null) {
            String leagueName = params.getName();
            String homeName = params.getHome_name();
            String awayName = params.getAway_name();
            if (!TextUtils.isEmpty(leagueName) && !TextUtils.isEmpty(homeName) && !TextUtils.isEmpty(awayName)) {
                isOk = true;
                remoteViews.setTextViewText(R.id.match_name, leagueName);
                remoteViews.setTextViewText(R.id.state, params.getHappen_time());
                switch (params.getStatus()) {
                    case 1:
                    case 3:
                        remoteViews.setTextColor(R.id.state, CommonUtils.getColor(R.color.text_black_color));
                        break;
                    case 2:
                        remoteViews.setTextColor(R.id.state, CommonUtils.getColor(R.color.text_blue_color));
                        break;
                    case 4:
                        remoteViews.setTextColor(R.id.state, CommonUtils.getColor(R.color.text_red_color));
                        break;
                }
                int event = params.getEvent();
                switch (event) {
                    case -14:
                    case -13:
                    case -12:
                    case -11:
                    case -10:
                    case 0:
                        // Every status event, -14 to -10 included, shows the same state word as
                        // event 0, hides both score backgrounds and shows the goal counts in
                        // black.
                        remoteViews.setTextViewText(R.id.state, "开赛");
                        remoteViews.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                        remoteViews.setTextViewText(R.id.home_score, params.getHome_goal());
                        remoteViews.setTextColor(R.id.home_score, CommonUtils.getColor(R.color.text_black_color));
                        remoteViews.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                        remoteViews.setTextViewText(R.id.away_score, params.getAway_goal());
                        remoteViews.setTextColor(R.id.away_score, CommonUtils.getColor(R.color.text_black_color));
                        break;
                    case 1:
                        remoteViews.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                        remoteViews.setTextViewText(R.id.home_score, params.getHome_goal());
                        remoteViews.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                        remoteViews.setTextViewText(R.id.away_score, params.getAway_goal());
                        // The side that scored is shown in red and the other side in black, and
                        // both backgrounds stay hidden.
                        if (params.getIs_home() == 1) {
                            remoteViews.setTextColor(R.id.home_score, CommonUtils.getColor(R.color.text_red_color));
                            remoteViews.setTextColor(R.id.away_score, CommonUtils.getColor(R.color.text_black_color));
                        } else {
                            remoteViews.setTextColor(R.id.home_score, CommonUtils.getColor(R.color.text_black_color));
                            remoteViews.setTextColor(R.id.away_score, CommonUtils.getColor(R.color.text_red_color));
                        }
                        break;
                    case 2:
                        // For red cards the score views show red-card counts instead of goals. The
                        // carded side gets a visible background with white text.
                        remoteViews.setTextViewText(R.id.home_score, params.getHome_red());
                        remoteViews.setTextViewText(R.id.away_score, params.getAway_red());
                        if (params.getIs_home() == 1) {
                            remoteViews.setViewVisibility(R.id.home_score_bg, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                            remoteViews.setTextColor(R.id.home_score, CommonUtils.getColor(R.color.text_white_color));
                            remoteViews.setTextColor(R.id.away_score, CommonUtils.getColor(R.color.text_black_color));
                        } else {
                            remoteViews.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.away_score_bg, View.VISIBLE);
                            remoteViews.setTextColor(R.id.home_score, CommonUtils.getColor(R.color.text_black_color));
                            remoteViews.setTextColor(R.id.away_score, CommonUtils.getColor(R.color.text_white_color));
                        }
                        break;
                    case 3:
                        remoteViews.setTextViewText(R.id.state, "中场");
                        remoteViews.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                        remoteViews.setTextViewText(R.id.home_score, params.getHome_goal());
                        remoteViews.setTextColor(R.id.home_score, CommonUtils.getColor(R.color.text_black_color));
                        remoteViews.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                        remoteViews.setTextViewText(R.id.away_score, params.getAway_goal());
                        remoteViews.setTextColor(R.id.away_score, CommonUtils.getColor(R.color.text_black_color));
                        break;
                    case 4:
                        remoteViews.setTextViewText(R.id.state, "完场");
                        remoteViews.setViewVisibility(R.id.home_score_bg, View.INVISIBLE);
                        remoteViews.setTextViewText(R.id.home_score, params.getHome_goal());
                        remoteViews.setTextColor(R.id.home_score, CommonUtils.getColor(R.color.text_black_color));
                        remoteViews.setViewVisibility(R.id.away_score_bg, View.INVISIBLE);
                        remoteViews.setTextViewText(R.id.away_score, params.getAway_goal());
                        remoteViews.setTextColor(R.id.away_score, CommonUtils.getColor(R.color.text_black_color));
                        break;
                }
                // The names are set after the switch, so every accepted push shows both teams
                // whatever the event.
                remoteViews.setTextViewText(R.id.home_name, homeName);
                remoteViews.setTextViewText(R.id.away_name, awayName);
            }
        }
        return isOk;
    }

    /**
     * Only goals (event 1) and red cards (event 2) pick a ringtone. is_home chooses the home or
     * away setting, and resolveSound type 2 or 1 gates it on the matching on/off switch. Example:
     * a home goal uses getHomeRing, and only when getHintVoice is on.
     */
    private String getSoundUrl(PushMatchEntity.MatchPush matchPush) {
        String path = null;
        int event = matchPush.getEvent();
        switch (event) {
            case 1:
                if (matchPush.getIs_home() == 1) {
                    path = resolveSound(2, AppSettings.getHomeRing());
                } else {
                    path = resolveSound(2, AppSettings.getAwayRing());
                }
                break;
            case 2:
                if (matchPush.getIs_home() == 1) {
                    path = resolveSound(1, AppSettings.getRedHomeRing());
                } else {
                    path = resolveSound(1, AppSettings.getRedAwayRing());
                }
                break;
        }
        return path;
    }

    /**
     * Returns a resource URI for resId, or null when the switch for its type is off. Type 1 is
     * checked against getHintRcardVoice, type 2 against getHintVoice and type 3 against
     * getBsktHintVoice. getSoundUrl only passes types 1 and 2.
     */
    public String resolveSound(int type, int resId) {
        String path = null;
        // a disabled sound type yields no sound; any other type always resolves one
        switch (type) {
            case 1:
                if (!AppSettings.getHintRcardVoice()) {
                    return path;
                }
                break;
            case 2:
                if (!AppSettings.getHintVoice()) {
                    return path;
                }
                break;
            case 3:
                if (!AppSettings.getBsktHintVoice()) {
                    return path;
                }
                break;
        }
        path = CommonUtils.getResourceUri(resId);
        return path;
    }

    /**
     * If the base returns false, the football match type (1) keeps it false and any other type makes it true.
     * Because the result is playSound, sound is muted only when both are false and the mode is 1.
     */
    @Override
    protected boolean isNotMatchTab() {
        boolean isNotMatchTab = super.isNotMatchTab();
        if (isNotMatchTab == false) {
            isNotMatchTab = AppSettings.getMatch() == 1 ? false : true;
        }
        return isNotMatchTab;
    }
}
