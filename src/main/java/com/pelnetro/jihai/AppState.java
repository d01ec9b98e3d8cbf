/*
 * Holds app-wide state as public static fields that any class may read or change; values last only
 * as long as the process.
 */
package com.pelnetro.jihai;

public class AppState
{
	public static long lastTimestamp = 0;

	/**
	 * 选中的 tab
	 */
	public static int selectedTab = R.id.tab_match;

	public static boolean firstLaunch = false;

	public static boolean running = false;

	public static String cachedUrl = null;

	public static String title;

	public static boolean paused = false;

	public static boolean loggedIn = false;

	/**
	 * Read once when the class is first loaded, so later changes to that setting do not reach this
	 * field.
	 */
	public static final boolean debugEnabled = AppSettings.getIsFirstShowHelp();
}
