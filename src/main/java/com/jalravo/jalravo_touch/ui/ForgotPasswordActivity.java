/*
 * Takes an email address and asks the server to reset the password for it. Tapping OK first checks
 * connectivity, then onOkPresed validates the text and queues a Volley GsonRequest built by
 * RequestBuilder. The success and error listeners both dismiss the shared progress dialog. A
 * response status of "true" shows a confirmation and closes the screen. onDestroy dismisses the
 * dialog and clears the field so that late callbacks skip it.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravo.jalravo_touch.JalraVoApplication;
import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.entity.ForgotPasswordResponse;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.NetworkUtil;
import com.jalravo.jalravo_touch.utility.Util;
import com.jalravo.jalravo_touch.volley.GsonRequest;
import com.jalravo.jalravo_touch.volley.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener
{
	private final String TAG = "ForgotPasswordActivity";
	private TextView imgheaderCancel;
	private ImageButton imgOk;
	private EditText txtEmailId;
	private ProgressDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		LayoutInflater mInflater = (LayoutInflater) getActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View customActionBarView = mInflater.inflate(R.layout.forgot_pwd_title_bar, null);
		ActionBar actionBarTop = getActionBar();
		// The mask covers home, title and custom, and only DISPLAY_SHOW_CUSTOM is set, so the bar
		// shows just the inflated custom view.
		actionBarTop.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBarTop.setCustomView(customActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		initviews();
	}

	private void initviews()
	{
		imgheaderCancel = (TextView) findViewById(R.id.forgot_pw_cancel);
		imgOk = (ImageButton) findViewById(R.id.forgot_pw_ok);
		txtEmailId = (EditText) findViewById(R.id.txt_forgot_pw_email);
		imgheaderCancel.setOnClickListener(this);
		imgOk.setOnClickListener(this);
	}

	public void onBack(View v)
	{
		finish();
	}

	public void onOkPresed()
	{
		String email = txtEmailId.getText().toString();
		// The emptiness check uses the untrimmed text, so a whitespace-only entry goes on to the
		// pattern check, which matches against the trimmed value.
		if (email.equals(""))
		{//if the text field is empty return error
			Toast.makeText(this, getString(R.string.foget_pw_error_id_mandatory), Toast.LENGTH_SHORT).show();
		} else if (!Constants.EMAIL_ADDRESS_PATTERN.matcher(email.trim()).matches())
		{//if the email format is not correct
			Toast.makeText(getApplicationContext(), getString(R.string.foget_pw_id_not_proper), Toast.LENGTH_SHORT).show();
		} else
		{
			// Shows a new dialog only when none is visible, so repeated taps do not stack dialogs.
			if (dlg == null || (dlg != null && !dlg.isShowing()))
			{
				dlg = ProgressDialog.show(this, "", getString(R.string.please_wait));
			}
			GsonRequest<ForgotPasswordResponse> requestForgotPwApi = null;
			try
			{
				// The untrimmed text is what gets sent, not the trimmed value that passed the
				// pattern check.
				requestForgotPwApi = RequestBuilder.forgetPassword(successListenerForForgotPw(), errorListener(), email);
			} catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			// Adding request to request queue
			JalraVoApplication.getInstance().addToRequestQueue(requestForgotPwApi, "FORGOT_PASSWORD_API");
		}
	}

	private Response.Listener<ForgotPasswordResponse> successListenerForForgotPw()
	{
		return new Response.Listener<ForgotPasswordResponse>()
		{
			@Override
			public void onResponse(ForgotPasswordResponse response)
			{
				if (dlg != null && dlg.isShowing())
				{
					dlg.dismiss();
				}
				// The status is compared as the exact string "true"; any other value shows the
				// failure message and keeps the screen open.
				if (response.getStatus().equals("true"))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.fogot_pw_reset_success), Toast.LENGTH_LONG).show();
					finish();
				} else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.fogot_pw_reset_failed), Toast.LENGTH_LONG).show();
				}
			}
		};
	}

	private Response.ErrorListener errorListener()
	{
		return new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Errors only close the dialog; no message is shown to the user.
				if (dlg != null && dlg.isShowing())
				{
					dlg.dismiss();
				}
			}
		};
	}

	@Override
	protected void onDestroy()
	{
		if (dlg != null && dlg.isShowing())
		{
			dlg.dismiss();
		}
		// The listeners check dlg for null, so a response arriving after destroy does not touch
		// the old dialog.
		dlg = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.forgot_pw_ok:
			// Connectivity is checked before validation; when offline, an alert dialog is shown
			// and nothing is sent.
			if (NetworkUtil.isConnectedToInternet(getApplicationContext()))
			{
				onOkPresed();
			} else
			{
				Util.dialougeBuilder(getString(R.string.alert_WIFIdisabled_title), getString(R.string.alert_WIFIdisabled_msg), this);
			}
			break;
		case R.id.forgot_pw_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
