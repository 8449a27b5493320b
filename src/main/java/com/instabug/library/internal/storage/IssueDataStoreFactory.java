/*
 * Holds the issue cache, REST API and bitmap file manager. Each createCloudDataStore call builds a
 * new IssueCloudDataStore from those same three objects.
 */
package com.instabug.library.internal.storage;

import com.instabug.library.network.restapi.RestApi;

public class IssueDataStoreFactory {

    private IssueCache mIssueCache;
    private RestApi mRestApi;
    private BitmapFileManager mFileManager;

    public IssueDataStoreFactory(IssueCache issueCache, RestApi restApi, BitmapFileManager fileManager) {
        this.mIssueCache = issueCache;
        this.mRestApi = restApi;
        this.mFileManager = fileManager;
    }

    public IssueDataStore createCloudDataStore() {
        return new IssueCloudDataStore(mIssueCache, mRestApi, mFileManager);
    }
}
