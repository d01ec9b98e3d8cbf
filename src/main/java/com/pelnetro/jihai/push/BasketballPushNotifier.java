/*
 * Builds and posts the notification for a basketball push. After the base class resolves the
 * target intent, resolveIntent reads the push params and records the event type, which
 * getChannelId then uses to choose a ring channel. It then either builds a custom score layout or
 * falls back to a plain notification with a PendingIntent. The foreground tab and the saved match
 * type decide whether the notification is cancelable. Pushes with no intent or no params are not
 * shown.
 */
package com.pelnetro.jihai.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.BasketballPushEntity;
import com.pelnetro.jihai.utils.BasketballUtils;
import com.pelnetro.jihai.utils.CommonUtils;

/**
 * 描          述： 篮球Push通知
 */
public class BasketballPushNotifier extends BasePushNotifier<BasketballPushEntity> {
    private boolean useRemoteView;
    /**
     * Written in resolveIntent just before getChannelId is called, because getChannelId reads it;
     * swapping those two lines would pick the channel from the previous event.
     */
    private int eventType;

    public BasketballPushNotifier(Context context, BasketballPushEntity pushEntity, boolean useRemoteView) {
        super(context, pushEntity);
        this.useRemoteView = useRemoteView;
    }

    @Override
    public void resolveIntent() {
        super.resolveIntent();

        // The base class leaves intent null for a null entity or a filtered push, so nothing is
        // posted.
        if (intent == null || pushEntity == null) {
            return;
        }

        BasketballPushEntity.BasketballPushParams params = pushEntity.getParams();
        if (params == null) {
            return;
        }

        // 构建通知
        String title = pushEntity.getTitle();
        String description = pushEntity.getContent();
        // Must be stored before getChannelId below, which chooses the channel from this field.
        eventType = params.getEvent_type();
        boolean cancelable = isNotMatchTab();
        String channelId = getChannelId();
        Notification notification;
        // The custom layout is used only when the caller asked for it and the brand check passes;
        // otherwise the standard notification is used.
        if (useRemoteView && isNotOppoDevice()) {
            RemoteViews contentView = buildRemoteViews(context, params);
            notification = NotificationHelper.buildNotification(context, title, description, intent,
                    NotificationHelper.randomId(), contentView, channelId, cancelable);
        } else {
            // A fresh random request code gives this PendingIntent its own identity, so
            // FLAG_UPDATE_CURRENT does not normally replace the extras of another pending
            // notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.randomId(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = NotificationHelper.buildNotification(context, title, description, pendingIntent,
                    channelId, cancelable);
        }

        // 显示通知
        if (notification != null) {
            // Posted only when the helper built a notification; a null result shows nothing.
            NotificationHelper.postNotification(context, notification, null);
        }
    }

    private RemoteViews buildRemoteViews(Context context, BasketballPushEntity.BasketballPushParams params) {
        RemoteViews notifyView = new RemoteViews(context.getPackageName(),
                R.layout.view_basketball_push_notify_layout);
        notifyView.setTextViewText(R.id.tv_league_name, params.getLeague_name());

        // 设置比赛阶段
        notifyView.setTextViewText(R.id.tv_match_event, getEventText(params.getEvent_type()));
        // One color, chosen from the match state rather than the event type, is applied to the
        // event text and both scores.
        int stateColor = getStateColor(params.getMatch_state());
        notifyView.setTextColor(R.id.tv_match_event, stateColor);

        // 设置比分
        notifyView.setTextViewText(R.id.tv_home_score, params.getHome_score() + "");
        notifyView.setTextViewText(R.id.tv_away_score, params.getAway_score() + "");
        notifyView.setTextColor(R.id.tv_home_score, stateColor);
        notifyView.setTextColor(R.id.tv_away_score, stateColor);

        // 设置主客队名称
        notifyView.setTextViewText(R.id.tv_home_name, params.getHome_name());
        notifyView.setTextViewText(R.id.tv_away_name, params.getAway_name());
        return notifyView;
    }

    /**
     * 比赛阶段
     */
    private String getEventText(int eventType) {
        // Event types not listed below leave this empty, so the event label shows blank.
        String stateText = "";
        switch (eventType) {
            case 1:
                stateText = "开赛";
                break;
            case 2:
                stateText = "第2节开始";
                break;
            case 3:
                stateText = "第3节开始";
                break;
            case 4:
                stateText = "第4节开始";
                break;
            // Types 5, 6 and 7 all show the same overtime label.
            case 5:
            case 6:
            case 7:
                stateText = "加时赛开始";
                break;
            case 50:
                stateText = "中场";
                break;
            case -1:
                stateText = "完场";
                break;
        }
        return stateText;
    }

    private int getStateColor(int stateType) {
        // The half-time test runs only inside the in-progress branch, so a half-time state is blue
        // rather than green. Finished states are red and every other state is black.
        if (BasketballUtils.isInProgress(stateType)) {
            if (BasketballUtils.isHalfTime(stateType)) {
                return CommonUtils.getColor(R.color.text_blue_color);
            } else {
                return CommonUtils.getColor(R.color.text_green_color);
            }
        } else if (BasketballUtils.isFinished(stateType)) {
            return CommonUtils.getColor(R.color.text_red_color);
        } else {
            return CommonUtils.getColor(R.color.text_black_color);
        }
    }

    @Override
    protected boolean isNotMatchTab() {
        // Even in the foreground on the match tab, the notification stays cancelable unless the
        // saved match type is 2.
        boolean isNot = super.isNotMatchTab();
        if (!isNot) {
            int matchType = AppSettings.getMatch();
            isNot = matchType != 2 ? true : false;
        }
        return isNot;
    }

    @Override
    protected String getChannelId() {
        return getChannelIdForEvent(eventType);
    }

    /**
     * Only events 2 to 7 use the user's basketball ring as the channel id. Start (1), half time
     * (50), finished (-1) and any other value return null, as the base class does.
     */
    private String getChannelIdForEvent(int eventType) {
        String channelId = null;
        switch (eventType) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                channelId = CommonUtils.getResourceUri(AppSettings.getBsktRing());
                break;
            default:
                break;
        }
        return channelId;
    }
}
