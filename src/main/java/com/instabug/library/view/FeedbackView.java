/*
 * Declares a feedback form with the same user-text and email accessors as AnnotationActivityView,
 * minus screenshot, color, title and progress calls.
 */
package com.instabug.library.view;

public interface FeedbackView {

    public void setUserText(String userText);

    public void setUserTextHint(String userTextHint);

    public String getUserText();

    public String getUserTextHint();

    public void setEmail(String email);

    public void setEmailHint(String emailHint);

    public String getEmail();

    public String getEmailHint();

    public void setEmailEnabled(boolean enabled);

    public boolean isEmailEnabled();

    public void focusOnUserTextField(String message);

    public void focusOnEmailField(String message);

    public void dismissFeedbackView();

    /**
     * As with the annotation view, dismissal comes in two forms, one carrying a message.
     */
    public void dismissFeedbackView(String message);
}
