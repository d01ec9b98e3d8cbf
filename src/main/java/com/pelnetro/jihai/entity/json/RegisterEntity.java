/*
 * Builds the request parameters for account registration and maps the reply, whose data is a User,
 * through the shared Gson.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;

public class RegisterEntity extends BaseEntity {
    private User data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, RegisterEntity.class);
    }

    /**
     * Starts from the common parameters and adds the form fields. src comes from getRequestSrc()
     * rather than params.src. nickname is added only when it is non-empty, so null or "" leaves
     * the key out.
     */
    public HashMap getParamMap(RequestParams params) {
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("mobile", params.mobile);
        paramMap.put("password", params.password);
        paramMap.put("smscode", params.smsCode);
        paramMap.put("src", getRequestSrc());
        if(!TextUtils.isEmpty(params.nickName)){
            paramMap.put("nickname", params.nickName);
        }
        return paramMap;
    }
    public RequestParams createRequestParams(String mobile, String password, String smsCode) {
        return new RequestParams(mobile, password, smsCode);
    }

    /**
     * Inner rather than static, so it needs a RegisterEntity instance, which createRequestParams
     * supplies. nickName is not a constructor argument and must be assigned afterwards to be sent.
     */
    public class RequestParams {
        public String mobile;
        public String password;
        public String smsCode;
        public String nickName;
        public String src;
        public RequestParams(String mobile,String rawPassword,String smsCode){
            this.mobile = mobile;
            // The password is hashed once here, so getParamMap sends it as is; passing in an
            // already hashed value would hash it twice.
            this.password= CommonUtils.md5Encode(rawPassword);
            this.smsCode = smsCode;
            this.src = "android_"+ AppInfo.getChannel();
        }
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
