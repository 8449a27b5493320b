/*
 * Moves one report through local caching and a chain of asynchronous calls, where each success
 * callback starts the next step. saveIssue either resumes a report that already has a cache row,
 * or writes its in-memory screenshot to a file and inserts the report first. nextStep picks the
 * first unfinished step from the sent, fileUploaded and photoUploaded flags. stepDone saves those
 * flags and bumps processedFlag before looping back, so a crash mid-chain keeps every finished
 * step on disk. Any error goes straight to the caller's callback and ends the chain.
 */
package com.instabug.library.internal.storage;

import android.graphics.Bitmap;

import com.instabug.library.model.Issue;
import com.instabug.library.network.restapi.RestApi;
import com.instabug.library.util.LL;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends a report in steps, keeping it in the local cache until every step is done: (new report)
 * save its screenshot to a file and cache it; send the report, which gives the server id; upload
 * the attached file; upload the screenshot. Each finished step is written to the cache and counted
 * on the issue. Once Issue.STEPS are counted the report leaves the cache and its screenshot file is
 * deleted. A failed step leaves the report cached for UploadCacheService to resume.
 */
public class IssueCloudDataStore implements IssueDataStore {

    private static final String TAG = "Instabug IssueCloudDataStore";

    private final IssueCache mIssueCache;
    private final RestApi mRestApi;
    private final BitmapFileManager mFileManager;

    public IssueCloudDataStore(IssueCache issueCache, RestApi restApi, BitmapFileManager fileManager) {
        mIssueCache = issueCache;
        mRestApi = restApi;
        mFileManager = fileManager;
    }

    @Override
    public void saveIssue(final Issue issue, final SaveIssueCallback callback) {
        // A fresh Issue has _id 0, the long default, so a nonzero id means a row already exists
        // and the file save and insert are skipped.
        if (issue.get_id() != 0) {
            // Already cached (a resumed upload).
            nextStep(issue, callback);
        } else if (issue.getScreenshot() != null) {
            mFileManager.saveBitmap(issue.getScreenshot(), new BitmapFileManager.OnSaveBitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, File path) {
                    // The cached row can hold only the path, so the path replaces the bitmap, and
                    // dropping the bitmap lets its memory be freed.
                    issue.setImagePath(path.getAbsolutePath());
                    issue.setScreenshot(null);
                    cacheAndSend(issue, callback);
                }

                @Override
                public void onError(String errorMessage) {
                    callback.onError(errorMessage);
                }
            });
        } else {
            cacheAndSend(issue, callback);
        }
    }

    /**
     * Later steps continue with the issue the cache hands back, not with the argument.
     */
    private void cacheAndSend(Issue issue, final SaveIssueCallback callback) {
        mIssueCache.saveIssue(issue, new IssueCache.IssueCacheCallback() {
            @Override
            public void onSuccess(Issue cached) {
                nextStep(cached, callback);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Sending comes before both uploads, so bugId is set on the issue before an artifact call
     * receives it. Example: a report with a screenshot but no attachment starts at processedFlag 1
     * with fileUploaded 1; it is sent (count 2), its screenshot is uploaded (count 3), and the
     * next call finishes it.
     */
    private void nextStep(final Issue issue, final SaveIssueCallback callback) {
        if (issue.getProcessedFlag() >= Issue.STEPS) {
            finish(issue, callback);
        } else if (issue.getSent() == 0) {
            mRestApi.saveIssue(issue, new RestApi.SaveIssueCallback() {
                @Override
                public void onSuccess(long issueId) {
                    issue.setBugId(issueId);
                    issue.setSent(1);
                    stepDone(issue, callback);
                }

                @Override
                public void onError(String errorMessage) {
                    callback.onError(errorMessage);
                }
            });
        } else if (issue.getFileUploaded() == 0) {
            // With no attachment the factory has already set fileUploaded to 1, so this branch is
            // reached only for reports that have a file path.
            upload(issue, issue.getFilePath(), ARTIFACT_FILE, callback);
        } else if (issue.getPhotoUploaded() == 0) {
            upload(issue, issue.getImagePath(), ARTIFACT_SCREENSHOT, callback);
        } else {
            // Every flag is set but the count is short: nothing is left to send.
            finish(issue, callback);
        }
    }

    /**
     * The matching flag is set only after the server accepts the artifact; any type other than
     * ARTIFACT_FILE counts as the screenshot.
     */
    private void upload(final Issue issue, String path, final int type, final SaveIssueCallback callback) {
        if (path == null) {
            // Ends the chain with an error rather than letting new File(null) throw a
            // NullPointerException.
            callback.onError("No file to upload for issue " + issue.get_id());
            return;
        }
        saveIssueArtifact(issue, new File(path), type, new SaveIssueArtifactCallback() {
            @Override
            public void onSuccess() {
                if (type == ARTIFACT_FILE) {
                    issue.setFileUploaded(1);
                } else {
                    issue.setPhotoUploaded(1);
                }
                stepDone(issue, callback);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The count rises only after the cache write succeeds, so it never runs ahead of the flags
     * that are stored.
     */
    private void stepDone(final Issue issue, final SaveIssueCallback callback) {
        mIssueCache.updateIssue(issue, new IssueCache.IssueCacheCallback() {
            @Override
            public void onSuccess(Issue updated) {
                issue.incrementProcessedFlag();
                nextStep(issue, callback);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * The screenshot file is deleted only once the row is gone, so a failed delete keeps both the
     * row and the file it points to for a later retry.
     */
    private void finish(final Issue issue, final SaveIssueCallback callback) {
        mIssueCache.deleteIssue(issue, new IssueCache.IssueCacheCallback() {
            @Override
            public void onSuccess(Issue deleted) {
                mFileManager.deleteBitmapFile(issue.getImagePath());
                LL.d(TAG, "Issue " + issue.getBugId() + " uploaded");
                callback.onSuccess(issue);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    public void getIssues(final GetIssuesCallback callback) {
        mIssueCache.getCachedIssues(new IssueCache.OnGetCachedIssuesCallback() {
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
    public ArrayList<Issue> getIssuesSync() {
        return mIssueCache.getCachedIssues();
    }

    @Override
    public void saveIssueArtifact(Issue artifact, File file, int type, final SaveIssueArtifactCallback callback) {
        // Adapts the RestApi callback to the store's callback type; upload uses this for both
        // artifacts.
        mRestApi.saveIssueArtifact(artifact, file, type, new RestApi.SaveIssueArtifactCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }
}
