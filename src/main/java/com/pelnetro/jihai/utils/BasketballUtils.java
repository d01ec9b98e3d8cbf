/*
 * Converts numeric basketball match status codes into display labels and status-group checks, and
 * parses "!"-separated records of "^"-separated fields into BasketballAnalyzeEntity objects for
 * head-to-head history, league odds statistics and upcoming fixtures. All four parsers return null
 * for empty input, so a caller can tell "no data" apart from "no valid rows". The status helpers
 * share one code scheme, which getStatusText spells out: 0 not started, 1 to 4 quarters, 50 half
 * time, 5 to 7 overtime, -1 finished, and -2 to -5 pending, interrupted, cancelled and postponed.
 * A follow broadcast and a two-second click guard built on the shared lastClickTime complete the
 * set.
 */
package com.pelnetro.jihai.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnetro.jihai.entity.json.BasketballAnalyzeEntity;

import java.util.ArrayList;
import java.util.List;

public class BasketballUtils {

    /**
     * Time in milliseconds that isRecentClick compares against. The starting value of -1 puts the
     * difference far above two seconds, so the first check returns false. isRecentClick only reads
     * this field, so whoever accepts a click must store the current time here.
     */
    public static long lastClickTime = -1;

    /**
     * 关注后发送广播
     */
    public static void sendFollowBroadcast(Context context, String matchId, int isFollowMatch ) {
        // Sends an implicit broadcast. Receivers must register for this exact action string and
        // read the match id as a String and the follow flag as an int under the two keys below.
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.follow.basketball");
        intent.putExtra("match_id", matchId);
        intent.putExtra("is_follow_match", isFollowMatch);
        context.sendBroadcast(intent);
    }

    public static class OddsStats {
        public int winCount;
        public float ratio;
        public String label;
        public int total;
    }

    /**
     * 获取状态文本
     */
    public static String getStatusText(int status, int overtimeCount) {
        // Statuses 5, 6 and 7 all show overtime and append overtimeCount only when it is positive.
        // For example, status 6 with count 2 gives 加时2, while count 0 gives plain 加时. Any
        // unrecognised code falls back to the not-started label, the same as 0.
        String text = "";
        switch (status) {
            case 0:
                text = "未开";
                break;
            case 5:
            case 6:
            case 7:
                text = "加时";
                text += overtimeCount > 0 ? overtimeCount :"";
                break;
            case -2:
                text = "待定";
                break;
            case 1:
                text = "第1节";
                break;
            case 2:
                text = "第2节";
                break;
            case 50:
                text = "中场";
                break;
            case 3:
                text = "第3节";
                break;
            case 4:
                text = "第4节";
                break;
            case -1:
                text = "完场";
                break;
            case -5:
                text = "推迟";
                break;
            case -4:
                text = "取消";
                break;
            case -3:
                text = "中断";
                break;
            default:
                text = "未开";
                break;
        }
        return text;
    }

    /**
     * 是否在有效时间内
     */
    public static boolean isActiveStatus(int status) {
        // True for the quarters, half time and overtime, and also for finished (-1). Not-started,
        // pending, interrupted, cancelled and postponed codes return false.
        boolean isActive = false;
        switch (status) {
            case -1:
            case 5:
            case 6:
            case 7:
            case 1:
            case 2:
            case 50:
            case 3:
            case 4:
                isActive = true;
                break;
        }
        return isActive;
    }

    public static boolean isInProgress(int status) {
        // Uses the same set as isActiveStatus minus the finished code -1, so only a match under
        // way counts, half time included.
        boolean isInProgress = false;
        switch (status) {
            case 5:
            case 6:
            case 7:
            case 1:
            case 2:
            case 50:
            case 3:
            case 4:
                isInProgress = true;
                break;
        }
        return isInProgress;
    }

    public static boolean isInPeriod(int status) {
        // Like isInProgress but without half time (50): true only while a quarter or an overtime
        // period is being played.
        boolean isInProgress = false;
        switch (status) {
            case 5:
            case 6:
            case 7:
            case 1:
            case 2:
            case 3:
            case 4:
                isInProgress = true;
                break;
        }
        return isInProgress;
    }

    public static boolean isAbnormalStatus(int status) {
        // Groups cancelled (-4), postponed (-5), interrupted (-3) and pending (-2); any other
        // code, 0 included, returns false.
        boolean should = false;
        switch (status) {
            case -4:
            case -5:
            case -3:
            case -2:
                should = true;
                break;
        }
        return should;
    }

    public static boolean isUnconfirmedStatus(int status) {
        // True when the start is not settled: not started (0), postponed (-5) or pending (-2).
        // Codes -5 and -2 also count as abnormal in isAbnormalStatus, so the two checks overlap.
        boolean should = false;
        switch (status) {
            case 0:
            case -5:
            case -2:
                should = true;
                break;
        }
        return should;
    }

    public static boolean isFinished(int status) {
        return status == -1;
    }

    public static boolean isHalfTime(int status) {
        return status == 50;
    }

    /**
     * 格式化记录标题
     */
    public static String formatRecordTitle(String title, int total) {
        // Puts the count in brackets and then adds three tab characters; for example, title X with
        // total 12 gives "X (共12场)" followed by three tabs.
        return title + " (" + "共" + total + "场)" + "\t\t\t";
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long time){
        // Joins the DateUtil date and weekday with a single space; both formats are decided by
        // DateUtil.
        String text = "";
        text += DateUtil.formatDate(time);
        text += " " + DateUtil.formatWeekday(time);
        return text;
    }

    /**
     * 篮球对赛战绩
     */
    public static List<BasketballAnalyzeEntity.VsHistoryRecordItem> parseVsHistory(String content) {
        List<BasketballAnalyzeEntity.VsHistoryRecordItem> list = null;
        // Null marks empty input. Otherwise a list is returned even when every record is skipped.
        if (!TextUtils.isEmpty(content)) {
            list = new ArrayList<BasketballAnalyzeEntity.VsHistoryRecordItem>();
            String[] arr = content.split("!");
            for (String record : arr) {
                // HomeId^AwayId^LeagueId
                String[] itemArr = record.split("\\^");
                // A record needs at least nine fields. String.split drops trailing empty strings,
                // so a record whose last fields are empty can fall under nine and be left out.
                if (itemArr.length >= 9) {
                    BasketballAnalyzeEntity.VsHistoryRecordItem item = new BasketballAnalyzeEntity.VsHistoryRecordItem();
                    // Field order is time, league, home, combined score, away, odds, then the
                    // three ids. parseLeagueVsHistory reads a different order.
                    item.setEventTime(itemArr[0]);
                    item.setLeagueName(itemArr[1]);
                    item.setHomeName(itemArr[2]);
                    // The fourth field carries both scores as home-away, so 98-102 gives home 98
                    // and away 102; each side goes through parseIntOrZero.
                    String[] scoreArr = itemArr[3].split("-");
                    item.setHomeScore(TextFormatUtils.parseIntOrZero(scoreArr[0]));
                    item.setAwayScore(TextFormatUtils.parseIntOrZero(scoreArr[1]));
                    item.setAwayName(itemArr[4]);
                    item.setScoreOdds(itemArr[5]);
                    item.setHomeId(itemArr[6]);
                    item.setAwayId(itemArr[7]);
                    item.setLeagueId(itemArr[8]);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * 篮球盘路统计（全部、主场、客场及结果）
     */
    public static BasketballAnalyzeEntity.LeagueOddsChartData parseLeagueOddsChart(String content){
        BasketballAnalyzeEntity.LeagueOddsChartData data = null;
        if (!TextUtils.isEmpty(content)){
            // After non-empty input this object is always returned, even when there are fewer than
            // four sections; in that case none of its setters are called.
            data = new BasketballAnalyzeEntity.LeagueOddsChartData();
            String[] arr = content.split("!");
            if(arr.length >= 4){
                // The first three sections feed all, home and away by index. A section with fewer
                // than eight fields is skipped, and the setter for that slot is never called.
                for (int i = 0; i < 3; i ++){
                    String s = arr[i];
                    String[] itemArr = s.split("\\^");
                    if (itemArr.length >= 8) {
                        BasketballAnalyzeEntity.LeagueOddsChartItem item = new BasketballAnalyzeEntity.LeagueOddsChartItem();
                        // Fields 0–2 and 4–6 are counts parsed to int, while fields 3 and 7 are
                        // ratios kept as raw strings.
                        item.setWinOddsCount(TextFormatUtils.parseIntOrZero(itemArr[0]));
                        item.setGoOddsCount(TextFormatUtils.parseIntOrZero(itemArr[1]));
                        item.setFailOddsCount(TextFormatUtils.parseIntOrZero(itemArr[2]));
                        item.setWinOddsRadio(itemArr[3]);
                        item.setBigOddsCount(TextFormatUtils.parseIntOrZero(itemArr[4]));
                        item.setSizeGoOddsCount(TextFormatUtils.parseIntOrZero(itemArr[5]));
                        item.setSmallOddsCount(TextFormatUtils.parseIntOrZero(itemArr[6]));
                        item.setBigOddsRadio(itemArr[7]);
                        if (i == 0) {
                            data.setAll(item);
                        } else if (i == 1) {
                            data.setHome(item);
                        } else if (i == 2) {
                            data.setAway(item);
                        }
                    }
                }
                // The fourth section is one row of twelve result values, copied as strings in
                // order. With fewer than twelve fields, setResult is never called. Sections after
                // the fourth are ignored.
                String s = arr[3];
                String[] itemArr = s.split("\\^");
                if (itemArr.length >= 12) {
                    BasketballAnalyzeEntity.LeagueOddsChartResultItem item = new BasketballAnalyzeEntity.LeagueOddsChartResultItem();
                    item.setResult0(itemArr[0]);
                    item.setResult1(itemArr[1]);
                    item.setResult2(itemArr[2]);
                    item.setResult3(itemArr[3]);
                    item.setResult4(itemArr[4]);
                    item.setResult5(itemArr[5]);
                    item.setResult6(itemArr[6]);
                    item.setResult7(itemArr[7]);
                    item.setResult8(itemArr[8]);
                    item.setResult9(itemArr[9]);
                    item.setResult10(itemArr[10]);
                    item.setResult11(itemArr[11]);
                    data.setResult(item);
                }
            }
        }
        return data;
    }

    /**
     * 篮球同赛事对赛战绩
     */
    public static List<BasketballAnalyzeEntity.VsHistoryRecordItem> parseLeagueVsHistory(String content) {
        List<BasketballAnalyzeEntity.VsHistoryRecordItem> list = null;
        if (!TextUtils.isEmpty(content)) {
            list = new ArrayList<BasketballAnalyzeEntity.VsHistoryRecordItem>();
            String[] arr = content.split("!");
            for (String record : arr) {
                // HomeId^AwayId^
                String[] itemArr = record.split("\\^");
                // Nine fields are needed: league, time, home, away, home and away scores as
                // separate fields, odds, and two team ids. Unlike parseVsHistory, there is no
                // league id and no combined score field.
                if (itemArr.length >= 9) {
                    BasketballAnalyzeEntity.VsHistoryRecordItem item = new BasketballAnalyzeEntity.VsHistoryRecordItem();
                    item.setLeagueName(itemArr[0]);
                    item.setEventTime(itemArr[1]);
                    item.setHomeName(itemArr[2]);
                    item.setAwayName(itemArr[3]);
                    item.setHomeScore(TextFormatUtils.parseIntOrZero(itemArr[4]));
                    item.setAwayScore(TextFormatUtils.parseIntOrZero(itemArr[5]));
                    item.setScoreOdds(itemArr[6]);
                    item.setHomeId(itemArr[7]);
                    item.setAwayId(itemArr[8]);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * 联赛未来赛程
     */
    public static List<BasketballAnalyzeEntity.LeagueFutureItem> parseLeagueFuture(String content) {
        List<BasketballAnalyzeEntity.LeagueFutureItem> list = null;
        if (!TextUtils.isEmpty(content)) {
            list = new ArrayList<BasketballAnalyzeEntity.LeagueFutureItem>();
            String[] arr = content.split("!");
            for (String record : arr) {
                String[] itemArr = record.split("\\^");
                // Seven fields are needed: time, league, home, away, interval days kept as a
                // string, and the two team ids. Shorter records are dropped.
                if (itemArr.length >= 7) {
                    BasketballAnalyzeEntity.LeagueFutureItem item = new BasketballAnalyzeEntity.LeagueFutureItem();
                    item.setEventTime(itemArr[0]);
                    item.setLeagueName(itemArr[1]);
                    item.setHomeName(itemArr[2]);
                    item.setAwayName(itemArr[3]);
                    item.setIntervalDays(itemArr[4]);
                    item.setHomeId(itemArr[5]);
                    item.setAwayId(itemArr[6]);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * 获取节次名称
     */
    public static String getPeriodName(int status) {
        // Unlike getStatusText, this returns an empty string for every non-period code, half time
        // and finished included, and never appends an overtime count.
        String period = "";
        if (status == 1) {
            period = "第1节";
        } else if (status == 2) {
            period = "第2节";
        } else if (status == 3) {
            period = "第3节";
        } else if (status == 4) {
            period = "第4节";
        } else if (status == 5
                || status == 6
                || status == 7) {
            period = "加时";
        }
        return period;
    }

    /**
     * 距上次点击是否不足2秒
     */
    public static boolean isRecentClick(){
        long currentTime = DateUtil.nowMillis();
        // Uses a 2000 ms window. For example, a check 1500 ms after the stored time returns true,
        // and one 2500 ms after returns false.
        return (currentTime - lastClickTime) < 2 * 1000;
    }

}
