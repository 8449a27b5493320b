/*
 * Produces unsent reports for the upload chain. buildBugReport puts device, settings and event
 * data into one JSON string and records the attachment path or the screenshot. buildCrashReport
 * turns a throwable into the comment text and then calls buildBugReport. Nothing is cached or sent
 * here: the returned issue has _id 0 and sent 0, so the data store treats it as new. One factory
 * is kept in a static field and rebuilt when a different Settings object is passed.
 */
package com.instabug.library.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.instabug.library.EventsManager;
import com.instabug.library.Settings;
import com.instabug.library.internal.device.DeviceProperties;
import com.instabug.library.network.ReportIssueRequest;
import com.instabug.library.util.crash.ExceptionFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Builds reports from what the user typed plus the device, settings and event facts. A step with
 * nothing to upload (no attached file, no screenshot) is marked done and counted at once, so every
 * issue always has Issue.STEPS steps.
 */
public class IssueFactory {

    /**
     * Report types: 1 bug with screenshot, 2 feedback, 3 caught exception (given by the
     * presenters), and this one for a crash.
     */
    public static final int TYPE_CRASH = 4;

    /**
     * Shared by every caller that passes the same Settings object.
     */
    private static IssueFactory sInstance;

    private Context mContext;
    private Settings mSettings;
    private EventsManager mEventsManager;
    private DeviceProperties mDeviceProperties;

    /**
     * One instance per SDK setup; a new Settings object (a new initialize) gets a new factory.
     */
    public static synchronized IssueFactory getInstance(Context context, Settings settings, EventsManager eventsManager, DeviceProperties deviceProperties) {
        // Only Settings is compared, by identity: a call with a new context, events manager or
        // device properties but the same Settings gets the old factory, and the new arguments are
        // ignored.
        if (sInstance == null || sInstance.mSettings != settings) {
            sInstance = new IssueFactory(context, settings, eventsManager, deviceProperties);
        }
        return sInstance;
    }

    private IssueFactory(Context context, Settings settings, EventsManager eventsManager, DeviceProperties deviceProperties) {
        mContext = context;
        mSettings = settings;
        mEventsManager = eventsManager;
        mDeviceProperties = deviceProperties;
    }

    public Issue buildBugReport(String email, String comment, Bitmap screenshot, int type) {
        Issue issue = new Issue();
        // Attachment presence is read once and used for both the JSON file flag and the path, so
        // the two agree.
        boolean hasFile = mSettings.hasAttachment();
        issue.setJson(buildJson(email, comment, type, hasFile, screenshot != null).toString());
        if (hasFile) {
            issue.setFilePath(mSettings.getAttachmentPath());
        } else {
            // Example: a feedback report with neither a file nor a screenshot leaves here with
            // processedFlag 2, so only the send step remains.
            issue.setFileUploaded(1);
            issue.incrementProcessedFlag();
        }
        if (screenshot != null) {
            // Only the bitmap is kept here; IssueCloudDataStore later writes it to a file and sets
            // imagePath.
            issue.setScreenshot(screenshot);
        } else {
            issue.setPhotoUploaded(1);
            issue.incrementProcessedFlag();
        }
        return issue;
    }

    /**
     * A crash report: the exception as JSON in the comment, the default email, no screenshot.
     */
    public Issue buildCrashReport(Throwable throwable) {
        // If the exception cannot be turned into JSON, its plain text is sent instead;
        // String.valueOf gives the text null for a null throwable instead of throwing.
        String comment;
        try {
            comment = ExceptionFormatter.createExceptionJson(throwable).toString();
        } catch (JSONException e) {
            comment = String.valueOf(throwable);
        }
        // No screenshot is passed, so buildBugReport marks the photo step done.
        return buildBugReport(mSettings.getDefaultEmail(), comment, null, TYPE_CRASH);
    }

    /**
     * hasFile and hasScreenshot become the strings true or false in the file and photo flags,
     * matching the upload steps that buildBugReport leaves open.
     */
    private JSONObject buildJson(String email, String comment, int type, boolean hasFile, boolean hasScreenshot) {
        JSONObject json = new JSONObject();
        try {
            json.put(ReportIssueRequest.PARAM_UUID, mDeviceProperties.UUID());
            json.put(ReportIssueRequest.PARAM_OS, String.valueOf(mDeviceProperties.getCurrentOSLevel()));
            json.put(ReportIssueRequest.PARAM_DEVICE, mDeviceProperties.getDeviceType());
            json.put(ReportIssueRequest.PARAM_APP_VERSION, mDeviceProperties.getAppVersion());
            json.put(ReportIssueRequest.PARAM_SDK_VERSION, "1.2.7");
            // Null email, comment, token and user data become empty strings, because
            // JSONObject.put with a null value removes the key rather than storing it.
            json.put(ReportIssueRequest.PARAM_EMAIL, email == null ? "" : email);
            json.put(ReportIssueRequest.PARAM_TYPE, String.valueOf(type));
            json.put(ReportIssueRequest.PARAM_COMMENT, comment == null ? "" : comment);
            // The time is taken when the report is built, in epoch milliseconds, so a report
            // resumed later still carries the time it was made.
            json.put(ReportIssueRequest.PARAM_CREATED_AT, String.valueOf(System.currentTimeMillis()));
            json.put(ReportIssueRequest.PARAM_STOR_FREE, String.valueOf(mDeviceProperties.getFreeStorage()));
            json.put(ReportIssueRequest.PARAM_STOR_USED, String.valueOf(mDeviceProperties.getUsedStorage()));
            json.put(ReportIssueRequest.PARAM_STOR_TOTAL, String.valueOf(mDeviceProperties.getTotalStorage()));
            json.put(ReportIssueRequest.PARAM_MEM_FREE, String.valueOf(mDeviceProperties.getFreeMemory()));
            json.put(ReportIssueRequest.PARAM_MEM_USED, String.valueOf(mDeviceProperties.getUsedMemory()));
            json.put(ReportIssueRequest.PARAM_MEM_TOTAL, String.valueOf(mDeviceProperties.getTotalMemory()));
            json.put(ReportIssueRequest.PARAM_DEVICE_ROOTED, mDeviceProperties.isRooted());
            json.put(ReportIssueRequest.PARAM_BATTERY_LEVEL, String.valueOf(mDeviceProperties.getBatteryLevel()));
            json.put(ReportIssueRequest.PARAM_BATTERY_STATE, mDeviceProperties.getBatteryState());
            json.put(ReportIssueRequest.PARAM_TOKEN, mSettings.getAppToken() == null ? "" : mSettings.getAppToken());
            json.put(ReportIssueRequest.PARAM_DURATION, String.valueOf(mSettings.getSessionDuration()));
            json.put(ReportIssueRequest.PARAM_CARRIER, mDeviceProperties.getCarrier());
            json.put(ReportIssueRequest.PARAM_WIFI, String.valueOf(mDeviceProperties.isOnWifi()));
            json.put(ReportIssueRequest.PARAM_CONSOLE_LOG, readConsoleLog());
            json.put(ReportIssueRequest.PARAM_INSTABUG_LOG, mEventsManager.getInstabugLog());
            json.put(ReportIssueRequest.PARAM_METHODS_LOG, mSettings.getMethodsLog());
            json.put(ReportIssueRequest.PARAM_COUNTRY, mDeviceProperties.getCountry());
            json.put(ReportIssueRequest.PARAM_CITY, mDeviceProperties.getCity());
            json.put(ReportIssueRequest.PARAM_FILE_FLAG, String.valueOf(hasFile));
            json.put(ReportIssueRequest.PARAM_PHOTO_FLAG, String.valueOf(hasScreenshot));
            // User steps are included only when tracking is on; otherwise the string of an empty
            // JSON array is sent.
            json.put(ReportIssueRequest.PARAM_USER_STEPS, mSettings.isTrackingUserSteps() ? mEventsManager.getUserSteps() : "[]");
            json.put(ReportIssueRequest.PARAM_USER_DATA, mSettings.getUserData() == null ? "" : mSettings.getUserData());
        } catch (JSONException e) {
            // put only fails for non-finite numbers, and every value here is a string.
        }
        return json;
    }

    /**
     * The app's recent log (an app reads only its own process's log), or "" where logcat cannot be
     * run, as under Robolectric.
     */
    private static String readConsoleLog() {
        StringBuilder log = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;
        try {
            // -d prints the current buffer and exits instead of streaming, and -t 200 keeps only
            // the latest 200 lines, so the read loop ends.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "200"});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                log.append(line).append('\n');
            }
        } catch (IOException e) {
            // Any part of the log read before the error is dropped.
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                // destroy also runs after a full read, so no logcat process is left running.
                process.destroy();
            }
        }
        return log.toString();
    }
}
