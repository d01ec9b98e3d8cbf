/*
 * Callback base whose dispatch methods HttpRequest calls in order: dispatchBefore, then either
 * dispatchError or the result, then dispatchAfter. Every hook is an empty default, so a subclass
 * overrides only the names it uses. Hook names don't always match their stage. onFailure and
 * onError with a Request run before the request is sent. onError(int) and onFailed run after every
 * request, including successful ones.
 */
package com.pelnetro.jihai.net.callback;

import okhttp3.Call;
import okhttp3.Request;

import com.pelnetro.jihai.entity.IEntity;

/**
 * 请求回调，全部在主线程调用。每个阶段的方法在各个页面中有几种名字，同一阶段的各个名字依次调用：
 * 请求前 (Request, id)，连接失败 (Call, Exception, id)，解析完成 (IEntity, id)，结束 (id)。
 */
public abstract class ResponseCallback2 {

    /** 请求发出前 */
    public void dispatchBefore(Request request, int id) {
        // Runs synchronously on the thread that calls HttpRequest.execute; it is not posted to the
        // main thread.
        onBefore(request, id);
        onStart(request, id);
        onRequestStart(request, id);
        onResponse(request, id);
        onFailure(request, id);
        onNoData(request, id);
        onEmpty(request, id);
        onEmptyResponse(request, id);
        onResponseError(request, id);
        onServerError(request, id);
        onError(request, id);
    }

    /** 连接失败或响应无法读取 */
    public void dispatchError(Call call, Exception exception, int id) {
        // The call is null when the request could not even be built from its URL, and the
        // exception is then an IllegalArgumentException.
        onError(call, exception, id);
        onFailure(call, exception, id);
        onException(call, exception, id);
        onRequestFailed(call, exception, id);
    }

    /** 响应已解析为实体 */
    public void dispatchResponse(IEntity entity, int id) {
        // The entity is the object returned by parse, or null when the request had no entity. This
        // is not called for BitmapCallback.
        onResponse(entity, id);
        onSuccess(entity, id);
        onEntity(entity, id);
        onParsed(entity, id);
        onResponseReceived(entity, id);
    }

    /** 请求结束，成功与失败之后都会调用 */
    public void dispatchAfter(int id) {
        // Not called when the call was cancelled by tag, so a cancelled page gets neither a result
        // nor this end notice.
        onAfter(id);
        onFinish(id);
        onComplete(id);
        onRequestEnd(id);
        onError(id);
        onFailed(id);
        onStatus(id);
    }

    public void onBefore(Request request, int id) {
    }

    public void onStart(Request request, int id) {
    }

    public void onRequestStart(Request request, int id) {
    }

    public void onResponse(Request request, int id) {
    }

    public void onFailure(Request request, int id) {
    }

    public void onNoData(Request request, int id) {
    }

    public void onEmpty(Request request, int id) {
    }

    public void onEmptyResponse(Request request, int id) {
    }

    public void onResponseError(Request request, int id) {
    }

    public void onServerError(Request request, int id) {
    }

    public void onError(Request request, int id) {
    }

    public void onError(Call call, Exception exception, int id) {
    }

    public void onFailure(Call call, Exception exception, int id) {
    }

    public void onException(Call call, Exception exception, int id) {
    }

    public void onRequestFailed(Call call, Exception exception, int id) {
    }

    public void onResponse(IEntity entity, int id) {
    }

    public void onSuccess(IEntity entity, int id) {
    }

    public void onEntity(IEntity entity, int id) {
    }

    public void onParsed(IEntity entity, int id) {
    }

    public void onResponseReceived(IEntity entity, int id) {
    }

    public void onAfter(int id) {
    }

    public void onFinish(int id) {
    }

    public void onComplete(int id) {
    }

    public void onRequestEnd(int id) {
    }

    public void onError(int id) {
    }

    public void onFailed(int id) {
    }

    public void onStatus(int id) {
    }
}
