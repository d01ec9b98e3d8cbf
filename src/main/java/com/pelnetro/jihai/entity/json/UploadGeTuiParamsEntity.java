/*
 * Builds signed parameters for uploading a push client id. getParams adds device, token and a
 * seconds timestamp to the shared parameters, plus a sign value derived from them; parse only
 * decodes the generic reply.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DeviceUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;

import java.util.HashMap;

/**
 * 上传个推cid的参数实体
 */

public class UploadGeTuiParamsEntity extends BaseEntity {

    @Override
    public IEntity parse(String jsonText) {
        return GsonProvider.getGson().fromJson(jsonText, UploadGeTuiParamsEntity.class);
    }

    public static HashMap<String, String> getParams(String cid) {
        HashMap<String, String> params = createPublicParams();
        String deviceId = DeviceUtils.getDeviceId();
        params.put("device", deviceId);
        params.put("token", cid);
        // Seconds, not milliseconds: integer division drops the last three digits, so 5999 ms
        // gives 5.
        String currentTime = "" + System.currentTimeMillis() / 1000;
        params.put("t", currentTime);
        params.put("sign", TextFormatUtils.md5Encode(
                getSign(deviceId, currentTime, cid)));
        return params;
    }

    /**
     * Joins device, t and token in that fixed order as key=value pairs separated by &, then
     * appends the key part. Any change to the order, the separators or the values changes the
     * resulting sign.
     */
    private static String getSign(String deviceId, String currentTime, String cid) {
        return "device"
                + "=" + deviceId + "&"
                + "t"
                + "=" + currentTime + "&"
                + "token"
                + "=" + cid + "&key="
                + "YOUR_SIGN_KEY";
    }
}
