package com.pelnetro.jihai.net.request;

import com.pelnetro.jihai.entity.IEntity;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 列表数据请求：GET，参数拼在地址后面（如 .txt 数据文件）
 */
public class EntityListRequest extends HttpRequest {

    public EntityListRequest(String url, Object tag, Map<String, String> params, IEntity entity, int id) {
        super(url, tag, params, entity, id);
    }

    @Override
    protected Request createRequest() {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, and execute turns that
        // into an error callback.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new Request.Builder().tag(tag).url(builder.build()).get().build();
    }
}
