/*
 * Builds every endpoint by plain string concatenation: setBaseUrl fills the public static host and
 * page fields, and the helper methods join one of those hosts with a path and query values. The
 * fields are read when a caller builds a URL, so after setBaseUrl only URLs built later use the
 * new base.
 */
package com.pelnetro.jihai.net;

/**
 * 接口地址。所有主机都由一个基础地址加上各自的路径前缀得到，基础地址取系统属性 jihai.api.base，
 * 默认指向本机；setBaseUrl 重新计算全部主机。
 */
public class ApiUrls {

    public static String oddsHost;
    public static String passportHost;
    public static String newsApiHost;
    public static String newsHost;
    public static String h5Host;
    public static String h6Host;
    public static String scHost;
    public static String commentHost;
    public static String shortHost;
    public static String teamHost;
    public static String exinfoHost;
    public static String apiHost;
    /**
     * Aliases copied from other hosts: NEWS_API_HOST and BASE_URL equal newsApiHost, API_HOST
     * equals apiHost, and USER_BASE_URL equals passportHost.
     */
    public static String NEWS_API_HOST;
    public static String API_HOST;
    public static String BASE_URL;
    public static String DATA_HOST;
    public static String USER_BASE_URL;

    public static String appInfoUrl;
    public static String abstractUrl;
    public static String loginUrl;
    public static String shareUrl;

    /**
     * Path suffixes only, with no host; callers join them to a host themselves.
     */
    public static String bannerListPath = "/banner/list";
    public static String celebrityRecommendPath = "/celebrity/recommend";
    public static String isvListPath = "/isv/list";
    public static String darenListPath = "/daren/list";
    public static String checkVersionPath = "/version/check";
    public static String versionPath = "/version/info";
    public static String feedBackPath = "/feedback/add";
    public static String numsPath = "/user/nums";
    public static String numsByFollowPath = "/user/numsByFollow";
    public static String recommendNewPath = "/recommend/new";

    static {
        // Runs once when the class loads, so every field is set before first use even if
        // setBaseUrl is never called.
        setBaseUrl(System.getProperty("jihai.api.base", "http://127.0.0.1:8080"));
    }

    /**
     * The base is used as given, so a trailing slash gives a double slash such as base//odds.
     */
    public static void setBaseUrl(String base) {
        oddsHost = base + "/odds";
        passportHost = base + "/passport";
        newsApiHost = base + "/news";
        newsHost = base + "/info";
        h5Host = base + "/h5";
        h6Host = base + "/h6";
        scHost = base + "/sc";
        commentHost = base + "/comment";
        shortHost = base + "/short";
        teamHost = base + "/team";
        exinfoHost = base + "/exinfo";
        apiHost = base + "/api";
        DATA_HOST = base + "/data";
        // Aliases and page URLs are set after the hosts they copy; moving them up would copy stale
        // or null values.
        NEWS_API_HOST = newsApiHost;
        API_HOST = apiHost;
        BASE_URL = newsApiHost;
        USER_BASE_URL = passportHost;
        appInfoUrl = join(h5Host, "/page/version");
        abstractUrl = join(h5Host, "/page/about");
        loginUrl = join(h5Host, "/page/login");
        shareUrl = join(h5Host, "/page/share");
    }

    /**
     * 拼接地址各段
     */
    public static String join(String... parts) {
        // Null parts are skipped and no separators are added: join("a", "/b", null) returns a/b.
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static String joinUrl(String[] parts) {
        return join(parts);
    }

    public static String exinfoUrl(Object board, Object id) {
        // String.valueOf turns a null board or id into the text null before join sees it, so that
        // text lands in the path.
        return join(exinfoHost, "/info/", String.valueOf(board), "/", String.valueOf(id));
    }

    public static String exinfoHtmlUrl(Object board, Object id) {
        return join(exinfoHost, "/html/", String.valueOf(board), "/", String.valueOf(id), ".html");
    }

    public static String infoUrl(Object id) {
        return join(h5Host, "/page/info?id=", String.valueOf(id));
    }

    public static String haoPreInfoUrl(Object id) {
        return join(h5Host, "/page/preview?id=", String.valueOf(id));
    }

    public static String myOrderUrl(String betNo) {
        // betNo is passed straight to join, so a null betNo is dropped and the URL ends with
        // betNo=; no value is URL-encoded.
        return join(h6Host, "/page/order?betNo=", betNo);
    }

    public static String getZuCaiBetUrlForH6(String betNo) {
        return join(h6Host, "/page/bet?betNo=", betNo);
    }

    public static String pointsUrl() {
        return join(h5Host, "/page/points");
    }

    public static String myUrl() {
        return join(h5Host, "/page/my");
    }

    /**
     * 签名原文，调用方再取 MD5
     */
    public static String signParams(String device, String t, String uid) {
        // Field order and separators are fixed; a null argument becomes the text null.
        return "device=" + device + "&t=" + t + "&uid=" + uid;
    }

    public static String timeSignParams(String clientTime) {
        return "client_time=" + clientTime;
    }

    public static String deviceSignParams(String deviceNo, String idfa, String t) {
        return "device_no=" + deviceNo + "&idfa=" + idfa + "&t=" + t;
    }
}
