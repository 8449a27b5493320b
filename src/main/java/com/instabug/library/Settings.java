/*
 * Holds the bug-report and feedback configuration as in-memory fields, plus the localized texts
 * loaded by name from the host app's resources. The constructor sets the defaults. setupResources
 * fills the prompts, error messages and report options. The setters then override individual
 * values. setInvocationEvent also drives the overflow-menu flag. Only setDefaultEmail writes
 * anything outside the object: it saves the address to the FlagDataStore it was given.
 */
package com.instabug.library;

import android.content.Context;
import android.content.res.Resources;

import com.instabug.library.internal.storage.FlagDataStore;

public class Settings {

    /**
     * Used only by setDefaultEmail, which persists the address under the key "ib_default_email".
     */
    private FlagDataStore flagDataStore;

    StringBuilder methodsLog;
    /**
     * This field is package-private, like methodsLog, mPostFeedbackMessage, mPostBugReportMessage,
     * mPreReportRunnable, mode and sessionDuration, so other classes in com.instabug.library can
     * read or assign it directly without going through a setter.
     */
    String mAppToken = null;
    private boolean mAttachment = false;

    private String mCommentHint;
    private String mEmailHint;
    private String mUserData;

    String mPostFeedbackMessage;
    String mPostBugReportMessage;

    private String mIncorrectEmailError;
    private String mCommentRequiredError;

    private String mDefaultEmail;

    private String mFeedbackQuestion;
    private String mPleaseWait;
    private boolean mCrashReportingEnabled;
    private String mCancelText;
    private boolean mAutomaticallyDetectColors;

    /**
     * Set and cleared together with mAttachment by attachFileAtLocation and removeFileAttachment.
     */
    private String mAttachmentPath;
    private boolean mShowIntroDialog;
    private Class mInitialIntroActivity;
    private boolean mCommentRequired;
    private boolean mEmailRequired;

    Runnable mPreReportRunnable;
    private int mInvocationEvent;
    boolean mode;
    private boolean mShowTutorial;
    private boolean mTrackUserSteps;
    private boolean mShowPostFeedbackToast;

    private boolean mEnableEmailField;

    private String[] options;
    private String annotationActivityTitle;
    private boolean enableOverflowMenuItem;
    /**
     * No setter exists here, so getSessionDuration returns 0 until a class in the same package
     * assigns this field.
     */
    long sessionDuration;

    /**
     * Flags not set here start false: mShowTutorial, mCommentRequired, mEmailRequired and
     * mAttachment. Every text stays null until setupResources or a setter assigns it.
     */
    public Settings(FlagDataStore flagDataStore) {
        // 3 is also the value setInvocationEvent falls back to for any input other than 0, 1 or 2.
        mInvocationEvent = 3;
        mTrackUserSteps = true;
        mEnableEmailField = true;
        mShowIntroDialog = true;
        enableOverflowMenuItem = true;
        mCrashReportingEnabled = true;
        mShowPostFeedbackToast = true;
        mAutomaticallyDetectColors = true;
        this.flagDataStore = flagDataStore;
    }

    /**
     * Each name is resolved in the caller's package, so the host app must define it. For a missing
     * name getIdentifier returns 0, and getString or getStringArray then throws
     * Resources.NotFoundException. This overwrites hints, messages and the annotation title set
     * earlier, so customising setters must be called after it.
     */
    public void setupResources(Context context) {
        Resources res = context.getResources();
        mCommentHint = res.getString(res.getIdentifier("commentplaceholder", "string", context.getPackageName()));
        mCommentRequiredError = res.getString(res.getIdentifier("invalidcommentalerttext", "string", context.getPackageName()));
        mEmailHint = res.getString(res.getIdentifier("emailplaceholder", "string", context.getPackageName()));
        mIncorrectEmailError = res.getString(res.getIdentifier("invalidemailalerttitle", "string", context.getPackageName()));
        // The feedback and bug-report confirmations start from the same string until one of their
        // setters changes it.
        mPostFeedbackMessage = res.getString(res.getIdentifier("feedbacksentalerttitle", "string", context.getPackageName()));
        mPostBugReportMessage = res.getString(res.getIdentifier("feedbacksentalerttitle", "string", context.getPackageName()));
        // The feedback question starts out identical to the comment hint, loaded from the same
        // name.
        mFeedbackQuestion = res.getString(res.getIdentifier("commentplaceholder", "string", context.getPackageName()));
        mPleaseWait = res.getString(res.getIdentifier("pleasewait", "string", context.getPackageName()));
        mCancelText = res.getString(res.getIdentifier("cancelbutton", "string", context.getPackageName()));
        options = context.getResources().getStringArray(res.getIdentifier("report_options", "array", context.getPackageName()));
        // An empty report_options array would throw ArrayIndexOutOfBoundsException at this index.
        annotationActivityTitle = options[0];
    }

    public String[] getReportOptions() {
        return options;
    }

    public long getSessionDuration() {
        return sessionDuration;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isMode() {
        return mode;
    }

    @SuppressWarnings("WeakerAccess")
    public void setMode(boolean mode) {
        this.mode = mode;
    }

    public String getAppToken() {
        return mAppToken;
    }

    @SuppressWarnings("WeakerAccess")
    public void setAppToken(String appToken) {
        mAppToken = appToken;
    }

    @SuppressWarnings("WeakerAccess")
    public String getCancelText() {
        return mCancelText;
    }

    public Runnable getPreReportRunnable() {
        return mPreReportRunnable;
    }


    public int getInvocationEvent() {
        return mInvocationEvent;
    }

    @SuppressWarnings("WeakerAccess")
    public void setUserData(String userData) {
        mUserData = userData;
    }

    public String getUserData() {
        return mUserData;
    }

    /**
     * For 2, the field becomes 2, and 2 & 2 = 2 > 0 enables the overflow item. For 1, 1 & 2 = 0,
     * so the overflow flag is left as it was. For 0, the field becomes 0 and the overflow item is
     * disabled.
     */
    public void setInvocationEvent(int invocationEvent) {
        if (invocationEvent == 1 || invocationEvent == 2) {
            mInvocationEvent = invocationEvent;
            if ((mInvocationEvent & 2) > 0) {
                setEnableOverflowMenuItem(true);
            }
        } else if (invocationEvent == 0) {
            mInvocationEvent = invocationEvent;
            setEnableOverflowMenuItem(false);
        } else {
            mInvocationEvent = 3;
        }
    }

    public boolean isShowIntroDialog() {
        return mShowIntroDialog;
    }

    public void setShowIntroDialog(boolean showIntroDialog) {
        mShowIntroDialog = showIntroDialog;
    }

    /**
     * This overload also records the class returned by getInitialIntroActivity. The one-argument
     * version leaves that class unchanged.
     */
    public void setShowIntroDialog(boolean showIntroDialog, Class initialIntroActivity) {
        mInitialIntroActivity = initialIntroActivity;
        mShowIntroDialog = showIntroDialog;
    }

    public Class getInitialIntroActivity() {
        return mInitialIntroActivity;
    }

    /**
     * The path is not checked, so hasAttachment reports true even for a null path.
     */
    public void attachFileAtLocation(String path) {
        mAttachment = true;
        mAttachmentPath = path;
    }

    @SuppressWarnings("WeakerAccess")
    public void removeFileAttachment() {
        mAttachment = false;
        mAttachmentPath = null;
    }

    public boolean hasAttachment() {
        return mAttachment;
    }

    public String getAttachmentPath() {
        return mAttachmentPath;
    }

    @SuppressWarnings("WeakerAccess")
    public void setTrackUserSteps(boolean trackUserSteps) {
        mTrackUserSteps = trackUserSteps;
    }

    public boolean isTrackingUserSteps() {
        return mTrackUserSteps;
    }

    /**
     * Turning the field off also forces mEmailRequired to false, whatever the second argument is.
     * For example, (false, true) leaves both flags false, so a hidden field is never required.
     */
    @SuppressWarnings("WeakerAccess")
    public void enableEmailField(boolean enableEmailFieldDialog, boolean requireEmailFieldDialog) {
        if (enableEmailFieldDialog) {
            mEnableEmailField = enableEmailFieldDialog;
            mEmailRequired = requireEmailFieldDialog;
        } else {
            mEnableEmailField = enableEmailFieldDialog;
            mEmailRequired = enableEmailFieldDialog;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void setCommentRequired(boolean commentRequired) {
        mCommentRequired = commentRequired;
    }

    /**
     * The message given here replaces the one setupResources loaded, until setupResources runs
     * again.
     */
    @SuppressWarnings("WeakerAccess")
    public void setCommentRequired(boolean commentRequired, String commentRequiredError) {
        mCommentRequired = commentRequired;
        mCommentRequiredError = commentRequiredError;
    }

    /**
     * getDefaultEmail reads only the in-memory field, not the saved flag.
     */
    @SuppressWarnings("WeakerAccess")
    public void setDefaultEmail(String defaultEmail) {
        mDefaultEmail = defaultEmail;
        flagDataStore.saveFlag("ib_default_email", defaultEmail);
    }

    public void setEmailFieldHint(String emailFieldHintDialog) {
        mEmailHint = emailFieldHintDialog;
    }

    public void setCommentFieldHint(String commentFieldHintDialog) {
        mCommentHint = commentFieldHintDialog;
    }

    @SuppressWarnings("WeakerAccess")
    public void setPostFeedbackMessage(String postFeedbackMessage) {
        mPostFeedbackMessage = postFeedbackMessage;

    }

    @SuppressWarnings("WeakerAccess")
    public void setPostBugReportMessage(String postBugReportMessage) {
        mPostBugReportMessage = postBugReportMessage;
    }

    @SuppressWarnings("WeakerAccess")
    public void setInvalidEmailMessage(String invalidEmailMessage) {
        mIncorrectEmailError = invalidEmailMessage;
    }

    @SuppressWarnings("WeakerAccess")
    public void setFeedbackQuestion(String feedbackQuestion) {
        mFeedbackQuestion = feedbackQuestion;
    }

    public void setCrashReportingEnabled(boolean enableCrashReporting) {
        mCrashReportingEnabled = enableCrashReporting;
    }

    public boolean isCrashReportingEnabled() {
        return mCrashReportingEnabled;
    }

    @SuppressWarnings("WeakerAccess")
    public void setShowTutorial(boolean showTutorial) {
        mShowTutorial = showTutorial;
    }

    public boolean shouldShowTutorial() {
        return mShowTutorial;
    }

    public void setPreReportRunnable(Runnable preReportRunnable) {
        mPreReportRunnable = preReportRunnable;
    }

    public String getPleaseWaitMessage() {
        return mPleaseWait;
    }

    public String getFeedbackQuestion() {
        return mFeedbackQuestion;
    }

    public String getPostBugReportMessage() {
        return mPostBugReportMessage;
    }

    public String getPostFeedbackMessage() {
        return mPostFeedbackMessage;
    }

    public String getIncorrectEmailError() {
        return mIncorrectEmailError;
    }

    public String getCommentRequiredError() {
        return mCommentRequiredError;
    }

    public String getCommentHint() {
        return mCommentHint;
    }

    public String getEmailHint() {
        return mEmailHint;
    }

    public String getDefaultEmail() {
        return mDefaultEmail;
    }

    public boolean isCommentRequired() {
        return mCommentRequired;
    }

    public boolean isEmailRequired() {
        return mEmailRequired;
    }

    public boolean isEmailEnabled() {
        return mEnableEmailField;
    }

    public String getAnnotationActivityTitle() {
        return annotationActivityTitle;
    }

    /**
     * A later setupResources call replaces this with the first report option.
     */
    public void setAnnotationActivityTitle(String annotationActivityTitle) {
        this.annotationActivityTitle = annotationActivityTitle;

    }

    public boolean isEnableOverflowMenuItem() {
        return enableOverflowMenuItem;
    }

    /**
     * setInvocationEvent also writes this flag for inputs 0 and 2.
     */
    public void setEnableOverflowMenuItem(boolean enableOverflowMenuItem) {
        this.enableOverflowMenuItem = enableOverflowMenuItem;
    }

    public void setShowPostFeedbackToast(boolean showPostFeedbackToast) {
        mShowPostFeedbackToast = showPostFeedbackToast;
    }

    public boolean isShowPostFeedbackToast() {
        return mShowPostFeedbackToast;
    }

    /**
     * Returns the same field as isMode.
     */
    public boolean getMode() {
        return mode;
    }

    public boolean isAutomaticallyDetectingColors() {
        return mAutomaticallyDetectColors;
    }

    public String getMethodsLog() {
        return methodsLog.toString();
    }
}
