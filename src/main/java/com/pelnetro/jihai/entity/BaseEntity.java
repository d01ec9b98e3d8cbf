/*
 * Builds the shared query parameters for requests and holds the errno and errmsg pair that each
 * parsed response carries. createPublicParams signs the current time in seconds.
 * getOldPublicParams builds a differently keyed, insertion-ordered set that is signed over device
 * values and time. Each call returns a fresh map, so callers may add keys freely. parse
 * deserializes into a new object instead of filling the receiver, so callers must use its return
 * value.
 */
package com.pelnetro.jihai.entity;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.DateUtil;
import com.pelnetro.jihai.utils.DeviceUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaseEntity implements IEntity {

	protected int errno;
	protected String errmsg;

    /**
     * Returns a new BaseEntity. Subclasses override this with their own class so that Gson also
     * fills their extra fields.
     */
    @Override
    public IEntity parse(String json) {
        return GsonProvider.getGson().fromJson(json, BaseEntity.class);
    }

	public HashMap<String, String> getParamMap(String type) {
		HashMap<String, String> params = createPublicParams();
		params.put("type", type);
		return params;
	}

	/**
	 * Example: at 1700000000123 ms, integer division gives client_time "1700000000". The ApiUrls
	 * signature input is MD5-hashed and cut to its first ten characters, and substring throws if
	 * md5Encode returns fewer than ten.
	 */
	public static HashMap<String, String> createPublicParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", String.valueOf(AppInfo.getVersionCode()));
        params.put("channel", getRequestSrc());
        params.put("device", "android");

        long milli = DateUtil.nowMillis();
        String clientTime = String.valueOf(milli / 1000);
        params.put("client_time", clientTime);
        String sign = ApiUrls.timeSignParams(clientTime);
        sign = TextFormatUtils.md5Encode(sign);
        params.put("client_sign", sign.substring(0, 10));
		return params;
	}

	/**
	 * The getImei value is sent as idfa and the getDeviceId value as device_no. Time is read once,
	 * so the t parameter and the signature use the same second.
	 */
	public static HashMap<String, String> getOldPublicParams() {
		String v = String.valueOf(AppInfo.getVersionCode());
		String channel = getRequestSrc();
		String sign = DeviceUtils.getImei();
		String imei = DeviceUtils.getDeviceId();
		String time = String.valueOf(DateUtil.nowMillis() / 1000);
		// LinkedHashMap keeps the keys in insertion order even though the declared type is
		// HashMap.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("src", "and");
		params.put("v", v);
		params.put("channel", channel);
		params.put("device_no", imei);
		params.put("idfa", sign);
		params.put("t", time);
		String deviceSign = ApiUrls.deviceSignParams(imei, sign, time);
		deviceSign = TextFormatUtils.md5Encode(deviceSign);
		params.put("sign", deviceSign);
		return params;
	}

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	/**
	 * Example: a channel of "abc" gives "android_abc", which createPublicParams sends as channel.
	 */
	public static String getRequestSrc() {
		return "android" + "_" + AppInfo.getChannel();
	}
}
