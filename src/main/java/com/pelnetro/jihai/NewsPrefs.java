/*
 * Static wrapper over the "JiHaiNewsSetting" preferences file. It holds boolean flags (joke and
 * belle variants key them by a timestamp string), data-bank league ids and odds company ids as
 * comma-joined strings, and ArticleLocaleData as JSON. List readers split the stored string and
 * return null, never an empty list, when nothing usable is stored. Football and basketball odds
 * number their types differently: for football 2 is daxiao and 3 is yapan, for basketball 2 is
 * asia and 3 is size.
 */
package com.pelnetro.jihai;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihai.entity.news.ArticleLocaleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻设置的SharedPreferences封装
 */
public class NewsPrefs {

    private static SharedPreferences preferences = null;

    /**
     * Public, so callers can also read keys beyond the helpers here.
     */
    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = JiHaiApplication.getAppContext().getSharedPreferences("JiHaiNewsSetting", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static boolean getFlag(String key) {
        // An empty key and an absent key both read as false.
        return (!TextUtils.isEmpty(key)) ? getPreferences().getBoolean(key, false) : false;
    }

    /**
     * An empty key returns false without writing; otherwise the commit result is returned.
     */
    public static boolean setFlag(String key, boolean flag) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return getPreferences().edit().putBoolean(key, flag).commit();
    }

    public static boolean getJokeFlag(String timestamp) {
        // The key joins the prefix and timestamp, e.g. "abc" reads "news_joke_abc".
        return TextUtils.isEmpty(timestamp) ? false : getFlag("news_joke_" + timestamp);
    }

    public static void setJokeFlag(String timestamp, boolean flag) {
        if (!TextUtils.isEmpty(timestamp)) {
            setFlag("news_joke_" + timestamp, flag);
        }
    }

    public static boolean getBelleFlag(String timestamp) {
        // Same scheme as the joke flag but under the "news_belle_" prefix, so the two never share
        // a key.
        return TextUtils.isEmpty(timestamp) ? false : getFlag("news_belle_" + timestamp);
    }

    public static void setBelleFlag(String timestamp, boolean flag) {
        if (!TextUtils.isEmpty(timestamp)) {
            setFlag("news_belle_" + timestamp, flag);
        }
    }

    /**
     * 清理阅读的位置和推荐位置
     */
    public static void clearUserState(String articleType) {
        if (!TextUtils.isEmpty(articleType)) {
            // Two separate commits; each key is removed whether or not the other exists.
            getPreferences().edit().remove(articleType + "_recommend").commit();
            getPreferences().edit().remove(articleType + "_read").commit();
        }
    }

    /**
     * 存数据银行中用户选择的赛事
     */
    public static void saveLeagueMatches(List<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList) {
        // A null or empty list returns without writing, so the previous selection stays stored.
        if (leagueMatchList != null && leagueMatchList.size() > 0) {
            StringBuilder leagueMatchIds = new StringBuilder();
            int count = 0;
            for (int i = 0; i < leagueMatchList.size(); i++) {
                DataBankMatchInfoEntity.LeagueMatch leagueMatch = leagueMatchList.get(i);
                // Null entries are skipped, e.g. ids 3, null, 7 give "3,7"; if every entry is
                // null, "" is stored and getLeagueIds then returns null.
                if (leagueMatch != null) {
                    leagueMatchIds.append(leagueMatch.getLeagueId()).append(",");
                    count++;
                }
            }
            if (count > 0) {
                leagueMatchIds.deleteCharAt(leagueMatchIds.length() - 1); // 删除最后一个逗号
            }
            putLeagueIds(leagueMatchIds.toString());
        }
    }

    /**
     * Writes the same comma format as saveLeagueMatches, so getLeagueIds reads either one back.
     */
    public static void saveLeagueIds(List<Integer> leagueMatchList) {
        if (leagueMatchList != null && leagueMatchList.size() > 0) {
            StringBuilder leagueMatchIds = new StringBuilder();
            int count = 0;
            for (int i = 0; i < leagueMatchList.size(); i++) {
                if (leagueMatchList.get(i) != null) {
                    leagueMatchIds.append(leagueMatchList.get(i)).append(",");
                    count++;
                }
            }
            if (count > 0) {
                leagueMatchIds.deleteCharAt(leagueMatchIds.length() - 1); // 删除最后一个逗号
            }
            putLeagueIds(leagueMatchIds.toString());
        }
    }

    /**
     * 获取数据银行中用户选择的赛事列表
     */
    public static List<Integer> getLeagueIds() {
        String league_ids = getPreferences().getString("league_match_ids", "");
        if (!TextUtils.isEmpty(league_ids)) {
            // split drops trailing empty strings and the check below skips inner ones such as in
            // "3,,7"; parseInt throws NumberFormatException on any non-numeric piece, uncaught
            // here.
            String[] tempArr = league_ids.split(",");
            if (tempArr != null && tempArr.length > 0) {
                List<Integer> results = new ArrayList<Integer>();
                for (int i = 0; i < tempArr.length; i++) {
                    String temp = tempArr[i];
                    if (!TextUtils.isEmpty(temp)) {
                        results.add(Integer.parseInt(temp));
                    }
                }
                if (results.size() > 0) {
                    return results;
                }
            }
        }
        return null;
    }

    /**
     * 数据银行选择赛事设置
     */
    private static void putLeagueIds(String league_ids) {
        getPreferences().edit().putString("league_match_ids", league_ids).commit();
    }

    /**
     * 欧赔选择公司设置
     */
    private static void putEuropeOddsCompany(String odds_company_ids) {
        getPreferences().edit().putString("europe_odds_company", odds_company_ids).commit();
    }

    /**
     * 大小选择公司设置
     */
    private static void putDaxiaoOddsCompany(String odds_company_ids) {
        getPreferences().edit().putString("daxiao_odds_company", odds_company_ids).commit();
    }

    /**
     * 亚盘选择公司设置
     */
    private static void putYapanOddsCompany(String odds_company_ids) {
        getPreferences().edit().putString("yapan_odds_company", odds_company_ids).commit();
    }

    /**
     * 设置足球数据银行盘口选择
     *
     * @param type            1 欧赔 2 大小 3 亚盘
     */
    public static void saveOddsCompany(List<String> oddsCompanyList, int type) {
        // Unlike the league savers, a null or empty list still writes "" for its type, clearing
        // that selection.
        StringBuilder oddsCompanyIds = new StringBuilder();
        if (oddsCompanyList != null && oddsCompanyList.size() > 0) {
            int count = 0;
            for (int i = 0; i < oddsCompanyList.size(); i++) {
                String oddsCompanyId = oddsCompanyList.get(i);
                if (!TextUtils.isEmpty(oddsCompanyId)) {
                    oddsCompanyIds.append(oddsCompanyId).append(",");
                    count++;
                }
            }
            if (count > 0) {
                oddsCompanyIds.deleteCharAt(oddsCompanyIds.length() - 1);
            }
        }
        // Football mapping: 1 europe, 2 daxiao, 3 yapan; any other type writes nothing.
        switch (type) {
            case 1:
                putEuropeOddsCompany(oddsCompanyIds.toString());
                break;
            case 2:
                putDaxiaoOddsCompany(oddsCompanyIds.toString());
                break;
            case 3:
                putYapanOddsCompany(oddsCompanyIds.toString());
                break;
        }
    }

    /**
     * 获取数据银行足球盘口选择
     *
     * @param type 1 欧赔 2 大小 3 亚盘
     */
    public static ArrayList<String> getOddsCompany(int type) {
        // Stays null for an unknown type, and TextUtils.isEmpty(null) is true, so that case
        // returns null.
        String temp = null;
        switch (type) {
            case 1:
                temp = getPreferences().getString("europe_odds_company", "");
                break;
            case 2:
                temp = getPreferences().getString("daxiao_odds_company", "");
                break;
            case 3:
                temp = getPreferences().getString("yapan_odds_company", "");
                break;
        }
        if (!TextUtils.isEmpty(temp)) {
            String[] tempArr = temp.split(",");
            if (tempArr != null && tempArr.length > 0) {
                ArrayList<String> results = new ArrayList<String>();
                for (int i = 0; i < tempArr.length; i++) {
                    String temp2 = tempArr[i];
                    // Empty pieces are skipped, e.g. "a,,b" gives [a, b].
                    if (!TextUtils.isEmpty(temp2)) {
                        results.add(temp2);
                    }
                }
                if (results.size() > 0) {
                    return results;
                }
            }
        }
        return null;
    }


    /**
     * 数据银行欧赔选择公司设置
     */
    private static boolean putBasketballEuropeOddsCompany(String odds_company_ids) {
        return getPreferences().edit().putString("basketball_europe_odds_company", odds_company_ids).commit();
    }

    /**
     * 数据银行亚盘选择公司设置
     */
    private static boolean putBasketballAsiaOddsCompany(String odds_company_ids) {
        return getPreferences().edit().putString("basketball_asia_odds_company", odds_company_ids).commit();
    }

    /**
     * 数据银行大小选择公司设置
     */
    private static boolean putBasketballSizeOddsCompany(String odds_company_ids) {
        return getPreferences().edit().putString("basketball_size_odds_company", odds_company_ids).commit();
    }

    /**
     * 设置篮球数据银行盘口选择
     *
     * @param type            1 欧赔 2 亚盘 3 大小
     */
    public static boolean saveBasketballOddsCompany(List<String> oddsCompanyList, int type) {
        // Built the same way as the football ids, but the commit result is returned, false for any
        // type outside 1 to 3.
        StringBuilder oddsCompanyIds = new StringBuilder();
        if (oddsCompanyList != null && oddsCompanyList.size() > 0) {
            int count = 0;
            for (int i = 0; i < oddsCompanyList.size(); i++) {
                String oddsCompanyId = oddsCompanyList.get(i);
                if (!TextUtils.isEmpty(oddsCompanyId)) {
                    oddsCompanyIds.append(oddsCompanyId).append(",");
                    count++;
                }
            }
            if (count > 0) {
                oddsCompanyIds.deleteCharAt(oddsCompanyIds.length() - 1);
            }
        }
        boolean write = false;
        // Basketball mapping: 1 europe, 2 asia, 3 size, with 2 and 3 swapped relative to
        // saveOddsCompany.
        switch (type) {
            case 1:
                write = putBasketballEuropeOddsCompany(oddsCompanyIds.toString());
                break;
            case 2:
                write = putBasketballAsiaOddsCompany(oddsCompanyIds.toString());
                break;
            case 3:
                write = putBasketballSizeOddsCompany(oddsCompanyIds.toString());
                break;
        }

        return write;
    }


    /**
     * 获取数据银行篮球盘口选择
     *
     * @param type 1 欧赔 2 亚盘 3 大小
     */
    public static ArrayList<String> getBasketballOddsCompany(int type) {
        String temp = null;
        switch (type) {
            case 1:
                temp = getPreferences().getString("basketball_europe_odds_company", "");
                break;
            case 2:
                temp = getPreferences().getString("basketball_asia_odds_company", "");
                break;
            case 3:
                temp = getPreferences().getString("basketball_size_odds_company", "");
                break;
        }
        if (!TextUtils.isEmpty(temp)) {
            String[] tempArr = temp.split(",");
            // No null check is needed because String.split never returns null.
            if (tempArr.length > 0) {
                ArrayList<String> results = new ArrayList<String>();
                for (int i = 0; i < tempArr.length; i++) {
                    String temp2 = tempArr[i];
                    if (!TextUtils.isEmpty(temp2)) {
                        results.add(temp2);
                    }
                }
                if (results.size() > 0) {
                    return results;
                }
            }
        }
        return null;
    }

    /**
     * 保存资讯本地化数据
     */
    public static boolean saveArticleLocaleData(ArticleLocaleData data) {
        // Serialized with an explicit type so the JSON matches what getArticleLocaleData parses
        // back.
        return getPreferences().edit().putString("article_locale_data", GsonProvider.getGson().toJson(data, ArticleLocaleData.class)).commit();
    }

    public static ArticleLocaleData getArticleLocaleData() {
        String json = getPreferences().getString("article_locale_data", "");
        ArticleLocaleData data = null;
        if (!TextUtils.isEmpty(json)) {
            // There is no catch here, so malformed stored JSON throws to the caller instead of
            // returning null.
            data = GsonProvider.getGson().fromJson(json, ArticleLocaleData.class);
        }
        return data;
    }

    public static boolean clearArticleLocaleData() {
        // Removes the key, after which getArticleLocaleData returns null.
        return getPreferences().edit().remove("article_locale_data").commit();
    }

}
