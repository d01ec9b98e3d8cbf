package com.pelnetro.jihai.net.upload;

import android.content.Context;

import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.utils.Md5Util;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：以 PUT 把文件存到 shortHost 下的 /upload/&lt;md5&gt;.jpg，结果在网络线程交给监听者
 */
public class OssUploader {

    public interface UploadListener {
        void onUploadResult(boolean success, String url, String originalPath);
    }

    private static OssUploader shared;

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

    public void uploadBytes(Context context, byte[] bytes) {
        if (bytes == null) {
            report(false, null, "");
            return;
        }
        String name = Md5Util.md5(bytes.length + "_" + System.nanoTime()) + ".jpg";
        upload(RequestBody.create(MediaType.parse("image/jpeg"), bytes), name, "");
    }

    public void uploadFile(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            report(false, null, path);
            return;
        }
        String name = Md5Util.md5(file.getAbsolutePath() + "_" + file.lastModified()) + ".jpg";
        upload(RequestBody.create(MediaType.parse("image/jpeg"), file), name, path);
    }

    private void upload(RequestBody body, String name, final String originalPath) {
        final String url = ApiUrls.join(ApiUrls.shortHost, "/upload/", name);
        Request request = new Request.Builder().url(url).put(body).build();
        HttpRequestManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(false, null, originalPath);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                report(response.isSuccessful(), url, originalPath);
            }
        });
    }

    private void report(boolean success, String url, String originalPath) {
        if (listener != null) {
            listener.onUploadResult(success, url, originalPath);
        }
    }
}
