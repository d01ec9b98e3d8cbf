package a;

import java.io.File;

/**
 * Stand-in: OkHttp 3's Cache under the obfuscated name the app's code uses; hands on to okhttp3.Cache.
 */
public class c {
    public final okhttp3.Cache cache;

    public c(File directory, long maxSize) {
        cache = new okhttp3.Cache(directory, maxSize);
    }
}
