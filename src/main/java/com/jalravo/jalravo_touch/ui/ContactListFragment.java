/*
 * Lists every row of the contact table in the order the helper returns them, marks the contact
 * whose id came in the ID extra, and returns a tapped contact under CLK_DATA with RESULT_OK. The
 * flow is the same as the contact list screen: onCreate binds the views, then a background task
 * loads the rows and wires the adapter and click listener on the main thread. There is no add
 * action, and no sorting is applied.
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

import java.util.List;

public class ContactListFragment extends BaseActionbarEditActivity {

	private ListView contactList;
	private String selectedId;
	private ContactListAdapter adapter;
	private TextView tvTitle, txtSaveTitle, txtCancelTitle;
	private List<ContactModel> dbTreatmentRecList;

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
		// The save/add action is always hidden on this screen.
		txtSaveTitle.setVisibility(View.INVISIBLE);

		txtCancelTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller receives the default canceled result
				// and no data.
				ContactListFragment.this.finish();
			}
		});
	}

	class getContactData extends AsyncTask<String, String, List<ContactModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<ContactModel> doInBackground(String... params) {
			dbTreatmentRecList = 
					(List<ContactModel>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MasterContactModelsTable",
							Constants.DBTableSelector.CONTACT_TABLE, HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.CONTACT_TABLE), null, null, null, null, null);
			return dbTreatmentRecList;
		}

		@Override
		protected void onPostExecute(final List<ContactModel> result) {
			super.onPostExecute(result);

			if (result != null) {
				// The adapter is built only from the first non-null result. setSelectId then marks
				// the row matching the ID extra.
				if (adapter == null) {
					adapter = new ContactListAdapter(ContactListFragment.this, result, selectedId);
				}
				adapter.setSelectId(selectedId);
				contactList.setAdapter(adapter);

				contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bundle bundle = new Bundle();
						// The row is passed back as is, with no mapping-id check.
						bundle.putParcelable("CLK_DATA", result.get(position));
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				});

			}
		}

	}
	
	
	
}
