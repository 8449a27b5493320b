/*
 * Drives the screenshot annotation screen, with the view, settings, report factory, sender and
 * file manager passed in and held as fields. onResume copies the settings into the view and loads
 * the screenshot from the view's path, closing the screen if that path is null or loading fails.
 * onSendClicked checks the comment and email, runs an optional pre-report runnable, then sends a
 * bug report carrying the annotated screenshot, and the shared callback field closes the screen
 * when sending ends. onDestroy deletes the screenshot file and nulls every field, which is why the
 * callback checks for null before using them.
 */
package com.instabug.library.presenter;

import android.graphics.Bitmap;
import android.util.Patterns;

import com.instabug.library.Settings;
import com.instabug.library.interactor.SendIssueUseCase;
import com.instabug.library.internal.storage.BitmapFileManager;
import com.instabug.library.model.Issue;
import com.instabug.library.model.IssueFactory;
import com.instabug.library.util.LL;
import com.instabug.library.util.crash.ExceptionFormatter;
import com.instabug.library.view.AnnotationActivityView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * AnnotationPresenter is responsible for managing user interactions on
 * annotation view.
 */
public class AnnotationPresenter {

    private AnnotationActivityView  mView;
    private SendIssueUseCase        mSendIssueUseCase;
    private Settings                mSettingsBundle;
    private IssueFactory            mIssueFactory;
    private BitmapFileManager       mFileManager;

    public AnnotationPresenter(
            AnnotationActivityView view,
            SendIssueUseCase sendIssueUseCase,
            Settings settingsBundle,
            IssueFactory issueFactory,
            BitmapFileManager fileManager
    ) {
        mView = view;
        mSendIssueUseCase = sendIssueUseCase;
        mSettingsBundle = settingsBundle;
        mIssueFactory = issueFactory;
        mFileManager = fileManager;
    }

    public void onResume() {
        // Configure the system according to the presented settings
        mView.setEmailEnabled(mSettingsBundle.isEmailEnabled());
        if (mSettingsBundle.isEmailEnabled()) {
            mView.setEmailHint(mSettingsBundle.getEmailHint());
            if (mSettingsBundle.getDefaultEmail() != null && mSettingsBundle.getDefaultEmail().trim().length() > 0) {
                mView.setEmail(mSettingsBundle.getDefaultEmail().trim());
            }

        }
        mView.setScreenTitle(mSettingsBundle.getAnnotationActivityTitle());
        mView.setUserTextHint(mSettingsBundle.getCommentHint());

        // Load the screenshot
        String screenshotPath = mView.getScreenshotPath();
        if (screenshotPath != null) {

            // The bitmap is handed back through this callback; on error the screen is closed
            // instead of staying open with no screenshot.
            BitmapFileManager.OnLoadBitmapCallback loadBitmapCallback = new BitmapFileManager.OnLoadBitmapCallback() {
                @Override
                public void onSuccess(Bitmap data) {
                    mView.setScreenshot(data);
                }

                @Override
                public void onError(String message) {
                    mView.dismissAnnotationView();
                }
            };

            mFileManager.loadBitmap(screenshotPath, loadBitmapCallback);
        } else {
            mView.dismissAnnotationView();
        }
    }

    public void onPause() {
        // Nothing we need to do here for the time being
    }

    /**
     * The file path is read from the view before mView is nulled below; after the nulling, any
     * further call except the shared callback would throw NullPointerException.
     */
    public void onDestroy() {
        // Run cleanup on the bitmap
        mFileManager.deleteBitmapFile(mView.getScreenshotPath());

        // Delete all presenter references
        mView = null;
        mSendIssueUseCase = null;
        mIssueFactory = null;
        mSettingsBundle = null;
        mFileManager = null;
    }

    public void onColorSelected(int color) {
        mView.setCurrentColor(color);
    }

    public void onSendClicked() {
        String userText = mView.getUserText();
        String userEmail = mView.getEmail();

        // Checks run in order, so a missing comment is reported before a bad email and only one
        // field is focused per click; a whitespace-only comment counts as missing.
        if (mSettingsBundle.isCommentRequired() && (null == userText || userText.trim().isEmpty())) {
            mView.focusOnUserTextField(mSettingsBundle.getCommentRequiredError());
        } else if (mSettingsBundle.isEmailRequired() && (null == userEmail || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches())) {
            mView.focusOnEmailField(mSettingsBundle.getIncorrectEmailError());
        } else {
            Bitmap screenshot = mView.getAnnotatedScreenshot();

            mView.displayProgressDialog(mSettingsBundle.getPleaseWaitMessage());

            // The email is saved whether or not it was validated, and onResume later pre-fills it
            // only if it is non-blank.
            mSettingsBundle.setDefaultEmail(userEmail);

            // A failure in the runnable does not stop the main report: the exception is wrapped as
            // JSON under "error" and sent as a separate report of kind 3 with no screenshot, and
            // its result is only logged.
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
                        // If building the JSON fails, the failure report is dropped and only its
                        // stack trace is printed; the main report below is still sent.
                        jsone.printStackTrace();
                    }

                }
            }

            // Kind 1 carries the annotated screenshot; the other kinds used are 3 for runnable
            // failures here and 2 in the feedback presenter.
            Issue issue = mIssueFactory.buildBugReport(userEmail, userText, screenshot, 1);
            mSendIssueUseCase.sendIssue(issue, callback);
        }
    }

    public void onBackClicked() {
        mView.dismissAnnotationView();
    }

    public void onClearAnnotationsClicked() {
        mView.clearAnnotations();
    }


    /**
     * The send may finish after onDestroy has cleared the fields, so each branch returns early on
     * null; on success the post-report message is shown only when the toast setting is on.
     */
    private SendIssueUseCase.Callback callback = new SendIssueUseCase.Callback() {
        @Override
        public void onSuccess() {
            if (mView == null || mSettingsBundle == null) {
                return;
            }
            if (mSettingsBundle.isShowPostFeedbackToast()) {
                mView.dismissAnnotationView(mSettingsBundle.getPostBugReportMessage());
            } else {
                mView.dismissAnnotationView();
            }
        }

        @Override
        public void onError(String message) {
            if (mView == null) {
                return;
            }
            // On failure the sender's message is passed to the dismissal; only mView is checked,
            // since settings are not read here.
            mView.dismissAnnotationView(message);
        }
    };
}
