/*
 * Declares the calls a screenshot annotation screen must support: setting and reading the
 * screenshot, user text, email, title and drawing colors, plus dismissing, progress display and
 * clearing drawn marks. Code that drives the screen can go through this interface alone.
 */
package com.instabug.library.view;

import android.graphics.Bitmap;

public interface AnnotationActivityView {

    public void setScreenshot(Bitmap screenshot);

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

    public void setScreenTitle(String title);

    /**
     * Kept apart from setScreenshot, so the input bitmap and the edited result are read through
     * separate calls.
     */
    public Bitmap getAnnotatedScreenshot();

    public void focusOnUserTextField(String message);

    public void focusOnEmailField(String message);

    public int getCurrentColor();

    public void setCurrentColor(int color);

    public int[] getColors();

    public void setColors(int firstColor, int secondColor);

    public void dismissAnnotationView();

    /**
     * Overload that also takes a message string; what happens to the message is left to the
     * implementing class.
     */
    public void dismissAnnotationView(String message);

    public void displayProgressDialog(String message);

    public void clearAnnotations();

    public String getScreenshotPath();
}
