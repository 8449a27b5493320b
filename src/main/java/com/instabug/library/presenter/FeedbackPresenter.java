/*
 * Drives a text-only feedback form. onReady fills the email field, its hint and the comment hint
 * from settings. onSendClicked applies the same comment and email checks as the annotation screen,
 * runs an optional pre-report runnable, sends a report with no screenshot, and closes the view at
 * once without waiting for the send result. onCancel nulls all four fields, so onReady or
 * onSendClicked called afterwards would throw NullPointerException.
 */
package com.instabug.library.presenter;

import android.util.Patterns;

import com.instabug.library.Settings;
import com.instabug.library.interactor.SendIssueUseCase;
import com.instabug.library.model.Issue;
import com.instabug.library.model.IssueFactory;
import com.instabug.library.util.LL;
import com.instabug.library.util.crash.ExceptionFormatter;
import com.instabug.library.view.FeedbackView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FeedbackPresenter facilitates communication between FeedbackView
 * and SendIssueUseCase
 */
public class FeedbackPresenter {

    private FeedbackView mView;
    private SendIssueUseCase mSendIssueUseCase;
    private Settings mSettingsBundle;
    private IssueFactory mIssueFactory;

    public FeedbackPresenter(FeedbackView view, SendIssueUseCase sendIssueUseCase, Settings settingsBundle, IssueFactory issueFactory) {
        mView = view;
        mSendIssueUseCase = sendIssueUseCase;
        mSettingsBundle = settingsBundle;
        mIssueFactory = issueFactory;
    }

    /**
     * Only logs, because the view is already dismissed by the time the send finishes, so a failed
     * send is never shown to the user.
     */
    private SendIssueUseCase.Callback callback = new SendIssueUseCase.Callback() {
        @Override
        public void onSuccess() {
            LL.d("Instabug FeedbackPresenterImpl", "Feedback report sent");
        }

        @Override
        public void onError(String message) {
            LL.d("Instabug FeedbackPresenterImpl", message);
        }
    };

    public void onSendClicked() {
        String userText = mView.getUserText();
        String userEmail = mView.getEmail();

        // A missing comment is reported before a bad email; whitespace-only text counts as
        // missing.
        if (mSettingsBundle.isCommentRequired() && (null == userText || userText.trim().isEmpty())) {
            mView.focusOnUserTextField(mSettingsBundle.getCommentRequiredError());
        } else if (mSettingsBundle.isEmailRequired() && (null == userEmail || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches())) {
            mView.focusOnEmailField(mSettingsBundle.getIncorrectEmailError());
        } else {
            // Saved without checks when email is not required; onReady pre-fills it next time only
            // if non-blank.
            mSettingsBundle.setDefaultEmail(userEmail);
            // A runnable failure is sent as its own kind-3 report without screenshot, then the
            // feedback report is still sent; a JSONException only drops that failure report.
            if (mSettingsBundle.getPreReportRunnable() != null) {
                try {
                    mSettingsBundle.getPreReportRunnable().run();
                } catch (Exception e) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("error", ExceptionFormatter.createExceptionJson(e));
                        Issue issue = mIssueFactory.buildBugReport(userEmail, jsonObject.toString(), null, 3);
                        mSendIssueUseCase.sendIssue(issue, new SendIssueUseCase.Callback() {
                            @Override
                            public void onSuccess() {
                                LL.d("Instabug reportCaughtException", "Your exception has been reported");
                            }

                            @Override
                            public void onError(String message) {
                                LL.d("Instabug reportCaughtException", message);
                            }
                        });


                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    }

                }
            }

            // Kind 2, with a null screenshot since this form has none.
            Issue issue = mIssueFactory.buildBugReport(userEmail, userText, null, 2);
            mSendIssueUseCase.sendIssue(issue, callback);

            // Dismissal happens right after sendIssue returns, not in the callback, and uses the
            // feedback message rather than the bug-report one.
            if (mSettingsBundle.isShowPostFeedbackToast()) {
                mView.dismissFeedbackView(mSettingsBundle.getPostFeedbackMessage());
            } else {
                mView.dismissFeedbackView();
            }
        }
    }

    // region Lifecycle Methods
    public void onCancel() {
        mSettingsBundle = null;
        mIssueFactory = null;
        mSendIssueUseCase = null;
        mView = null;
    }

    public void onReady() {
        // Configure the system according to the presented settings
        mView.setEmailEnabled(mSettingsBundle.isEmailEnabled());

        if (mSettingsBundle.isEmailEnabled()) {
            mView.setEmailHint(mSettingsBundle.getEmailHint());
            // Same rule as the annotation screen: a blank default is not set, and a non-blank one
            // is trimmed.
            if (mSettingsBundle.getDefaultEmail() != null && mSettingsBundle.getDefaultEmail().trim().length() > 0) {
                mView.setEmail(mSettingsBundle.getDefaultEmail().trim());
            }
        }

        mView.setUserTextHint(mSettingsBundle.getCommentHint());
    }
}
