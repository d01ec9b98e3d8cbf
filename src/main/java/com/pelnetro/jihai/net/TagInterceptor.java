package com.pelnetro.jihai.net;

import com.pelnetro.jihai.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以给定的日志 tag 记录每个请求的地址与响应码
 */
public class TagInterceptor implements Interceptor {

    private final String tag;

    public TagInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging comes after proceed, so a call that throws writes no line.
        Response response = chain.proceed(request);
        LogUtil.debugWithTag(tag, request.method() + " " + request.url() + " " + response.code());
        return response;
    }
}
