/*
 * Static helpers that turn football match data into display text, request parameters and
 * broadcasts. The integer status codes (0 not started, 1 and 3 the halves, 2 half-time, 4 extra
 * time, -1 finished, -10 to -14 cancelled, abandoned, pending, interrupted or postponed, -99
 * unknown) drive getStatusText, getScoreOrVs and the boolean status checks, so a new code has to
 * be added to each of them. The handicap formatters all split the absolute value into whole and
 * fractional parts, turn a quarter line into an x/y pair of the two neighbouring half-steps, and
 * differ only in sign handling or Chinese wording. League ids are ranked through one lazily built
 * static map that getLeagueSortOrder and containsLeagueId both read.
 */
package com.pelnetro.jihai.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnetro.jihai.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 比赛信息相关工具类
 */
public class MatchUtils {

    public static long lastTime = -1;

    /**
     * 根据进度获取该进度下的文本
     */
    public static String getStatusText(int status, long matchTime, int gameTime) {
        // Maps a status code to its list label; only 1 and 3 depend on the clock, and any code not
        // listed (including -99) falls back to the not-started label.
        String text = "";
        switch (status) {
            case 0: // 未开
                switch (gameTime) {
                    case 1:
                        text = "阵容";
                        break;
                    default:
                        text = "未开";
                        break;
                }
                break;
            case 1: // 上半场
                // Whole minutes since matchTime, truncated by integer division: 30.9 minutes after
                // matchTime gives "30", and anything past 45 is capped to the "45+" label.
                int firstHalfTime = (int) ((DateUtil.nowMillis() - matchTime) / (60 * 1000));
                if(firstHalfTime > 45) {
                    text = "45+";
                }
                else {
                    text = firstHalfTime + "";
                }
                break;
            case 2: // 中场
                text = "中场";
                break;
            case 3: // 下半场
                // The second half adds 45 to the minutes since matchTime, so matchTime is read as
                // the half's own start: 20 minutes in gives "65", and past 90 the label becomes
                // "90+".
                int secondHalfTime = (int) ((DateUtil.nowMillis() - matchTime) / (60 * 1000)) + 45;
                if(secondHalfTime > 90) {
                    text = "90+";
                }
                else {
                    text = "" + secondHalfTime + "";
                }
                break;
            case 4: // 加时
                text = "加时";
                break;
            case -1: // 完场
                text = "完场";
                break;
            case -11: // 待定
                text = "待定";
                break;
            case -12: // 腰斩
                text = "腰斩";
                break;
            case -13: // 中断
                text = "中断";
                break;
            case -10: // 取消
                text = "取消";
                break;
            case -14: // 推迟
                text = "推迟";
                break;
            default:
                text = "未开";
                break;
        }
        return text;
    }

    /**
     * 根据状态返回比分或VS
     */
    public static String getScoreOrVs(int status, String homeScore, String awayScore) {
        // Not-started, pending and abandoned codes show "VS"; running or finished codes join the
        // two scores as given, with no null or empty check.
        String scoreOrVs;
        switch (status) {
            case 0:
            case -11:
            case -12:
            case -13:
            case -10:
            case -14:
                scoreOrVs = "VS";
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case -1:
                scoreOrVs = homeScore + ":" + awayScore;
                break;
            default:
                scoreOrVs = "VS";
                break;
        }
        return scoreOrVs;
    }

    /**
     * 比赛是否开始
     */
    public static boolean isMatchStarted(int status) {
        // Counts finished (-1) as started, unlike isInProgress, which covers only the live codes 1
        // to 4.
        boolean isMatchStarted = false;
        switch (status) {
            case 1: // 上半场
            case 2: // 中场
            case 3: // 下半场
            case 4: // 加时
            case -1: // 完场
                isMatchStarted = true;
                break;
        }
        return isMatchStarted;
    }

    /**
     * 判断比赛是否在进行中
     */
    public static boolean isInProgress(int status) {
        boolean isInProgress = false;
        switch (status) {
            case 1: // 上半场
            case 2: // 中场
            case 3: // 下半场
            case 4: // 加时
                isInProgress = true;
                break;
            default:
                isInProgress = false;
                break;
        }
        return isInProgress;
    }

    /**
     * 判断比赛是否待定或取消
     */
    public static boolean isPostponedOrCancelled(int status) {
        // True for exactly the five negative codes -10 to -14, which are also the codes
        // getStatusText labels individually.
        boolean isPostponedOrCancelled = false;
        switch (status) {
            case -11: //待定
            case -12: // 腰斩
            case -13: //中断
            case -10: //取消
            case -14: //推迟
                isPostponedOrCancelled = true;
                break;
            default:
                isPostponedOrCancelled = false;
                break;
        }
        return isPostponedOrCancelled;

    }

    /**
     * 是 未开、待定、推迟状态
     */
    public static boolean isNotStartedStatus(int status) {
        // Groups not-started (0) with pending (-11) and postponed (-14), but not with cancelled,
        // abandoned or interrupted.
        return 0 == status || -11 == status || -14 == status;
    }

    /**
     * 待开赛
     */
    public static boolean isPending(int status) {
        return 0 == status;
    }

    /**
     * 是否为上半场或下半场
     */
    public static boolean isFirstOrSecondHalf(int status) {
        return 1 == status || 3 == status;
    }

    /**
     * 中断、腰斩状态
     */
    public static boolean isInterrupted(int status) {
        // The local name says in-progress, but the value is true only for interrupted (-13) and
        // abandoned (-12).
        boolean isInProgress = false;
        switch (status) {
            case -13: // 中断
            case -12: // 腰斩
                isInProgress = true;
                break;
        }
        return isInProgress;
    }

    /**
     * 未知状态
     */
    public static boolean isUnknownStatus(int status) {
        // -99 is not handled by getStatusText, which shows it with the default not-started label.
        return -99 == status;
    }

    /**
     * 格式化盘口
     */
    public static String formatHandicap(String fh) {
        // Null or empty input, and any string Float.parseFloat rejects, give null rather than a
        // formatted line.
        String msg = null;
        if(!TextUtils.isEmpty(fh)) {
            try {
                msg = formatHandicapValue(Float.parseFloat(fh));
            }
            catch (Exception e) {}
        }
        return msg;
    }

    /**
     * 格式化盘口，返回中文
     */
    public static String formatSignedHandicapMinus(String fh) {
        // Same parsing and null handling as formatHandicap, but the value goes to the Chinese-text
        // formatter.
        String msg = null;
        if(!TextUtils.isEmpty(fh)) {
            try {
                msg = formatHandicapText(Float.parseFloat(fh));
            }
            catch (Exception e) {}
        }
        return msg;
    }

    /**
     * 格式化盘口，返回x/y形式，负数带-号
     */
    public static String formatHandicapValue(float fh) {
        String msg = "0";
        if(fh == 0) {
            return msg;
        }
        // Works on the absolute value so one split serves both signs; the sign is added back only
        // when the text is assembled.
        final float abs_fh = Math.abs(fh);
        final int intPart = (int) abs_fh;
        final float floatPart = abs_fh - intPart;
        float num1 = 0;
        float num2 = 0;
        // A fraction above one half is a quarter line between int+0.5 and int+1: 0.75 becomes the
        // pair 0.5 and 1, and -2.75 the pair 2.5 and 3.
        if(floatPart > 0.5f) {
            num1 = intPart + 0.5f;
            num2 = intPart + 1;
        }
        else if(floatPart > 0f && floatPart < 0.5f) {
            // A fraction strictly between 0 and 0.5 pairs int with int+0.5: 1.25 gives 1 and 1.5,
            // and 0.25 gives 0 and 0.5.
            num1 = intPart;
            num2 = intPart + 0.5f;
        }
        /*
		 * 直接返回
		 */
        else {
            // A fraction of exactly 0 or 0.5 is a single line, so the signed value itself is
            // formatted with no pair.
            msg = TextFormatUtils.formatDouble(fh, 1, true);
            return msg;
        }
        final String num1Text = TextFormatUtils.formatDouble(num1, 1, true);
        final String num2Text = TextFormatUtils.formatDouble(num2, 1, true);
        /*
		 * 正数显示时，返回x/y
		 */
        if(fh > 0) {
            if(num2 > 0) {
                msg = num1Text + "/" + num2Text;
            }
            else {
                msg = "" + num1Text;
            }
        }
        /*
		 * 负数显示时，返回-x/y
		 */
        else {
            // Negative lines get one leading minus before the whole pair, so -0.75 reads as minus
            // before "0.5/1" rather than a minus on each part.
            if(num2 > 0) {
                msg = "-" + num1Text + "/" + num2Text;
            }
            else {
                msg = "-" + num1Text;
            }
        }
        return msg;
    }

    /**
     * 格式化盘口，正数显示为-，负数显示为+
     */
    public static String formatSignedHandicapNegative(float fh) {
        // Inverts the sign for display: a positive line is written with "-" and a negative one
        // with "+", and zero is "-0".
        String msg = "-0";
        if(fh == 0) {
            return msg;
        }
        final float abs_fh = Math.abs(fh);
        final int intPart = (int) abs_fh;
        final float floatPart = abs_fh - intPart;
        float num1 = 0;
        float num2 = 0;
        if(floatPart > 0.5f) {
            num1 = intPart + 0.5f;
            num2 = intPart + 1;
        }
        else if(floatPart > 0f && floatPart < 0.5f) {
            num1 = intPart;
            num2 = intPart + 0.5f;
        }
        else {
            // Single lines use the absolute value with the inverted sign prefix, so 1.5 gives "-"
            // before the formatted 1.5.
            if(fh > 0) {
                msg = "-" + TextFormatUtils.formatDouble(abs_fh, 1, true);
            }
            else {
                msg = "+" + TextFormatUtils.formatDouble(abs_fh, 1, true);
            }
            return msg;
        }
        final String num1Text = TextFormatUtils.formatDouble(num1, 1, true);
        final String num2Text = TextFormatUtils.formatDouble(num2, 1, true);
        if(fh > 0) {
            if(num2 > 0) {
                msg = "-" + num1Text + "/" + num2Text;
            }
            else {
                msg = "-" + num1Text;
            }
        }
        else {
            if(num2 > 0) {
                msg = "+" + num1Text + "/" + num2Text;
            }
            else {
                msg = "+" + num1Text;
            }
        }
        return msg;
    }

    /**
     * 格式化盘口，正数显示为+，负数显示为-
     */
    public static String formatSignedHandicapPositive(float fh) {
        // Keeps the sign but always writes it, so positive lines carry "+" and zero is "+0";
        // splitting is the same as in formatHandicapValue.
        String msg = "+0";
        if(fh == 0) {
            return msg;
        }
        final float abs_fh = Math.abs(fh);
        final int intPart = (int) abs_fh;
        final float floatPart = abs_fh - intPart;
        float num1 = 0;
        float num2 = 0;
        if(floatPart > 0.5f) {
            num1 = intPart + 0.5f;
            num2 = intPart + 1;
        }
        else if(floatPart > 0f && floatPart < 0.5f) {
            num1 = intPart;
            num2 = intPart + 0.5f;
        }
        else {
            if(fh > 0) {
                msg = "+" + TextFormatUtils.formatDouble(abs_fh, 1, true);
            }
            else {
                msg = "-" + TextFormatUtils.formatDouble(abs_fh, 1, true);
            }
            return msg;
        }
        final String num1Text = TextFormatUtils.formatDouble(num1, 1, true);
        final String num2Text = TextFormatUtils.formatDouble(num2, 1, true);
        if(fh > 0) {
            if(num2 > 0) {
                msg = "+" + num1Text + "/" + num2Text;
            }
            else {
                msg = "+" + num1Text;
            }
        }
        else {
            if(num2 > 0) {
                msg = "-" + num1Text + "/" + num2Text;
            }
            else {
                msg = "-" + num1Text;
            }
        }
        return msg;
    }

    /**
     * 格式化盘口（x/y部分不带正负号）
     */
    public static String formatHandicapSimple(float fh) {
        // Quarter lines lose their sign (both -0.75 and 0.75 give the 0.5/1 pair), while single
        // lines still format the signed fh.
        String msg = "0";
        if(fh == 0) {
            return msg;
        }
        final float abs_fh = Math.abs(fh);
        final int intPart = (int) abs_fh;
        final float floatPart = abs_fh - intPart;
        float num1 = 0;
        float num2 = 0;
        if(floatPart > 0.5f) {
            num1 = intPart + 0.5f;
            num2 = intPart + 1;
        }
        else if(floatPart > 0f && floatPart < 0.5f) {
            num1 = intPart;
            num2 = intPart + 0.5f;
        }
        else {
            msg = TextFormatUtils.formatDouble(fh, 1, true);
            return msg;
        }
        final String num1Text = TextFormatUtils.formatDouble(num1, 1, true);
        final String num2Text = TextFormatUtils.formatDouble(num2, 1, true);
        /*
		 * 正负数显示时，返回x/y
		 */
        if(fh > 0) {
            if(num2 > 0) {
                msg = num1Text + "/" + num2Text;
            }
            else {
                msg = "" + num1Text;
            }
        }
        else {
            if(num2 > 0) {
                msg = num1Text + "/" + num2Text;
            }
            else {
                msg = "" + num1Text;
            }
        }
        return msg;
    }

    /**
     * 格式化盘口，返回中文
     */
    public static String formatHandicapText(float fh) {
        // Chinese wording of a line: zero is "平手", and a negative line gets the "受" prefix in
        // every branch.
        String msg = "平手";
        if(fh == 0) {
            return msg;
        }
        final float abs_fh = Math.abs(fh);
        final int intPart = (int) abs_fh;
        final float floatPart = abs_fh - intPart;
        float num1 = 0;
        float num2 = 0;
        if(floatPart > 0.5f) {
            num1 = intPart + 0.5f;
            num2 = intPart + 1;
        }
        else if(floatPart > 0f && floatPart < 0.5f) {
            num1 = intPart;
            num2 = intPart + 0.5f;
        }
        else {
            // Whole or half lines use the long ball names on the absolute value, so -1.5 gives
            // "受球半".
            if(fh < 0) {
                msg = "受" + toBallChinese(abs_fh);
            }
            else {
                msg = toBallChinese(abs_fh);
            }
            return msg;
        }
        /*
		 * 负数前加“受”
		 */
        if(fh > 0) {
            if(num2 > 0) {
                // Quarter lines join the two short names: 0.25 gives "平/半", 0.75 gives "半/一", and
                // -1.25 gives "受一/球半".
                msg = toBallChineseShort(num1) + "/" + toBallChineseShort(num2);
            }
            else {
                msg = toBallChinese(num1);
            }
        }
        else {
            if(num2 > 0) {
                msg = "受" + toBallChineseShort(num1) + "/" + toBallChineseShort(num2);
            }
            else {
                msg = "受" + toBallChinese(num1);
            }
        }
        return msg;
    }

    /**
     * Exact float comparison against steps of 0.5 from 0.5 to 10; zero and any other value, such
     * as 10.5, give an empty string.
     */
    private static String toBallChinese(float number) {
        if(number == 0.5f) {
            return "半球";
        }
        else if(number == 1f) {
            return "一球";
        }
        else if(number == 1.5f) {
            return "球半";
        }
        else if(number == 2f) {
            return "两球";
        }
        else if(number == 2.5f) {
            return "两球半";
        }
        else if(number == 3f) {
            return "三球";
        }
        else if(number == 3.5f) {
            return "三球半";
        }
        else if(number == 4f) {
            return "四球";
        }
        else if(number == 4.5f) {
            return "四球半";
        }
        else if(number == 5f) {
            return "五球";
        }
        else if(number == 5.5f) {
            return "五球半";
        }
        else if(number == 6f) {
            return "六球";
        }
        else if(number == 6.5f) {
            return "六球半";
        }
        else if(number == 7f) {
            return "七球";
        }
        else if(number == 7.5f) {
            return "七球半";
        }
        else if(number == 8f) {
            return "八球";
        }
        else if(number == 8.5f) {
            return "八球半";
        }
        else if(number == 9f) {
            return "九球";
        }
        else if(number == 9.5f) {
            return "九球半";
        }
        else if(number == 10f) {
            return "十球";
        }
        return "";
    }

    /**
     * Unlike toBallChinese it also covers 0, because a quarter line below 0.5 produces a lower
     * bound of 0; whole numbers drop "球" while half values keep it.
     */
    private static String toBallChineseShort(float number) {
        if(number == 0) {
            return "平";
        }
        else if(number == 0.5f) {
            return "半";
        }
        else if(number == 1f) {
            return "一";
        }
        else if(number == 1.5f) {
            return "球半";
        }
        else if(number == 2f) {
            return "两";
        }
        else if(number == 2.5f) {
            return "两球半";
        }
        else if(number == 3f) {
            return "三";
        }
        else if(number == 3.5f) {
            return "三球半";
        }
        else if(number == 4f) {
            return "四";
        }
        else if(number == 4.5f) {
            return "四球半";
        }
        else if(number == 5f) {
            return "五";
        }
        else if(number == 5.5f) {
            return "五球半";
        }
        else if(number == 6f) {
            return "六";
        }
        else if(number == 6.5f) {
            return "六球半";
        }
        else if(number == 7f) {
            return "七";
        }
        else if(number == 7.5f) {
            return "七球半";
        }
        else if(number == 8f) {
            return "八";
        }
        else if(number == 8.5f) {
            return "八球半";
        }
        else if(number == 9f) {
            return "九";
        }
        else if(number == 9.5f) {
            return "九球半";
        }
        else if(number == 10f) {
            return "十";
        }
        return "";
    }

    /**
     * 取出末尾的数字并用[]包裹起来
     */
    public static String wrapTrailingDigits(final String name) {
        // Null or empty names give an empty string, as do names that don't end in a digit.
        if(!TextUtils.isEmpty(name)) {
            List<String> ds = new ArrayList<String>();
            // Walks backwards from the last character and stops at the first one outside ASCII '0'
            // to '9', inserting at the front to keep the original order: "Team12" gives "[12]",
            // "A1B" gives an empty string.
            for(int i = name.length() - 1; i >= 0; i--) {
                char c = name.charAt(i);
                if(c >= 48 && c <= 57) {
                    ds.add(0, c + "");
                }
                else {
                    break;
                }
            }
            StringBuilder sb = new StringBuilder();
            if(ds.size() > 0) {
                sb.append("[");
                for(String s : ds) {
                    sb.append(s);
                }
                sb.append("]");
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 取出星期 周一： 1 周二： 2 周三： 3 周四： 4 周五： 5 周六： 6 周日：7
     *
     * @param week
     *            格式必须满足["周日"]
     */
    public static int parseWeekday(String week) {
        // Only the second character is checked, so the first can be anything; "周三" gives 3, while
        // an unknown day character or a string shorter than two gives -1.
        if(TextUtils.isEmpty(week) || week.length() < 2) {
            return -1;
        }

        if("一".equals(week.substring(1, 2))) {
            return 1;
        }
        else if("二".equals(week.substring(1, 2))) {
            return 2;
        }
        else if("三".equals(week.substring(1, 2))) {
            return 3;
        }
        else if("四".equals(week.substring(1, 2))) {
            return 4;
        }
        else if("五".equals(week.substring(1, 2))) {
            return 5;
        }
        else if("六".equals(week.substring(1, 2))) {
            return 6;
        }
        else if("日".equals(week.substring(1, 2))) {
            return 7;
        }
        return -1;
    }

    /**
     * 解析比分字段，以|分隔时取第四段
     */
    public static String parseScoreField(String scheduled) {
        String score = null;
        if(!TextUtils.isEmpty(scheduled)) {
            try {
                // A '|'-separated field carries the score list in its fourth segment (index 3);
                // with fewer segments, or an empty fourth one, the result stays null.
                if(scheduled.contains("|")) {
                    String[] part = scheduled.split("\\|");
                    if(part.length >= 4) {
                        String scoStr = part[3];
                        if(!TextUtils.isEmpty(scoStr)) {
                            score = parseScoreString(scoStr);
                        }
                    }
                }
                else {
                    score = parseScoreString(scheduled);
                }
            }
            catch (Exception e) {
                // Exceptions are printed and swallowed, so callers see null just as for empty
                // input.
                e.printStackTrace();
            }
        }
        return score;
    }

    /**
     * 解析分数串
     */
    public static String parseScoreString(String scoStr) {
        String result = null;
        if(!TextUtils.isEmpty(scoStr)) {
            String 上半场 = null;
            String 下半场 = null;
            String 加时赛_戴手套 = null;
            String 点球大战 = null;
            // String.split drops trailing empty strings, so "a;b;c;d;" yields only four parts and
            // fails the check below even though it has five fields.
            String[] scoConfig = scoStr.split(";");
            // At least five parts are needed although only the first four are read: first half as
            // "x,h-a", second half as "h-a", extra time as "x,h-a", penalties as "h-a".
            if(scoConfig.length > 4) {
                上半场 = scoConfig[0];
                下半场 = scoConfig[1];
                加时赛_戴手套 = scoConfig[2];
                点球大战 = scoConfig[3];

                String[] part = null;
                int homeScore = 0;
                int awayScore = 0;

                if(!TextUtils.isEmpty(上半场)) {
                    part = 上半场.split(",");
                    if(part.length > 1) {
                        String score1 = part[1];
                        if(!TextUtils.isEmpty(score1) && score1.contains("-")) {
                            part = score1.split("-");
                            if(part.length > 1) {
                                homeScore = TextFormatUtils.parseIntOrZero(part[0]);
                                awayScore = TextFormatUtils.parseIntOrZero(part[1]);
                            }
                        }
                    }
                }
                // Each later non-empty segment overwrites the running score instead of adding to
                // it, so the last present stage of the first three wins.
                if(!TextUtils.isEmpty(下半场) && 下半场.contains("-")) {
                    part = 下半场.split("-");
                    if(part.length > 1) {
                        homeScore = TextFormatUtils.parseIntOrZero(part[0]);
                        awayScore = TextFormatUtils.parseIntOrZero(part[1]);
                    }
                }
                if(!TextUtils.isEmpty(加时赛_戴手套)) {
                    part = 加时赛_戴手套.split(",");
                    if(part.length > 1) {
                        String score2 = part[1];
                        if(!TextUtils.isEmpty(score2) && score2.contains("-")) {
                            part = score2.split("-");
                            if(part.length > 1) {
                                homeScore = TextFormatUtils.parseIntOrZero(part[0]);
                                awayScore = TextFormatUtils.parseIntOrZero(part[1]);
                            }
                        }
                    }
                }
                // Penalty goals are added on top: "45,1-0;2-1;;4-3;x" takes 2-1 from the second
                // segment, skips the empty third, adds 4-3, and gives "6:4".
                if(!TextUtils.isEmpty(点球大战) && 点球大战.contains("-")) {
                    part = 点球大战.split("-");
                    if(part.length > 1) {
                        homeScore += TextFormatUtils.parseIntOrZero(part[0]);
                        awayScore += TextFormatUtils.parseIntOrZero(part[1]);
                    }
                }
                // A total of 0:0 is reported as null, the same as a malformed string.
                if(homeScore > 0 || awayScore > 0) {
                    result = homeScore + ":" + awayScore;
                }
            }
        }
        return result;
    }

    /**
     * 创建足球请求的公共参数
     */
    public static HashMap<String, String> createRequestParams() {
        // Starts from the shared public parameters and adds the type and device id; put replaces
        // any existing entries with these keys.
        HashMap<String, String> map = BaseEntity.createPublicParams();
        map.put("type", "2");
        map.put("device", DeviceUtils.getDeviceId());
        return map;
    }

    /**
     * 发送关注或取消关注广播
     */
    public static void sendFollowBroadcast(Context context, String matchId, int isFollow) {
        // Receivers must register for this action string and read the "match_id" and
        // "is_follow_match" extras under these exact keys.
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.jihai.follow.football");
        intent.putExtra("match_id", matchId);
        intent.putExtra("is_follow_match", isFollow);
        context.sendBroadcast(intent);
    }

    /**
     * 比赛列表标题格式化
     *
     * @return title (共x场)
     */
    public static String formatTitleWithCount(String title, int count) {
        // Three trailing tabs follow the count: ("英超", 5) gives "英超 (共5场)" and then three tabs.
        return title + " (共" + count + "场)\t\t\t";
    }

    /**
     * 赛事时间格式化
     */
    public static String formatDateTimeString(String timeStr) {
        String msg = null;
        // Empty or null input gives null; otherwise the string is parsed as a compact date to
        // milliseconds and formatted by formatDateTime.
        if(!TextUtils.isEmpty(timeStr)) {
            msg = formatDateTime(DateUtil.parseCompactDateMillis(timeStr));
        }
        return msg;
    }

    /**
     * 比赛显示的日期时间
     */
    public static String formatDateTime(long startTime) {
        // Date text, one space, then the weekday text, both from DateUtil for the same instant.
        return DateUtil.formatDate(startTime) + " " + DateUtil.formatWeekday(startTime);
    }

    /**
     * 计算某个联赛的排序，未收录的联赛返回1000
     */
    public static int getLeagueSortOrder(String leagueId) {
        // Unknown, null or empty ids get 1000, above every rank in the map (which runs from 1 to
        // 64), so listed leagues always order ahead when sorted ascending.
        int sort = 1000;
        if(!TextUtils.isEmpty(leagueId)) {
            HashMap<String, Integer> leagueIdMap = getLeagueIdMap();
            if(leagueIdMap.containsKey(leagueId)) {
                sort = leagueIdMap.get(leagueId);
            }
        }

        return sort;
    }

    /**
     * leagueId检测，返回true表示该联赛已收录
     */
    public static boolean containsLeagueId(String leagueId) {
        if(!TextUtils.isEmpty(leagueId)) {
            HashMap<String, Integer> leagueIdMap = getLeagueIdMap();
            if(leagueIdMap.containsKey(leagueId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built by getLeagueIdMap on first use and shared by getLeagueSortOrder and containsLeagueId.
     */
    private static HashMap<String, Integer> leagueIdMap;

    /**
     * 联赛序列
     */
    private static HashMap<String, Integer> getLeagueIdMap() {
        // The map is rebuilt whenever it is null or empty, so clearing it makes the next call
        // rebuild it; keys are league id strings and values are ranks.
        if(leagueIdMap == null || leagueIdMap.size() == 0) {
            leagueIdMap = new HashMap<String, Integer>();
            leagueIdMap.put("2", 29);
            leagueIdMap.put("3", 40);
            leagueIdMap.put("4", 28);
            leagueIdMap.put("5", 41);
            leagueIdMap.put("6", 45);
            leagueIdMap.put("7", 27);

            leagueIdMap.put("8", 16);
            leagueIdMap.put("9", 21);
            leagueIdMap.put("10", 36);
            leagueIdMap.put("11", 18);
            leagueIdMap.put("12", 22);
            leagueIdMap.put("13", 26);
            leagueIdMap.put("15", 13);
            leagueIdMap.put("16", 34);
            leagueIdMap.put("17", 35);
            leagueIdMap.put("21", 32);
            leagueIdMap.put("22", 25);
            leagueIdMap.put("23", 37);
            leagueIdMap.put("25", 10);
            leagueIdMap.put("26", 24);
            leagueIdMap.put("27", 39);
            leagueIdMap.put("29", 33);
            leagueIdMap.put("30", 42);
            leagueIdMap.put("31", 15);
            leagueIdMap.put("32", 38);
            leagueIdMap.put("33", 23);
            leagueIdMap.put("34", 17);
            leagueIdMap.put("36", 14);
            leagueIdMap.put("37", 19);
            leagueIdMap.put("39", 20);
            leagueIdMap.put("44", 59);
            leagueIdMap.put("53", 48);
            leagueIdMap.put("60", 8);
            leagueIdMap.put("61", 9);
            leagueIdMap.put("67", 2);
            leagueIdMap.put("75", 1);
            leagueIdMap.put("76", 62);
            leagueIdMap.put("89", 56);
            leagueIdMap.put("93", 55);
            leagueIdMap.put("95", 3);
            leagueIdMap.put("103", 5);
            leagueIdMap.put("113", 7);
            leagueIdMap.put("119", 44);
            leagueIdMap.put("124", 46);
            leagueIdMap.put("137", 43);
            leagueIdMap.put("140", 31);
            leagueIdMap.put("185", 60);
            leagueIdMap.put("192", 4);
            leagueIdMap.put("222", 63);
            leagueIdMap.put("224", 54);
            leagueIdMap.put("263", 57);
            leagueIdMap.put("273", 12);
            leagueIdMap.put("284", 11);
            leagueIdMap.put("304", 6);
            leagueIdMap.put("344", 58);
            leagueIdMap.put("388", 61);
            leagueIdMap.put("415", 30);
            leagueIdMap.put("434", 64);
            leagueIdMap.put("648", 49);
            leagueIdMap.put("650", 50);
            leagueIdMap.put("651", 53);
            leagueIdMap.put("652", 51);
            leagueIdMap.put("653", 52);
            leagueIdMap.put("892", 47);
        }
        return leagueIdMap;
    }
}
