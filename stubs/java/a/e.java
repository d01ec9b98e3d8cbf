package a;

/**
 * Stand-in: OkHttp 3's Call under the obfuscated name the app's code uses; hands on to okhttp3.Call.
 */
public class e {
    public final okhttp3.Call call;

    public e(okhttp3.Call call) {
        this.call = call;
    }
}
