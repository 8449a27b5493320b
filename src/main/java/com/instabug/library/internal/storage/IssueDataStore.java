/*
 * Contract for storing and retrieving issues, either asynchronously through callbacks or
 * synchronously through getIssuesSync, and for attaching a file to an issue. ARTIFACT_FILE and
 * ARTIFACT_SCREENSHOT are the values for saveIssueArtifact's type argument.
 */
package com.instabug.library.internal.storage;

import com.instabug.library.model.Issue;

import java.io.File;
import java.util.ArrayList;

public interface IssueDataStore {

    int ARTIFACT_FILE = 1;
    int ARTIFACT_SCREENSHOT = 2;

    void saveIssue(Issue issue, SaveIssueCallback callback);

    void getIssues(GetIssuesCallback callback);

    ArrayList<Issue> getIssuesSync();

    void saveIssueArtifact(Issue artifact, File file, int type, SaveIssueArtifactCallback callback);

    interface SaveIssueCallback {
        void onSuccess(Issue issue);

        void onError(String error);
    }

    interface GetIssuesCallback {
        void onSuccess(ArrayList<Issue> issues);

        void onError(String error);
    }

    interface SaveIssueArtifactCallback {
        void onSuccess();

        void onError(String error);
    }
}
