/*
 * Recursively builds one JSON object per exception, with each cause nested under "cause" in the
 * same shape.
 */
package com.instabug.library.util.crash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an exception into JSON: its class, message, stack frames and, nested the same way, its
 * cause.
 */
public class ExceptionFormatter {

    public static JSONObject createExceptionJson(Throwable throwable) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", throwable.getClass().getName());
        // JSONObject.NULL keeps the key present with a null value, whereas putting null would
        // remove the key.
        json.put("message", throwable.getMessage() == null ? JSONObject.NULL : throwable.getMessage());
        JSONArray frames = new JSONArray();
        for (StackTraceElement element : throwable.getStackTrace()) {
            frames.put(element.toString());
        }
        json.put("stackTrace", frames);
        Throwable cause = throwable.getCause();
        // The recursion stops at an exception whose cause is itself.
        if (cause != null && cause != throwable) {
            json.put("cause", createExceptionJson(cause));
        }
        return json;
    }
}
