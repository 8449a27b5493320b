package com.instabug.library.internal.storage;

import com.instabug.library.internal.storage.db.AsyncTasks.CacheBugReportTask;
import com.instabug.library.internal.storage.db.AsyncTasks.DeleteBugReportTask;
import com.instabug.library.internal.storage.db.AsyncTasks.GetCachedBugsTask;
import com.instabug.library.internal.storage.db.AsyncTasks.UpdateBugReportTask;
import com.instabug.library.model.Issue;
import com.instabug.library.util.LL;

import java.util.ArrayList;

/**
 * Front for the local issue cache. Every call works off the calling thread and reports through a
 * callback, except the no-argument getCachedIssues, which returns directly.
 */
public class IssueCache {

    private CacheStore cacheImpl;

    public IssueCache(CacheStore cacheImpl) {
        this.cacheImpl = cacheImpl;
    }

    /**
     * Saves a crash-report to the local database cache
     *
     * @param crash    report to cache
     * @param callback for proceeding after the async action is done
     */

    public void saveCrash(final Issue crash, final IssueCacheCallback callback) {
        // Unlike the other methods, this uses a plain new thread, so callback.onSuccess runs on
        // that background thread and not the main thread. onSuccess fires only after the insert
        // returns, and onError is never called here.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                cacheImpl.insertBugIntoCache(crash);
                LL.d("Instabug IssueCacheImpl", "Crash saved in local DB cache");
                callback.onSuccess(crash);
            }
        });
        thread.start();
    }

    /**
     * Saves a bug-report to the local database cache
     *
     * @param issue    report to save to the local database cache
     * @param callback for proceeding after the async action is done
     */
    public void saveIssue(Issue issue, IssueCacheCallback callback) {
        CacheBugReportTask task = new CacheBugReportTask(cacheImpl, callback);
        task.execute(issue);
    }

    /**
     * Deletes a bug report from local database cache
     *
     * @param issue    report to deleted
     * @param callback for proceeding after the async action is done
     */
    public void deleteIssue(Issue issue, IssueCacheCallback callback) {
        DeleteBugReportTask task = new DeleteBugReportTask(cacheImpl, callback);
        task.execute(issue);

    }

    /**
     * Updates a report in  local database cache
     *
     * @param report   to update
     * @param callback for proceeding after the async action is done
     */
    public void updateIssue(Issue report, IssueCacheCallback callback) {
        UpdateBugReportTask task = new UpdateBugReportTask(cacheImpl, callback);
        task.execute(report);
    }

    public void getCachedIssues(OnGetCachedIssuesCallback callback) {
        GetCachedBugsTask task = new GetCachedBugsTask(cacheImpl, callback);
        task.execute();
    }

    /**
     * Reads on the calling thread and blocks until the store returns the list.
     */
    public ArrayList<Issue> getCachedIssues() {
        return cacheImpl.getBugReportsCache();
    }

    public interface IssueCacheCallback {
        void onSuccess(Issue issue);

        void onError(String errorMessage);
    }

    public interface OnGetCachedIssuesCallback {
        void onSuccess(ArrayList<Issue> issues);

        void onError(String error);
    }

}
