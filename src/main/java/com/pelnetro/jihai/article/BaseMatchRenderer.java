/*
 * Base for list renderers that re-bind the visible match rows on a fixed timer. startTimer builds
 * a countdown that calls the subclass's refresh once per second for up to a day. Each tick also
 * counts down highlightTicks, the window in which highlightItem may flash rows whose ids were
 * passed to setHighlightIds. The color helpers map integer match states to colors resolved once
 * when the renderer is built. The flag setters flip the flag text between red and white on each
 * call, so calling them from refresh makes the flag blink once per tick.
 */
package com.pelnetro.jihai.article;

import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.CountdownTimer;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.MatchUtils;

import java.util.List;

public abstract class BaseMatchRenderer<T> {

    // 定时刷新的定时器
    protected CountdownTimer timer;
    // 定时刷新的最大时间
    private final int timerDuration = 24 * 60 * 60 * 1000;
    // 定时刷新的间隔
    private final int timerInterval = 1000;

    // 列表头的数量
    protected int headerCount;
    // 可见子View的数量
    protected int childCount;

    // 需要高亮的比赛ID列表
    protected List<String> highlightIds;
    // 剩余的高亮周期数
    protected int highlightTicks;
    // 高亮的时长
    private final int highlightDuration = 5 * 1000;

    // 显示模式
    protected int displayMode = 1;

    protected final int colorHint = CommonUtils.getColor(R.color.text_hint_color);
    protected final int colorRed = CommonUtils.getColor(R.color.text_red_color);
    protected final int colorGreen = CommonUtils.getColor(R.color.text_green_color);
    protected final int colorBlue = CommonUtils.getColor(R.color.text_blue_color);
    protected final int colorBlack = CommonUtils.getColor(R.color.text_black_color);
    protected final int colorWhite = CommonUtils.getColor(R.color.text_white_color);

    public BaseMatchRenderer(){
    }

    /**设置高亮比赛*/
    public void setHighlightIds(List<String> ids){
        // The list is kept by reference, so removals in highlightItem and the clear in
        // clearHighlights act on the caller's list too. Five ticks at the 1000 ms interval give
        // the rows about five seconds to be bound and highlighted.
        this.highlightIds = ids;
        // 暂时高亮5个定时周期
        highlightTicks = 5;
    }

    /**清空高亮比赛*/
    public void clearHighlights(){
        // Clearing before dropping the reference also empties the list for anyone else holding it;
        // zero ticks turns highlightItem into a no-op until setHighlightIds is called again.
        if(highlightIds != null){
            highlightIds.clear();
            highlightIds = null;
        }
        highlightTicks = 0;
    }

    /**设置单个比赛的高亮*/
    protected void highlightItem(View root, String id){
        if(highlightTicks > 0) {
            final View item = ViewHelper.findView(root, R.id.item);
            // Removing the id means each id flashes at most once, even though refresh re-binds the
            // same row on every tick.
            if(item != null && highlightIds != null && highlightIds.contains(id)) {
                highlightIds.remove(id);
                item.setBackgroundResource(R.drawable.btn_item_pressed);
                // The pressed background is swapped back to the white one 5000 ms later through
                // the view's own message queue.
                item.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.setBackgroundResource(R.drawable.btn_item_white);
                    }
                }, highlightDuration);
            }
        }
    }

    /**根据比赛状态、开赛时间和阵容显示文字*/
    protected String getStatusText(FootballEntity entity){
        if(entity == null){
            return "";
        }else{
            return MatchUtils.getStatusText(entity.getMatchState(), DateUtil.parseCompactDateMillis(entity.getMatchStartTime()), entity.getZhenRong());
        }
    }

    /**设置比赛状态的标记（状态为1或3时显示并闪烁）*/
    protected void setMatchStateFlag(View root, int state){
        TextView tv = (TextView)ViewHelper.findView(root, R.id.match_state_flag);
        if(tv != null) {
            if (state != 1 && state != 3) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                // Flipping between red and white on each call makes the flag blink at the refresh
                // interval for as long as the state stays 1 or 3.
                if(tv.getCurrentTextColor() == colorRed){
                    tv.setTextColor(colorWhite);
                }else{
                    tv.setTextColor(colorRed);
                }
            }
        }
    }

    /** 以赛事id设置该行的高亮（见highlightItem） */
    protected void setMatchStateFlag(View root, String matchId) {
        // This overload only forwards to highlightItem; it does not touch match_state_flag.
        highlightItem(root, matchId);
    }

    /**刷新列表*/
    protected abstract void refresh();

    /**启动定时器*/
    public void startTimer(){
        // The timer is created once and reused; onFinish clears the field, so the first call after
        // a finished run builds a fresh one. cancel precedes start on every call, including the
        // first.
        if(timer == null){
            timer = new CountdownTimer(timerDuration, timerInterval){

                @Override
                public void onFinish() {
                    timer = null;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    refresh();
                    // The decrement comes after refresh, so the tick that takes the count from 1
                    // to 0 still lets refresh highlight rows; the count never drops below zero.
                    if(highlightTicks > 0){
                        --highlightTicks;
                    }
                }
            };
        }
        timer.cancel();
        timer.start();
    }

    /**取消定时器*/
    public void stopTimer(){
        if(timer != null){
            timer.cancel();
        }
    }

    /**根据比赛状态返回文字颜色*/
    public int getTextColor(int stateCode, int color) {
        // Only state 0 reads color: getTextColor(0, 1) gives colorBlue and getTextColor(0, 2)
        // gives colorHint. The explicit -14 to -10 cases return the same value as the default.
        switch (stateCode) {
            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
                return colorHint;
            case -1:
            case 1:
            case 3:
            case 4:
                return colorRed;
            case 0:
                return color == 1 ? colorBlue : colorHint;
            case 2:
                return colorBlue;
            default:
                return colorHint;
        }
    }

    /**比赛状态的颜色*/
    protected int getStatusColor(int state) {
        // States 1 to 7 share green and 50 alone is blue; unlisted states fall to colorHint, like
        // the listed -5 to 0.
        switch (state) {
            case -5:
            case -4:
            case -3:
            case -2:
            case 0:
                return colorHint;
            case -1:
                return colorRed;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return colorGreen;
            case 50:
                return colorBlue;
            default:
                return colorHint;
        }
    }

    /**比赛状态的颜色（状态为-1或1时为红色）*/
    protected int getHighlightColor(int state){
        // Only -1 and 1 differ from the default; every other state, listed or not, gives
        // colorHint.
        switch (state) {
            case -99:
            case -20:
            case -10:
            case 0:
                return colorHint;
            case -1:
            case 1:
                return colorRed;
            default:
                return colorHint;
        }
    }

    /**设置比赛状态的标记（状态为1时显示并闪烁）*/
    protected void setStatusFlag(View root, int state){
        TextView tv = (TextView)ViewHelper.findView(root, R.id.match_state_flag);
        if(tv != null) {
            // Unlike setMatchStateFlag, only state 1 shows the flag and makes it blink; state 3
            // hides it.
            if (state == 1) {
                tv.setVisibility(View.VISIBLE);
                if(tv.getCurrentTextColor() == colorRed){
                    tv.setTextColor(colorWhite);
                }else{
                    tv.setTextColor(colorRed);
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }
}
