/*
 * Static date helpers that parse, format and compare values held as Date, epoch milliseconds,
 * "yyyy-MM-dd HH:mm:ss" strings or compact "yyyyMMddHHmmss" strings. The two shared
 * SimpleDateFormat fields are used only inside synchronized static methods; other formatting and
 * parsing builds a new formatter per call. Most parse failures are printed and mapped to null, 0
 * or an empty string rather than thrown. nowMillis, and through it nowCompactString and
 * daysFromToday, adds AppState.lastTimestamp to the device clock, whereas isDaytime, isNightTime
 * and formatRelativeTime read the device clock directly.
 */
package com.pelnetro.jihai.utils;

import android.text.TextUtils;

import com.pelnetro.jihai.AppState;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期处理工具类
 */
public class DateUtil {
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final String[] WEEKDAYS_ZHOU = new String[]{"周日","周一","周二","周三","周四","周五","周六"};
	public static final String[] WEEKDAYS_XINGQI = new String[]{"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};

	/**
	 * 比较目标日期与起始日期的差距
	 * @param fromDate 起始日期
	 * @param toDate 目的日期
	 * @param strInterval 结果类型（Y-年 M-月 D-日 H-小时 MI-分 S-秒）
	 * @return 相差的数量，起始日期晚于目的日期时为负数
	 */
	public static int diffDate(Date fromDate, Date toDate, String strInterval) {
		// The dates are swapped so that from is never later than to, and each count below is
		// negated when blnMinus is set.
		boolean blnMinus = false;
		if (compareDates(fromDate, toDate) > 0) {
			blnMinus = true;
			Date Temp = fromDate;
			fromDate = toDate;
			toDate = Temp;
		}

		// 起始日期的y,m,d将记录在这些变量里
		int fromYears = 0;
		int fromMonths = 0;
		int fromDays = 0;
		int fromHours = 0;
		int fromMinutes = 0;
		int fromSeconds = 0;

		// 区间的日期格式化
		Calendar calFrom = Calendar.getInstance();
		calFrom.setTime(fromDate);
		fromYears = calFrom.get(Calendar.YEAR);
		fromMonths = calFrom.get(Calendar.MONTH);
		// DAY_OF_YEAR is used rather than day of month, so day gaps across months come from a
		// single subtraction.
		fromDays = calFrom.get(Calendar.DAY_OF_YEAR);
		fromHours = calFrom.get(Calendar.HOUR_OF_DAY);
		fromMinutes = calFrom.get(Calendar.MINUTE);
		fromSeconds = calFrom.get(Calendar.SECOND);

		// 目标日期的y,m,d将记录在这些变量里
		int toYears = 0;
		int toMonths = 0;
		int toDays = 0;
		int toHours = 0;
		int toMinutes = 0;
		int toSeconds = 0;
		Calendar calTo = Calendar.getInstance();
		calTo.setTime(toDate);
		toYears = calTo.get(Calendar.YEAR);
		toMonths = calTo.get(Calendar.MONTH);
		toDays = calTo.get(Calendar.DAY_OF_YEAR);
		toHours = calTo.get(Calendar.HOUR_OF_DAY);
		toMinutes = calTo.get(Calendar.MINUTE);
		toSeconds = calTo.get(Calendar.SECOND);

		// 计算相差的年份
		int years = 0;
		// Years are the calendar year gap, minus one when to's month is earlier; days and times
		// are ignored. So 2015-06-01 to 2016-03-01 gives 0, and 2015-06-30 to 2016-06-01 gives 1.
		if (trimOrEmpty(strInterval).equals("Y") || trimOrEmpty(strInterval).equals("y")) {
			years = toYears - fromYears;
			if (toMonths < fromMonths) {
				years--;
			}
			if (blnMinus) {
				return -years;
			} else {
				return years;
			}
		} else if (trimOrEmpty(strInterval).equals("M") || trimOrEmpty(strInterval).equals("m")) {
			int months = 0;
			// Whole calendar months by year and month only, so Jan 31 to Feb 1 gives 1.
			months = (toYears - fromYears) * 12 + (toMonths - fromMonths);
			if (blnMinus) {
				return -months;
			} else {
				return months;
			}
		} else if (trimOrEmpty(strInterval).equals("D") || trimOrEmpty(strInterval).equals("d")) {
			// Days are 365 per year plus the day-of-year gap, then one per leap year from
			// fromYears up to but not including toYears. So 2015-12-31 (day 365) to 2016-03-01
			// (day 61) gives 365 - 304 = 61, and 2016-03-01 to 2017-03-01 gives 364 + 1 for 2016.
			int days = 0;
			// 首先加上年份数*365
			days = (toYears - fromYears) * 365 + (toDays - fromDays);

			// 然后加上间隔的闰年数量
			for (int i = fromYears; i < toYears; i++) {
				if (isLeapYear(i)) {
					days++;
				}
			}

			if (blnMinus) {
				return -days;
			} else {
				return days;
			}
		} else if (trimOrEmpty(strInterval).equals("H") || trimOrEmpty(strInterval).equals("h")) {
			int hours = 0;
			// 首先加上年份数*365
			hours = (toYears - fromYears) * 365 + (toDays - fromDays);

			// 然后加上间隔的闰年数量
			for (int i = fromYears; i < toYears; i++) {
				if (isLeapYear(i)) {
					hours++;
				}
			}

			// Hours take the same day count times 24 plus the hour-of-day gap, so 23:00 to 01:00
			// the next day gives 24 - 22 = 2. The minute and second branches extend this chain the
			// same way.
			hours = hours * 24 + (toHours - fromHours);

			if (blnMinus) {
				return -hours;
			} else {
				return hours;
			}
		} else if (trimOrEmpty(strInterval).toLowerCase().equals("mi")) {
			int minutes = 0;

			// 首先加上年份数*365
			minutes = (toYears - fromYears) * 365 + (toDays - fromDays);

			// 然后加上间隔的闰年数量
			for (int i = fromYears; i < toYears; i++) {
				if (isLeapYear(i)) {
					minutes++;
				}
			}

			minutes = minutes * 24 + (toHours - fromHours);
			minutes = minutes * 60 + (toMinutes - fromMinutes);

			if (blnMinus) {
				return -minutes;
			} else {
				return minutes;
			}

		} else if (trimOrEmpty(strInterval).equals("S") || trimOrEmpty(strInterval).equals("s")) {
			int seconds = 0;

			// 首先加上年份数*365
			seconds = (toYears - fromYears) * 365 + (toDays - fromDays);

			// 然后加上间隔的闰年数量
			for (int i = fromYears; i < toYears; i++) {
				if (isLeapYear(i)) {
					seconds++;
				}
			}

			seconds = seconds * 24 + (toHours - fromHours);
			seconds = seconds * 60 + (toMinutes - fromMinutes);
			seconds = seconds * 60 + (toSeconds - fromSeconds);

			if (blnMinus) {
				return -seconds;
			} else {
				return seconds;
			}

		}
		// An unknown or null interval returns 0, the same as equal dates.
		return 0;
	}

	/**
	 * 比较日期大小：相等返回0，fromDate晚于toDate返回正数，早于返回负数
	 */
	private static int compareDates(Date fromDate, Date toDate) {

		Calendar calFrom = Calendar.getInstance();
		calFrom.setTime(fromDate);

		Calendar calTo = Calendar.getInstance();
		calTo.setTime(toDate);

		// Calendar.compareTo orders by epoch milliseconds, so the sign tells which date is later.
		return calFrom.compareTo(calTo);
	}

	/**
	 * 去除首尾空白，null返回空串
	 */
	public static String trimOrEmpty(String str) {
		if (str != null) {
			return str.trim();
		}
		return "";
	}

	/**
	 * 判断是否是闰年 年。格式：四位数字 return 是否是闰年
	 */
	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2000 is leap, 1900 is not, 2016 is.
		return (year % 400 == 0 || year % 4 == 0 && year % 100 != 0);
	}

	// 是否白天
	public static boolean isDaytime() {
		Calendar calendar = Calendar.getInstance(Locale.CHINESE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// True for hours 9 through 22 in the default time zone; isNightTime covers exactly the
		// remaining hours, 0 to 8 and 23.
		if (hour > 8 && hour < 23) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 结果格式形如:"07-23 18:21"
	 * @param src
	 * @return
	 */
	public static synchronized String formatShortDateTime(String src) {
		String result = null;
		if (src != null) {
			try {
				// Uses the shared formatter, hence synchronized. "2016-07-23 18:21:05" becomes
				// "07-23 18:21", and a null or unparseable src gives null.
				Date date = dateTimeFormat.parse(src);
				SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd HH:mm");
				result = shortFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	* 从yyyyMMddHHmmss中取出"HH:mm"
	* @param time 20160902110306
	*/
	public static String extractHourMinute(String time) {
		StringBuilder result = new StringBuilder();
		// Needs at least 12 chars: "20160902110306" yields "11:03", and shorter input gives an
		// empty string.
		if(time.length()>11){
			result.append(time.substring(8,10));
			result.append(":");
			result.append(time.substring(10,12));
		}
		return result.toString();
	}

	/**
	 * These extractors slice fixed positions of a compact yyyyMMddHHmmss string and return an
	 * empty string when it is too short.
	 */
	public static String extractShortYear(String time){
		return time.length() >= 4 ? time.substring(2, 4) : "";
	}

	public static String extractYear(String time){
		return time.length() >= 4 ? time.substring(0, 4) : "";
	}

	public static String extractMonth(String time){
		return time.length() >= 6 ? time.substring(4, 6) : "";
	}
	public static String extractDay(String time){
		return time.length() >= 8 ? time.substring(6, 8) : "";
	}

	public static String extractCompactTime(String time){
		// Returns everything after the date part, e.g. "110306"; a string of exactly 8 chars also
		// gives an empty string.
		return time.length() >= 8 ? time.substring(8) : "";
	}

	public static synchronized Date parseCompactDate(String time){
        Date result = null;
        // Synchronized because compactDateTimeFormat is shared. Empty or null input and parse
        // errors return null.
        if(!TextUtils.isEmpty(time)){
            try {
                result = compactDateTimeFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
	}

    public static long parseCompactDateMillis(String time){
       Date result = parseCompactDate(time);
        return result == null ? 0 : result.getTime();
    }

    public static long parseFlexibleDateMillis(String dateTime){
        long result = 0;
        if(!TextUtils.isEmpty(dateTime)){
            try {
                // An 18-char value fits a one-digit month, e.g. "2016-9-02 11:03:06"; any other
                // length is read with a two-digit-year pattern.
                String pattern = dateTime.length() == 18 ? "yyyy-M-dd HH:mm:ss" : "yy-MM-dd HH:mm:ss";
                result = new SimpleDateFormat(pattern).parse(dateTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * 格式化为"MM-dd  HH:mm"
	 *
	 * @param timeMill
	 * @return
	 */
	public static String formatMonthDayTime(long timeMill) {
		try {
			// The pattern has two spaces between the date and the time.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
			return sdf.format(new Date(timeMill));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 格式化为"HH:mm"
	 *
	 * @param timeMill
	 * @return
	 */
	public static String formatHourMinute(long timeMill) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			return sdf.format(new Date(timeMill));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 格式化为"HH"
	 *
	 * @param timeMill
	 * @return
	 */
	public static String formatHour(long timeMill) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			return sdf.format(new Date(timeMill));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 格式化为"yyyyMMddHHmmss"
	 *
	 * @param timeMill
	 * @return
	 */
	public static synchronized String formatCompactCached(long timeMill) {
		try {
			// Same output as formatCompactDateTime, but through the shared formatter under the
			// class lock.
			return compactDateTimeFormat.format(new Date(timeMill));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}


	public static String extractDate(String dateTime){
		// Keeps the leading "yyyy-MM-dd" of a "yyyy-MM-dd HH:mm:ss" string.
		if(TextUtils.isEmpty(dateTime) || dateTime.length() < 10)
			return "";
		else
			return dateTime.substring(0, 10);
	}

    public static String extractClockTime(String dateTime){
        // Drops the date and the separating space, so "2016-09-02 11:03:06" gives "11:03:06"; a
        // string of exactly 11 chars gives an empty string.
        if(TextUtils.isEmpty(dateTime)|| dateTime.length() < 11)
            return "";
        else
            return dateTime.substring(11);
    }

	/**
	 * 格式为yyyyMMddHHmmss
	 * @param timeMill
	 * @return
	 */
	public static String formatCompactDateTime(long timeMill){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			return sdf.format(new Date(timeMill));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 替换时分
	 *
	 * @param dst "20160929143403"
	 * @param src "12:34"
	 * @return "20160929123403"
	 */
	public static String replaceHourMinute(String dst , String src){
		// Only a five-char "HH:mm" is used, and dst must hold at least 14 chars. The date part and
		// seconds of dst are kept, and anything past the seconds is dropped.
		if(!TextUtils.isEmpty(src) && src.length() == 5){
			src = src.replace(":","");
			dst = dst.substring(0,8) + src + dst.substring(12,14);
		}
		return dst;
	}

	public static long nowMillis(){
		// Device clock shifted by AppState.lastTimestamp; nowCompactString and daysFromToday build
		// on this value.
		return System.currentTimeMillis() + AppState.lastTimestamp;
	}

	public static String nowCompactString(){
		return formatCompactDateTime(nowMillis());
	}

	/**
	 * 格式化为"yyyy-MM"
	 *
	 * @param timeMill
	 * @return
	 */
	public static String formatYearMonth(long timeMill){
		return formatMillis(timeMill ,"yyyy-MM");
	}

    /**
     * 格式化为"yyyy-MM-dd"
     *
     * @param timeMill
     * @return
     */
    public static String formatDate(long timeMill){
        return formatMillis(timeMill ,"yyyy-MM-dd");
    }

	public static String getChineseWeekday(String inputDateStr){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition ps = new ParsePosition(0);

		// The ParsePosition overload returns null instead of throwing on bad input. The resulting
		// format failure is caught in formatDateWithLocale, which gives an empty string.
		return formatDateWithLocale(sdf.parse(inputDateStr, ps) ,"EEEE" , Locale.CHINESE);
	}

	public static String formatWeekday(long timeMill){
		return formatMillis(timeMill ,"EEEE");
	}


    public static String formatMillis(long timeMill , String pattern){
        // Formats in Locale.CHINA and the default time zone; formatMillisLocale and
        // formatDateWithLocale let callers choose another locale.
        return formatMillisLocale(timeMill , pattern , Locale.CHINA);
    }

	public static String formatMillisLocale(long timeMill , String pattern , Locale locale) {
		return formatDateWithLocale(new Date(timeMill), pattern, locale);
	}

    public static String formatDateWithLocale(Date date, String pattern, Locale locale) {
        try {
            // A bad pattern or a null date is caught here and turned into an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

	public static boolean isNightTime(){
        String nowHourStr = DateUtil.formatHour(System.currentTimeMillis());

		if(!TextUtils.isEmpty(nowHourStr)){
			int nowHour = Integer.parseInt(nowHourStr);
			if((nowHour >= 0 && nowHour <= 8)
					|| nowHour >= 23)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	public static String formatRelativeTime(String matchTimeStr){
        if(TextUtils.isEmpty(matchTimeStr))
            return "";

        try {
            SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            Date matchDate = oldSdf.parse(matchTimeStr);
            long matchTimeMillis = matchDate.getTime();

            long currentTimeMillis = System.currentTimeMillis();

            // One full day, 86,400,000 ms.
            long halfTime = 24 * 60 * 60 * 1000;

            //21:15:00
            String propertyTimeStr = "HH:mm:ss";
            SimpleDateFormat propertySdf = new SimpleDateFormat(propertyTimeStr, Locale.getDefault());
            // 按UTC解析，得到当天已过去的毫秒数
            propertySdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Takes the "HH:mm:ss" part after the 11-char date prefix.
            String matchHourStr = matchTimeStr.substring("yyyy-MM-dd ".length());
            Date matchHourDate = propertySdf.parse(matchHourStr);
            long matchTimeDailyMills = matchHourDate.getTime();

            // halfTime minus the time of day is the time left until midnight after the match. For
            // a 21:15:00 match that is 2 h 45 min, so 23:00 the same day gives 今天, 10:00 the next
            // day gives 昨天, and anything later gives the MM-dd date. A match later than now makes
            // the gap negative and so also lands in 今天.
            if(currentTimeMillis - matchTimeMillis < halfTime - matchTimeDailyMills){
                //今天
                return "今天 " + formatMillisWithPattern(matchTimeMillis, "HH:mm");
            }
            else if(currentTimeMillis - matchTimeMillis < 2 * halfTime - matchTimeDailyMills){
                //昨天
                return "昨天 " + formatMillisWithPattern(matchTimeMillis, "HH:mm");
            }
            else {
                return formatMillisWithPattern(matchTimeMillis, "MM-dd");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

	/**
	 * 格式化，pattern为空时用"yyyy-MM-dd"
	 * @param timeMilis
	 * @param pattern MM-dd
	 * @return
	 */
    public static String formatMillisWithPattern(long timeMilis , String pattern){
        if(TextUtils.isEmpty(pattern))
            pattern = "yyyy-MM-dd";

        // An invalid pattern is not caught and throws IllegalArgumentException to the caller.
        SimpleDateFormat newFf = new SimpleDateFormat(pattern, Locale.getDefault());

        return newFf.format(new Date(timeMilis));
    }

	public static long parseMillis(String timeStr , String pattern){
		long result = 0;

		// Returns 0 for empty input or a parse failure; an empty pattern defaults to yyyy-MM-dd
		// HH:mm:ss.
		if(!TextUtils.isEmpty(timeStr)){
			if(TextUtils.isEmpty(pattern))
				pattern = "yyyy-MM-dd HH:mm:ss";

			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			try {
				result = sdf.parse(timeStr).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static String convertDateFormat(String srcTimeStr , String fromPattern , String toPattern){
		if(!TextUtils.isEmpty(srcTimeStr)){
			if(TextUtils.isEmpty(fromPattern))
				fromPattern = "yyyy-MM-dd HH:mm:ss";

            if(TextUtils.isEmpty(toPattern))
                toPattern = "MM-dd HH:mm";

			// An unparseable input gives 0 from parseMillis, so the epoch instant is formatted
			// instead of an empty result.
			return formatMillisWithPattern(parseMillis(srcTimeStr , fromPattern) , toPattern);
		}
		else
			return srcTimeStr;
	}


    /**
     * 格式化为赛中*小时*分
     *
     * @param currentTimeStr yyyyMMddHHmmss
     * @param matchStartMills
     * @return
     */
	public static String formatMatchTime(String currentTimeStr , long matchStartMills){
		return formatMatchProgress(currentTimeStr , matchStartMills , false);
	}

	/**
	 * 格式化为赛中/赛前*小时*分，lineFeed为true时在"小"和"时"之间换行
	 * @param compactStrTime 20160101121110
	 * @param matchStartMillis
     */
	public static String formatMatchProgress(String compactStrTime , long matchStartMillis , boolean lineFeed){
		String result = "";
		// Needs a 14-char compact time and a positive start time, otherwise the result is an empty
		// string.
		if(!TextUtils.isEmpty(compactStrTime) && compactStrTime.length() >= 14 && matchStartMillis > 0){
				// A positive difference means the match has begun (赛中) and a negative one that it
				// is still ahead (赛前). E.g. "20160101121110" against a 10:30:00 start is 6070 s,
				// giving "赛中1小时41分", or "赛中1小\n时41分" with lineFeed.
				long timeDiff = parseMillis(compactStrTime, "yyyyMMddHHmmss") - matchStartMillis;

				if(timeDiff >= 0){
                    long sec = timeDiff / 1000;

                    if(sec < 60 * 60){
						if(lineFeed){
							result = "赛中" + "0小\n时" + sec / 60 + "分";
						}else {
							result = "赛中" + "0小时" + sec / 60 + "分";
						}
					}else{
						if(lineFeed){
							result = "赛中" + sec / 3600 + "小\n时" + (sec % 3600) / 60 + "分";
						}else {
							result = "赛中" + sec / 3600 + "小时" + (sec % 3600) / 60 + "分";
						}
					}
				}
				else {
					long sec = Math.abs(timeDiff) / 1000;

                    if(sec < 60 * 60){
						if(lineFeed)
                        	result = "赛前" + "0小\n时" + sec / 60 + "分";
						else
                        	result = "赛前" + "0小时" + sec / 60 + "分";
					}else{
						if(lineFeed)
                        	result = "赛前" + sec / 3600 + "小\n时" + (sec % 3600) / 60 + "分";
						else
                        	result = "赛前" + sec / 3600 + "小时" + (sec % 3600) / 60 + "分";
					}
				}

		}

		return result;
	}

	/**
	 * @param specifiedMillis 时间戳
	 * @return 距离当前（校正后）时间的天数
	 */
	public static long daysFromToday(long specifiedMillis){
		// Integer division truncates toward zero, so 36 hours ahead gives 1, 36 hours ago gives
		// -1, and any gap under a day gives 0.
		return (specifiedMillis - nowMillis()) / (3600 * 24 * 1000);
	}
}
