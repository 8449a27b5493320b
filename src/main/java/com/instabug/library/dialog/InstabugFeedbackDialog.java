/*
 * Shows a borderless Android dialog that collects an optional email and a message and serves as
 * the FeedbackView for a FeedbackPresenter. The constructor builds the views first, then the
 * presenter with the shared settings, then calls presenter.onReady on the UI thread, letting the
 * presenter fill the fields through the setters. Tapping send hands control to the presenter. The
 * presenter reads the trimmed inputs back, and either warns through the focus methods or closes
 * the dialog through dismissFeedbackView. Each way out, by cancel or dismiss, unlocks the owner
 * activity's orientation.
 */
package com.instabug.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.instabug.library.Instabug;
import com.instabug.library.interactor.SendIssueUseCase;
import com.instabug.library.model.IssueFactory;
import com.instabug.library.presenter.FeedbackPresenter;
import com.instabug.library.util.OrientationUtils;
import com.instabug.library.view.FeedbackView;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public class InstabugFeedbackDialog extends Dialog implements FeedbackView {

    // Created in the constructor after initUI. Every user action in the dialog is forwarded to it.
    private FeedbackPresenter mFeedbackPresenter;

    private View mEmailSeparator;
    private TextView mSendFeedbackButton;
    private EditText mUserEmail, mUserText;

    // The context must be an Activity: it is cast both for setOwnerActivity and for runOnUiThread,
    // and anything else throws ClassCastException.
    public InstabugFeedbackDialog(final Context context, SendIssueUseCase sendIssueUseCase, IssueFactory issueFactory) {
        super(context, context.getResources().getIdentifier("InstabugBorderlessDialog", "style", context.getPackageName()));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The views must exist before the presenter is created, because onReady calls back into
        // the setters that touch them.
        initUI(context);
        mFeedbackPresenter = new FeedbackPresenter(this, sendIssueUseCase, Instabug.getInstance().getSettingsBundle(), issueFactory);
        setOwnerActivity((Activity) context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeedbackPresenter.onReady();
            }
        });
    }

    private void initUI(final Context context) {
        Resources res = context.getResources();
        setContentView(res.getIdentifier("instabug_lyt_dialog_composer_standalone", "layout", context.getPackageName()));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mEmailSeparator = findViewById(res.getIdentifier("email_separator", "id", context.getPackageName()));
        mUserEmail = (EditText) findViewById(res.getIdentifier("user_email", "id", context.getPackageName()));
        mUserText = (EditText) findViewById(res.getIdentifier("text_composer", "id", context.getPackageName()));
        mSendFeedbackButton = (TextView) findViewById(res.getIdentifier("send_message", "id", context.getPackageName()));

        mSendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedbackPresenter.onSendClicked();
            }
        });

        // Dialog.dismiss() does not fire this listener, so both dismissFeedbackView methods unlock
        // the orientation themselves.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OrientationUtils.unlockOrientation(getOwnerActivity());
            }
        });
    }

    // The separator is shown or hidden together with the email field.
    @Override
    public void setEmailEnabled(boolean isEnabled) {
        if (!isEnabled) {
            mUserEmail.setVisibility(View.GONE);
            mEmailSeparator.setVisibility(View.GONE);
        } else {
            mUserEmail.setVisibility(View.VISIBLE);
            mEmailSeparator.setVisibility(View.VISIBLE);
        }
    }

    // The result comes from the field's visibility, so it reflects the last setEmailEnabled call.
    @Override
    public boolean isEmailEnabled() {
        return mUserEmail.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEmail(String email) {
        mUserEmail.setText(email);
    }

    // Trimmed, so an input of only spaces comes back as an empty string.
    @Override
    public String getEmail() {
        return mUserEmail.getText().toString().trim();
    }

    @Override
    public void setEmailHint(String hint) {
        mUserEmail.setHint(hint);
    }

    @Override
    public String getEmailHint() {
        return mUserEmail.getHint().toString().trim();
    }

    @Override
    public void setUserTextHint(String hint) {
        mUserText.setHint(hint);
    }

    @Override
    public String getUserTextHint() {
        return mUserText.getHint().toString().trim();
    }

    @Override
    public void setUserText(String text) {
        mUserText.setText(text);
    }

    @Override
    public String getUserText() {
        return mUserText.getText().toString().trim();
    }

    // The toast is centred, and then focus moves to the field the warning refers to.
    @Override
    public void focusOnEmailField(String warningMessageToBeShown) {
        Toast toast = Toast.makeText(getContext(), warningMessageToBeShown, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        mUserEmail.requestFocus();
    }

    @Override
    public void focusOnUserTextField(String warningMessageToBeShown) {
        Toast toast = Toast.makeText(getContext(), warningMessageToBeShown, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        mUserText.requestFocus();
    }

    // The orientation is unlocked before dismissing, because dismiss skips the cancel listener.
    @Override
    public void dismissFeedbackView() {
        OrientationUtils.unlockOrientation(getOwnerActivity());
        dismiss();
    }

    // Same as the other overload, but a centred long toast with the confirmation text is shown
    // before dismissing.
    @Override
    public void dismissFeedbackView(String sentSuccessMessage) {
        OrientationUtils.unlockOrientation(getOwnerActivity());
        Toast toast = Toast.makeText(getContext(), sentSuccessMessage, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        dismiss();
    }
}
