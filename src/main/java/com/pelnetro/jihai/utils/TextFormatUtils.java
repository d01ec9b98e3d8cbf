/*
 * Formatting and parsing helpers for display text: HTML and styled spans for TextViews, decimal,
 * percent and phone-number formatting, lenient number parsing with fallbacks, MD5 hex digests, URL
 * decoding and color parsing. The methods keep no state, but several build on one another.
 * formatFloat, formatFloatString and formatIntAsPercent go through formatDouble,
 * formatPercentString goes through formatPercent, and parseIntOrZero goes through
 * parseIntOrDefault. The ...OrDefault parsers log a failure and return the default instead of
 * throwing.
 */
package com.pelnetro.jihai.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本格式化工具类
 */
public class TextFormatUtils {
	/**HashSet类型的顶级域名*/
	private static HashSet<String> tldSet = new HashSet<String>();
	
	/** 常用的顶级域名 */
	private static String[] topLevelDomains = { "cn", "com", "edu", "gov", "net", "org", "biz", "info", "pro", "name", "coop",
			"jp", "us", "ca", "tw" };
	
	/**
	 * 解析并设置HTML文本
	 * 
	 * @param textView
	 *            要设置的TextView
	 * @param clickable
	 *            是否要响应点击事件
	 * @param htmlText
	 *            需要展示的页面效果文本（HTML格式）
	 */
	public static void setHtmlText(TextView textView, boolean clickable, String htmlText) {
		// Null or empty HTML leaves the view's current text untouched.
		if(htmlText != null && htmlText.length() > 0){
			textView.setText(Html.fromHtml(htmlText, null, new HtmlTagHandler()));
			if (clickable) {
				textView.setClickable(true);
				// LinkMovementMethod lets taps on link spans in the parsed HTML reach their click
				// handlers.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	public static void setHtmlTextFromRes(TextView textView, boolean clickable, int resId) {
		setHtmlText(textView, clickable, CommonUtils.getString(resId));
	}

	/**
	 * 格式化Double成指定的小数位
	 * 
	 * @param d
	 *            需要格式化的数
	 * @param format
	 *            保留小位数
	 * @param isAutoNumber
	 * 			  是否自动识别是否为整数 如true 为format=2 2.10→2.1
	 * 			                            2.19→2.19
	 *                                   false and format=2    2.10→2.10
	 *                                                         2→2.00
	 *                                        false and format=1    2.10→2.1
	 *                                                              2→2.0
	 * @return 格式化的结果
	 */
	public static String formatDouble(double d, int format, boolean isAutoNumber) {
		if (isAutoNumber) {
			// A whole number loses its decimals, so 2.0 gives "2"; any other value uses the fixed
			// count, so 2.19 with format 2 gives "2.19".
			if (Math.round(d) - d == 0) {
				return String.valueOf((long) d);
			} else {
				return String.format(Locale.CHINESE, "%1$." + format + "f", d);
			}
		}
		// Builds a pattern such as "%1$.2f"; Locale.CHINESE keeps the decimal separator a dot
		// whatever the device locale is.
		return String.format(Locale.CHINESE, "%1$." + format + "f", d);
	}

	public static String formatDouble(double d, int format) {
		return formatDouble(d, format, false);
	}
	
	/**
	 * 数据格式化
	 * @param allodd
	 */
	public static String formatFloat(float allodd) {
		return TextFormatUtils.formatDouble(allodd, 2);
	}
	
	/**
	 * 提取字符串中的数字文本
	 * 
	 * @param origin
	 *            原始字符串
	 * @return 数字文本
	 */
	public static String extractNumber(String origin) {
		if (origin != null) {
			try {
				// Matches an optional minus, digits, optional comma groups, an optional decimal
				// part and an optional percent sign: "abc-1,234.56%x" yields "-1,234.56%". Only
				// the first match is returned, and null if there is none.
				String numberPattern = "(-?[0-9]+)(,[0-9]+)*(\\.[0-9]+)?(\\%)?";
				Pattern pattern = Pattern.compile(numberPattern);
				Matcher matcher = pattern.matcher(origin);
				if (matcher.find()) {
					return matcher.group();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 设置文字颜色
	 * @param text 文字内容
	 * @param start 指定起始位置
	 * @param end 指定结束位置
	 * @param color 指定颜色
	 */
	public static SpannableString setColorSpan(String text, int start, int end, int color) {
		if (text == null) {
			return null;
		}
		SpannableString strSpan = new SpannableString(text);
		if (start < 0) {
			start = 0;
		}
		// Out-of-range bounds are clamped: a negative start becomes 0, and a negative or too large
		// end becomes the text length, so end = -1 styles through the last character.
		if (end > text.length() || end < 0) {
			end = text.length();
		}
		// INCLUSIVE_EXCLUSIVE means text inserted at the start takes the color, but text inserted
		// at the end does not.
		strSpan.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return strSpan;
	}
	
	/**
	 * 设置相对大小
	 * @param text 文字内容
	 * @param start 指定起始位置
	 * @param end 指定结束位置
	 * @param proportion 指定的比例
	 */
	public static SpannableString setRelativeSizeSpan(String text, int start, int end, float proportion) {
		if (text == null) {
			return null;
		}
		SpannableString strSpan = new SpannableString(text);
		if (start < 0) {
			start = 0;
		}
		if (end > text.length() || end < 0) {
			end = text.length();
		}
		strSpan.setSpan(new RelativeSizeSpan(proportion), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return strSpan;
	}
	
	/**
	 * 设置文字颜色
	 * @param text 文字内容
	 * @param start 指定起始位置
	 * @param end 指定结束位置
	 * @param proportion 指定的比例
	 * @param color 指定颜色
	 */
	public static SpannableString setSizeAndColorSpan(String text, int start, int end, float proportion, int color) {
		if (text == null) {
			return null;
		}
		SpannableString strSpan = new SpannableString(text);
		if (start < 0) {
			start = 0;
		}
		if (end > text.length() || end < 0) {
			end = text.length();
		}
		// Both spans use the same clamped range, so size and color always cover the same
		// characters.
		strSpan.setSpan(new RelativeSizeSpan(proportion), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		strSpan.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return strSpan;
	}
	
	/**
	 * 高亮文本单词
	 * @param text 文字内容
	 * @param matchColor 匹配颜色
	 * @param patterns 匹配字符串内容
	 */
	public static SpannableString highlightMatches(String text, int matchColor, String[] patterns){
		if (text == null) {
			return null;
		}
		SpannableString strSpan = new SpannableString(text);
		if (patterns == null) {
			return strSpan;
		}
		try{
			for(String pattern : patterns){
				// Each entry is a regular expression, not literal text; a pattern that fails to
				// compile ends the loop, and the spans already set remain.
				Pattern magnetPattern = Pattern.compile(pattern);
				Matcher m = magnetPattern.matcher(text);
				if(m.find()){
					// 只高亮第一个匹配
					int start = m.start();
					// Only the first match of each pattern is colored, and the span ends at start
					// plus the match length.
					int count = m.group().length();
					int end = start+count;
					strSpan.setSpan(new ForegroundColorSpan(matchColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return strSpan;
	}
	
	/**
	 * 计算byte数组的MD5值
	 * @param value
	 * @return
	 */
	public static String md5Hex(byte[] value) {
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			md5.update(value);
			byte b[] = md5.digest();
			for (int offset = 0; offset < b.length; offset++) {
				// Masking turns the signed byte into 0..255, and short hex is padded, so 0x0A
				// becomes "0a"; the 16-byte digest gives 32 hex characters.
				int i = b[offset] & 0xFF;
				String str = Integer.toHexString(i);
				if (str.length() < 2) {
					str = "0" + str;
				}
				sb.append(str);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// If the digest cannot be computed, the exception is logged and an empty string is
		// returned.
		return sb.toString();
	}
	
	/**
	 * 计算字符串的MD5值
	 * @param text
	 * @return
	 */
	public static String md5Encode(String text)  {
		// getBytes uses the platform default charset, so for non-ASCII text the digest depends on
		// that encoding.
		String md5Text = md5Hex(text.getBytes());
		LogUtil.debugByClass(TextFormatUtils.class, "MD5Encode text:" + text +" md5："+md5Text);
		return md5Text;
	}
	
	/**
	 * 手机号处理
	 * @param number
	 * @return
	 */
	public static String maskPhoneNumber(String number){
		// Only 11-character input is masked: indices 3 to 5 become stars, so "13812345678" gives
		// "138***45678". Any other input is returned unchanged.
		if(!TextUtils.isEmpty(number) && number.length()==11)
		{
			char ch[] = number.toCharArray();
			ch[3]=ch[4]=ch[5]='*';
			number = new String(ch);
		}
		return number;
	}
	
	/**
	 * 格式化为百分比
	 * @param percentage
	 * @param length
	 * @return
	 */
	public static String formatPercent(float percentage, int length){
		// The percent instance multiplies by 100 and uses the default locale: 0.1234 with length 2
		// gives "12.34%".
		NumberFormat percent = NumberFormat.getPercentInstance();
		percent.setMinimumFractionDigits(length);
		return percent.format(percentage);
	}

	
	/**
	 * 计算百分比
	 * @param percent
	 * @return
	 */
	public static float parsePercent(String percent) {
		if(TextUtils.isEmpty(percent)){
			return 0f;
		}
		// The last character is dropped as the percent sign, so "45%" gives 0.45; text that does
		// not parse throws NumberFormatException.
		String par = percent.substring(0, percent.length() - 1);
		return Float.parseFloat(par)/100;
	}

	/**
	 * 截取小数点后2位
	 * @param texts
	 * @return
	 */
	public static float roundToTwoDecimals(float texts) {
		// Rounds half up to hundredths: 1.236 becomes 124 / 100f = 1.24.
		return Math.round(texts * 100) / 100f;
	}
	
	/**
	 * 将百分比进行格式化
	 * @param percent
	 * @param i
	 * @return
	 */
	public static String formatPercentString(String percent,int i){
		String result = "";
		try {
			float fpercent = Float.parseFloat(percent);
			// The string is already in percent units, so it is divided by 100 first: "12.5" with i
			// = 1 gives "12.5%". Input that cannot be parsed gives an empty string.
			result = formatPercent(fpercent/100, i);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		return result;
	} 
	
	/**
	 * 将String类型的浮点数进行格式化
	 * @param floatStr
	 * @param length
	 * @return
	 */
	public static String formatFloatString(String floatStr,int length){
		String result="";
		try {
			float f = Float.parseFloat(floatStr);
			result = formatDouble(f, length, false);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 将字符串类型的数字解析为int类型
	 * @param str
	 * @return
	 */
	public static int parseIntOrZero(String str){
		return parseIntOrDefault(str, 0);
	}
	
	/**
	 * 将字符串类型的数字解析为int类型
	 * @param str
	 * @return
	 */
	public static int parseIntOrDefault(String str, int defaultValue){
		int result = defaultValue;
		// The if has no braces and governs the whole try, so empty input skips parsing and returns
		// defaultValue.
		if(!TextUtils.isEmpty(str))
		try {
			result = Integer.parseInt(str);
		}catch (NumberFormatException e){
			try {
				//某些错误数据为2530.00这种形式
				double d = Double.valueOf(str);
				result = (int) d;
			}catch (NumberFormatException nfe){
				nfe.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * 将字符串类型的数字解析为Double类型
	 * @param str
	 * @return
	 */
	public static double parseDoubleOrDefault(String str, double defaultValue){
		double result = defaultValue;
		if(!TextUtils.isEmpty(str))
			try {
				result = Double.valueOf(str);
			}catch (NumberFormatException e){
                e.printStackTrace();
			}
		return result;
	}

	/**
	 * 将字符串类型的数字解析为float类型
	 * @param str
	 * @return
	 */
	public static float parseFloatOrDefault(String str, float defaultValue){
		float result = defaultValue;
		if(!TextUtils.isEmpty(str))
			try {
				result = Float.valueOf(str);
			}catch (NumberFormatException e){
                e.printStackTrace();
			}
		return result;
	}

	/**
	 * 将字符串类型的数字解析为long类型
	 * @param str
	 * @return
	 */
	public static long parseLongOrDefault(String str, long defaultValue){
		long result = defaultValue;
		if(!TextUtils.isEmpty(str))
			try {
				result = Long.valueOf(str);
			}catch (NumberFormatException e){
                e.printStackTrace();
			}
		return result;
	}
	
	/**
	 * 生产随机数
	 * 
	 * @param minValue 最小值
	 * @param maxValue 最大值
	 * @return 生成的随机数
	 */
	public static int randomInt(int minValue, int maxValue) {
		int randomValue = minValue;
		int differ = maxValue - minValue;
		if (differ > 0) {
			Random random = new Random();
			// nextInt(differ + 1) yields 0..differ, so both bounds are included: min 3 and max 5
			// give 3, 4 or 5. When max is not above min, the result is always min.
			randomValue += random.nextInt(differ + 1);
		}
		return randomValue;
	}
	
	/**
	 * 将int类型的百分比格式化为点百分比形式（0.00）；
	 * @param data
	 * @return
	 */
	public static String formatIntAsPercent(String data){
		// The sign is dropped and the value is scaled by 0.01: "25" and "-25" both give "0.25",
		// while zero or text that cannot be parsed gives "0.00".
		int aa = parseIntOrZero(data);
		if (aa > 0) {
			return TextFormatUtils.formatDouble(aa * 0.01, 2);
		} else if (aa < 0) {
			return TextFormatUtils.formatDouble(Math.abs(aa) * 0.01, 2);
		} else {
			return "0.00";
		}
	}
	public static String urlDecode(String str) {
		String data = "";
		if (str == null){
			return "";
		}
		try {
			// Plus signs are turned into spaces before decoding; null input returns an empty
			// string.
			data = URLDecoder.decode(str.replace("+"," "), "UTF-8"); // 字符集
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 格式化颜色
	 * @param colorData
	 * @param defaultColor
	 * @return 解析出的颜色，解析失败时为defaultColor
	 */
	public static int parseColorOrDefault(String colorData, int defaultColor) {
		try {
			// Color.parseColor throws for unknown names or malformed hex such as "#12"; the
			// exception is logged and defaultColor is returned.
			defaultColor = Color.parseColor(colorData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultColor;
	}
}
