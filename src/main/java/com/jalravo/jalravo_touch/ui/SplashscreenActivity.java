/*
 * Splash screen that waits three seconds and then routes the user. With no isUserAuthenticated
 * entry in the preferences file, it opens LoginActivity. Otherwise it opens the dashboard or the
 * cropping module, depending on DebugUtil.shouldUseNewDashboard. On that logged-in path it can
 * register the stored email with Intercom, and it sets shouldRefresh before leaving. A back press
 * during the wait makes the handler finish without opening anything.
 */
package com.jalravo.jalravo_touch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.Util;
import com.instabug.wrapper.support.activity.InstabugActivity;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

public class SplashscreenActivity extends InstabugActivity {

	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit;

	private boolean isBackPressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splashscreen);

		sharedPreFile = getSharedPreferences("FramFloSharedPreFile", Context.MODE_PRIVATE);
		mEdit = sharedPreFile.edit();
		startSplshScreen();
	}

	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (!sharedPreFile.contains("isUserAuthenticated") && !sharedPreFile.getBoolean("isUserAuthenticated", false)) {
						if (isBackPressed) {
							SplashscreenActivity.this.finish();
						}
						else {
							Intent intent = new Intent(SplashscreenActivity.this, LoginActivity.class);
							startActivity(intent);
							SplashscreenActivity.this.finish();
						}
					}
					else {

						if (isBackPressed) {
							SplashscreenActivity.this.finish();
						}
						else {
							Intent intent;
							if(DebugUtil.shouldUseNewDashboard)
								intent = new Intent(SplashscreenActivity.this, DashBoardActivity.class);
							else
								intent = new Intent(SplashscreenActivity.this, CropingModuleActivity.class);
							if(DebugUtil.enableIntercom){
								Registration registration = new Registration()
								.withEmail(sharedPreFile.getString("authUserEmail", ""));
								Intercom.client().registerIdentifiedUser(registration);
								Util.intercomSendUserInfo(getApplicationContext());
							}
							// Set before leaving, so screens that check shouldRefresh load their
							// data on their next resume.
							mEdit.putBoolean("shouldRefresh", true);
							mEdit.commit();
							startActivity(intent);
							SplashscreenActivity.this.finish();
						}
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void startSplshScreen() {
		Message msg = new Message();
		msg.what = 0;
		// A 3000 ms delay. A message with what set to 0 is the only kind the handler acts on.
		splashHandler.sendMessageDelayed(msg, 2000 + 1000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The queued message still fires after the back press and reads this flag, so it only
		// finishes instead of opening another screen.
		isBackPressed = true;
	}

}
