/*
 * Updates one cached issue in the background and calls onSuccess with that issue only when the
 * store reports the update worked. A null issue, a false result from the store, or an exception
 * all yield null, which onPostExecute reports through onError.
 */
package com.instabug.library.internal.storage.db.AsyncTasks;

import android.os.AsyncTask;

import com.instabug.library.internal.storage.CacheStore;
import com.instabug.library.internal.storage.IssueCache;
import com.instabug.library.model.Issue;

public class UpdateBugReportTask extends AsyncTask<Issue, Void, Issue> {

    private CacheStore mCacheStore;
    private IssueCache.IssueCacheCallback mCallback;

    public UpdateBugReportTask(CacheStore cacheStore, IssueCache.IssueCacheCallback callback) {
        mCacheStore = cacheStore;
        mCallback = callback;
    }

    @Override
    protected Issue doInBackground(Issue... issues) {
        if (issues[0] != null) {
            try {
                // A false return is not an exception; it leaves the try block and reaches the
                // final null return, so a failed update still ends in onError.
                if (mCacheStore.updateBugReportInCache(issues[0])) {
                    return issues[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Released whether the update succeeded, returned false or threw.
                mCacheStore = null;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Issue bugReport) {
        // check whether the bug was updated in the local cache
        if (bugReport != null) {
            mCallback.onSuccess(bugReport);
        } else {
            mCallback.onError("Could not update issue in local DB cache");
        }
        mCacheStore = null;
        super.onPostExecute(bugReport);
    }

}
