/*
 * Issue access exposed by StorageModule: save an issue or read cached issues, with async variants
 * that report success or an error string through the nested callbacks.
 */
package com.instabug.library.internal.storage;

import com.instabug.library.model.Issue;

import java.util.ArrayList;

public interface IssuesRepository {

    void saveIssue(Issue issue, SaveIssueCallback callback);

    void getCachedIssues(GetCachedIssuesCallback callback);

    ArrayList<Issue> getCachedIssuesSync();

    interface SaveIssueCallback {
        void onSuccess(Issue issue);

        void onError(String error);
    }

    interface GetCachedIssuesCallback {
        void onSuccess(ArrayList<Issue> issues);

        void onError(String error);
    }
}
