/*
 * Static logging helpers that pass messages to android.util.Log only when one shared private level
 * passes a threshold, tagging each message with the caller's class, method and line, a given tag,
 * or a class's simple name.
 */
package com.pelnetro.jihai.utils;

import android.util.Log;

public class LogUtil {

	/**
	 * Log.ERROR is 6, so the debug checks (6 <= Log.VERBOSE, which is 2) and the error check (6 <=
	 * Log.WARN, which is 5) both fail while level keeps this value.
	 */
	private static int level = Log.ERROR;

	/**
	 * 获取调用LogUtil方法的类名和方法名和行数
	 * @return 字符串
	 */
	public static String callerLocation() {
		StackTraceElement element = Thread.currentThread().getStackTrace()[4];
		String className = element.getClassName();
		if (className.contains("."))
			className = className.substring(className.lastIndexOf('.') + 1);
		return className + "." + element.getMethodName() + "()" + ":" + element.getLineNumber();
	}

	public static void debug(String message) {
		if (level <= Log.VERBOSE)
			Log.d(callerLocation(), message);
	}

	/**
	 * 打印调试信息<br/>
	 * @param cls 类
	 * @param message
	 */
	public static void debugByClass(Class<?> cls, String message) {
		if (level <= Log.VERBOSE)
			Log.d(cls.getSimpleName(), message);
	}

	/**
	 * 打印调试信息<br/>
	 * @param tag
	 * @param message
	 */
	public static void debugWithTag(String tag, String message) {
		if (level <= Log.VERBOSE)
			Log.d(tag, message);
	}
	
	
	public static void debugWithThrowable(String tag, String message,Throwable t) {
		if (level <= Log.VERBOSE)
			Log.d(tag,message,t) ;
	}
	
	public static void error(String message) {
		if (level <= Log.WARN)
			Log.e(callerLocation(), message);
	}

}
