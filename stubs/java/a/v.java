package a;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in: OkHttp 3's OkHttpClient (builder a_2) under the obfuscated names the app's code uses;
 * hands on to okhttp3.OkHttpClient.
 */
public class v {
    public final OkHttpClient client;

    public v(OkHttpClient client) {
        this.client = client;
    }

    public static class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** connectTimeout */
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public a_2 a(c cache) {
            builder.cache(cache.cache);
            return this;
        }

        public a_2 a(CookieJar cookieJar) {
            builder.cookieJar(cookieJar);
            return this;
        }

        public a_2 a(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            if (socketFactory != null && trustManager != null) {
                builder.sslSocketFactory(socketFactory, trustManager);
            }
            return this;
        }

        public a_2 a(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        /** build */
        public v a() {
            return new v(builder.build());
        }
    }
}
