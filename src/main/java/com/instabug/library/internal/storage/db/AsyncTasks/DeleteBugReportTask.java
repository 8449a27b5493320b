/*
 * Deletes one cached report on a background thread and answers through the cache callback in
 * onPostExecute, on the main thread. onSuccess gets the same issue when a row was removed; a null
 * issue, no matching row or an exception from the store lead to onError.
 */
package com.instabug.library.internal.storage.db.AsyncTasks;

import android.os.AsyncTask;

import com.instabug.library.internal.storage.CacheStore;
import com.instabug.library.internal.storage.IssueCache;
import com.instabug.library.model.Issue;

public class DeleteBugReportTask extends AsyncTask<Issue, Void, Issue> {

    private CacheStore mCacheStore;
    private IssueCache.IssueCacheCallback mCallback;

    public DeleteBugReportTask(CacheStore cacheStore, IssueCache.IssueCacheCallback callback) {
        mCacheStore = cacheStore;
        mCallback = callback;
    }

    @Override
    protected Issue doInBackground(Issue... issues) {
        if (issues[0] != null) {
            try {
                if (mCacheStore.deleteBugFromCache(issues[0])) {
                    return issues[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The store reference is dropped after the single attempt.
                mCacheStore = null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Issue issue) {
        if (issue != null) {
            mCallback.onSuccess(issue);
        } else {
            mCallback.onError("Could not delete issue from local DB cache");
        }
    }
}
