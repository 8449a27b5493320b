/*
 * Loads every cached bug report off the UI thread and hands the list, or an error message, to the
 * callback on the UI thread. A null result, whether from an exception or returned by the store
 * itself, takes the onError path.
 */
package com.instabug.library.internal.storage.db.AsyncTasks;

import android.os.AsyncTask;

import com.instabug.library.internal.storage.CacheStore;
import com.instabug.library.internal.storage.IssueCache;
import com.instabug.library.model.Issue;

import java.util.ArrayList;

public class GetCachedBugsTask extends AsyncTask<Void, Void, ArrayList<Issue>> {

    private CacheStore mCacheStore;
    private IssueCache.OnGetCachedIssuesCallback mCallback;

    public GetCachedBugsTask(CacheStore cacheStore, IssueCache.OnGetCachedIssuesCallback callback) {
        mCacheStore = cacheStore;
        mCallback = callback;
    }

    @Override
    protected ArrayList<Issue> doInBackground(Void... nothing) {
        try {
            // An exception here is printed and falls through to the null return below, so
            // onPostExecute reports an error instead of crashing the background thread.
            return mCacheStore.getBugReportsCache();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCacheStore = null;
        }

        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Issue> bugCache) {
        if (bugCache != null) {
            mCallback.onSuccess(bugCache);
        } else {
            mCallback.onError("Could not retrieve cached issues from local DB cache");
        }
    }
}
