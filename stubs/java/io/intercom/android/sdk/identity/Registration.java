/*
 * STAND-IN for the Intercom SDK's io.intercom.android.sdk.identity.Registration (not available
 * here): holds the email the app registers a user with. Only the members the app calls.
 */
package io.intercom.android.sdk.identity;

public class Registration {

    private String email;

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    public String getEmail() {
        return email;
    }
}
