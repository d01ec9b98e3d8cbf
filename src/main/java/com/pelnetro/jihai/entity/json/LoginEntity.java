/*
 * Represents a login response whose data is a User and turns JSON into it with the shared Gson
 * instance. Requests go through createRequestParams and then getParamMap, which adds the account
 * and password to the public parameter map.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.gson.GsonHelper;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.EncryptUtils;

import java.util.HashMap;

/**
 * 登录响应entity
 */
public class LoginEntity extends BaseEntity{
	
	private User data;
	
    @Override
    public IEntity parse(String json) {
        return GsonHelper.getGson().fromJson(json, LoginEntity.class);
    }
	
	public HashMap getParamMap(RequestParams data) {
	    HashMap<String,String> params = BaseEntity.createPublicParams();
	    params.put("account", data.account);
	    params.put("password", data.password);
	    return params;

	}
	
	public RequestParams createRequestParams(String account, String password) {
		return new RequestParams(account,password);
	}
	
	public class RequestParams {
		public String account;
		public String password;
		public RequestParams(String account, String password) {
			this.account = account;
			// The password is encrypted here, once, so getParamMap sends only the encrypted form
			// and must not encrypt it again.
			this.password = EncryptUtils.encrypt(password);
		}
		
	}
	
	public User getData() {
		return data;
	}

	public void setData(User data) {
		this.data = data;
	}

}
