/*
 * Creates one contact row in "MasterContactModelsTable" from an entered name and phone number.
 * Save checks that the name is non-empty, inserts the values from
 * createContentValuesArrForNewContactDB, and on success returns RESULT_OK and closes; an insert
 * returning -1 leaves the screen open without a message. Cancel and back both ask for confirmation
 * and then close without setting a result, so the caller gets the activity default.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.ContactGroup;
import com.jalravo.jalravo_touch.entity.ContactModel;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Util;

public class AddNewContactActivity extends BaseActionbarEditActivity implements
		View.OnClickListener {

	private static final String TAG = "AddNewContactActivity";

	private TextView tvTitle, txtCancelTitle, txtSaveTitle;
	private EditText edtAddContactName;
	private EditText edtAddContactNumber;

	private InputMethodManager inputManager;
	private ContactModel newContactModel;

	public AddNewContactActivity() {
		newContactModel = new ContactModel();
	}

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		setContentView(R.layout.activity_add_new_contact);
		// Used to hide the keyboard before the screen closes.
		inputManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		initviews();
	}

	private void initviews() {

		// get Actionbar title and set Heading
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtSaveTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("Add contact");

		edtAddContactName = (EditText) findViewById(R.id.edt_add_new_contact_name);
		edtAddContactNumber = (EditText) findViewById(R.id.edt_add_new_contact_no);

		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
	}

	private void createWarningAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Data will not be saved. Do you want to continue?");

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// getCurrentFocus is null when no view has focus, so the keyboard is hidden only
				// when one does.
				if (getWindow().getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				finish();
				overridePendingTransition(R.anim.slide_in_from_left_to_right,
						R.anim.slide_out_from_left_to_right);
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();

					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	@Override
	public void onBackPressed() {
		// Back never closes directly; it goes through the same confirmation as Cancel.
		createWarningAlert();
	}

	private boolean checkMandetoryFields() {
		boolean isValidationSuccess = true;
		// Only the name is required and it is not trimmed, so "  " passes; an empty number is
		// accepted.
		if (edtAddContactName.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, "Please set contact name", this);
			isValidationSuccess = false;
			
		}
		return isValidationSuccess;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.txt_cancel_title:

			createWarningAlert();

			break;

		case R.id.txt_save_title:

			if (checkMandetoryFields()) {
				Log.e(TAG, "CDA Adding--->: "+"Adding");

				// The helper gets an array holding one row; -1 is treated as a failed insert.
				long insertStatus = HelperClassForAllDBTables.insertInDBTable(
						getApplicationContext(),
						"MasterContactModelsTable",
						createContentValuesArrForNewContactDB());

				if (insertStatus != -1) {
					Intent returnIntent = new Intent();
					setResult(RESULT_OK, returnIntent);

					if (getWindow().getCurrentFocus() != null)
						inputManager
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(), 0);

					finish();
					overridePendingTransition(
							R.anim.slide_in_from_left_to_right,
							R.anim.slide_out_from_left_to_right);
				}
			}

			break;

		}
	}

	/**
	 * Fields the form does not collect are stored as "" rather than left out, except CONTACT_ID:
	 * the table is UNIQUE(CONTACT_ID) ON CONFLICT REPLACE, so a shared "" would make each new
	 * contact replace the previous one; NULL ids never conflict.
	 */
	private ContentValues[] createContentValuesArrForNewContactDB() {

		ContentValues cv_newContacts = new ContentValues();

		cv_newContacts.putNull("CONTACT_ID");
		cv_newContacts.put("CONTACT_XERO_CONTACT_ID", "");
		cv_newContacts.put("CONTACT_NAME", edtAddContactName
				.getText().toString());
		cv_newContacts.put("CONTACT_POSITION", "");
		cv_newContacts.put("CONTACT_EMAIL", "");
		cv_newContacts.put("CONTACT_TELEPHONE_NUMBER",
				edtAddContactNumber.getText().toString());
		cv_newContacts.put("CONTACT_OFFICE_NUMBER", "");
		cv_newContacts.put("CONTACT_WEBSITE", "");
		cv_newContacts.put("CONTACT_ADDRESS", "");
		cv_newContacts.put("CONTACT_CITY", "");
		cv_newContacts.put("CONTACT_STATE", "");
		cv_newContacts.put("CONTACT_POSTCODE", "");
		cv_newContacts.put("CONTACT_COUNTRY", "");
		// Both timestamps come from separate clock reads, formatted as 24-hour text.
		cv_newContacts.put("CONTACT_CREATED_ON",
				Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
		cv_newContacts.put("CONTACT_MODIFIED_ON",
				Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
		// The creator and modifier are the stored "authUserId", or "" when it is missing.
		cv_newContacts.put("CONTACT_CREATED_BY", AppSharedPreferences
				.getInstance(getApplicationContext()).getStringFromSP(
						"authUserId", ""));
		cv_newContacts.put("CONTACT_MODIFIED_BY", AppSharedPreferences
				.getInstance(getApplicationContext()).getStringFromSP(
						"authUserId", ""));
		// Groups are stored as the text form of an empty ContactGroup.
		cv_newContacts.put("CONTACT_GROUPS",
				Util.convertObjectToString(new ContactGroup()));
		// A fresh random UUID is generated for each inserted contact.
		cv_newContacts.put("CONTACT_MAPPING_ID", Util.generateRandomUUID());

		Log.e(TAG, "CDA New Contact insert--->: "+cv_newContacts.toString());
		
		ContentValues[] cv_newContactsObj = { cv_newContacts };
		return cv_newContactsObj;
	}
}
