/*
 * Names the remote create_bug operation and holds the key strings that describe a reported issue:
 * device and OS identity, app and SDK versions, storage, memory and battery readings, network,
 * logs, location, user steps and data, and flags for an attached file and screenshot. The
 * constants are plain keys with no logic of their own. They suit addPostParameter and
 * addGetParameter, inherited from WebServiceRequest. getServiceName supplies the path segment that
 * the inherited getRequestUrl appends to the base URL.
 */
package com.instabug.library.network;

public class ReportIssueRequest extends WebServiceRequest {

    public static final String PARAM_UUID = "uuid";
    public static final String PARAM_OS = "os";
    public static final String PARAM_DEVICE = "device";
    public static final String PARAM_APP_VERSION = "appVersion";
    public static final String PARAM_SDK_VERSION = "SDKVersion";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_COMMENT = "comment";
    public static final String PARAM_CREATED_AT = "createdAt";
    /**
     * Storage and memory are each described by a free, used and total triple of keys.
     */
    public static final String PARAM_STOR_FREE = "storageFree";
    public static final String PARAM_STOR_USED = "storageUsed";
    public static final String PARAM_STOR_TOTAL = "storageTotal";
    public static final String PARAM_MEM_FREE = "memoryFree";
    public static final String PARAM_MEM_USED = "memoryUsed";
    public static final String PARAM_MEM_TOTAL = "memoryTotal";
    public static final String PARAM_DEVICE_ROOTED = "deviceRooted";
    public static final String PARAM_BATTERY_LEVEL = "batteryLevel";
    public static final String PARAM_BATTERY_STATE = "batteryState";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_DURATION = "duration";
    public static final String PARAM_CARRIER = "carrier";
    public static final String PARAM_WIFI = "wifi";
    public static final String PARAM_CONSOLE_LOG = "consoleLog";
    public static final String PARAM_INSTABUG_LOG = "instabugLog";
    public static final String PARAM_METHODS_LOG = "methodsLog";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_CITY = "city";
    /**
     * These two keys only flag whether a file or screenshot exists; they are separate from any
     * upload of the attachment itself.
     */
    public static final String PARAM_FILE_FLAG = "hasFile";
    public static final String PARAM_PHOTO_FLAG = "hasScreenshot";
    public static final String PARAM_USER_STEPS = "userSteps";
    public static final String PARAM_USER_DATA = "userData";
    /**
     * getRequestUrl concatenates this directly after a base URL ending in a slash, so changing it
     * changes the endpoint path for every request of this type.
     */
    private static final String SERVICE_NAME = "create_bug";


    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
