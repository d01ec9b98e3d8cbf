/*
 * Static helpers over the "JiHaiUserNewsMessageSettings" preferences file, holding three kinds of
 * data. ConfigEntry objects are stored as Gson JSON under caller-chosen keys, and an int locale
 * choice is stored per league id. An author search history is kept as one "|"-joined string of at
 * most 10 keywords, newest first. Config and locale writes use commit and return its result, while
 * history writes use apply.
 */
package com.pelnetro.jihai;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.pelnetro.jihai.common.GsonProvider;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 新闻消息设置
 */
public class NewsMessageSettings {

    /**
     * Shared by all static methods and opened lazily on first use.
     */
    private static SharedPreferences preferences = null;

    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = JiHaiApplication.getAppContext().getSharedPreferences("JiHaiUserNewsMessageSettings",
                    Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 保存设置
     */
    public static boolean saveConfig(String keyType, ConfigEntry configEntry) {
        boolean result = false;
        // An empty key or null entry returns false without writing anything.
        if (!TextUtils.isEmpty(keyType) && configEntry != null) {
            String value = GsonProvider.getGson().toJson(configEntry);
            result = getPreferences().edit().putString(keyType, value).commit();
        }
        return result;
    }

    public static ConfigEntry getConfig(String keyType) {
        ConfigEntry configEntry = null;
        String value = getPreferences().getString(keyType, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                // Malformed JSON is caught and yields null, the same as a missing key; only
                // JsonSyntaxException is caught.
                configEntry = GsonProvider.getGson().fromJson(value, ConfigEntry.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return configEntry;
    }

    public static boolean removeConfig(String keyType) {
        return getPreferences().edit().remove(keyType).commit();
    }

    /**
     * 保存地区选择
     */
    public static boolean saveLocale(String leagueId, int localeId) {
        if (TextUtils.isEmpty(leagueId)) {
            return false;
        }
        // Keys are per league, e.g. leagueId "36" is stored under "locale_36".
        return getPreferences().edit().putInt("locale_" + leagueId, localeId).commit();
    }

    /**
     * 获取地区选择
     */
    public static int getLocale(String leagueId) {
        // Returns 0 both for an empty leagueId and when no choice was saved, so callers cannot
        // tell those apart.
        return !TextUtils.isEmpty(leagueId) ? getPreferences().getInt("locale_" + leagueId, 0) : 0;
    }

    private static final String AUTHOR_SEARCH_HISTORY = "author_search_history";
    private static final int AUTHOR_SEARCH_HISTORY_MAX_NUMBER = 10;

    /**
     * 获取作者搜索历史记录
     */
    public static List<String> getSearchHistory() {
        String s = getSearchHistoryRaw();
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // The pipe is escaped because split takes a regex, e.g. "a|b" gives [a, b]. Arrays.asList
        // returns a fixed-size list, which is why addSearchHistory copies it into a LinkedList
        // before editing.
        String[] array = s.contains("|") ? s.split("\\|") : new String[]{s};
        return Arrays.asList(array);
    }

    private static String getSearchHistoryRaw() {
        return getPreferences().getString(AUTHOR_SEARCH_HISTORY, "");
    }

    private static void putSearchHistoryRaw(String s) {
        // apply writes asynchronously and reports no result.
        getPreferences().edit().putString(AUTHOR_SEARCH_HISTORY, s).apply();
    }

    /**
     * 添加作者搜索历史记录
     */
    public static void addSearchHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> list = getSearchHistory();
        List<String> newList;
        if (list == null) {
            newList = new LinkedList<String>();
        } else {
            newList = new LinkedList<String>(list);
        }
        // Moves a repeated keyword to the front instead of duplicating it, e.g. [a,b,c] plus b
        // gives [b,a,c].
        // A keyword containing "|" is handled as the separate parts that getSearchHistory reads back.
        List<String> parts = Arrays.asList(keyword.split("\\|"));
        // removeAll compares with equals and drops every matching occurrence, not just the first.
        newList.removeAll(parts);
        newList.addAll(0, parts);
        // A keyword may add several parts, so tail entries are trimmed until the list is within
        // 10.
        while (newList.size() > AUTHOR_SEARCH_HISTORY_MAX_NUMBER) {
            newList.remove(newList.size() - 1);
        }
        // Stored back in the format getSearchHistory splits, e.g. [b, a, c] becomes "b|a|c".
        putSearchHistoryRaw(TextUtils.join("|", newList));
    }

    /**
     * 清空历史记录
     */
    public static void clearSearchHistory() {
        getPreferences().edit().remove(AUTHOR_SEARCH_HISTORY).apply();
    }

    /**
     * Gson serializes all five fields, including key and limit, which have no getter here.
     */
    public static class ConfigEntry {

        private String key;
        private String value;
        private int count;
        private int limit;
        private int position;

        public ConfigEntry(String key, String value, int count, int limit, int pos) {
            this.key = key;
            this.value = value;
            this.count = count;
            this.limit = limit;
            this.position = pos;
        }

        public String getValue() {
            return value;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
