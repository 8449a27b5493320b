/*
 * Callbacks for a sync: syncDone names the finished ApiSelector, while syncError carries no
 * details.
 */
package com.jalravo.jalravo_touch.sync;

import com.jalravo.jalravo_touch.utility.Constants;

public interface SyncCallbackInterface {

    public void syncDone(Constants.ApiSelector apiname);

    public void syncError();

}
