/*
 * Holds the nickname, sex code and avatar URL from the WeChat sns/userinfo response, and builds
 * the access_token and openid query map for that request.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;

/**
 * 微信用户信息（sns/userinfo 的响应）
 */
public class WeiXinUserInfoEntity extends BaseEntity {

    public String nickname;
    public int sex; // 1 男，2 女
    public String headimgurl;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance filled by Gson; the instance this is called on is left unchanged.
        return GsonProvider.getGson().fromJson(jsonString, WeiXinUserInfoEntity.class);
    }

    public HashMap<String, String> getParamMap(RequestParams data) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", data.accessToken);
        params.put("openid", data.openId);
        return params;
    }

    public RequestParams createRequestParams(String accessToken, String openId) {
        return new RequestParams(accessToken, openId);
    }

    /**
     * Non-static inner class, so it needs an enclosing entity; createRequestParams supplies one.
     */
    public class RequestParams {
        public String accessToken;
        public String openId;

        public RequestParams(String accessToken, String openId) {
            this.accessToken = accessToken;
            this.openId = openId;
        }
    }
}
