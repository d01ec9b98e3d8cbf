/*
 * Uploads an image file or byte array to object storage under a random UUID name and reports the
 * result to the single registered listener. Data is read on the caller's thread, and the POST is
 * enqueued on this class's own OkHttpClient. The listener is called from OkHttp's thread for
 * network outcomes, or from the caller's thread when there is no data. The shared instance keeps
 * one listener, so the last setListener wins for every upload in flight.
 */
package com.pelnetro.jihai.net.upload;

import android.content.Context;

import com.pelnetro.jihai.net.ApiUrls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传到对象存储（ApiUrls.apiHost + "/oss/"），成功后回调图片地址。回调在网络线程执行。
 */
public class OssUploader {

    public interface UploadListener {
        void onUploadResult(boolean success, String url, String originalPath);
    }

    private static OssUploader shared;
    /**
     * Separate from HttpRequestManager's client, so uploads do not go through that client's cookie
     * jar.
     */
    private final OkHttpClient client = new OkHttpClient();
    private UploadListener listener;

    public static synchronized OssUploader getShared() {
        if (shared == null) {
            shared = new OssUploader();
        }
        return shared;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void uploadFile(Context context, String path) {
        byte[] data = null;
        try (InputStream in = new FileInputStream(new File(path))) {
            // The buffer is sized from available() and filled in a loop, since a single read may
            // return fewer bytes than requested.
            data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure leaves data null, which upload reports as a failure along with the
            // original path.
            data = null;
        }
        int dot = path.lastIndexOf('.');
        // The extension is used only if the last dot comes after the last slash. For example,
        // "/dir.v2/photo" has its dot at index 4 and its slash at index 7, so ".jpg" is used.
        upload(data, dot > path.lastIndexOf('/') ? path.substring(dot) : ".jpg", path);
    }

    public void uploadBytes(Context context, byte[] data) {
        // Raw bytes always get ".png" and a null original path.
        upload(data, ".png", null);
    }

    private void upload(byte[] data, String extension, final String originalPath) {
        if (data == null) {
            notifyResult(false, null, originalPath);
            return;
        }
        // The random name makes each upload a new object. This URL is what the listener receives
        // on success.
        final String url = ApiUrls.join(ApiUrls.apiHost, "/oss/", UUID.randomUUID().toString(), extension);
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyResult(false, null, originalPath);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a 2xx response counts as success. The body is ignored and closed before the
                // listener is notified.
                boolean success = response.isSuccessful();
                response.close();
                notifyResult(success, success ? url : null, originalPath);
            }
        });
    }

    private void notifyResult(boolean success, String url, String originalPath) {
        if (listener != null) {
            listener.onUploadResult(success, url, originalPath);
        }
    }
}
