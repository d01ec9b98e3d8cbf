/*
 * Makes Glide fetch GlideUrl models over OkHttp and return the response as an InputStream. The
 * factory holds one OkHttpClient, by default a shared one created lazily, and gives it to each
 * OkHttpModelLoader it builds. Each loader creates a new OkHttpStreamFetcher per request. The
 * fetcher makes a blocking call, keeps the response body and stream in fields, and relies on Glide
 * calling cleanup() afterwards to close them.
 */
package com.pelnetro.jihai.image;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * OkHttp 图片下载器
 */
public class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

    /**
     * The shared default {@link OkHttpClient}.
     */
    private static volatile OkHttpClient sharedClient;

    /**
     * Lazily creates the shared {@link OkHttpClient} if necessary and returns it.
     */
    private static OkHttpClient getSharedClient() {
        // Double-checked locking: the outer check avoids taking the lock once the client exists,
        // and the inner check stops two threads that both saw null from each creating a client.
        // The volatile field makes the finished client visible to other threads.
        if (sharedClient == null) {
            synchronized (OkHttpUrlLoaderFactory.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient();
                }
            }
        }
        return sharedClient;
    }

    private OkHttpClient client;

    /**
     * Default constructor that uses a shared default static
     * {@link OkHttpClient} under the hood.
     */
    public OkHttpUrlLoaderFactory() {
        this(getSharedClient());
    }

    /**
     * Constructor for the loader factory that allows the client to be specified.
     *
     * @param client the client used for the requests
     */
    public OkHttpUrlLoaderFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
        // Every loader built by this factory shares the factory's client, so they share its
        // connection pool and settings.
        return new OkHttpModelLoader(client);
    }

    /**
     * Nothing is released here, and the client outlives the factory.
     */
    @Override
    public void teardown() {
    }

    static class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
        private final OkHttpClient client;

        public OkHttpModelLoader(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
            // The requested width and height are ignored, so the full resource is always
            // downloaded.
            return new OkHttpStreamFetcher(client, model);
        }
    }

    static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl model;
        private ResponseBody response;
        private InputStream responseStream;

        public OkHttpStreamFetcher(OkHttpClient client, GlideUrl model) {
            this.client = client;
            this.model = model;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            return loadStream(priority);
        }

        public InputStream loadStream(Priority priority) throws Exception {
            Request.Builder requestBuilder = new Request.Builder().url(model.toStringUrl());
            // Every header carried by the GlideUrl is copied onto the request. header() replaces
            // any earlier value with the same name.
            for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
                String key = headerEntry.getKey();
                String value = headerEntry.getValue();
                requestBuilder.header(key, value);
            }
            Request request = requestBuilder.build();
            // execute() blocks the calling thread until the response headers arrive or the call
            // fails.
            Response response = client.newCall(request).execute();
            // The body is stored before the status check, so cleanup() can still close it when the
            // request fails.
            this.response = response.body();
            // Any non-2xx status becomes an IOException carrying the code, and Glide treats it as
            // a failed load.
            if (!response.isSuccessful()) {
                throw new IOException("Request failed with code: " + response.code());
            }

            // contentLength is -1 when the server does not report a length.
            // ContentLengthInputStream wraps the body stream together with that length.
            long contentLength = this.response.contentLength();
            responseStream = ContentLengthInputStream.obtain(
                    this.response.byteStream(), contentLength);
            return responseStream;
        }

        @Override
        public void cleanup() {
            // Each close is guarded by a null check because loadStream may have failed before
            // these fields were set. The stream is closed before the body that it reads from.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (response != null) {
                response.close();
            }
        }

        @Override
        public String getId() {
            // The GlideUrl's cache key identifies this data to Glide's caches.
            return model.getCacheKey();
        }

        /**
         * Cancelling has no effect: a call already running continues until it finishes or fails.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }
    }
}
