/*
 * STAND-IN for the Intercom Android SDK (io.intercom.android.sdk.Intercom), which is not available
 * here. It has only the members the app calls and talks to no server: it keeps, in memory, what
 * the app asked for (the registered user, the last user attributes sent, whether a reset or the
 * conversation screen was asked for), so runs and tests can see it.
 */
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public class Intercom {

    private static Intercom instance;

    public final String apiKey;
    public final String appId;
    /** Email of the user last registered; null when none (after reset). */
    public String registeredEmail;
    /** Attributes last sent with updateUser. */
    public final Map<String, Object> userAttributes = new HashMap<String, Object>();
    /** How many times the conversations screen was asked for. */
    public int conversationsListRequests;

    private Intercom(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        instance = new Intercom(apiKey, appId);
    }

    /** Like the SDK, usable only after initialize. */
    public static synchronized Intercom client() {
        if (instance == null) {
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        }
        return instance;
    }

    public void registerIdentifiedUser(Registration registration) {
        registeredEmail = registration.getEmail();
    }

    public void updateUser(Map<String, ?> attributes) {
        userAttributes.putAll(attributes);
    }

    public void reset() {
        registeredEmail = null;
        userAttributes.clear();
    }

    public void displayConversationsList() {
        conversationsListRequests++;
    }
}
