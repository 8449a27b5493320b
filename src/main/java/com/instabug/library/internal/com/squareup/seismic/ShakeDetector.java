package com.instabug.library.internal.com.squareup.seismic;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake from the accelerometer, after Square's seismic detector: samples of the last
 * 0.5 s are kept, and when at least three quarters of them (and at least 4) are accelerating
 * faster than the threshold, that is one shake. The window is then cleared, so a continued
 * shaking is heard again only after new samples fill it.
 */
public class ShakeDetector implements SensorEventListener {

    public interface Listener {
        void hearShake();
    }

    /**
     * Acceleration magnitude (m/s^2) above which a sample counts as accelerating;
     * 13 m/s^2 is a moderate shake.
     */
    private static final int ACCELERATION_THRESHOLD = 13;
    private static final long WINDOW_NS = 500000000L;
    private static final int MIN_SAMPLES = 4;

    private Listener mListener;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;

    private final long[] mTimes = new long[64];
    private final boolean[] mAccelerating = new boolean[64];
    private int mStart;
    private int mCount;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Returns false when the device has no accelerometer.
     */
    public boolean start(SensorManager sensorManager) {
        if (mAccelerometer != null) {
            return true;
        }
        mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mAccelerometer != null) {
            mSensorManager = sensorManager;
            sensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        return mAccelerometer != null;
    }

    public void stop() {
        if (mAccelerometer != null) {
            clear();
            mSensorManager.unregisterListener(this, mAccelerometer);
            mSensorManager = null;
            mAccelerometer = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float ax = event.values[0];
        float ay = event.values[1];
        float az = event.values[2];
        boolean accelerating = ax * ax + ay * ay + az * az > ACCELERATION_THRESHOLD * ACCELERATION_THRESHOLD;
        long time = event.timestamp;

        // drop samples older than the window, and the oldest when the buffer is full
        while (mCount > 0 && (time - mTimes[mStart] > WINDOW_NS || mCount == mTimes.length)) {
            mStart = (mStart + 1) % mTimes.length;
            mCount--;
        }
        int slot = (mStart + mCount) % mTimes.length;
        mTimes[slot] = time;
        mAccelerating[slot] = accelerating;
        mCount++;

        int acceleratingCount = 0;
        for (int i = 0; i < mCount; i++) {
            if (mAccelerating[(mStart + i) % mTimes.length]) {
                acceleratingCount++;
            }
        }
        if (mCount >= MIN_SAMPLES && acceleratingCount >= (mCount >> 1) + (mCount >> 2)
                && time - mTimes[mStart] >= WINDOW_NS / 2) {
            clear();
            if (mListener != null) {
                mListener.hearShake();
            }
        }
    }

    private void clear() {
        mStart = 0;
        mCount = 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
