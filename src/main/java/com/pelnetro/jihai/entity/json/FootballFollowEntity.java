/*
 * Builds the request that follows or unfollows a football match, and parses the reply into this
 * class with Gson. getParamMap is static and needs no instance. Each call adds the device id and
 * the fixed device type to the public parameters.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DeviceUtils;

import java.util.HashMap;

public class FootballFollowEntity extends BaseEntity {
	
	public static final int FOLLOW = 1;
	public static final int UN_FOLLOW = 2;
	public static final String FOLLOW_DEVICE_TYPE = "2";
	
	@Override
	public IEntity parse(String jsonString) {
		return GsonProvider.getGson().fromJson(jsonString, FootballFollowEntity.class);
	}
	
	public static HashMap<String, String> getParamMap(String matchId, String status) {
		HashMap<String, String> map = createPublicParams();
		map.put("matchId", matchId);
		map.put("type", FOLLOW_DEVICE_TYPE);
		map.put("device", DeviceUtils.getDeviceId());
		// status is a String while FOLLOW and UN_FOLLOW are ints, so callers convert them first;
		// String.valueOf(FOLLOW) gives "1".
		map.put("status", status);
		return map;
	}
	
}
