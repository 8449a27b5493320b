/*
 * Runs the login screen: it checks connectivity and the email and password fields, then sends an
 * authentication request through the application's Volley queue. On success, the listener stores
 * the returned user data in the private preferences file and opens the next screen; otherwise it
 * shows a toast. Two fields are shared by all listeners: the progress dialog `dlg`, shown when a
 * request starts and dismissed wherever the flow ends, and the editor `mEdit`, which `onCreate`
 * creates and which must exist before any listener writes. Sync callbacks record a sync time stamp
 * and open the cropping module.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravo.jalravo_touch.JalraVoApplication;
import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.ApplicationModel;
import com.jalravo.jalravo_touch.entity.ApplicationModelResponse;
import com.jalravo.jalravo_touch.entity.Authenticate;
import com.jalravo.jalravo_touch.sync.StartSyncing;
import com.jalravo.jalravo_touch.sync.SyncCallbackInterface;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;
import com.jalravo.jalravo_touch.volley.GsonRequest;
import com.jalravo.jalravo_touch.volley.RequestBuilder;
import com.jalravo.jalravo_touch.volley.VolleyErrorHelper;
import com.instabug.wrapper.support.activity.InstabugActivity;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class LoginActivity extends InstabugActivity implements
        View.OnClickListener, SyncCallbackInterface {
    private static final String TAG = "LoginActivity";
    /**
     * Opened in onCreate; `mEdit` is a single editor reused for every write, and each batch of
     * puts is followed by commit.
     */
    private SharedPreferences sharedPreFile;
    private SharedPreferences.Editor mEdit;
    private EditText edtEmail, edtPassword;
    private Button btnLogin;
    private TextView txtForgotPassword;
    /**
     * Stays null until the login button starts a request, so every dismissal path checks for null
     * first.
     */
    private ProgressDialog dlg;

    private StartSyncing startSyncing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        sharedPreFile = getSharedPreferences("FramFloSharedPreFile",
                MODE_PRIVATE);
        mEdit = sharedPreFile.edit();
        initViews();
        // Hides the action bar so the login layout fills the screen.
        getActionBar().hide();
    }

    private void initViews() {
        edtEmail = (EditText) findViewById(R.id.edt_login_scn_email);
        edtPassword = (EditText) findViewById(R.id.edt_login_scn_password);
        btnLogin = (Button) findViewById(R.id.btn_login_scn_login);
        txtForgotPassword = (TextView) findViewById(R.id.txt_login_scn_forgotPW);

        // Both views share this activity as listener; onClick tells them apart by view id.
        btnLogin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_login_scn_login:

             // Connectivity is checked before the fields, so when offline only the alert dialog
             // appears and no field is validated.
             if(NetworkUtil.isConnectedToInternet(getApplicationContext())){
             if (checkMandetoryFeilds()) {
             // The dialog is shown before the request is built so that the success and error
             // listeners have something to dismiss.
             dlg = ProgressDialog.show(LoginActivity.this, "", getString(R.string.please_wait));
             GsonRequest<Authenticate> requestUserAuth = null;
             // The builder can throw these checked exceptions; in either case no listener will
             // run, so the dialog is dismissed here.
             try {
             requestUserAuth = RequestBuilder.
             authenticateUser(edtEmail.getText().toString().trim(),
             edtPassword.getText().toString().trim(),
             successListenerForPOSTUserAuth(), errorListener());
             } catch (NoSuchAlgorithmException e) {
             e.printStackTrace();
             dlg.dismiss();
             } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
             dlg.dismiss();
             }

             // The request is added to the application-wide queue under the tag
             // "AUTH_USER_REQUEST".
             JalraVoApplication.getInstance().addToRequestQueue(requestUserAuth,
             "AUTH_USER_REQUEST");
             }

             }
             else{
             Util.dialougeBuilder(getString(R.string.alert_WIFIdisabled_title),
             getString(R.string.alert_WIFIdisabled_msg), LoginActivity.this);
             }

            break;

        case R.id.txt_login_scn_forgotPW:

            // The login screen is not finished here, so pressing back on the forgot-password
            // screen returns to it.
            Intent fpwdIntent = new Intent(LoginActivity.this,
                    ForgotPasswordActivity.class);
            startActivity(fpwdIntent);
            break;

        default:
            break;
        }

    }

    /*
     * This method checks for all the mandetory EditTextfells..
     */
    private boolean checkMandetoryFeilds() {

        // The flag stays false unless every check passes. Checks run in order, and the first
        // failure shows its own toast and focuses its field, so the user sees one message at a
        // time. For example, an empty email with an empty password shows only the email-mandatory
        // toast.
        boolean flag = false;

        if (edtEmail.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(),
                    R.string.login_error_id_mandatory, Toast.LENGTH_SHORT)
                    .show();
            edtEmail.requestFocus();

        } else if (!Constants.EMAIL_ADDRESS_PATTERN.matcher(
                edtEmail.getText().toString().trim()).matches()) {
            Toast.makeText(getApplicationContext(),
                    R.string.login_error_id_not_proper, Toast.LENGTH_SHORT)
                    .show();
            edtEmail.requestFocus();

        } else if (edtPassword.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(),
                    R.string.login_error_password_mandatory,
                    Toast.LENGTH_SHORT).show();
            edtPassword.requestFocus();
        } else {
            flag = true;
        }

        return flag;
    }

    /*
     * This method handles success response POST_USER_AUTH request..
     */
    private Response.Listener<Authenticate> successListenerForPOSTUserAuth() {
        return new Response.Listener<Authenticate>() {
            @Override
            public void onResponse(Authenticate response) {

                // Both authenticated branches call moveToNextScreen;
                // DebugUtil.shouldUseNewDashboard only matters inside it, where it picks the
                // target screen. Any response with IsUserAuthenticated false dismisses the dialog
                // and shows the no-user toast.
                if (response.IsUserAuthenticated
                        && !DebugUtil.shouldUseNewDashboard) {
                    moveToNextScreen(response);
                } else if (response.IsUserAuthenticated
                        && DebugUtil.shouldUseNewDashboard) {
                    moveToNextScreen(response);
                } else {
                    dismissDialog();
                    Toast.makeText(getApplicationContext(),
                            R.string.login_error_no_user_found,
                            Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    /*
     * This method creates a new request for GetApplicationModel request..
     */
    @SuppressWarnings("unused")
    private void getApplicationModels(String userId) {
        // Reopens the dialog only when one was created earlier and is no longer showing.
        if (dlg != null) {
            if (!dlg.isShowing()) {
                dlg = ProgressDialog.show(LoginActivity.this, "",
                        getString(R.string.please_wait));
            }
        }

        GsonRequest<ApplicationModelResponse> requestAppModels = null;
        try {
            requestAppModels = RequestBuilder.GETForApplicationModel(userId,
                    successListenerForGETAppModel(), errorListener());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            dlg.dismiss();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dlg.dismiss();
        }

        JalraVoApplication.getInstance().addToRequestQueue(requestAppModels,
                "GET_APPLICATION_MODEL_REQUEST");

    }

    /*
     * This method handles succes response GETForApplicationModel
     */
    private Response.Listener<ApplicationModelResponse> successListenerForGETAppModel() {
        return new Response.Listener<ApplicationModelResponse>() {

            @Override
            public void onResponse(ApplicationModelResponse response) {

                // The list is valid only when it is non-null and non-empty; the short-circuit &&
                // keeps size() from being called on null.
                boolean isAppModelListValid = (response
                        .getApplicationModelList() != null);

                isAppModelListValid = isAppModelListValid
                        && (response.getApplicationModelList().size() > 0);

                if (isAppModelListValid) {

                    /*
                     * Storing values in SPreferences of respective Module with
                     * respect to index of modules..
                     */
                    mEdit.putBoolean(
                            "isCropModelEnabled",
                            ((ApplicationModel) response.getApplicationModelList().get(0))
                                    .isEnabled());
                    mEdit.putBoolean("isHerdModelEnabled",
                            ((ApplicationModel) response.getApplicationModelList().get(1))
                                    .isEnabled());
                    mEdit.putBoolean(
                            "isReportModelEnabled", ((ApplicationModel) response
                                    .getApplicationModelList().get(2))
                                    .isEnabled());
                    mEdit.commit();

                }
            }
        };
    }

    /*
     * This method registers the logged in user with Intercom.
     */
    private void successfulLogin(String userEmail) {
        // Registration with Intercom happens only when DebugUtil.enableIntercom is set.
        if (DebugUtil.enableIntercom) {
            Intercom.client().registerIdentifiedUser(
                    new Registration().withEmail(userEmail));
        }
    }

    /*
     * This method stores the login data and moves to next screen, that is the
     * Dashboard or the Cropping Module..
     */
    private void moveToNextScreen(Authenticate authenticationResponse) {

        // Stores the id, farm id, authenticated flag and username from the response. The email
        // stored is the trimmed text the user typed, not a value from the response.
        mEdit.putString("authUserId", authenticationResponse.UserId);
        mEdit.putString("authUserFarmId",
                authenticationResponse.FarmId);
        mEdit.putBoolean("isUserAuthenticated",
                authenticationResponse.IsUserAuthenticated);
        mEdit.putString("authUserName", authenticationResponse.username);
        mEdit.putString("authUserEmail", edtEmail.getText().toString().trim());
        // Committed first so the stored values are written before Util.intercomSendUserInfo and
        // the AppSharedPreferences read of "authUserEmail" below run.
        mEdit.commit();

        Util.intercomSendUserInfo(getApplicationContext());
        successfulLogin(AppSharedPreferences.getInstance(
                getApplicationContext()).getStringFromSP(
                "authUserEmail", ""));
        // Screens such as MilkPriceActivity sync from the server only while this flag is true and
        // the device is online.
        mEdit.putBoolean("shouldRefresh", true);
        mEdit.commit();

        Intent intent = null;

        // The DebugUtil flag picks the target: DashBoardActivity when set, otherwise
        // CropingModuleActivity.
        if (DebugUtil.shouldUseNewDashboard) {

            intent = new Intent(LoginActivity.this, DashBoardActivity.class);

        } else {

            intent = new Intent(LoginActivity.this, CropingModuleActivity.class);

        }

        startActivity(intent);
        // Finishing removes the login screen from the back stack; the dialog is dismissed
        // afterwards through dismissDialog, which checks that it is still showing.
        finish();
        dismissDialog();

    }

    /*
     * This method handles error response by volley..
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "In volley error: " + error.getLocalizedMessage());
                // The dialog may be null here, because this listener is also passed to the
                // application-model request.
                if (dlg != null) {
                    dlg.dismiss();
                }
                // VolleyErrorHelper turns the error into a user message; the toast is shown only
                // when that message is non-null.
                String errorString = VolleyErrorHelper.getMessage(error,
                        getApplicationContext());

                Log.e(TAG, "Login error: " + errorString);
                if (errorString != null) {
                    Toast.makeText(getApplicationContext(), errorString,
                            Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    @Override
    public void syncDone(Constants.ApiSelector apiSelected) {

        // Records the current time as the last sync time in 24-hour format and sets shouldRefresh.
        // It then opens CropingModuleActivity whatever apiSelected is.
        mEdit.putString("Last_Record_Sync_Time_Stamp",
				Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
        mEdit.putBoolean("shouldRefresh", true);
        mEdit.commit();

        Intent addCropIntent = new Intent(LoginActivity.this,
                CropingModuleActivity.class);
        startActivity(addCropIntent);
        finish();
        dismissDialog();

    }

    @Override
    public void syncError() {
        // On a sync failure only the dialog is dismissed, and the user stays on the login screen.
        dismissDialog();
    }

    /**
     * TO dissmiss the progress dialog
     */
    private void dismissDialog() {
        // isShowing is checked so a dialog already dismissed by another path is not dismissed
        // again.
        if (dlg != null) {
            if (dlg.isShowing()) {
                dlg.dismiss();
            }
        }
    }

}
