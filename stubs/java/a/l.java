package a;

/**
 * Stand-in: OkHttp 3's Cookie under the obfuscated name the app's code uses; hands on to okhttp3.Cookie.
 */
public class l {
    public final okhttp3.Cookie cookie;

    public l(okhttp3.Cookie cookie) {
        this.cookie = cookie;
    }

    /** Cookie.parse: a Set-Cookie header value for the url, or null when it is not valid. */
    public static l a(s url, String setCookie) {
        okhttp3.Cookie cookie = okhttp3.Cookie.parse(url.url, setCookie);
        return cookie == null ? null : new l(cookie);
    }
}
