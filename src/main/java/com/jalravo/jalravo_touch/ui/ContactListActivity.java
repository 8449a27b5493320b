/*
 * Shows the contacts stored in the local contact table, sorted by name without regard to case, and
 * returns the tapped one to the caller. onCreate binds the views and then starts a background
 * task. The task loads the rows and, back on the main thread, installs a new adapter and a click
 * listener over that same list. When the FROM_INVENTORY extra is present, an Add action opens
 * AddNewContactActivity with request code 200, and a successful result reloads the list. A tapped
 * row gets a fresh mapping id if it lacks one, goes into the result under CLK_DATA, and the screen
 * finishes with a slide animation.
 */
package com.jalravo.jalravo_touch.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.ContactListAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.ContactModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends BaseActionbarEditActivity {

	private ListView contactList;
	private String selectedId;
	private ContactListAdapter adapter;
	private TextView tvTitle, txtSaveTitle, txtCancelTitle;
	/**
	 * Starts empty and is replaced by the background task's result on every load.
	 */
	private List<ContactModel> dbTreatmentRecList = new ArrayList<ContactModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main);
		initViews();
		new getContactData().execute("");
	}

	private void initViews() {
		selectedId = getIntent().getStringExtra("ID");

		contactList = (ListView) findViewById(R.id.contactList);
		contactList.setItemsCanFocus(false);
		contactList.setTextFilterEnabled(true);

		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.title_activity_movemet_title_Contact));

		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		// The null check comes first so that a missing extra does not throw; the match ignores
		// case. INVISIBLE hides Add but keeps its space in the action bar.
		if (getIntent().getStringExtra("FROM_INVENTORY") != null && 
				getIntent().getStringExtra("FROM_INVENTORY").equalsIgnoreCase("FROM_INVENTORY")) {
			txtSaveTitle.setVisibility(View.VISIBLE);
			txtSaveTitle.setText("Add");
		} else {
			txtSaveTitle.setVisibility(View.INVISIBLE);
		}

		txtCancelTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackActivity();
			}
		});
		
		txtSaveTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newContactIntent = new Intent(ContactListActivity.this, AddNewContactActivity.class);
				// The request code 200 must match the case handled in onActivityResult.
				ContactListActivity.this.startActivityForResult(newContactIntent, 200);
				ContactListActivity.this.overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 200:
			// Reloads only when the new-contact screen returned RESULT_OK with a data intent, so a
			// cancel leaves the list as it is.
			if(data != null && resultCode == RESULT_OK) {
				new getContactData().execute("");
			}
			break;
		default : break;
		}
	}
	
	@Override
	public void onBackPressed() {
		onBackActivity();
	}

	private void onBackActivity() {
		ContactListActivity.this.finish();
		// Called right after finish so the exit animation replaces the default transition.
		ContactListActivity.this.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
	}

	class getContactData extends AsyncTask<String, String, List<ContactModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<ContactModel> doInBackground(String... params) {
			// upper() makes the sort ignore case, so "adam" comes before "Bob".
			String orderBy = "upper(CONTACT_NAME) ASC";
			// Runs off the UI thread; the helper's untyped result is cast to a contact list.
			dbTreatmentRecList = 
					(List<ContactModel>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MasterContactModelsTable",
							Constants.DBTableSelector.CONTACT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.CONTACT_TABLE), null, null, null, null, orderBy);
			return dbTreatmentRecList;
		}

		@Override
		protected void onPostExecute(final List<ContactModel> result) {
			super.onPostExecute(result);

			// A null result leaves the list empty and with no click listener.
			if (result != null) {
				// Each load builds a new adapter, so a reload after adding a contact shows the new
				// row.
				adapter = new ContactListAdapter(ContactListActivity.this, result, null);
				adapter.setSelectId(null);
				contactList.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bundle bundle = new Bundle();
						// The position indexes result directly, the same list the adapter was
						// built from.
						ContactModel contact = result.get(position);
						String mappingId = contact.getContactMappingId() ;
						// Gives the contact a generated id when its mapping id is null, empty or
						// the all-zero literal (compared ignoring case), setting it on the object
						// that goes back to the caller.
						if(mappingId == null || mappingId.equalsIgnoreCase("") || mappingId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
							contact.setContactMappingId(Util.generateRandomUUID());
						}
						bundle.putParcelable("CLK_DATA", contact);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
						overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
					}
				});

			}
		}

	}
	
	
	
}
