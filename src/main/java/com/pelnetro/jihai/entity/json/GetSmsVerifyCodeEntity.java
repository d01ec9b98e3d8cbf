/*
 * Builds the request that sends an SMS verification code to a mobile number, and parses the reply
 * with Gson. Callers get a RequestParams from createRequestParams and pass it to getParamMap.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;

public class GetSmsVerifyCodeEntity extends BaseEntity {
	
	/**
	 * These one-letter codes are sent as the scene value.
	 */
	public static final String SCENE_RETISTER = "r";
	public static final String SCENE_FIND_PWD = "f";
	public static final String SCENE_MODIFY_PWD = "m";
	public static final String SCENE_BIND_CHECK = "b";
	
	@Override
	public IEntity parse(String jsonString) {
		return GsonProvider.getGson().fromJson(jsonString, GetSmsVerifyCodeEntity.class);
	}

	public HashMap<String, String> getParamMap(Object obj) {
		RequestParams  params = (RequestParams) obj;
		HashMap<String, String> map = createPublicParams();
		map.put("mobile", params.mobile);
		// When scene is null or empty it is left out of the map, so the request carries only
		// mobile and the public parameters.
		if (!TextUtils.isEmpty(params.scene)) {
			map.put("scene", params.scene);
		}
		return map;
	}
	
	/**
	 * This is a non-static inner class, so it needs an enclosing instance, which
	 * createRequestParams provides.
	 */
	public class RequestParams {
		public String mobile;
		public String scene;
		
		public RequestParams(String mobile, String scene) {
			this.mobile = mobile;
			this.scene = scene;
		}
	}
	
	public RequestParams createRequestParams(String mobile, String scene) {
		return new RequestParams(mobile, scene);
	}
	
}
