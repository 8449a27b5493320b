/*
 * Process-wide repository that forwards every call to one IssueDataStore, created by the factory's
 * createCloudDataStore when the singleton is first built. Each async result is passed one-to-one
 * onto the repository's own callback types.
 */
package com.instabug.library.internal.storage;

import com.instabug.library.model.Issue;

import java.util.ArrayList;

public class IssuesDataRepository implements IssuesRepository {

    private IssueDataStore mIssueDataStore;
    private static IssuesDataRepository sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance. Once sInstance exists,
     * the factory argument is ignored.
     */
    public static synchronized IssuesDataRepository getInstance(IssueDataStoreFactory issueDataStoreFactory) {
        if (null == sInstance) {
            sInstance = new IssuesDataRepository(issueDataStoreFactory);
        }
        return sInstance;
    }

    protected IssuesDataRepository(IssueDataStoreFactory issueDataStoreFactory) {
        mIssueDataStore = issueDataStoreFactory.createCloudDataStore();
    }

    @Override
    public synchronized void saveIssue(Issue issue, final SaveIssueCallback callback) {
        mIssueDataStore.saveIssue(issue, new IssueDataStore.SaveIssueCallback() {
            @Override
            public void onSuccess(Issue issue) {
                callback.onSuccess(issue);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public synchronized void getCachedIssues(final GetCachedIssuesCallback callback) {
        mIssueDataStore.getIssues(new IssueDataStore.GetIssuesCallback() {
            @Override
            public void onSuccess(ArrayList<Issue> issues) {
                callback.onSuccess(issues);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public synchronized ArrayList<Issue> getCachedIssuesSync() {
        return mIssueDataStore.getIssuesSync();
    }
}
