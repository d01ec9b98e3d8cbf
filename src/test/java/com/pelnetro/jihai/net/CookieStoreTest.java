/*
 * Saves cookies through the shared client's cookie jar, then reads them through HttpRequestManager
 * and through new CookieJarAdapter instances over a new PersistentCookieStore. Matching on path,
 * persistence across a new store, and deletion by an already-expired cookie are all checked.
 */
package com.pelnetro.jihai.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.jihai.net.cookie.CookieJarAdapter;
import com.pelnetro.jihai.net.cookie.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class CookieStoreTest {

    @Test
    public void cookiesComeBackAfterRestartAndExpiredOnesAreDropped() {
        // The captcha URL is built on the passport host, and both cookies are parsed against it.
        String captchaUrl = ApiUrls.join(ApiUrls.passportHost, "/captcha?scene=modpwd");
        HttpUrl url = HttpUrl.get(captchaUrl);
        // a response of the app's own client sets the captcha cookie
        HttpRequestManager.getInstance().getClient().cookieJar().saveFromResponse(url,
                Arrays.asList(Cookie.parse(url, "cryptcode=abc; Path=/"), Cookie.parse(url, "other=x; Path=/odds")));
        // getCookieValue finds cryptcode, which has Path=/ and so matches /captcha.
        assertEquals("abc", HttpRequestManager.getCookieValue(captchaUrl, "cryptcode"));
        // other has Path=/odds, which does not cover /captcha, so it is not returned for this URL.
        assertNull(HttpRequestManager.getCookieValue(captchaUrl, "other"));

        // after a restart the store reads them back
        CookieJarAdapter restarted = new CookieJarAdapter(new PersistentCookieStore(RuntimeEnvironment.getApplication()));
        // A jar over a newly built store still returns exactly one cryptcode=abc, so the cookie
        // was saved persistently and not only in the client's memory.
        assertEquals(1, count(restarted, url, "cryptcode=abc"));

        // the server deletes a cookie by sending it already expired
        restarted.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "cryptcode=; Path=/; Max-Age=0")));
        // Max-Age=0 makes the cookie expired on arrival. Another new store then returns no
        // cryptcode with any value.
        assertEquals(0, count(new CookieJarAdapter(new PersistentCookieStore(RuntimeEnvironment.getApplication())), url, "cryptcode="));
    }

    /**
     * Counts the cookies whose toString starts with the prefix. Cookie.toString begins with
     * name=value, so "cryptcode=" matches that cookie whatever its value.
     */
    private static int count(CookieJarAdapter jar, HttpUrl url, String prefix) {
        int n = 0;
        for (Cookie cookie : jar.loadForRequest(url)) {
            if (cookie.toString().startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
