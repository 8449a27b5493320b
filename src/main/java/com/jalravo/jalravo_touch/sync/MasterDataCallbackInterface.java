/*
 * Callbacks for master-data loading: a done call naming the ApiSelector, an inventory-specific
 * done call, and an error call that takes no arguments.
 */
package com.jalravo.jalravo_touch.sync;

import com.jalravo.jalravo_touch.utility.Constants;

public interface MasterDataCallbackInterface {

    public void GettingMasterDataDone(Constants.ApiSelector apiname);

    public void GettingMasterDataError();

    public void GettingMasterDataForInventoryDone(Constants.ApiSelector apiname);
}
