/*
 * Request and response model for resetting a password with a mobile number and an SMS code. A
 * caller builds a RequestParams through createRequestParams and hands it to getParamMap to get the
 * form fields. parse reads the reply, whose data holds a User.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;

public class FindPwdEntity extends BaseEntity {
	
	private User data;
	
	@Override
	public IEntity parse(String jsonString) {
		return GsonProvider.getGson().fromJson(jsonString, FindPwdEntity.class);
	}
	
	/**
	 * The argument must be a RequestParams, otherwise the cast throws ClassCastException. The
	 * password it carries is already hashed.
	 */
	public HashMap getParamMap(Object obj) {
		RequestParams params = (RequestParams) obj;
		HashMap<String, String> map = createPublicParams();
		map.put("mobile", params.mobile);
		map.put("password", params.password);
		map.put("smscode", params.smscode);
		return map;
	}
	
	/**
	 * This is a non-static inner class, so it needs an enclosing FindPwdEntity instance;
	 * createRequestParams supplies one.
	 */
	public class RequestParams {
		public String mobile;
		public String smscode;
		public String password;
		
		public RequestParams(String mobile, String smscode, String password) {
			this.mobile = mobile;
			this.smscode = smscode;
			// The password is hashed here, at construction, so the password field never holds the
			// text the user typed.
			this.password = CommonUtils.md5Encode(password);
		}
	}
	
	public RequestParams createRequestParams(String mobile, String smscode, String password) {
		return new RequestParams(mobile, smscode, password);
	}

	public User getData() {
		return data;
	}

	public void setData(User data) {
		this.data = data;
	}
	
}
