/*
 * Saves a crash through IssueCache and reports the outcome to a caller-supplied Callback, passing
 * the cache's error message on failure. Both outcomes clear the cache reference, so one instance
 * serves a single execute call.
 */
package com.instabug.library.interactor;

import com.instabug.library.internal.storage.IssueCache;
import com.instabug.library.model.Issue;

/**
 * Add crash to cache
 */
public class SendCrashUseCase {

    private IssueCache mIssueCache;
    private Callback mCallback;

    public SendCrashUseCase(IssueCache issueCache) {
        mIssueCache = issueCache;
    }

    public void execute(Issue crash, Callback callback) {
        // Stored in a field so the anonymous cache callback can reach it after execute returns.
        this.mCallback = callback;
        mIssueCache.saveCrash(crash, new IssueCache.IssueCacheCallback() {
            @Override
            public void onSuccess(Issue crash) {
                mIssueCache = null;
                mCallback.onSuccess();
            }

            @Override
            public void onError(String error) {
                mIssueCache = null;
                mCallback.onError(error);
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onError(String err);
    }
}
