package a;

/**
 * Stand-in: OkHttp 3's Request under the obfuscated name the app's code uses; hands on to okhttp3.Request.
 */
public class y {
    public final okhttp3.Request request;

    public y(okhttp3.Request request) {
        this.request = request;
    }
}
