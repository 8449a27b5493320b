package com.instabug.library.interactor;

import com.instabug.library.internal.storage.IssuesRepository;
import com.instabug.library.model.Issue;

/**
 * Saves an issue to the issues repository
 */
public class SendIssueUseCase {

    private IssuesRepository mIssuesRepository;

    public SendIssueUseCase(IssuesRepository issuesRepository) {
        this.mIssuesRepository = issuesRepository;
    }

    /**
     * callback.onSuccess runs before saveIssue is started. The repository's outcome is ignored, so
     * this method never calls callback.onError.
     */
    public void sendIssue(Issue issue, Callback callback) {

        callback.onSuccess();

        mIssuesRepository.saveIssue(issue, new IssuesRepository.SaveIssueCallback() {
            @Override
            public void onSuccess(Issue issue) {
            }

            @Override
            public void onError(String error) {
            }
        });


    }

    public interface Callback {
        void onSuccess();

        void onError(String err);
    }


}
