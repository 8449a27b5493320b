package com.instabug.library.util;

import android.hardware.SensorManager;
import android.os.Handler;

import com.instabug.library.internal.com.squareup.seismic.ShakeDetector;

/**
 * Class that responsible in getting user shakes event
 * and fire a new event when shakes associated with a certain behavior.
 */
public class ShakeProcessor {

    public interface OnShakeListener {
        void shakeOccurred();
    }

    private OnShakeListener mListener;
    private ShakeDetector mShakeDetector;
    private SensorManager mSensorManager;
    private Handler mHandler;
    private int shakeCount = 0;

    private Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            shakeCount = 0;
        }
    };

    private ShakeDetector.Listener mShakeListener = new ShakeDetector.Listener() {
        @Override
        public void hearShake() {
            shakeCount++;
            // This fires only when the count reaches exactly 3. Shakes 4, 5 and so on do nothing
            // until the reset 3000 ms later. Each of the first three shakes reschedules the reset,
            // so one or two shakes are cleared 3000 ms after the last of them.
            if (shakeCount <= 3) {
                mHandler.removeCallbacks(mResetRunnable);
                mHandler.postDelayed(mResetRunnable, 3000);
            }
            if (shakeCount == 3) {
                mListener.shakeOccurred();
            }
        }
    };


    public ShakeProcessor(ShakeDetector shakeDetector, OnShakeListener listener, SensorManager sensorManager) {
        // Handler() binds to the constructing thread's Looper, so construct this on a thread that
        // has one.
        mHandler = new Handler();
        mShakeDetector = shakeDetector;
        mListener = listener;
        mSensorManager = sensorManager;
        mShakeDetector.setListener(mShakeListener);
    }

    public void listen(boolean enable) {
        if (enable) {
            mShakeDetector.start(mSensorManager);
        } else {
            mShakeDetector.stop();
        }
    }
}
