/*
 * Listens for system date and time changes and, on each one, asks the passport server for its
 * current time. The result is kept in AppState.lastTimestamp as the gap between the server clock
 * and the local clock in milliseconds. onReceive filters the broadcast action, and syncServerTime
 * sends an asynchronous request whose success callback writes that shared offset.
 */
package com.pelnetro.jihai.receiver;

import okhttp3.Call;
import okhttp3.Request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.TimeEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;

/**
 * 调整时间的过滤器
 *
 */
public class AdjustFilterTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            syncServerTime();
        }
    }

    private void syncServerTime() {
        TimeEntity entity = new TimeEntity();
        String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/int/getcurtime"});
        // The TimeEntity is passed in so the response can be parsed into it, and onSuccess casts
        // the result back to TimeEntity.
        HttpRequest request = new HttpRequest(url, "", null, entity, 0);
        request.build().enqueue(new ResponseCallback2() {

                                   @Override
                                   public void onFailure(Call call, Exception result, int priority) {

                                   }

                                   @Override
                                   public void onSuccess(IEntity entityResult, int callTimes) {
                                       TimeEntity result = (TimeEntity)entityResult;
                                       // -1 means no usable server time, and then the old offset
                                       // stays, as it does on failure. The server value is
                                       // multiplied by 1000, so it is taken as seconds: 1,700,000
                                       // s against a local 1,699,999,400 ms gives an offset of 600
                                       // ms.
                                       if (result.getServerTime() != -1) {
                                           // 服务器时间与本地时间的差值（毫秒）
                                           AppState.lastTimestamp =  result.getServerTime() * 1000 - System.currentTimeMillis();
                                       }
                                   }

                                   @Override
                                   public void onResponse(Request response, int priority) {

                                   }
                               }
        );
    }
}
