/*
 * One API call. The constructor fixes url, tag, params, result prototype and id, createRequest
 * turns them into an OkHttp Request, and execute sends it on the shared client from
 * HttpRequestManager. Results are posted to the main thread through one static Handler. There the
 * callback gets an error, a parsed entity or a Bitmap, followed by dispatchAfter. The tag is set
 * on the Request so that HttpRequestManager.cancelTag can find the call later.
 */
package com.pelnetro.jihai.net.request;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.callback.BitmapCallback;
import com.pelnetro.jihai.net.callback.ResponseCallback2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次接口请求：有参数时以表单 POST，无参数时 GET。响应由 entity.parse 解析，回调在主线程执行。
 */
public class HttpRequest {

    /**
     * Bound to the main Looper when the class loads, so every posted callback runs on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Object tag;
    protected final Map<String, String> params;
    protected final IEntity entity;
    protected final int id;

    public HttpRequest(String url, Object tag, Map<String, String> params, IEntity entity, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.entity = entity;
        this.id = id;
    }

    /**
     * build, execute(), newCall, buildCall, prepare and send each return this without sending
     * anything. Only execute(callback) or enqueue starts the call.
     */
    public HttpRequest build() {
        return this;
    }

    public HttpRequest execute() {
        return this;
    }

    public HttpRequest newCall() {
        return this;
    }

    public HttpRequest buildCall() {
        return this;
    }

    public HttpRequest prepare() {
        return this;
    }

    public HttpRequest send() {
        return this;
    }

    protected Request createRequest() {
        Request.Builder builder = new Request.Builder().tag(tag);
        // Null params means GET, while an empty map still gives a POST with an empty form.
        if (params == null) {
            return builder.url(url).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Pairs with a null key or value are left out of the form.
            if (param.getKey() != null && param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return builder.url(url).post(form.build()).build();
    }

    public void execute(final ResponseCallback2 callback) {
        Request request;
        try {
            // An invalid URL throws IllegalArgumentException here, before any network work.
            request = createRequest();
        } catch (final IllegalArgumentException e) {
            // 地址无效：与连接失败同样处理
            post(new Runnable() {
                @Override
                public void run() {
                    callback.dispatchError(null, e, id);
                    callback.dispatchAfter(id);
                }
            });
            return;
        }
        // dispatchBefore runs on the caller's thread before the call is queued.
        callback.dispatchBefore(request, id);
        final Call call = HttpRequestManager.getInstance().getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                // Cancellation also arrives here, including through the catch below. In that case
                // no callback is made at all, not even dispatchAfter.
                if (c.isCanceled()) {
                    // 按 tag 取消（页面已关闭）：不再回调
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.dispatchError(call, e, id);
                        callback.dispatchAfter(id);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // Non-2xx codes are turned into an IOException; for example, a 404 reaches
                    // dispatchError as "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (callback instanceof BitmapCallback) {
                        // Decoding finishes on the network thread before the finally block closes
                        // the response. The bitmap is null when the bytes are not an image.
                        final android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ((BitmapCallback) callback).dispatchBitmap(bitmap, id);
                                callback.dispatchAfter(id);
                            }
                        });
                        return;
                    }
                    String json = response.body().string();
                    // Parsing happens off the main thread. An exception from parse goes to the
                    // catch below and is reported as an error.
                    final IEntity result = entity == null ? null : entity.parse(json);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.dispatchResponse(result, id);
                            callback.dispatchAfter(id);
                        }
                    });
                } catch (final Exception e) {
                    // Non-IOExceptions are wrapped so they are reported through the same onFailure
                    // path.
                    onFailure(c, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    // Runs on every path, including after the body has been read, and releases the
                    // connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Same as execute(callback).
     */
    public void enqueue(ResponseCallback2 callback) {
        execute(callback);
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
