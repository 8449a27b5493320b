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
     * The repository's outcome is handed on: callback.onSuccess once the issue is saved,
     * callback.onError with the repository's message otherwise.
     */
    public void sendIssue(Issue issue, final Callback callback) {

        mIssuesRepository.saveIssue(issue, new IssuesRepository.SaveIssueCallback() {
            @Override
            public void onSuccess(Issue issue) {
                callback.onSuccess();
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });


    }

    public interface Callback {
        void onSuccess();

        void onError(String err);
    }


}
