package a;

/**
 * Stand-in: OkHttp 3's HttpUrl under the obfuscated name the app's code uses; hands on to okhttp3.HttpUrl.
 */
public class s {
    public final okhttp3.HttpUrl url;

    public s(okhttp3.HttpUrl url) {
        this.url = url;
    }
}
