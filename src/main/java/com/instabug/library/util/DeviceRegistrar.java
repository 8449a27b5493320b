/*
 * Registers this device through RestApi, sending the device UUID, the app token from Settings,
 * device type, OS level, package name, a fixed version string and the rooted flag. The RestApi
 * result is passed on to the callback given to that call. An exception thrown while the request is
 * being built is caught and reported through that callback's onError, not thrown to the caller.
 */
package com.instabug.library.util;

import android.util.Log;

import com.instabug.library.Settings;
import com.instabug.library.internal.device.DeviceProperties;
import com.instabug.library.network.restapi.RestApi;

public class DeviceRegistrar {

    public interface Callback {
        void onSuccess();

        void onError(String errorMessage);
    }

    private Settings settings;
    private RestApi restApi;
    private DeviceProperties utils;
    private Callback mCallback;

    public DeviceRegistrar(Settings settings, RestApi restApi, DeviceProperties utils) {
        this.settings = settings;
        this.utils = utils;
        this.restApi = restApi;
    }

    public void registerDevice(final Callback callback) {
        // The callback is kept in a field, but each response is delivered to the callback
        // passed to the call that made its request.
        this.mCallback = callback;
        try {
            // The int OS level is sent as a decimal string, so level 19 becomes "19".
            restApi.registerDevice(utils.UUID(), settings.getAppToken(), utils.getDeviceType(),
                    Integer.toString(utils.getCurrentOSLevel()), utils.getPackageName(), "1.2.7",
                    utils.isRooted(), new RestApi.RegisterDeviceCallback() {
                        @Override
                        public void onSuccess() {
                            callback.onSuccess();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            callback.onError(errorMessage);
                        }
                    });
        } catch (Exception e) {
            // This only catches exceptions thrown synchronously inside the try block, and the
            // message carries the full stack trace. Failures reported later by RestApi arrive
            // through onError above.
            callback.onError("Failed to create device registration request. Reason is:\n"
                    + Log.getStackTraceString(e));
        }
    }
}
