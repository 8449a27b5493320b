/*
 * Writes one issue into the local cache on a background thread and reports the outcome on the UI
 * thread through the callback. doInBackground returns the issue on success, or null when the issue
 * is null or the store throws, and onPostExecute turns that result into onSuccess or onError.
 */
package com.instabug.library.internal.storage.db.AsyncTasks;

import android.os.AsyncTask;

import com.instabug.library.internal.storage.CacheStore;
import com.instabug.library.internal.storage.IssueCache;
import com.instabug.library.model.Issue;
import com.instabug.library.util.LL;

public class CacheBugReportTask extends AsyncTask<Issue, Void, Issue> {

    private CacheStore mCacheStore;
    private IssueCache.IssueCacheCallback mCallback;

    public CacheBugReportTask(CacheStore cacheStore, IssueCache.IssueCacheCallback callback) {
        mCacheStore = cacheStore;
        mCallback = callback;
    }

    @Override
    protected Issue doInBackground(Issue... bugs) {
        // Only the first issue passed to execute is read, so execute must be given at least one
        // argument.
        if (bugs[0] != null) {
            try {
                LL.d("Instabug CacheBugReportTask", "Caching bug");
                mCacheStore.insertBugIntoCache(bugs[0]);
                LL.d("Instabug CacheBugReportTask", "Caching done");
                return bugs[0];
            } catch (Exception e) {
                return null;
            } finally {
                // The store reference is dropped however the insert ends; an AsyncTask instance
                // can be executed only once anyway.
                mCacheStore = null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Issue issue) {
        if (issue != null) // bug has been successfully cached.
            mCallback.onSuccess(issue);
        else
            mCallback.onError("Could not save issue to local DB cache");
    }
}
