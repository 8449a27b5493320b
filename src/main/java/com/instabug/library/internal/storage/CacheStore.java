package com.instabug.library.internal.storage;

import com.instabug.library.model.Issue;

import java.util.ArrayList;

/**
 * Local store of reports not yet fully uploaded. Calls block; callers run them off the main
 * thread.
 */
public interface CacheStore {

    /**
     * Stores a new report, sets its row id and returns it.
     */
    long insertBugIntoCache(Issue issue);

    /**
     * Every cached report, oldest first; empty when there is none.
     */
    ArrayList<Issue> getBugReportsCache();

    boolean updateBugReportInCache(Issue issue);

    boolean deleteBugFromCache(Issue issue);
}
