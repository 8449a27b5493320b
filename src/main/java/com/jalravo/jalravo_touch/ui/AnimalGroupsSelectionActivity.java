package com.jalravo.jalravo_touch.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.adapter.AnimalGroupSelectionAdapter;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.AnimalDiaryGroupModel;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * This class is called when user need to select multiple groups from the groups
 * list.
 *
 */

public class AnimalGroupsSelectionActivity extends
		BaseActionbarEditActivity implements View.OnClickListener,
		AnimalGroupSelectionInterface {

	private TextView txtCancelTitle, txtScreenTitle, txtSaveTitle,
			txtGroupListEmpty;
	private ListView lvGroupSelection;
	private List<AnimalDiaryGroupModel> dbGroupList;
	private ArrayList<String> selectedGroupsIdsList = new ArrayList<String>();

	private ArrayList<String> selectedGroupsNamesList = new ArrayList<String>();

	public ProgressDialog dlg;

	public AnimalGroupSelectionAdapter adapter;
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animal_dam_sire_group_screen_layout);
		// Selected ids arrive as a serialized string. Done sends them back under the same key,
		// converted with Util.convertObjectToString.
		selectedGroupsIdsList = (ArrayList<String>) Util.convertStringToObject(
				getIntent().getStringExtra("SELECTED_GROUP_IDS"),
				new TypeToken<ArrayList<String>>() {
				}.getType());

		initViews();
	}

	/**
	 * @description : Initialize the UI Components
	 * @return - void
	 */
	private void initViews() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);

		txtScreenTitle = (TextView) findViewById(R.id.tv_title);
		txtScreenTitle.setText("Select Group");

		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtSaveTitle.setVisibility(View.VISIBLE);
		txtSaveTitle.setText("Done");

		lvGroupSelection = (ListView) findViewById(R.id.lv_animal_dam_sire_group_selection_list);
		txtGroupListEmpty = (TextView) findViewById(R.id.txt_group_list_empty);

		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);

		new GetGroupsListFromDBAysnTask().execute();
	}

	/**
	 * @description : Get data List From the DB to be shown for selection of
	 *              group.
	 * @return - void
	 */
	private void getGroupsListFromDB() {

		String DB_WHERE_CONDITION = null;

		/*
		 * Get the list of all the Groups except the DEFAULT ONE.
		 */
		DB_WHERE_CONDITION = "DIARY_GROUP_IS_DEFAULT='0'";
		// Runs on the AsyncTask background thread, so it only fills fields and never touches
		// views. Default groups are left out by the where clause.
		dbGroupList = (List<AnimalDiaryGroupModel>) HelperClassForAllDBTables
				.getDataListFromDBTable(
						getApplicationContext(),
						"MasterDiaryGroupModelsTable",
						Constants.DBTableSelector.DIARY_GROUP_TABLE,
						HelperClassForAllDBTables
								.getColoumnsArrToBeFetched(Constants.DBTableSelector.DIARY_GROUP_TABLE),
						DB_WHERE_CONDITION, null, null, null, null);

		// Marks the groups whose ids came in with the intent and rebuilds the name list. The outer
		// loop runs over the ids, so the names follow the order of the incoming ids, not the order
		// of the groups.
		if (dbGroupList != null && selectedGroupsIdsList != null
				&& selectedGroupsIdsList.size() > 0) {
			int idsListSize = selectedGroupsIdsList.size(),
					groupListSize = dbGroupList.size();
			for (int i = 0; i < idsListSize; i++) {
				/*
				 * Loop through the Full Groups list.
				 */
				for (int j = 0; j < groupListSize; j++) {
					if (selectedGroupsIdsList.get(i).equals(
							dbGroupList.get(j).getDiaryGroupId())) {
						dbGroupList.get(j).isChecked = true;
						selectedGroupsNamesList.add(dbGroupList.get(j)
								.getDiaryGroupName());
						if (selectedIndex == -1) {
							// Only the first match is kept, so the list later scrolls to the first
							// preselected group; it stays -1 when nothing matched.
							selectedIndex = j;
						}
						Log.e("Already selected group Name-->", dbGroupList
								.get(j).getDiaryGroupName());
						// An id matches at most one group, so the scan of the groups stops at the
						// first hit.
						break;

					} // END IF - selectedGroupsIdsList.get(i).equals(dbGroupList.get(j).getDiaryGroupId())

				} // END FOR - Full groups List check

			} // END FOR - Already Selected List Check
		} // END IF
	}

	/**
	 * @description : Add the selected group details (GROUP NAME and GROUP ID)
	 *              in the respective ArrayList.
	 * @param _groupModel
	 *            -> Object for group details
	 * @return - void
	 */
	private void addGroupDetailsInLists(AnimalDiaryGroupModel _groupModel) {
		selectedGroupsNamesList.add(_groupModel.getDiaryGroupName());
		selectedGroupsIdsList.add(_groupModel.getDiaryGroupId());
	}

	/**
	 * @description : Remove the details for the unchecked group from the
	 *              selected groups list which was previously added.
	 * @param _groupModel
	 *            -> An object having group details for which the details needs
	 *            to be removed from the list
	 * @return - void
	 */
	private void removeGroupDetailsInLists(AnimalDiaryGroupModel _groupModel) {
		// remove(Object) drops only the first equal entry in each list.
		selectedGroupsNamesList.remove(_groupModel.getDiaryGroupName());
		selectedGroupsIdsList.remove(_groupModel.getDiaryGroupId());
	}

	/**
	 * @description : Dismiss the Progress dialog if its visible.
	 * @return - void
	 */
	private void dismissDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		Intent returnIntent = null;

		switch (v.getId()) {
		case R.id.txt_cancel_title:
			// Cancel returns no intent, so the caller keeps its previous selection.
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		case R.id.txt_save_title:
			returnIntent = new Intent();
			// The caller reads these keys as written. Names go back as one newline-joined string,
			// and ids as a serialized list.
			returnIntent.putExtra("SELECTED_GROUP_NAMESS",
					generateGroupNamesString());
			returnIntent.putExtra("SELECTED_GROUP_IDS",
					Util.convertObjectToString(selectedGroupsIdsList));
			setResult(RESULT_OK, returnIntent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Joins the chosen names with newlines, e.g. ["Heifers", "Bulls"] gives "Heifers\nBulls", a
	 * single name is returned as is, and an empty list gives "".
	 */
	private String generateGroupNamesString() {
		String selectedGroupsNames = "";
		/*
		 * If the selected group count is 1, no need to take the new line
		 * character.
		 */
		if (selectedGroupsNamesList != null
				&& selectedGroupsNamesList.size() == 1) {
			for (int i = 0; i < selectedGroupsNamesList.size(); i++) {
				selectedGroupsNames = (selectedGroupsNames + selectedGroupsNamesList
						.get(i));
			}
		} else if (selectedGroupsNamesList != null
				&& selectedGroupsNamesList.size() > 1) {
			int listSize = selectedGroupsNamesList.size();
			for (int i = 0; i < listSize; i++) {
				selectedGroupsNames = (selectedGroupsNames
						+ selectedGroupsNamesList.get(i) + "\n");
			}
			// Each name is followed by "\n", so the last character is always the newline after the
			// final name; cutting it leaves no trailing line break.
			selectedGroupsNames = selectedGroupsNames.substring(0,
					(selectedGroupsNames.length() - 1));
			return selectedGroupsNames;
		}

		return selectedGroupsNames;
	}

	@Override
	public void onGroupChecked(AnimalDiaryGroupModel _groupModel) {
		// The contains check keeps each id at most once, so checking an already selected group
		// adds nothing.
		if (selectedGroupsIdsList != null
				&& !selectedGroupsIdsList
						.contains(_groupModel.getDiaryGroupId()))
			addGroupDetailsInLists(_groupModel);
	}

	@Override
	public void onGroupUncheked(AnimalDiaryGroupModel _groupModel) {
		if (selectedGroupsIdsList != null
				&& selectedGroupsIdsList.contains(_groupModel
						.getDiaryGroupId()))
			removeGroupDetailsInLists(_groupModel);
	}

	/**
	 * class to load Groups Selection list entity from Groups Selection Table in
	 * DB.
	 */
	class GetGroupsListFromDBAysnTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = ProgressDialog.show(AnimalGroupsSelectionActivity.this, "",
					getString(R.string.please_wait));
		}

		@Override
		protected Void doInBackground(Void... response) {

			getGroupsListFromDB();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			/*
			 * If Groups DropDown list is empty, show 'EMPTY LIST' message in
			 * the dialog
			 */
			if (dbGroupList == null || dbGroupList.size() == 0) {
				txtGroupListEmpty.setVisibility(View.VISIBLE);
				lvGroupSelection.setVisibility(View.GONE);
				txtGroupListEmpty.setText("No groups to display");
			} else {
				txtGroupListEmpty.setVisibility(View.GONE);
				lvGroupSelection.setVisibility(View.VISIBLE);
			}

			/*
			 * Sort the group list by group name
			 */
			Collections.sort(dbGroupList,
					new Comparator<AnimalDiaryGroupModel>() {

						// String.compareTo is case-sensitive, so every name starting with an
						// upper-case letter sorts before any starting with a lower-case one, e.g.
						// "Zebu" before "angus".
						@Override
						public int compare(AnimalDiaryGroupModel lhs,
								AnimalDiaryGroupModel rhs) {
							return lhs.getDiaryGroupName().compareTo(
									rhs.getDiaryGroupName());
						}
					});

			adapter = new AnimalGroupSelectionAdapter(
					AnimalGroupsSelectionActivity.this, dbGroupList);
			lvGroupSelection.setAdapter(adapter);
			lvGroupSelection.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Scrolls to the first preselected group.
			lvGroupSelection.setSelection(selectedIndex);
			// The dialog is dismissed only once the adapter is in place, so the list never shows
			// empty behind it.
			dismissDialog();
		}
	}
}
