package com.pelnetro.jihai.net.request;

import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.NetworkUtils;

import java.util.Map;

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
        return new Request.Builder().tag(tag).url(NetworkUtils.appendQueryParams(url, params)).get().build();
    }
}
