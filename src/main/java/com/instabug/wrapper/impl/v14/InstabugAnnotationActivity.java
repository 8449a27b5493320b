/*
 * Wires the annotation layout to an AnnotationPresenter. onCreate finds the views by name through
 * the identifier resolver and forwards button clicks and lifecycle calls to the presenter. The
 * AnnotationActivityView methods let the presenter read and set the screenshot, the text fields,
 * the pen colour and the title. The state the presenter reads lives in the views themselves; for
 * example, email is enabled exactly when its field is visible. The screenshot path is read from
 * the starting intent.
 */
package com.instabug.wrapper.impl.v14;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.instabug.library.Instabug;
import com.instabug.library.internal.activity.InstabugAnnotationActivityDelegate;
import com.instabug.library.internal.theming.SdkStyle;
import com.instabug.library.internal.view.AnnotationView;
import com.instabug.library.presenter.AnnotationPresenter;
import com.instabug.library.util.InstabugIdentifierResolver;
import com.instabug.library.view.AnnotationActivityView;

/**
 * The bug-report screen: the screenshot to draw on, two pen colours, clear, the email and comment
 * fields, back and send. Started by InstabugDelegate.launchAnnotationActivity with the screenshot
 * file; it takes on the host's look (SdkStyle) unless told to use its own theme.
 */
public class InstabugAnnotationActivity extends Activity implements AnnotationActivityView {

    /**
     * Intent extra keys: the screenshot file path, and whether to keep the activity's own theme
     * instead of the host style.
     */
    private static final String ARGS_FILE_PATH = "com.instabug.snapshot_file_path";
    private static final String ARGS_LOAD_OWN_THEME = "com.instabug.load_own_theme";

    private InstabugAnnotationActivityDelegate mDelegate;
    private AnnotationPresenter mPresenter;
    private AnnotationView mAnnotationView;
    private TextView mTitle;
    private EditText mEmail, mUserText;
    private Button mFirstColorButton, mSecondColorButton;
    /**
     * The two pen colours; index 0 belongs to the first button and index 1 to the second.
     */
    private int[] mColors = new int[2];
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate must run its onCreate before the presenter and the resolver are read from
        // it.
        mDelegate = new InstabugAnnotationActivityDelegate(this);
        mDelegate.onCreate();
        mPresenter = mDelegate.getPresenter();
        InstabugIdentifierResolver ids = mDelegate.getIdResolver();

        // The content view must be set before any of the findViewById calls below.
        setContentView(ids.getLayoutId("instabug_lyt_activity_annotation"));
        mAnnotationView = (AnnotationView) findViewById(ids.getViewId("instabug_annotation_view"));
        mTitle = (TextView) findViewById(ids.getViewId("instabug_txt_title"));
        mEmail = (EditText) findViewById(ids.getViewId("instabug_edit_email"));
        mUserText = (EditText) findViewById(ids.getViewId("instabug_edit_comment"));
        mFirstColorButton = (Button) findViewById(ids.getViewId("instabug_btn_color_first"));
        mSecondColorButton = (Button) findViewById(ids.getViewId("instabug_btn_color_second"));

        findViewById(ids.getViewId("instabug_btn_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBackClicked();
            }
        });
        findViewById(ids.getViewId("instabug_btn_send")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSendClicked();
            }
        });
        findViewById(ids.getViewId("instabug_btn_clear")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClearAnnotationsClicked();
            }
        });
        mFirstColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is read from mColors at click time, so a later setColors changes what
                // each button selects.
                mPresenter.onColorSelected(mColors[0]);
            }
        });
        mSecondColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onColorSelected(mColors[1]);
            }
        });
        // Colours are set before the current colour because setCurrentColor marks a button as
        // selected by comparing against mColors. Here red matches index 0, so the first button
        // starts selected.
        setColors(Color.RED, Color.BLUE);
        setCurrentColor(Color.RED);

        // The extra defaults to true, so the host style is applied only when the starter
        // explicitly passes false.
        if (!getIntent().getBooleanExtra(ARGS_LOAD_OWN_THEME, true)) {
            applyStyle(Instabug.getInstance().getDelegate().getSdkStyle(), ids);
        }
    }

    private void applyStyle(SdkStyle style, InstabugIdentifierResolver ids) {
        // With no style the layout keeps its own look; otherwise each part is applied only when
        // the style sets it.
        if (style == null) {
            return;
        }
        if (style.headerBackgroundDrawable != null) {
            findViewById(ids.getViewId("instabug_annotation_header")).setBackground(copy(style.headerBackgroundDrawable));
        }
        if (style.toolbarBackgroundDrawable != null) {
            findViewById(ids.getViewId("instabug_annotation_toolbar")).setBackground(copy(style.toolbarBackgroundDrawable));
        }
        if (style.appBackgroundDrawable != null) {
            getWindow().setBackgroundDrawable(copy(style.appBackgroundDrawable));
        }
        if (style.headerTextAppearanceResId != 0) {
            // A zero resource id means no text appearance was given.
            mTitle.setTextAppearance(this, style.headerTextAppearanceResId);
        }
    }

    /**
     * The host activity still shows its own drawables, so this screen gets copies.
     */
    private static Drawable copy(Drawable drawable) {
        // A drawable without a constant state cannot be cloned, so it is shared as it is.
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // The presenter pauses before the activity's own pause, just as in onResume it resumes
        // after super.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed so it is not left attached to the destroyed
        // activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setScreenshot(Bitmap screenshot) {
        mAnnotationView.setBitmap(screenshot);
    }

    @Override
    public void setUserText(String userText) {
        mUserText.setText(userText);
    }

    @Override
    public void setUserTextHint(String userTextHint) {
        mUserText.setHint(userTextHint);
    }

    @Override
    public String getUserText() {
        // The text is trimmed, so input made only of spaces reads as empty.
        return mUserText.getText().toString().trim();
    }

    @Override
    public String getUserTextHint() {
        // Returns null when the field has no hint.
        return mUserText.getHint() == null ? null : mUserText.getHint().toString();
    }

    @Override
    public void setEmail(String email) {
        mEmail.setText(email);
    }

    @Override
    public void setEmailHint(String emailHint) {
        mEmail.setHint(emailHint);
    }

    @Override
    public String getEmail() {
        return mEmail.getText().toString().trim();
    }

    @Override
    public String getEmailHint() {
        return mEmail.getHint() == null ? null : mEmail.getHint().toString();
    }

    @Override
    public void setEmailEnabled(boolean enabled) {
        // GONE also removes the field from the layout, and isEmailEnabled reads this visibility
        // back as the enabled state.
        mEmail.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isEmailEnabled() {
        return mEmail.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setScreenTitle(String title) {
        mTitle.setText(title);
        // Sets both the header text and the activity's window title.
        setTitle(title);
    }

    @Override
    public Bitmap getAnnotatedScreenshot() {
        return mAnnotationView.getAnnotatedBitmap();
    }

    @Override
    public void focusOnUserTextField(String message) {
        // The message is shown as a long, centred toast before focus moves to the field.
        showToast(message);
        mUserText.requestFocus();
    }

    @Override
    public void focusOnEmailField(String message) {
        showToast(message);
        mEmail.requestFocus();
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public int getCurrentColor() {
        return mAnnotationView.getColor();
    }

    @Override
    public void setCurrentColor(int color) {
        mAnnotationView.setColor(color);
        mFirstColorButton.setSelected(color == mColors[0]);
        mSecondColorButton.setSelected(color == mColors[1]);
    }

    @Override
    public int[] getColors() {
        return mColors;
    }

    @Override
    public void setColors(int firstColor, int secondColor) {
        // A fresh array replaces the old one. Button selection stays as it was until the next
        // setCurrentColor.
        mColors = new int[]{firstColor, secondColor};
        mFirstColorButton.setTextColor(firstColor);
        mSecondColorButton.setTextColor(secondColor);
    }

    @Override
    public void dismissAnnotationView() {
        finish();
    }

    @Override
    public void dismissAnnotationView(String message) {
        showToast(message);
        // The toast is shown before finishing and stays visible after the activity closes.
        finish();
    }

    @Override
    public void displayProgressDialog(String message) {
        // The dialog is indeterminate and cannot be cancelled, so it stays until it is dismissed
        // in code or the activity is destroyed.
        mProgressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    @Override
    public void clearAnnotations() {
        mAnnotationView.clear();
    }

    @Override
    public String getScreenshotPath() {
        // Returns null when the starting intent carried no path.
        return getIntent().getStringExtra(ARGS_FILE_PATH);
    }
}
