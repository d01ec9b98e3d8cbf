/*
 * Detects a shake from accelerometer readings and calls an OnShakeListener. The constructor
 * registers for events at game rate, and unregister stops them. onSensorChanged samples at most
 * once per 100 ms and turns the change since the last sample into a speed score. It fires after
 * three strong samples with no weak one between.
 */
package com.pelnetro.jihai.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeImpl  implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Context context;
    private long lastTime;
    private float lastX, lastY, lastZ;
    private int shakeCount = 0;
    private OnShakeListener listener;

    public ShakeImpl(Context cxt) {
        this.context = cxt;
        register();
    }

    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long ct = System.currentTimeMillis();
        long t = ct - lastTime;
        // Events under 100 ms after the last accepted sample are dropped without updating the
        // stored values; the first event is accepted because lastTime starts at 0.
        if (t >= 100) {
            lastTime = ct;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float dx = x - lastX;
            float dy = y - lastY;
            float dz = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // Change per millisecond scaled by 10000; e.g. a change of magnitude 12 over 100 ms
            // scores 1200, and the first event compares with the zero initial values.
            double speed = (double) Math.sqrt(dx * dx + dy * dy + dz * dz) / t * 10000;
            // Below 800 resets the count, while 800 up to 1000 leaves it unchanged, so strong
            // samples need not be consecutive.
            if (speed < 800) {
                shakeCount = 0;
            }

            if (speed >= 1000) {
                shakeCount++;
                if (shakeCount >= 3 && listener != null) {
                    shakeCount = 0;
                    listener.onShake();
                    LogUtil.debugByClass(getClass(), "onShake");
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
