package com.instabug.library.network;

/**
 * Request for the "register_device" service, sent as GET with the values as query parameters.
 */
public class RegisterDeviceRequest extends WebServiceRequest {

    public static final String PARAM_PACKAGE_NAME = "packageName";
    private static final String SERVICE_NAME = "register_device";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
