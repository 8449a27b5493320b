package com.instabug.library;

import org.json.JSONArray;

/**
 * Records what happened in the host app before a report: the user's steps (screens shown and
 * touches) and the SDK's own events. IssueFactory puts both into every report.
 */
public class EventsManager {

    private static final int MAX_ENTRIES = 100;

    private final JSONArray mUserSteps = new JSONArray();
    private final JSONArray mInstabugLog = new JSONArray();

    public synchronized void addUserStep(String step) {
        add(mUserSteps, step);
    }

    public synchronized void addInstabugLog(String event) {
        add(mInstabugLog, event);
    }

    public synchronized String getUserSteps() {
        return mUserSteps.toString();
    }

    public synchronized String getInstabugLog() {
        return mInstabugLog.toString();
    }

    private static void add(JSONArray list, String entry) {
        if (list.length() == MAX_ENTRIES) {
            list.remove(0);
        }
        list.put(System.currentTimeMillis() + " " + entry);
    }
}
