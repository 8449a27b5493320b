/*
 * Shows, adds and edits one herd animal on a single form, and for the movement-in flow hands the
 * edited animal back to the caller instead of storing it. On creation a background task loads
 * lookup data (the male and female sex ids, breed, group, sire and dam names), then
 * detectLastScreen picks read-only display of an existing record or an empty add form. Clicks all
 * go through onClick, which opens date pickers, selection screens or the breed dialog; their
 * results come back through dateSetListener, onActivityResult and onCustomDialogItemSelected and
 * land in the selected* fields. Save validates, then either returns a serialized BatchAnimal or
 * inserts/updates the animal table and rewrites any movement records that embed the same animal.
 */
package com.jalravo.jalravo_touch.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalravo.jalravo_touch.R;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.entity.AnimalBreedModel;
import com.jalravo.jalravo_touch.entity.AnimalBullModel;
import com.jalravo.jalravo_touch.entity.AnimalDiaryGroupModel;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements both the view click listener and the breed dialog callback, so every tappable view on
 * the form and the breed picker report back to this one object.
 */
public class AnimalDetailsActivity extends BaseActionbarEditActivity implements View.OnClickListener, CustomDialogItemSelectionInterface {
	private final static String TAG = "AnimalDetailsActivity";
	private TextView txtSaveTitle, tvTitle;
	private TextView txtCancelTitle;
	private TextView txtAnimalDetailsAnimalGroupTitle, txtAnimalDetailsAnimalDob,
	txtAnimalDetailsAnimalAge, txtAnimalDetailsAnimalBreed,
	txtAnimalDetailsAnimalDateMovedIn, txtAnimalDetailsAnimalDam,
	txtAnimalDetailsAnimalSire, txtAnimalDetailsAnimalTbTest,
	txtAnimalDetailsAnimalBurcellosisTest, txtAnimalDetailsAnimalGroup;
	private EditText edtAnimalDetailsAnimalId, edtAnimalDetailsAnimalTag,
	edtAnimalDetailsAnimalETagId, edtAnimalDetailsAnimalEBI,
	edtAnimalDetailsAnimalLactation, edtAnimalDetailsAnimalPrice,
	edtAnimalDetailsAnimalWeight, edtAnimalDetailsAnimalColour;
	private RadioButton radioAnimalDetailsAnimalSexMale,
	radioAnimalDetailsAnimalSexFemale, radioAnimalDetailsAnimalStatusOn,
	radioAnimalDetailsAnimalStatusOff;
	private ImageView ivAnimalDetailsAnimalDobArrow,
	ivAnimalDetailsAnimalBreedArrow,
	ivAnimalDetailsAnimalDateMovedInArrow, ivAnimalDetailsAnimalDamArrow,
	ivAnimalDetailsAnimalSireArrow, ivAnimalDetailsAnimalTbTestArrow,
	ivAnimalDetailsAnimalBurcellosisTestArrow,
	ivAnimalDetailsAnimalGroupArrow;

	/**
	 * Static, so the current mode is shared by every instance of this screen; it is set to
	 * ReadOnlyMode for existing records and ReadAndWriteMode for new ones or after Edit is tapped.
	 */
	private static String MODE="ReadOnlyMode";

	private LinearLayout llAnimalDetailsAnimalGroupLayout, llAnimalDetailsAnimalExtraEBI,
	llAnimalDetailsAnimalExtraETagId,
	llAnimalDetailsAnimalExtraLactation,
	llAnimalDetailsAnimalStatus, llAnimalDetailsAnimalDateMovedIn,
	llAnimalDetailsAnimalTbTest, llAnimalDetailsAnimalBurcellosisTest, llAnimalDetailsAnimalExtraLayout,
	llAnimalDetailsAnimalExtraEbiSeparator,
	llAnimalDetailsAnimalExtraETagIdSeparator,
	llAnimalDetailsAnimalTbTestSeparator,llAnimalDetailsAnimalSex;
	/**
	 * Progress dialog created in the background task's onPreExecute; showDialog only re-shows it
	 * when it already exists, and dismissDialog tolerates it being null.
	 */
	private ProgressDialog dlg;

	/**
	 * Scratch holder for the latest picked or displayed date in "d MMMM yyyy" form;
	 * displayAnimalDetailsOnly reuses it for each date field and clears it after each one.
	 */
	private String selectedDate = "";
	/**
	 * Dates kept for storage are in "MM/dd/yyyy" form; " 00:00:00" is appended to them when the
	 * row is written.
	 */
	private String selectedMovedInDate = "";
	private String selectedTbTestDate;
	/**
	 * Null means a new animal (insert); non-null means the loaded record being edited (update),
	 * and it drives created-by handling, the mapping id and the transaction status.
	 */
	private BatchAnimal oldBatchAnimalModel=null;
	private String selectedBurcellosisTestDate;
	private String selectedDOB;
	/**
	 * Holds the id of the arrow ImageView of whichever date row was tapped, so the shared
	 * dateSetListener knows which field the picked date belongs to; tapping the text or its arrow
	 * sets the same key.
	 */
	private int selectedDateField = 0;
	private List<AnimalDiaryGroupModel> dbAnimalGroupsList;
	private String selectedGroupsNames="";
	private String selectedBreedName;
	private String selectedBreedCode;
	private List<AnimalBreedModel> dbAnimalBreedList;
	/**
	 * Ids of the groups the animal belongs to; serialized into the group list column and sent to
	 * the group selection screen so it can pre-tick them.
	 */
	private ArrayList<String> selectedGroupIdsList=new ArrayList<String>();
	private List<AnimalBullModel> dbAnimalBullist;
	/**
	 * Sire and dam ids start empty rather than null so they can be stored and compared directly;
	 * empty means none chosen.
	 */
	private String selectedSireId="";
	private String selectedSireName="";
	private List<BatchAnimal> dbAnimalList;
	private String selectedDamId="";
	private String selectedDamName="";
	/**
	 * The sex is stored as a diary group id, not as text: selectedSexId takes maleSexId or
	 * femaleSexId, which are read from the default "Male" and "Female" groups in the background
	 * task.
	 */
	private String selectedSex="";
	private String selectedSexId="";
	private String maleSexId="";
	private String femaleSexId="";
	/**
	 * Status codes used by the radios: "1" for on, "2" for off; "0" is the starting value and
	 * leaves both radios unchecked when displayed.
	 */
	private String selectedStatus="0";
	/**
	 * Mapping id written by createContentValuesArrForAnimalDB and then copied into matching
	 * animals inside movement records, so that method must run before the movement update loop.
	 */
	private String updatedAnimalMappingId="";

	// Logs the total price (price * weight) while the price is edited
	TextWatcher priceTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both fields must be non-empty before parsing; a lone "." is also ruled out so
			// Double.parseDouble is not handed a bare decimal point, e.g. price "2.5" and weight
			// "100" log 250.0.
			if(!s.toString().equalsIgnoreCase("") && !edtAnimalDetailsAnimalWeight.getText().toString().equalsIgnoreCase("")){
				if(!s.toString().equalsIgnoreCase(".") && !edtAnimalDetailsAnimalWeight.getText().toString().equalsIgnoreCase(".")){
					double weight=Double.parseDouble(edtAnimalDetailsAnimalWeight.getText().toString());
					double price=Double.parseDouble(s.toString());
					double totalPrice=price*weight;
					Log.e(TAG,"Changing Price: Total Price="+totalPrice);
				}else{
					Log.e(TAG,"Changing Price: Total Price=0.0");
				}
			}else{
				Log.e(TAG,"Changing Price: Total Price=");
			}
		}
	};

	// Logs the total price (price * weight) while the weight is edited
	TextWatcher weightTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Mirrors the price watcher with the roles swapped: the edited text is the weight and
			// the price is read from its field.
			if(!s.toString().equalsIgnoreCase("") && !edtAnimalDetailsAnimalPrice.getText().toString().equalsIgnoreCase("")){
				if(!s.toString().equalsIgnoreCase(".") && !edtAnimalDetailsAnimalPrice.getText().toString().equalsIgnoreCase(".")){
					double price=Double.parseDouble(edtAnimalDetailsAnimalPrice.getText().toString());
					double weight=Double.parseDouble(s.toString());
					double totalPrice=price*weight;
					Log.e(TAG,"Changing Weight: Total Price="+totalPrice);
				}else{
					Log.e(TAG,"Changing Weight: Total Price=0.0");
				}
			}else{
				Log.e(TAG,"Changing Weight: Total Price=");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_herd_animal_details);
		initViews();
	}

	/**
	 * One dispatcher for every clickable view; the text and arrow of a row share identical
	 * handling so either one opens the same picker or screen.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.txt_cancel_title:
			onBackActivity();
			break;
		case R.id.txt_save_title:
			// The same button toggles: "Edit" switches to "Save" and unlocks fields, and "Save"
			// runs validation and storage, so its label doubles as the screen's edit state
			// (onBackActivity also reads it).
			if(((TextView)v).getText().toString().equalsIgnoreCase("Edit")){
				((TextView)v).setText("Save");
				MODE="ReadAndWriteMode";
				enableEditMode();
			}else if(((TextView)v).getText().toString().equalsIgnoreCase("Save")){
				// Nothing is stored or returned unless every mandatory rule passes; the first
				// failing rule shows its own message dialog.
				if (checkMandetoryFields()) {

					// Movement-in flow: the animal is not written to the animal table here; it is
					// serialized into the result intent and the calling screen owns storing it.
					if(getIntent().getStringExtra("SELECTED_FRAGMENT")!=null && getIntent().getStringExtra("SELECTED_FRAGMENT").equalsIgnoreCase("Monent_In")){

						BatchAnimal addedAnimal=new BatchAnimal();
						// Keeps the existing record id when editing so the caller can match the
						// returned animal to the one it already holds; a new animal gets an empty
						// record id.
						if(oldBatchAnimalModel!=null &&oldBatchAnimalModel.getRecordId()!=null && !oldBatchAnimalModel.getRecordId().equalsIgnoreCase("")){
							addedAnimal.setRecordId(oldBatchAnimalModel.getRecordId());
						}else{
							addedAnimal.setRecordId("");
						}
						// Creating Object To Be Returned
						addedAnimal.setAnimalId(edtAnimalDetailsAnimalId.getText().toString());
						addedAnimal.setTag(edtAnimalDetailsAnimalTag.getText().toString());
						// Stored dates carry a midnight time part, e.g. DOB "03/05/yyyy" becomes
						// "03/05/yyyy 00:00:00"; no DOB gives an empty string.
						addedAnimal.setDOB(	selectedDOB != null && !selectedDOB.equals("") ? selectedDOB + " 00:00:00": "");
						addedAnimal.setAge("");
						addedAnimal.setEBI("");
						addedAnimal.setLactation("");
						addedAnimal.setDateOnFarm("");
						addedAnimal.setEID("");
						addedAnimal.setBurcellosisTest("");
						addedAnimal.setTBTest("");
						addedAnimal.setStatus("");
						addedAnimal.setFarmReason("");
						// Farm and user ids come from shared preferences with "" as fallback, so
						// an absent login yields empty owner fields rather than an error.
						addedAnimal.setFarmId(AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP(
								"authUserFarmId", ""));
						addedAnimal.setCreatedBy(AppSharedPreferences
								.getInstance(getApplicationContext())
								.getStringFromSP("authUserId", ""));
						addedAnimal.setModifiedBy(AppSharedPreferences
								.getInstance(getApplicationContext())
								.getStringFromSP("authUserId", ""));
						addedAnimal.setCreatedOn(Util
								.convertDateToStringIn24HrFormat(System
										.currentTimeMillis()));
						addedAnimal.setModifiedOn(Util
								.convertDateToStringIn24HrFormat(System
										.currentTimeMillis()));
						// Sex and breed are stored as ids/codes, not display names; selectedSexId
						// is empty until the sex ids were loaded and a sex chosen or defaulted.
						addedAnimal.setSex(selectedSexId);
						addedAnimal.setBreed(selectedBreedCode);
						if (!edtAnimalDetailsAnimalPrice.getText().toString()
								.equalsIgnoreCase("")) {
							String strPrice = edtAnimalDetailsAnimalPrice
									.getText().toString();
							// Rounds to two decimals: "12.345" → 1234.5 → Math.round gives 1235 →
							// cast to double and divided by 100 → 12.35. The cast before dividing
							// keeps the division fractional.
							double roundOffPrice = (double) Math
									.round((Double.parseDouble(strPrice) * 100)) / 100;
							addedAnimal.setPrice(String.valueOf(roundOffPrice));
						} else {
							addedAnimal.setPrice("");
						}

						if (!edtAnimalDetailsAnimalWeight.getText().toString()
								.equalsIgnoreCase("")) {
							String strWeight = edtAnimalDetailsAnimalWeight
									.getText().toString();
							double roundOffWeight = (double) Math
									.round((Double.parseDouble(strWeight) * 100)) / 100;
							addedAnimal
									.setWeight(String.valueOf(roundOffWeight));
						} else {
							addedAnimal.setWeight("");
						}
						addedAnimal.setDateMovedIn("");
						addedAnimal.setDeath("");
						addedAnimal.setTwins("");
						addedAnimal.setAnimalColor(edtAnimalDetailsAnimalColour.getText().toString());
						addedAnimal.setGrade("");
						addedAnimal.setFatClass("");
						addedAnimal.setProfileType("");
						addedAnimal.setIsFormCalvingDetails("");
						addedAnimal.setNotInHerd("");
						addedAnimal.setPriceOut("");
						addedAnimal.setWeightOut("");
						addedAnimal.setGenericDamTag("");
						addedAnimal.setDam(selectedDamId);
						addedAnimal.setSire(selectedSireId);
						addedAnimal.setDamText("");
						addedAnimal.setSireText("");
						// A new empty list, not the selectedGroupIdsList field, is attached here,
						// so movement-in animals are returned with no groups.
						ArrayList<String> selectedGroupIdsList=new ArrayList<String>();
						addedAnimal.setDiaryAnimalGroupList(selectedGroupIdsList);

						// A brand-new animal gets a fresh random mapping id and transaction status
						// "1"; an edited one keeps its previous mapping id and takes status "2".
						if(oldBatchAnimalModel==null){
							addedAnimal.setAnimalMappingId(Util.generateRandomUUID());
							addedAnimal.setTransectionStatus("1");
						}else{
							addedAnimal.setAnimalMappingId(oldBatchAnimalModel.getRecordMappingId());
							addedAnimal.setTransectionStatus("2");
						}

						addedAnimal.setErrorMessage("");

						// The animal travels back as a serialized string together with the list
						// position the caller passed in (-1 if none), so the caller can replace
						// the right row.
						Intent returnIntent = new Intent();
						returnIntent.putExtra("MOVEMENT_IN_ADDED_ANIMAL", Util.convertObjectToString(addedAnimal));
						returnIntent.putExtra("SELECTED_ANIMAL_POSITION", getIntent().getIntExtra("SELECTED_ANIMAL_POSITION", -1));
						setResult(RESULT_OK, returnIntent);
						finish();
						overridePendingTransition (R.anim.fade_in, R.anim.slide_out_to_bottom);
					}else{

						// Herd flow: the animal table is written directly on this thread while the
						// progress dialog is up.
						showDialog();
						long result;
						// createContentValuesArrForAnimalDB is called in both branches and sets
						// updatedAnimalMappingId as a side effect, which the movement update below
						// relies on.
						if(oldBatchAnimalModel==null){
							Log.e(TAG,"ADA Adding--->: Adding");
							result=HelperClassForAllDBTables.insertInDBTable(getApplicationContext(), "AnimalRecordTable", createContentValuesArrForAnimalDB());
						}else{
							Log.e(TAG,"ADA Updating--->: Updating");
							// The update targets the row matching both the old mapping id and the
							// old record id; values are quoted through toSqlLiteral so ids with
							// quotes stay inside the literal.
							String whereClause = "ANIMAL_RECORD_MAPPING_ID"+"="+toSqlLiteral(oldBatchAnimalModel.getRecordMappingId())+" AND "+"ANIMAL_RECORD_ID"+"="+toSqlLiteral(oldBatchAnimalModel.getRecordId());
							result=HelperClassForAllDBTables.updateInDBTable(getApplicationContext(), "AnimalRecordTable", createContentValuesArrForAnimalDB(), whereClause);
							// The code treats -1 as a failed write; only a successful animal
							// update goes on to fix up the movement records.
							if(result!=-1){
								if(DebugUtil.isInDebugMode)
									Log.e(TAG,"ADA Update---> Updating success for Animal table--->: "+oldBatchAnimalModel.getTag());
								//Update the Same Animal Data in Movement DB
								List<BatchMovement> batchMovements=null;
								// Set when the movements are found by mapping id (an animal not synced yet).
								String matchMappingId=null;

								// When the old animal has a mapping id but no usable record id
								// (null, empty or the zero id literal), movements are searched by
								// mapping id; in every other case they are searched by record id.
								if(oldBatchAnimalModel.getRecordMappingId()!=null && !oldBatchAnimalModel.getRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !oldBatchAnimalModel.getRecordMappingId().equalsIgnoreCase("") && (oldBatchAnimalModel.getRecordId()==null || oldBatchAnimalModel.getRecordId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") || oldBatchAnimalModel.getRecordId().equalsIgnoreCase(""))){
									// Repeats the record-id part of the outer test, so inside the
									// outer branch it always holds.
									if(oldBatchAnimalModel.getRecordId()==null || oldBatchAnimalModel.getRecordId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") || oldBatchAnimalModel.getRecordId().equalsIgnoreCase("")){
										whereClause = "MOVEMENT_RECORD_ANIMAL_OBJECTS"+" like "+toSqlLiteral("%"+oldBatchAnimalModel.getRecordMappingId()+"%");

										matchMappingId=oldBatchAnimalModel.getRecordMappingId();
										batchMovements = (List<BatchMovement>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MovementRecordTable",Constants.DBTableSelector.MOVEMENT_TABLE , HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE), whereClause, null, null, null, null);
									}
								}else{
									//Update by ID ONLY
									whereClause = "MOVEMENT_RECORD_ANIMAL_OBJECTS"+" like "+toSqlLiteral("%"+oldBatchAnimalModel.getRecordId()+"%");

									// Movements keep their animals as one serialized text column,
									// so the LIKE finds any movement whose text contains the
									// record id anywhere; the loop below then confirms the match
									// against each animal's record id (or mapping id, above).
									batchMovements = (List<BatchMovement>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MovementRecordTable",Constants.DBTableSelector.MOVEMENT_TABLE , HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE), whereClause, null, null, null, null);
								}
									// Null or empty results skip the movement rewrite entirely.
									if(batchMovements!=null && batchMovements.size()>0){ 
										int movementListSize=batchMovements.size();
										Log.e(TAG,"Found updated animal occurance in "+movementListSize+" Movement DB records");
										for(int i=0;i<movementListSize;i++){
											if(batchMovements.get(i).getAnimals()!=null && batchMovements.get(i).getAnimals().size()>0){ 
												int movementAnimalListSize=batchMovements.get(i).getAnimals().size();
												for(int k=0;k<movementAnimalListSize;k++){
													// Only the first animal with the same record id (or
													// mapping id) in each movement is changed.
													if(matchMappingId!=null ? matchMappingId.equalsIgnoreCase(batchMovements.get(i).getAnimals().get(k).getRecordMappingId()) : batchMovements.get(i).getAnimals().get(k).getRecordId().equalsIgnoreCase(oldBatchAnimalModel.getRecordId())){
														if(DebugUtil.isInDebugMode){
															Log.e(TAG,"Changed animal mapping id from "+batchMovements.get(i).getAnimals().get(k).getRecordMappingId()+" to "+updatedAnimalMappingId+" in "+k);
															Log.e(TAG,"Changed animal tag from "+batchMovements.get(i).getAnimals().get(k).getTag()+" to "+edtAnimalDetailsAnimalTag.getText().toString()+" in "+k);
														}
														// Matching animals get the mapping id just written
														// to the animal table and the tag currently in the
														// form, keeping the embedded copy in step with the
														// edited record.
														batchMovements.get(i).getAnimals().get(k).setAnimalMappingId(updatedAnimalMappingId);
														batchMovements.get(i).getAnimals().get(k).setTag(edtAnimalDetailsAnimalTag.getText().toString());
														break;
													}
												}
											}
										}

										// Writes back every movement found by the LIKE search,
										// including ones in which no animal matched and nothing
										// changed.
										updateSameAnimalInMovementDBRecords(batchMovements);
									}
							}else{
								if(DebugUtil.isInDebugMode)
									Log.e(TAG,"ADA Update---> Updating failed for Animal table--->: ");
							}
						}

						// On success the caller is told to refresh through the shouldRefresh
						// preference before this screen closes; on failure the screen stays open
						// for another try.
						if(result!=-1){
							dismissDialog();
							//Finish the Activity
							AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", true);
							finish();
							overridePendingTransition (R.anim.fade_in, R.anim.slide_out_to_bottom);
						}

						// Runs on both paths; on success it follows the earlier dismiss, and on
						// failure it is the only one that hides the progress dialog.
						dismissDialog();
					}
				}
			}
			break;
		// Date rows open a picker that starts on today's date; the arrow id stored first tells
		// dateSetListener which field receives the result.
		case R.id.txt_animal_details_animal_dob:
			selectedDateField = R.id.iv_animal_details_animal_dob_arrow;
			Calendar calender = Calendar.getInstance();
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					dateSetListener, calender.get(Calendar.YEAR),
					calender.get(Calendar.MONTH),
					calender.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.iv_animal_details_animal_dob_arrow:
			selectedDateField = R.id.iv_animal_details_animal_dob_arrow;
			Calendar calender2 = Calendar.getInstance();
			Dialog datePickerDialog2 = new DatePickerDialog(this,
					dateSetListener, calender2.get(Calendar.YEAR),
					calender2.get(Calendar.MONTH),
					calender2.get(Calendar.DAY_OF_MONTH));
			datePickerDialog2.show();
			break;

		// Radio taps only change the in-memory sex; nothing is written until Save.
		case R.id.radio_animal_details_animal_sex_male:

			selectedSex="Male";
			selectedSexId=maleSexId;
			Log.e("selectedSex-->", selectedSex+" selected & id-->"+selectedSexId);
			break;

		case R.id.radio_animal_details_animal_sex_female:
			selectedSex="Female";
			selectedSexId=femaleSexId;
			Log.e("selectedSex-->", selectedSex+" selected & id-->"+selectedSexId);
			break;

		// The breed picker is a dialog that reports back through onCustomDialogItemSelected with
		// this activity as listener.
		case R.id.txt_animal_details_animal_breed:
			CustomSelectionDialogFragForHerd breedSelectionDialogFrag=new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.BREED_TABLE, this);
			breedSelectionDialogFrag.show(getSupportFragmentManager(), "");

			break;

		case R.id.iv_animal_details_animal_breed_arrow:
			CustomSelectionDialogFragForHerd breedSelectionDialogFrag2=new CustomSelectionDialogFragForHerd(Constants.DBTableSelector.BREED_TABLE, this);
			breedSelectionDialogFrag2.show(getSupportFragmentManager(), "");

			break;
		case R.id.txt_animal_details_animal_dateMovedIn:
			selectedDateField = R.id.iv_animal_details_animal_dateMovedIn_arrow;
			Calendar calender3 = Calendar.getInstance();
			DatePickerDialog datePickerDialog3 = new DatePickerDialog(this,
					dateSetListener, calender3.get(Calendar.YEAR),
					calender3.get(Calendar.MONTH),
					calender3.get(Calendar.DAY_OF_MONTH));
			datePickerDialog3.show();
			break;

		case R.id.iv_animal_details_animal_dateMovedIn_arrow:
			selectedDateField = R.id.iv_animal_details_animal_dateMovedIn_arrow;
			Calendar calender4 = Calendar.getInstance();
			DatePickerDialog datePickerDialog4 = new DatePickerDialog(this,
					dateSetListener, calender4.get(Calendar.YEAR),
					calender4.get(Calendar.MONTH),
					calender4.get(Calendar.DAY_OF_MONTH));
			datePickerDialog4.show();
			break;
		// Status radios map to the codes "1" (on) and "2" (off) that are stored in
		// ANIMAL_RECORD_STATUS.
		case R.id.radio_animal_details_animal_status_on:
			selectedStatus="1";
			Log.e("selectedStatus-->", selectedStatus+"");
			break;
		case R.id.radio_animal_details_animal_status_off:
			selectedStatus="2";
			Log.e("selectedStatus-->", selectedStatus+"");
			break;

		// Focus is cleared from the text fields before leaving so no field keeps focus on return;
		// the same five fields are cleared in onActivityResult.
		case R.id.txt_animal_details_animal_group:
			edtAnimalDetailsAnimalId.clearFocus();
			edtAnimalDetailsAnimalTag.clearFocus();
			edtAnimalDetailsAnimalETagId.clearFocus();
			edtAnimalDetailsAnimalEBI.clearFocus();
			edtAnimalDetailsAnimalLactation.clearFocus();
			Intent intent=new Intent(AnimalDetailsActivity.this, AnimalGroupsSelectionActivity.class);
			// The current group ids are passed as a serialized list; request code 8 routes the
			// answer to the groups branch of onActivityResult.
			intent.putExtra("SELECTED_GROUP_IDS", Util.convertObjectToString(selectedGroupIdsList));
			startActivityForResult(intent,8);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
			break;
		case R.id.iv_animal_details_animal_group_arrow:
			edtAnimalDetailsAnimalId.clearFocus();
			edtAnimalDetailsAnimalTag.clearFocus();
			edtAnimalDetailsAnimalETagId.clearFocus();
			edtAnimalDetailsAnimalEBI.clearFocus();
			edtAnimalDetailsAnimalLactation.clearFocus();
			Intent intent2=new Intent(AnimalDetailsActivity.this, AnimalGroupsSelectionActivity.class);
			intent2.putExtra("SELECTED_GROUP_IDS", Util.convertObjectToString(selectedGroupIdsList));
			startActivityForResult(intent2,8);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);

			break;
		// Dam selection shares the sire screen with IS_SIRE_SELECTED false; it passes the female
		// sex id and the current dam id, and uses request code 7.
		case R.id.txt_animal_details_animal_dam:
			edtAnimalDetailsAnimalId.clearFocus();
			edtAnimalDetailsAnimalTag.clearFocus();
			edtAnimalDetailsAnimalETagId.clearFocus();
			edtAnimalDetailsAnimalEBI.clearFocus();
			edtAnimalDetailsAnimalLactation.clearFocus();
			Intent sireActivityIntent=new Intent(AnimalDetailsActivity.this, AnimalDamAndSireSelectionActivity.class);
			sireActivityIntent.putExtra("IS_SIRE_SELECTED", false);
			sireActivityIntent.putExtra("FEMALE_SEX_ID", femaleSexId);
			sireActivityIntent.putExtra("SELECTED_SIRE_OR_DAM_ID", selectedDamId);
			startActivityForResult(sireActivityIntent,7);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);

			break;
		case R.id.iv_animal_details_animal_dam_arrow:
			edtAnimalDetailsAnimalId.clearFocus();
			edtAnimalDetailsAnimalTag.clearFocus();
			edtAnimalDetailsAnimalETagId.clearFocus();
			edtAnimalDetailsAnimalEBI.clearFocus();
			edtAnimalDetailsAnimalLactation.clearFocus();
			Intent sireActivityIntent2=new Intent(AnimalDetailsActivity.this, AnimalDamAndSireSelectionActivity.class);
			sireActivityIntent2.putExtra("IS_SIRE_SELECTED", false);
			sireActivityIntent2.putExtra("FEMALE_SEX_ID", femaleSexId);
			sireActivityIntent2.putExtra("SELECTED_SIRE_OR_DAM_ID", selectedDamId);
			startActivityForResult(sireActivityIntent2,7);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);
			break;
		// Sire selection uses the same screen with IS_SIRE_SELECTED true and request code 6; no
		// sex id is passed for sires.
		case R.id.txt_animal_details_animal_sire:
			edtAnimalDetailsAnimalId.clearFocus();
			edtAnimalDetailsAnimalTag.clearFocus();
			edtAnimalDetailsAnimalETagId.clearFocus();
			edtAnimalDetailsAnimalEBI.clearFocus();
			edtAnimalDetailsAnimalLactation.clearFocus();
			Intent sireActivityIntent3=new Intent(AnimalDetailsActivity.this, AnimalDamAndSireSelectionActivity.class);
			sireActivityIntent3.putExtra("IS_SIRE_SELECTED", true);
			sireActivityIntent3.putExtra("SELECTED_SIRE_OR_DAM_ID", selectedSireId);
			startActivityForResult(sireActivityIntent3,6);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);


			break;
		case R.id.iv_animal_details_animal_sire_arrow:
			edtAnimalDetailsAnimalId.clearFocus();
			edtAnimalDetailsAnimalTag.clearFocus();
			edtAnimalDetailsAnimalETagId.clearFocus();
			edtAnimalDetailsAnimalEBI.clearFocus();
			edtAnimalDetailsAnimalLactation.clearFocus();
			Intent sireActivityIntent4=new Intent(AnimalDetailsActivity.this, AnimalDamAndSireSelectionActivity.class);
			sireActivityIntent4.putExtra("IS_SIRE_SELECTED", true);
			sireActivityIntent4.putExtra("SELECTED_SIRE_OR_DAM_ID", selectedSireId);
			startActivityForResult(sireActivityIntent4,6);
			overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_in_from_right_to_left);

			break;
		// TB test and brucellosis test rows use the same picker pattern, each keyed by its own
		// arrow id.
		case R.id.txt_animal_details_animal_TbTest:
			selectedDateField = R.id.iv_animal_details_animal_TbTest_arrow;
			Calendar calender5 = Calendar.getInstance();
			DatePickerDialog datePickerDialog5 = new DatePickerDialog(this,
					dateSetListener, calender5.get(Calendar.YEAR),
					calender5.get(Calendar.MONTH),
					calender5.get(Calendar.DAY_OF_MONTH));
			datePickerDialog5.show();
			break;
		case R.id.iv_animal_details_animal_TbTest_arrow:
			selectedDateField = R.id.iv_animal_details_animal_TbTest_arrow;
			Calendar calender6 = Calendar.getInstance();
			DatePickerDialog datePickerDialog6 = new DatePickerDialog(this,
					dateSetListener, calender6.get(Calendar.YEAR),
					calender6.get(Calendar.MONTH),
					calender6.get(Calendar.DAY_OF_MONTH));
			datePickerDialog6.show();
			break;
		case R.id.txt_animal_details_animal_burcellosisTest:
			selectedDateField = R.id.iv_animal_details_animal_burcellosisTest_arrow;
			Calendar calender7 = Calendar.getInstance();
			DatePickerDialog datePickerDialog7 = new DatePickerDialog(this,
					dateSetListener, calender7.get(Calendar.YEAR),
					calender7.get(Calendar.MONTH),
					calender7.get(Calendar.DAY_OF_MONTH));
			datePickerDialog7.show();
			break;
		case R.id.iv_animal_details_animal_burcellosisTest_arrow:
			selectedDateField = R.id.iv_animal_details_animal_burcellosisTest_arrow;
			Calendar calender8 = Calendar.getInstance();
			DatePickerDialog datePickerDialog8 = new DatePickerDialog(this,
					dateSetListener, calender8.get(Calendar.YEAR),
					calender8.get(Calendar.MONTH),
					calender8.get(Calendar.DAY_OF_MONTH));
			datePickerDialog8.show();
			break;

		default:
			break;
		}

	}

	/**
	 * Shared by all date pickers; selectedDateField chooses which row the picked date fills.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Only acts while the picker view is shown on screen.
			if (view.isShown()) {
				// The picker's month is zero-based, so 1 is added: picking day 5 of month index 2
				// builds "yyyy/3/5", which the Date(String) constructor parses.
				selectedDate = year + "/" + (month + 1) + "/" + day;
				Date date = new Date(selectedDate);
				Calendar calInstance = Calendar.getInstance();
				calInstance.setTimeInMillis(date.getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy",
						Locale.US);
				SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy",
						Locale.US);
				// The same instant is formatted twice: "d MMMM yyyy" for display (e.g. "5 March
				// yyyy") and "MM/dd/yyyy" for storage (e.g. "03/05/yyyy").
				selectedDate = sdf.format(calInstance.getTime());
				Log.e("SelectedDate", "" + date);
				switch (selectedDateField) {

				case R.id.iv_animal_details_animal_dob_arrow:
					// A date after today is rejected: the stored DOB is left as it was, the labels
					// go back to their placeholders and a message explains why. Today itself is
					// accepted.
					if(!validateEnteredDOBIsAfterCurrent(year+"-"+(month+1)+"-"+day+"".toString().trim())){
						selectedDOB=sdf2.format(calInstance.getTime());
						Log.e("selectedDOB", selectedDOB+"");
						txtAnimalDetailsAnimalDob.setText(selectedDate);

						calulateAgeDifference(selectedDate);
					}else{
						// Resetting the DOB label to "Select date" also makes checkMandetoryFields
						// treat the DOB as missing.
						selectedDate="";
						txtAnimalDetailsAnimalDob.setText("Select date");
						txtAnimalDetailsAnimalAge.setText("Autocalculated");
						Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_animal_dob_further), AnimalDetailsActivity.this);
					}
					break;

				// Moved-in, TB and brucellosis dates are taken as picked, with no check against
				// today.
				case R.id.iv_animal_details_animal_dateMovedIn_arrow:
					selectedMovedInDate=sdf2.format(calInstance.getTime());
					Log.e("selectedMovedInDate", selectedMovedInDate+"");
					txtAnimalDetailsAnimalDateMovedIn.setText(selectedDate);
					break;
				case R.id.iv_animal_details_animal_TbTest_arrow:

					selectedTbTestDate=sdf2.format(calInstance.getTime());
					Log.e("selectedTbTestDate", selectedTbTestDate+"");
					txtAnimalDetailsAnimalTbTest.setText(selectedDate);
					break;
				case R.id.iv_animal_details_animal_burcellosisTest_arrow:
					selectedBurcellosisTestDate=sdf2.format(calInstance.getTime());
					Log.e("selectedBurcellosisTestDate", selectedBurcellosisTestDate+"");
					txtAnimalDetailsAnimalBurcellosisTest.setText(selectedDate);
					break;

				default:
					break;
				}
			}
		}

		// Returns true only when the given date is strictly after today. Both sides pass through
		// the same "yyyy-MM-dd" format, so the time of day is dropped and the comparison is by
		// calendar date; single-digit parts such as "2024-3-5" still parse because the format is
		// lenient.
		private boolean validateEnteredDOBIsAfterCurrent(String string) {
			DateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date parsedUtilDate1 = null;
			try {
				parsedUtilDate1 = formater.parse(string);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			java.util.Date parsedUtilDate2 = null;
			try {
				// Formatting now and parsing it back yields today's midnight, which is the
				// comparison base.
				parsedUtilDate2 = formater.parse(formater.format(new Date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			java.sql.Date currentDate=new java.sql.Date(parsedUtilDate2.getTime());
			java.sql.Date selectedDate=new java.sql.Date(parsedUtilDate1.getTime());
			return selectedDate.after(currentDate); 
		}
	};


	/**
	 * Checks in a fixed order and stops at the first failure: animal id, tag present, tag of at
	 * least 12 characters after trimming, DOB chosen, breed chosen. The last two are detected by
	 * the label still showing its placeholder text.
	 */
	private boolean checkMandetoryFields() {
		boolean isFillDetailsCorrect = false;
		if (edtAnimalDetailsAnimalId.getText().toString().equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_animal_id), this);
		} else if (edtAnimalDetailsAnimalTag.getText().toString()
				.equalsIgnoreCase("")) {
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_animal_tag), this);
		} else if (edtAnimalDetailsAnimalTag.getText().toString()
				.trim().length()<12) {
			// Length is checked on the trimmed text, so e.g. "  ABC123456789 " passes with 12
			// characters while an 11-character tag fails.
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_animal_tag_length), this);
		} else if (txtAnimalDetailsAnimalDob.getText().toString()
				.equalsIgnoreCase("Select date")) {
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_animal_dob), this);
		} else if (txtAnimalDetailsAnimalBreed.getText().toString()
				.equalsIgnoreCase("Select breed")) {
			Util.dialougeBuilder(null, getResources().getString(R.string.validation_msg_no_animal_breed), this);
		} else {
			isFillDetailsCorrect = true;
		}
		return isFillDetailsCorrect;

	}
	/**
	 * Builds the single row written to AnimalRecordTable for both insert and update, and sets
	 * updatedAnimalMappingId for the later movement fix-up. It is returned as a one-element array
	 * because the table helper takes an array of rows.
	 */
	private ContentValues[] createContentValuesArrForAnimalDB(){
		ContentValues newDiaryGroupContentValues = new ContentValues();

		// Adding values to the animal record DB table
		if(oldBatchAnimalModel!=null && oldBatchAnimalModel.getRecordId()!=null && !oldBatchAnimalModel.getRecordId().equalsIgnoreCase(""))
			newDiaryGroupContentValues.put("ANIMAL_RECORD_ID", oldBatchAnimalModel.getRecordId());
		else
			newDiaryGroupContentValues.put("ANIMAL_RECORD_ID", "");

		newDiaryGroupContentValues.put("ANIMAL_RECORD_ANIMAL_ID", edtAnimalDetailsAnimalId.getText().toString());
		newDiaryGroupContentValues.put("ANIMAL_RECORD_OFFICIAL_TAG", edtAnimalDetailsAnimalTag.getText().toString());
		// Each stored date gains a midnight time part, and a null or empty selection is stored as
		// "".
		newDiaryGroupContentValues.put("ANIMAL_RECORD_DOB", selectedDOB != null && !selectedDOB.equals("") ? selectedDOB + " 00:00:00": "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_AGE","");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_EBI", edtAnimalDetailsAnimalEBI.getText().toString());
		newDiaryGroupContentValues.put("ANIMAL_RECORD_LACTATION", edtAnimalDetailsAnimalLactation.getText().toString());
		newDiaryGroupContentValues.put("ANIMAL_RECORD_DATE_ON_FARM", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_EID", edtAnimalDetailsAnimalETagId.getText().toString());
		newDiaryGroupContentValues.put("ANIMAL_RECORD_TB_TEST", selectedTbTestDate != null && !selectedTbTestDate.equals("") ? selectedTbTestDate + " 00:00:00": "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_BURCELLOSIS_TEST",selectedBurcellosisTestDate != null && !selectedBurcellosisTestDate.equals("") ? selectedBurcellosisTestDate + " 00:00:00": "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_STATUS", selectedStatus);
		newDiaryGroupContentValues.put("ANIMAL_RECORD_FARM_REASON", "");

		newDiaryGroupContentValues.put("ANIMAL_RECORD_FARM_ID", AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserFarmId", ""));
		// Created-by and created-on are set only for a new animal; modified-on takes the current
		// time on updates as well as inserts.
		if(oldBatchAnimalModel==null){
			newDiaryGroupContentValues.put("ANIMAL_RECORD_CREATED_BY", AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId", ""));
			newDiaryGroupContentValues.put("ANIMAL_RECORD_CREATED_ON", Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
		}
		newDiaryGroupContentValues.put("ANIMAL_RECORD_MODIFIED_BY", AppSharedPreferences.getInstance(getApplicationContext()).getStringFromSP("authUserId", ""));
		newDiaryGroupContentValues.put("ANIMAL_RECORD_MODIFIED_ON", Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));

		newDiaryGroupContentValues.put("ANIMAL_RECORD_SEX", selectedSexId);
		newDiaryGroupContentValues.put("ANIMAL_RECORD_BREED", selectedBreedCode);

		newDiaryGroupContentValues.put("ANIMAL_RECORD_PRICE", "");

		newDiaryGroupContentValues.put("ANIMAL_RECORD_WEIGHT", "");

		newDiaryGroupContentValues.put("ANIMAL_RECORD_DATE_MOVED_IN", selectedMovedInDate != null && !selectedMovedInDate.equals("") ? selectedMovedInDate + " 00:00:00": "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_DEATH", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_TWINS", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_ANIMAL_COLOR", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_GRADE","");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_FAT_CLASS","");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_PROFILE_TYPE", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_IS_FROM_CALVING_DETAILS","");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_NOT_IN_HERD", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_PRICE_OUT", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_WEIGHT_OUT","");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_GENERIC_DAM_TAG", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_DAM", selectedDamId);
		newDiaryGroupContentValues.put("ANIMAL_RECORD_SIRE", selectedSireId);
		newDiaryGroupContentValues.put("ANIMAL_RECORD_DAM_TEXT", "");
		newDiaryGroupContentValues.put("ANIMAL_RECORD_SIRE_TEXT","");
		// Groups are stored as one serialized text column holding the id list.
		newDiaryGroupContentValues.put("ANIMAL_RECORD_GROUP_LIST",Util.convertObjectToString(selectedGroupIdsList));

		// Mapping id rules: a new animal gets a new random id; an edited animal keeps its mapping
		// id if it has a usable one, otherwise a new one is made; either way it is copied into
		// updatedAnimalMappingId.
		if(oldBatchAnimalModel==null){
			updatedAnimalMappingId=Util.generateRandomUUID();
			newDiaryGroupContentValues.put("ANIMAL_RECORD_MAPPING_ID",updatedAnimalMappingId );
			newDiaryGroupContentValues.put("ANIMAL_RECORD_TRANSECTION_STATUS", "1");
		}else{
			if(oldBatchAnimalModel.getRecordMappingId()!=null && !oldBatchAnimalModel.getRecordMappingId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && !oldBatchAnimalModel.getRecordMappingId().equalsIgnoreCase("")){
				updatedAnimalMappingId=oldBatchAnimalModel.getRecordMappingId();
				newDiaryGroupContentValues.put("ANIMAL_RECORD_MAPPING_ID",oldBatchAnimalModel.getRecordMappingId() );
			}else{
				updatedAnimalMappingId=Util.generateRandomUUID();
				newDiaryGroupContentValues.put("ANIMAL_RECORD_MAPPING_ID",updatedAnimalMappingId );
			}
			newDiaryGroupContentValues.put("ANIMAL_RECORD_TRANSECTION_STATUS", "2");
		}
		newDiaryGroupContentValues.put("ANIMAL_RECORD_ERROR_MSG", "");


		Log.e(TAG,"ADA Animal insert--->: "+newDiaryGroupContentValues.toString());
		ContentValues[] contentValuesArr={newDiaryGroupContentValues};
		return contentValuesArr;
	}
	
	/**
	 * Rewrites each given movement row whole, matched by movement record id and mapping id. A
	 * failed update is only left unlogged and the loop continues with the next movement.
	 */
	private void updateSameAnimalInMovementDBRecords(List<BatchMovement> batchMovements) {
		int movementListSize=batchMovements.size();
		for(int i=0;i<movementListSize;i++){
			if(DebugUtil.isInDebugMode)
				Log.e(TAG,"Updating Animal record in Movement record for "+i);
			
			// Both keys go through toSqlLiteral, so a null id becomes the text 'null' rather than
			// SQL NULL.
			String whereClause= "MOVEMENT_RECORD_ID"+"="+toSqlLiteral(batchMovements.get(i).getMovementRecordId())+" AND "+"MOVEMENT_RECORD_MAPPING_ID"+"="+toSqlLiteral(batchMovements.get(i).getMovementRecordMappingId());
			long updateLongValue=HelperClassForAllDBTables.updateInDBTable(getApplicationContext(), "MovementRecordTable", createContentValuesForMovementRecTable(batchMovements.get(i)), whereClause);
			if(updateLongValue!=-1){
				if(DebugUtil.isInDebugMode)
					Log.e(TAG,oldBatchAnimalModel.getTag()+" Animal record updated in Movement record for "+i);
			}
		}
		
		// In debug builds a copy of the app database is saved to the SD card after the updates.
		if(DebugUtil.isInDebugMode)
			Util.saveUpdatedAppDBToSDCard(getApplicationContext(),"Animal ");
	}
	
	/**
	 * Quotes a value for use inside a WHERE clause: sqlEscapeString wraps it in single quotes and
	 * doubles inner quotes, e.g. ab'c becomes 'ab''c'. String.valueOf turns null into the
	 * four-letter text null first.
	 */
	private static String toSqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Maps every field of a movement back onto its column so the whole row can be rewritten; the
	 * animals list, changed in memory by the save handler, is serialized again into the objects
	 * column.
	 */
	private ContentValues[] createContentValuesForMovementRecTable(BatchMovement record){
		ContentValues newMovementRecContentValues = new ContentValues();

		//Adding values to the Batch Movement table		
		newMovementRecContentValues.put("MOVEMENT_RECORD_ID", record.getMovementRecordId());
		newMovementRecContentValues.put("MOVEMENT_RECORD_PURCHASE_CONTACT_ID", record.getPurchaseContactId());
		newMovementRecContentValues.put("MOVEMENT_RECORD_PURCHASE_DATE", record.getPurchaseDate());
		newMovementRecContentValues.put("MOVEMENT_RECORD_HERD_NUMBER", record.getHerdNumber());
		newMovementRecContentValues.put("MOVEMENT_RECORD_LOCATION_ID", record.getLocationId());
		newMovementRecContentValues.put("MOVEMENT_RECORD_CONTACT_ID", record.getContactId());
		newMovementRecContentValues.put("MOVEMENT_RECORD_VECHILE_REG_NO", record.getVehicalRegNo());
		newMovementRecContentValues.put("MOVEMENT_RECORD_ARCHIVED", (record.getArchived()));
		newMovementRecContentValues.put("MOVEMENT_RECORD_MOVEMENT_TYPE", record.getMovementType());
		newMovementRecContentValues.put("MOVEMENT_RECORD_MOVEMENT_TYPE_GROUP", record.getMovementTypeGroup());
		newMovementRecContentValues.put("MOVEMENT_RECORD_REASON", record.getReason());
		newMovementRecContentValues.put("MOVEMENT_RECORD_SALE_DATE", record.getSaleDate());
		newMovementRecContentValues.put("MOVEMENT_RECORD_SOLD_TO", record.getSoldTo());
		// The animal ids column is written as empty on every rewrite; only the serialized objects
		// column keeps the animals.
		newMovementRecContentValues.put("MOVEMENT_RECORD_ANIMAL_IDS", "");
		newMovementRecContentValues.put("MOVEMENT_RECORD_ANIMAL_OBJECTS", Util.convertObjectToString(record.getAnimals()));
		newMovementRecContentValues.put("MOVEMENT_RECORD_MAPPING_ID", record.getMovementRecordMappingId());

		newMovementRecContentValues.put("MOVEMENT_RECORD_CREATED_ON", record.getCreatedOn());
		newMovementRecContentValues.put("MOVEMENT_RECORD_MODIFIED_ON", record.getModifiedOn());
		newMovementRecContentValues.put("MOVEMENT_RECORD_CREATED_BY", record.getCreatedBy());
		newMovementRecContentValues.put("MOVEMENT_RECORD_MODIFIED_BY", record.getModifiedBy());

		newMovementRecContentValues.put("MOVEMENT_RECORD_TRANSECTION_STATUS", record.getTransectionStatus());
		newMovementRecContentValues.put("MOVEMENT_RECORD_ERROR_MESSAGE", record.getErrorMessage());

		ContentValues[] contentValuesArr={newMovementRecContentValues};
		return contentValuesArr;
	}

	/**
	 * Only re-shows the progress dialog when one was already created and is not showing; if none
	 * exists yet, nothing is shown.
	 */
	private void showDialog() {
		if (dlg != null) {
			if (!dlg.isShowing()) {
				dlg = ProgressDialog.show(this, "", getString(R.string.please_wait));
			}
		}
	}

	@Override
	public void onBackPressed() {

		onBackActivity();
	}

	/**
	 * While the button reads "Save" (adding or editing) leaving asks for confirmation; in view
	 * mode it closes at once and tells the caller not to refresh.
	 */
	private void onBackActivity() {

		String request_id = getIntent().getStringExtra("requestId");
		if (txtSaveTitle.getText().toString().equalsIgnoreCase("Save")) {
			createWarningAlert();
		} else {
			AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", false);
			finish();
			overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
		}

	}

	/**
	 * Confirmation before discarding unsaved input; Ok closes without saving and clears
	 * shouldRefresh, Cancel only dismisses the alert.
	 */
	private void createWarningAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("Data will not be saved. Do you want to continue?");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				AppSharedPreferences.getInstance(getApplicationContext()).saveBooleanInSP("shouldRefresh", false);
				finish();
				overridePendingTransition (R.anim.fade_in, R.anim.slide_out_to_bottom);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Binds every view, makes the save button visible, routes all clickable rows through onClick,
	 * and starts the background lookup that finishes the setup.
	 */
	private void initViews() {
		txtCancelTitle = (TextView) findViewById(R.id.txt_cancel_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		txtSaveTitle = (TextView) findViewById(R.id.txt_save_title);
		txtSaveTitle.setVisibility(View.VISIBLE);

		txtAnimalDetailsAnimalDob = (TextView) findViewById(R.id.txt_animal_details_animal_dob);
		txtAnimalDetailsAnimalAge = (TextView) findViewById(R.id.txt_animal_details_animal_age);
		txtAnimalDetailsAnimalBreed = (TextView) findViewById(R.id.txt_animal_details_animal_breed);
		txtAnimalDetailsAnimalDateMovedIn = (TextView) findViewById(R.id.txt_animal_details_animal_dateMovedIn);
		txtAnimalDetailsAnimalDam = (TextView) findViewById(R.id.txt_animal_details_animal_dam);
		txtAnimalDetailsAnimalSire = (TextView) findViewById(R.id.txt_animal_details_animal_sire);
		txtAnimalDetailsAnimalTbTest = (TextView) findViewById(R.id.txt_animal_details_animal_TbTest);
		txtAnimalDetailsAnimalBurcellosisTest = (TextView) findViewById(R.id.txt_animal_details_animal_burcellosisTest);
		txtAnimalDetailsAnimalGroupTitle = (TextView) findViewById(R.id.txt_animal_details_animal_group_title);
		txtAnimalDetailsAnimalGroup = (TextView) findViewById(R.id.txt_animal_details_animal_group);


		edtAnimalDetailsAnimalId = (EditText) findViewById(R.id.edt_animal_details_animal_id);
		edtAnimalDetailsAnimalTag = (EditText) findViewById(R.id.edt_animal_details_animal_tag);
		edtAnimalDetailsAnimalETagId = (EditText) findViewById(R.id.edt_animal_details_animal_ETagId);
		edtAnimalDetailsAnimalEBI = (EditText) findViewById(R.id.edt_animal_details_animal_ebi);
		edtAnimalDetailsAnimalLactation = (EditText) findViewById(R.id.edt_animal_details_animal_lactation);
		edtAnimalDetailsAnimalPrice = (EditText) findViewById(R.id.edt_animal_details_animal_price);
		edtAnimalDetailsAnimalWeight = (EditText) findViewById(R.id.edt_animal_details_animal_weight);
		edtAnimalDetailsAnimalColour = (EditText) findViewById(R.id.edt_animal_details_animal_colour);

		radioAnimalDetailsAnimalSexMale = (RadioButton) findViewById(R.id.radio_animal_details_animal_sex_male);
		radioAnimalDetailsAnimalSexFemale = (RadioButton) findViewById(R.id.radio_animal_details_animal_sex_female);
		radioAnimalDetailsAnimalStatusOn = (RadioButton) findViewById(R.id.radio_animal_details_animal_status_on);
		radioAnimalDetailsAnimalStatusOff = (RadioButton) findViewById(R.id.radio_animal_details_animal_status_off);

		ivAnimalDetailsAnimalDobArrow = (ImageView) findViewById(R.id.iv_animal_details_animal_dob_arrow);
		ivAnimalDetailsAnimalBreedArrow = (ImageView) findViewById(R.id.iv_animal_details_animal_breed_arrow);
		ivAnimalDetailsAnimalDateMovedInArrow = (ImageView) findViewById(R.id.iv_animal_details_animal_dateMovedIn_arrow);
		ivAnimalDetailsAnimalDamArrow = (ImageView) findViewById(R.id.iv_animal_details_animal_dam_arrow);
		ivAnimalDetailsAnimalSireArrow = (ImageView) findViewById(R.id.iv_animal_details_animal_sire_arrow);
		ivAnimalDetailsAnimalTbTestArrow = (ImageView) findViewById(R.id.iv_animal_details_animal_TbTest_arrow);
		ivAnimalDetailsAnimalBurcellosisTestArrow = (ImageView) findViewById(R.id.iv_animal_details_animal_burcellosisTest_arrow);
		ivAnimalDetailsAnimalGroupArrow = (ImageView) findViewById(R.id.iv_animal_details_animal_group_arrow);



		llAnimalDetailsAnimalExtraLayout = (LinearLayout) findViewById(R.id.ll_animal_details_animal_extra_layout);

		llAnimalDetailsAnimalExtraEBI = (LinearLayout) findViewById(R.id.ll_animal_details_animal_ebi);
		llAnimalDetailsAnimalExtraETagId = (LinearLayout) findViewById(R.id.ll_animal_details_animal_ETagId);
		llAnimalDetailsAnimalExtraLactation = (LinearLayout) findViewById(R.id.ll_animal_details_animal_lactation);
		llAnimalDetailsAnimalStatus = (LinearLayout) findViewById(R.id.ll_animal_details_animal_status);
		llAnimalDetailsAnimalSex = (LinearLayout) findViewById(R.id.ll_animal_details_animal_sex);
		llAnimalDetailsAnimalDateMovedIn = (LinearLayout) findViewById(R.id.ll_animal_details_animal_dateMovedIn);
		llAnimalDetailsAnimalTbTest = (LinearLayout) findViewById(R.id.ll_animal_details_animal_TbTest);
		llAnimalDetailsAnimalBurcellosisTest = (LinearLayout) findViewById(R.id.ll_animal_details_animal_burcellosisTest);

		llAnimalDetailsAnimalExtraEbiSeparator = (LinearLayout) findViewById(R.id.view_animal_details_animal_ebi_separator);
		llAnimalDetailsAnimalExtraETagIdSeparator = (LinearLayout) findViewById(R.id.view_animal_details_animal_ETagId_separator);
		llAnimalDetailsAnimalTbTestSeparator = (LinearLayout) findViewById(R.id.view_animal_details_animal_TbTest_separator);
		llAnimalDetailsAnimalGroupLayout=(LinearLayout) findViewById(R.id.ll_animal_details_animal_group_layout);


		txtCancelTitle.setOnClickListener(this);
		txtSaveTitle.setOnClickListener(this);
		ivAnimalDetailsAnimalDobArrow.setOnClickListener(this);
		ivAnimalDetailsAnimalBreedArrow.setOnClickListener(this);
		ivAnimalDetailsAnimalDateMovedInArrow.setOnClickListener(this);
		ivAnimalDetailsAnimalDamArrow.setOnClickListener(this);
		ivAnimalDetailsAnimalSireArrow.setOnClickListener(this);
		ivAnimalDetailsAnimalTbTestArrow.setOnClickListener(this);
		ivAnimalDetailsAnimalBurcellosisTestArrow.setOnClickListener(this);
		ivAnimalDetailsAnimalGroupArrow.setOnClickListener(this);


		txtAnimalDetailsAnimalDob.setOnClickListener(this);
		txtAnimalDetailsAnimalBreed.setOnClickListener(this);
		txtAnimalDetailsAnimalDateMovedIn.setOnClickListener(this);
		txtAnimalDetailsAnimalDam.setOnClickListener(this);
		txtAnimalDetailsAnimalSire.setOnClickListener(this);
		txtAnimalDetailsAnimalTbTest.setOnClickListener(this);
		txtAnimalDetailsAnimalBurcellosisTest.setOnClickListener(this);
		txtAnimalDetailsAnimalGroup.setOnClickListener(this);


		radioAnimalDetailsAnimalSexMale.setOnClickListener(this);
		radioAnimalDetailsAnimalSexFemale.setOnClickListener(this);
		radioAnimalDetailsAnimalStatusOn.setOnClickListener(this);
		radioAnimalDetailsAnimalStatusOff.setOnClickListener(this);

		// The form is populated only after this task completes: detectLastScreen runs in its
		// onPostExecute, once the lookups have filled the name and id fields.
		new GetNecessaryDataFromDBAysnTask().execute();

	}

	/**
	 * Loads lookup data off the main thread with a progress dialog showing, then configures the
	 * form on the main thread.
	 */
	class GetNecessaryDataFromDBAysnTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog created here is the one later shown and dismissed through dlg.
			dlg = ProgressDialog.show(AnimalDetailsActivity.this, "",
					getString(R.string.please_wait));

		}

		@Override
		protected Void doInBackground(Void... response) {
			// With an existing record, the four lookups resolve its stored codes and ids to
			// display names. The order matters: getGroupsNameFromIds also loads the sex ids, and
			// getDamNameFromId uses femaleSexId in its query.
			if (getIntent()!=null && getIntent().getStringExtra("RECORD_DETAILS_DATA") != null) {
				String batchAnimalString=getIntent().getStringExtra("RECORD_DETAILS_DATA");

				getBreedNameFromCode(batchAnimalString);
				getGroupsNameFromIds(batchAnimalString);
				getSireNameFromId(batchAnimalString);
				getDamNameFromId(batchAnimalString);

			}else{
				// A new record only needs the male and female sex ids, used as the default sex and
				// for dam selection.
				getSexIdsFromDB();
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs after the background lookups so the names, and maleSexId for the default sex,
			// are ready when the form is filled.
			detectLastScreen();


			dismissDialog();

		}

	}
	/**
	 * Safe to call more than once; it only dismisses when the dialog exists.
	 */
	private void dismissDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * Turns a stored date such as "03/05/yyyy" into the display form "5 March yyyy" through the
	 * Date(String) constructor; null, empty or unparseable input gives "".
	 */
	private String convertDateInRequiredFormat(String stringDate) {
		String selectedDate = "";
		if (stringDate != null && !stringDate.equals("")) {
			try {

				Date date = new Date(stringDate);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(date.getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy",Locale.US);
				SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
				selectedDate = sdf.format(cal.getTime());

			} catch (Exception e) {
				selectedDate = "";
			}
		}

		return selectedDate;

	}
	/**
	 * Scans all diary groups and keeps the ids of the default groups named exactly "Male" and
	 * "Female"; if none matches, the ids stay empty.
	 */
	private void getSexIdsFromDB(){
		String selection;
		int groupsListSize=0;

		selection= null;
		dbAnimalGroupsList = (List<AnimalDiaryGroupModel>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MasterDiaryGroupModelsTable",Constants.DBTableSelector.DIARY_GROUP_TABLE , HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.DIARY_GROUP_TABLE), selection, null, null, null, null);
		if(dbAnimalGroupsList!=null)
			groupsListSize=dbAnimalGroupsList.size();



		for(int i=0;i<groupsListSize;i++){
			// Both the default flag and an exact, case-sensitive name are required, so a
			// non-default group named "Male" is ignored.
			if(dbAnimalGroupsList.get(i).getIsDiaryGroupDefault()
					&& dbAnimalGroupsList.get(i).getDiaryGroupName().equals("Male")){
				maleSexId=dbAnimalGroupsList.get(i).getDiaryGroupId();
			}else if(dbAnimalGroupsList.get(i).getIsDiaryGroupDefault()
					&& dbAnimalGroupsList.get(i).getDiaryGroupName().equals("Female")){
				femaleSexId=dbAnimalGroupsList.get(i).getDiaryGroupId();
			}
		}

	}
	/**
	 * Deserializes the passed animal and looks up its breed code in the breed table; the first
	 * match supplies the name and code, and no match leaves an empty name with the code unchanged.
	 */
	private void getBreedNameFromCode(String batchAnimalString){
		String selection;
		Type listOfAnimalDiaryGroupModelDetail = new TypeToken<BatchAnimal>() {
		}.getType();

		BatchAnimal batchAnimal=(BatchAnimal) Util.convertStringToObject(batchAnimalString,listOfAnimalDiaryGroupModelDetail);



		// The breed code is quoted through toSqlLiteral before it goes into the WHERE clause.
		selection= "BREED_CODE"+"="+toSqlLiteral(batchAnimal.getBreed());
		dbAnimalBreedList = (List<AnimalBreedModel>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MasterBreedModelsTable",Constants.DBTableSelector.BREED_TABLE , HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.BREED_TABLE), selection, null, null, null, null);
		if(dbAnimalBreedList!=null && dbAnimalBreedList.size()>0){
			selectedBreedName=dbAnimalBreedList.get(0).getBreedName();
			selectedBreedCode=dbAnimalBreedList.get(0).getBreedCode();
		}else{
			selectedBreedName="";
		}
	}
	/**
	 * Loads all diary groups, sets the sex ids as getSexIdsFromDB does, then builds the display
	 * text and id list of the animal's groups from that same list.
	 */
	private void getGroupsNameFromIds(String batchAnimalString){
		String selection;
		int groupsListSize=0;

		selection= null;
		dbAnimalGroupsList = (List<AnimalDiaryGroupModel>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MasterDiaryGroupModelsTable",Constants.DBTableSelector.DIARY_GROUP_TABLE , HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.DIARY_GROUP_TABLE), selection, null, null, null, null);
		if(dbAnimalGroupsList!=null)
			groupsListSize=dbAnimalGroupsList.size();



		for(int i=0;i<groupsListSize;i++){
			if(dbAnimalGroupsList.get(i).getIsDiaryGroupDefault()
					&& dbAnimalGroupsList.get(i).getDiaryGroupName().equals("Male")){
				maleSexId=dbAnimalGroupsList.get(i).getDiaryGroupId();
			}else if(dbAnimalGroupsList.get(i).getIsDiaryGroupDefault()
					&& dbAnimalGroupsList.get(i).getDiaryGroupName().equals("Female")){
				femaleSexId=dbAnimalGroupsList.get(i).getDiaryGroupId();
			}
		}


		Type listOfAnimalDiaryGroupModelDetail = new TypeToken<BatchAnimal>() {
		}.getType();

		BatchAnimal batchAnimal=(BatchAnimal) Util.convertStringToObject(batchAnimalString,listOfAnimalDiaryGroupModelDetail);

		if(batchAnimal!=null){

			// With exactly one group id, the match may be any group, default ones included, and
			// its name is used with no line break.
			if(batchAnimal.getDiaryAnimalGroupList()!=null && batchAnimal.getDiaryAnimalGroupList().size()==1){
				int listSize=dbAnimalGroupsList.size();
				int i = 0;
				for(i=0;i<listSize;i++){
					// Stops at the first group whose id equals the animal's single group id.
					if(dbAnimalGroupsList.get(i).getDiaryGroupId().equals(batchAnimal.getDiaryAnimalGroupList().get(0))){
						selectedGroupsNames=selectedGroupsNames+dbAnimalGroupsList.get(i).getDiaryGroupName();
						selectedGroupIdsList.add(dbAnimalGroupsList.get(i).getDiaryGroupId());
						Log.e("DA Already selected groups str-->", selectedGroupsNames);
						break;
					}else{continue;}

				}

			}else if(batchAnimal.getDiaryAnimalGroupList()!=null && batchAnimal.getDiaryAnimalGroupList().size()>1){
				// With several group ids only non-default groups are matched; each matched name
				// gets a trailing line break, e.g. ids of G1 and G2 give "G1\nG2" after the last
				// break is dropped.
				int listSize=dbAnimalGroupsList.size();
				int i = 0;
				for(i=0;i<batchAnimal.getDiaryAnimalGroupList().size();i++){
					for(int j=0;j<listSize;j++){
						// Default groups are skipped here, so an animal whose several ids include
						// a default group shows and keeps only its non-default ones.
						if(!dbAnimalGroupsList.get(j).getIsDiaryGroupDefault()){
							if(dbAnimalGroupsList.get(j).getDiaryGroupId().equals(batchAnimal.getDiaryAnimalGroupList().get(i))){
								selectedGroupsNames=selectedGroupsNames+dbAnimalGroupsList.get(j).getDiaryGroupName()+"\n";
								selectedGroupIdsList.add(dbAnimalGroupsList.get(j).getDiaryGroupId());
								Log.e("DA Already selected groups str-->", selectedGroupsNames);
								break;
							}else{continue;}
						}

					}
				}

				// Drop the trailing line break
				if(!selectedGroupsNames.equals(""))
					selectedGroupsNames=selectedGroupsNames.substring(0, selectedGroupsNames.length()-1);
			}
		}




	}
	/**
	 * Resolves the animal's sire id to a bull name from the bull table; an empty sire id skips the
	 * lookup, and no match leaves the sire name and id at their previous values.
	 */
	private void getSireNameFromId(String batchAnimalString){
		String selection;

		BatchAnimal batchAnimal=(BatchAnimal) Util.convertStringToObject(getIntent().getStringExtra("RECORD_DETAILS_DATA"), new TypeToken<BatchAnimal>() {
		}.getType());
		if(batchAnimal!=null){
			if(!batchAnimal.getSire().equalsIgnoreCase("")){

				selection= "BULL_ID"+"="+toSqlLiteral(batchAnimal.getSire());
				dbAnimalBullist = (List<AnimalBullModel>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "MasterBullModelsTable",Constants.DBTableSelector.BULL_TABLE , HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.BULL_TABLE), selection, null, null, null, null);
				if(dbAnimalBullist!=null && dbAnimalBullist.size()>0){
					selectedSireName=dbAnimalBullist.get(0).getBullName();
					selectedSireId=dbAnimalBullist.get(0).getBullId();
				}


			}
		}

	}
	/**
	 * Resolves the dam id to an animal's tag, but only among animals whose sex is the female sex
	 * id, so it needs femaleSexId loaded first.
	 */
	private void getDamNameFromId(String batchAnimalString){
		String selection;

		BatchAnimal batchAnimal=(BatchAnimal) Util.convertStringToObject(getIntent().getStringExtra("RECORD_DETAILS_DATA"), new TypeToken<BatchAnimal>() {
		}.getType());
		if(batchAnimal!=null){
			if(!batchAnimal.getDam().equalsIgnoreCase("")){
				// Both the dam id and the sex id are quoted through toSqlLiteral.
				selection= "ANIMAL_RECORD_ID"+"="+toSqlLiteral(batchAnimal.getDam())+" AND "+"ANIMAL_RECORD_SEX"+"="+toSqlLiteral(femaleSexId);
				dbAnimalList = (List<BatchAnimal>) HelperClassForAllDBTables.getDataListFromDBTable(getApplicationContext(), "AnimalRecordTable",Constants.DBTableSelector.ANIMAL_TABLE , HelperClassForAllDBTables.getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE), selection, null, null, null, null);
				if(dbAnimalList!=null && dbAnimalList.size()>0){
					selectedDamName=dbAnimalList.get(0).getTag();
					selectedDamId=dbAnimalList.get(0).getRecordId();
				}


			}
		}

	}

	/**
	 * Handles the sire (6), dam (7) and group (8) screens started from onClick; cancelled results
	 * or missing data leave the current choice unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		edtAnimalDetailsAnimalId.clearFocus();
		edtAnimalDetailsAnimalTag.clearFocus();
		edtAnimalDetailsAnimalETagId.clearFocus();
		edtAnimalDetailsAnimalEBI.clearFocus();
		edtAnimalDetailsAnimalLactation.clearFocus();
		// Type used to deserialize the returned list of group ids.
		Type listOfBatchAnimalModelDetail2 = new TypeToken<ArrayList<String>>() {}.getType();
		switch (requestCode) {
		case 6:
			//Sire
			if(data!=null && resultCode==RESULT_OK ){
				selectedSireName=data.getStringExtra("SELECTED_SIRE_NAME");
				selectedSireId=data.getStringExtra("SELECTED_SIRE_OR_DAM_ID");
				txtAnimalDetailsAnimalSire.setText(selectedSireName);
			}
			break;
		case 7:
			//Dam
			if(data!=null && resultCode==RESULT_OK ){
				// The dam screen answers with the same extra keys as the sire screen, so the dam
				// name is read from SELECTED_SIRE_NAME.
				selectedDamName=data.getStringExtra("SELECTED_SIRE_NAME");
				selectedDamId=data.getStringExtra("SELECTED_SIRE_OR_DAM_ID");
				txtAnimalDetailsAnimalDam.setText(selectedDamName);
			}
			break;
		case 8:
			//Groups
			if(data!=null && resultCode==RESULT_OK ){
				// The group names come back as one display string and the ids as a serialized list
				// that replaces selectedGroupIdsList.
				selectedGroupsNames=data.getStringExtra("SELECTED_GROUP_NAMESS");
				selectedGroupIdsList=(ArrayList<String>) Util.convertStringToObject(data.getStringExtra("SELECTED_GROUP_IDS"), listOfBatchAnimalModelDetail2);
				
				// An empty name string means every group was unticked, so the row goes back to its
				// "Not Assigned" / "Select one" placeholders.
				if(selectedGroupsNames!=null && selectedGroupsNames.equals("")){
					txtAnimalDetailsAnimalGroupTitle.setText("Not Assigned");
					txtAnimalDetailsAnimalGroup.setText("Select one");
				}else{
					txtAnimalDetailsAnimalGroupTitle.setText("Groups");
					txtAnimalDetailsAnimalGroup.setText(selectedGroupsNames);
				}
			}
			break;

		default:
			break;
		}



	}
	/**
	 * Chooses the form's mode from the requestId extra: OLD_RECORD_DETAILS shows an existing
	 * record read-only, and ADD_NEW_RECORD opens an empty editable form.
	 */
	private void detectLastScreen(){
		Intent intent=getIntent();
		String request_id = intent.getStringExtra("requestId");
		if (request_id.equals("OLD_RECORD_DETAILS")) {
			tvTitle.setText("Animal details");
			MODE="ReadOnlyMode";
			displayAnimalDetailsOnly(intent.getStringExtra("RECORD_DETAILS_DATA"));
		}else if (request_id.equals("ADD_NEW_RECORD")) {
			// Movement-in animals show the extra fields and hide the herd-only ones

			if(intent.getStringExtra("SELECTED_FRAGMENT")!=null && intent.getStringExtra("SELECTED_FRAGMENT").equalsIgnoreCase("Monent_In")){
				// Movement-in layout: shows the extra section (colour, price, weight) and hides
				// EBI, electronic tag, lactation, status, moved-in date, both test dates and
				// groups, which that flow does not return.
				llAnimalDetailsAnimalExtraLayout.setVisibility(View.VISIBLE);
				llAnimalDetailsAnimalExtraEBI.setVisibility(View.GONE);
				llAnimalDetailsAnimalExtraETagId.setVisibility(View.GONE);
				llAnimalDetailsAnimalExtraLactation.setVisibility(View.GONE);
				llAnimalDetailsAnimalStatus.setVisibility(View.GONE);
				llAnimalDetailsAnimalDateMovedIn.setVisibility(View.GONE);
				llAnimalDetailsAnimalTbTest.setVisibility(View.GONE);
				llAnimalDetailsAnimalBurcellosisTest.setVisibility(View.GONE);
				llAnimalDetailsAnimalExtraEbiSeparator.setVisibility(View.GONE);
				llAnimalDetailsAnimalExtraETagIdSeparator.setVisibility(View.GONE);
				llAnimalDetailsAnimalTbTestSeparator.setVisibility(View.GONE);
				llAnimalDetailsAnimalGroupLayout.setVisibility(View.GONE);
			}

			// New animals default to male and status on; selectedSexId is maleSexId, so it is
			// empty if no default "Male" group exists.
			selectedSex="Male";
			selectedSexId=maleSexId;
			selectedStatus="1";
			radioAnimalDetailsAnimalStatusOn.setChecked(true);
			radioAnimalDetailsAnimalStatusOff.setChecked(false);
			radioAnimalDetailsAnimalSexMale.setChecked(true);
			radioAnimalDetailsAnimalSexFemale.setChecked(false);
			tvTitle.setText("Add New");
			MODE="ReadAndWriteMode";
			// Null here makes Save insert a new row (or, for movement-in, return a new animal).
			oldBatchAnimalModel=null;
		}
	}
	/**
	 * Unlocks the form after Edit: fields are enabled, radios become clickable and the picker
	 * arrows reappear.
	 */
	private void enableEditMode(){

		edtAnimalDetailsAnimalId.setEnabled(true);
		// The tag stays locked on edit unless the record carries the exact error message about the
		// official tag already existing, so normally a saved tag cannot be changed here.
		if(oldBatchAnimalModel!=null && oldBatchAnimalModel.getErrorMessage().equalsIgnoreCase("official tag already exist.")) edtAnimalDetailsAnimalTag.setEnabled(true);
		edtAnimalDetailsAnimalETagId.setEnabled(true);
		edtAnimalDetailsAnimalEBI.setEnabled(true);
		edtAnimalDetailsAnimalLactation.setEnabled(true);
		edtAnimalDetailsAnimalPrice.setEnabled(true);
		edtAnimalDetailsAnimalWeight.setEnabled(true);
		edtAnimalDetailsAnimalColour.setEnabled(true);

		radioAnimalDetailsAnimalStatusOn.setClickable(true);
		radioAnimalDetailsAnimalStatusOff.setClickable(true);
		radioAnimalDetailsAnimalSexMale.setClickable(true);
		radioAnimalDetailsAnimalSexFemale.setClickable(true);

		ivAnimalDetailsAnimalDobArrow.setVisibility(View.VISIBLE);
		ivAnimalDetailsAnimalBreedArrow.setVisibility(View.VISIBLE);
		ivAnimalDetailsAnimalDateMovedInArrow.setVisibility(View.VISIBLE);
		ivAnimalDetailsAnimalDamArrow.setVisibility(View.VISIBLE);
		ivAnimalDetailsAnimalSireArrow.setVisibility(View.VISIBLE);
		ivAnimalDetailsAnimalTbTestArrow.setVisibility(View.VISIBLE);
		ivAnimalDetailsAnimalBurcellosisTestArrow.setVisibility(View.VISIBLE);
		ivAnimalDetailsAnimalGroupArrow.setVisibility(View.VISIBLE);

		txtAnimalDetailsAnimalDob.setEnabled(true);
		txtAnimalDetailsAnimalBreed.setEnabled(true);
		txtAnimalDetailsAnimalDateMovedIn.setEnabled(true);
		txtAnimalDetailsAnimalDam.setEnabled(true);
		txtAnimalDetailsAnimalSire.setEnabled(true);
		txtAnimalDetailsAnimalTbTest.setEnabled(true);
		txtAnimalDetailsAnimalBurcellosisTest.setEnabled(true);
		txtAnimalDetailsAnimalGroup.setEnabled(true);



	}
	/**
	 * Fills the form from the serialized animal and locks it for viewing, keeping the animal in
	 * oldBatchAnimalModel so a later Save updates it instead of inserting.
	 */
	private void displayAnimalDetailsOnly(String batchAnimalString){
		BatchAnimal batchAnimal=null;

		if(batchAnimalString!=null){
			Type listOfAnimalDiaryGroupModelDetail = new TypeToken<BatchAnimal>() {
			}.getType();

			batchAnimal=(BatchAnimal) Util.convertStringToObject(batchAnimalString,listOfAnimalDiaryGroupModelDetail);

			// From here on Save treats this as an update of this record.
			oldBatchAnimalModel=batchAnimal;

		}

		// The button starts as "Edit"; tapping it calls enableEditMode.
		txtSaveTitle.setText("Edit");
		edtAnimalDetailsAnimalId.setEnabled(false);
		edtAnimalDetailsAnimalTag.setEnabled(false);
		edtAnimalDetailsAnimalETagId.setEnabled(false);
		edtAnimalDetailsAnimalEBI.setEnabled(false);
		edtAnimalDetailsAnimalLactation.setEnabled(false);
		edtAnimalDetailsAnimalColour.setEnabled(false);
		edtAnimalDetailsAnimalPrice.setEnabled(false);
		edtAnimalDetailsAnimalWeight.setEnabled(false);

		radioAnimalDetailsAnimalStatusOn.setClickable(false);
		radioAnimalDetailsAnimalStatusOff.setClickable(false);
		radioAnimalDetailsAnimalSexMale.setClickable(false);
		radioAnimalDetailsAnimalSexFemale.setClickable(false);

		ivAnimalDetailsAnimalDobArrow.setVisibility(View.GONE);
		ivAnimalDetailsAnimalBreedArrow.setVisibility(View.GONE);
		ivAnimalDetailsAnimalDateMovedInArrow.setVisibility(View.GONE);
		ivAnimalDetailsAnimalDamArrow.setVisibility(View.GONE);
		ivAnimalDetailsAnimalSireArrow.setVisibility(View.GONE);
		ivAnimalDetailsAnimalTbTestArrow.setVisibility(View.GONE);
		ivAnimalDetailsAnimalBurcellosisTestArrow.setVisibility(View.GONE);
		ivAnimalDetailsAnimalGroupArrow.setVisibility(View.GONE);

		txtAnimalDetailsAnimalDob.setEnabled(false);
		txtAnimalDetailsAnimalBreed.setEnabled(false);
		txtAnimalDetailsAnimalDateMovedIn.setEnabled(false);
		txtAnimalDetailsAnimalDam.setEnabled(false);
		txtAnimalDetailsAnimalSire.setEnabled(false);
		txtAnimalDetailsAnimalTbTest.setEnabled(false);
		txtAnimalDetailsAnimalBurcellosisTest.setEnabled(false);
		txtAnimalDetailsAnimalGroup.setEnabled(false);

		// For movement-in animals the caller can make the record read-only through
		// RECORD_EDITABLE_MODE, which hides the Edit button; colour, price and weight are shown
		// only in this flow.
		if(getIntent().getStringExtra("SELECTED_FRAGMENT")!=null && getIntent().getStringExtra("SELECTED_FRAGMENT").equalsIgnoreCase("Monent_In")){

			if(getIntent().getStringExtra("RECORD_EDITABLE_MODE")!=null && getIntent().getStringExtra("RECORD_EDITABLE_MODE").equalsIgnoreCase("ReadOnlyMode")){
				txtSaveTitle.setVisibility(View.INVISIBLE);
			}


			llAnimalDetailsAnimalExtraLayout.setVisibility(View.VISIBLE);
			llAnimalDetailsAnimalExtraEBI.setVisibility(View.GONE);
			llAnimalDetailsAnimalExtraETagId.setVisibility(View.GONE);
			llAnimalDetailsAnimalExtraLactation.setVisibility(View.GONE);
			llAnimalDetailsAnimalStatus.setVisibility(View.GONE);
			llAnimalDetailsAnimalDateMovedIn.setVisibility(View.GONE);
			llAnimalDetailsAnimalTbTest.setVisibility(View.GONE);
			llAnimalDetailsAnimalBurcellosisTest.setVisibility(View.GONE);
			llAnimalDetailsAnimalExtraEbiSeparator.setVisibility(View.GONE);
			llAnimalDetailsAnimalExtraETagIdSeparator.setVisibility(View.GONE);
			llAnimalDetailsAnimalTbTestSeparator.setVisibility(View.GONE);
			llAnimalDetailsAnimalGroupLayout.setVisibility(View.GONE);
			edtAnimalDetailsAnimalColour.setText(batchAnimal.getAnimalColor());
			edtAnimalDetailsAnimalPrice.setText(batchAnimal.getPrice());
			edtAnimalDetailsAnimalWeight.setText(batchAnimal.getWeight());
		}



		edtAnimalDetailsAnimalId.setText(batchAnimal.getAnimalId());
		edtAnimalDetailsAnimalTag.setText(batchAnimal.getTag());
		edtAnimalDetailsAnimalETagId.setText(batchAnimal.getEID());
		edtAnimalDetailsAnimalEBI.setText(batchAnimal.getEBI());
		edtAnimalDetailsAnimalLactation.setText(batchAnimal.getLactation());
		// Stored dates end in a time part, so only the text before the first space is kept for
		// selectedDOB and passed on for display, e.g. "03/05/yyyy 00:00:00" → "03/05/yyyy" → "5
		// March yyyy".
		if(batchAnimal.getDOB()!=null && !batchAnimal.getDOB().equals("")){
			selectedDate=convertDateInRequiredFormat(batchAnimal.getDOB().split(" ")[0]);
			selectedDOB=batchAnimal.getDOB().split(" ")[0];
		}else{
			selectedDate=convertDateInRequiredFormat(batchAnimal.getDOB());
		}

		txtAnimalDetailsAnimalDob.setText(selectedDate);
		// selectedDate is scratch here; clearing it after each field keeps one field's text from
		// carrying over to the next.
		selectedDate="";

		if(batchAnimal.getDOB()!=null && !batchAnimal.getDOB().equals("")){
			calulateAgeDifference(convertDateInRequiredFormat(batchAnimal.getDOB().split(" ")[0]));
		}else{
			txtAnimalDetailsAnimalAge.setText(batchAnimal.getAge());
		}

		txtAnimalDetailsAnimalBreed.setText(selectedBreedName);
		if(batchAnimal.getDateMovedIn()!=null && !batchAnimal.getDateMovedIn().equals("")){
			selectedDate=convertDateInRequiredFormat(batchAnimal.getDateMovedIn().split(" ")[0]);
			selectedMovedInDate=batchAnimal.getDateMovedIn().split(" ")[0];
		}else{
			selectedDate=convertDateInRequiredFormat(batchAnimal.getDateMovedIn());
		}
		txtAnimalDetailsAnimalDateMovedIn.setText(selectedDate);
		selectedDate="";
		// The dam and sire labels show the names resolved by the background lookups.
		txtAnimalDetailsAnimalDam.setText(selectedDamName!="" ? selectedDamName:"");
		txtAnimalDetailsAnimalSire.setText(selectedSireName!="" ? selectedSireName : "");
		if(batchAnimal.getTBTest()!=null && !batchAnimal.getTBTest().equals("")){
			selectedDate=convertDateInRequiredFormat(batchAnimal.getTBTest().split(" ")[0]);
			selectedTbTestDate=batchAnimal.getTBTest().split(" ")[0];
		}else{
			selectedDate=convertDateInRequiredFormat(batchAnimal.getTBTest());
		}

		txtAnimalDetailsAnimalTbTest.setText( selectedDate);
		selectedDate="";
		if(batchAnimal.getBurcellosisTest()!=null && !batchAnimal.getBurcellosisTest().equals("")){
			selectedDate=convertDateInRequiredFormat(batchAnimal.getBurcellosisTest().split(" ")[0]);
			selectedBurcellosisTestDate=batchAnimal.getBurcellosisTest().split(" ")[0];
		}else{
			selectedDate=convertDateInRequiredFormat(batchAnimal.getBurcellosisTest());
		}

		txtAnimalDetailsAnimalBurcellosisTest.setText( selectedDate);
		selectedDate="";

		// The stored status is kept as is, so saving without touching the radios writes back the
		// same code.
		selectedStatus=batchAnimal.getStatus();

		if(batchAnimal.getStatus().equals("1")){
			radioAnimalDetailsAnimalStatusOn.setChecked(true);
			radioAnimalDetailsAnimalStatusOff.setChecked(false);
		}else if(batchAnimal.getStatus().equals("2")){
			radioAnimalDetailsAnimalStatusOn.setChecked(false);
			radioAnimalDetailsAnimalStatusOff.setChecked(true);
		}else if(batchAnimal.getStatus().equals("0")){
			radioAnimalDetailsAnimalStatusOn.setChecked(false);
			radioAnimalDetailsAnimalStatusOff.setChecked(false);
		}else{
			radioAnimalDetailsAnimalStatusOn.setChecked(false);
			radioAnimalDetailsAnimalStatusOff.setChecked(false);
		}



		// Sex is matched against the ids loaded from the default groups; an id equal to neither
		// leaves both radios unchecked but is still kept in selectedSexId.
		selectedSexId=batchAnimal.getSex();
		if(batchAnimal.getSex().equals(maleSexId)){
			radioAnimalDetailsAnimalSexMale.setChecked(true);
			radioAnimalDetailsAnimalSexFemale.setChecked(false);
		}else if(batchAnimal.getSex().equals(femaleSexId)){
			radioAnimalDetailsAnimalSexMale.setChecked(false);
			radioAnimalDetailsAnimalSexFemale.setChecked(true);
		}else{
			radioAnimalDetailsAnimalSexMale.setChecked(false);
			radioAnimalDetailsAnimalSexFemale.setChecked(false);
		}

		// The group label is set only when the animal has at least one group; otherwise the
		// layout's own text stays.
		if(batchAnimal.getDiaryAnimalGroupList()!=null && batchAnimal.getDiaryAnimalGroupList().size()>=1){
			txtAnimalDetailsAnimalGroupTitle.setText("Groups");
			txtAnimalDetailsAnimalGroup.setText(selectedGroupsNames);
		}


	}
	/**
	 * Parses a display date ("d MMMM yyyy") and writes the age up to now into the age label
	 * through printDifference. Any parse or other failure is swallowed and leaves the label
	 * unchanged; the return value is always null.
	 */
	private String calulateAgeDifference(String selectedDate) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("d MMMM yyyy", Locale.US);
			Log.e("selected Date=", selectedDate);
			Date sDate = formatter.parse(selectedDate);
			Log.e("sDate=", sDate.toString());
			Date cDate = new Date();
			printDifference(sDate, cDate);
		} catch (ParseException e) {

		}catch (Throwable t) {

		}
		return null;
	}
	/**
	 * Computes a year/month/day difference by borrowing like long subtraction: days borrow the
	 * length of the earlier date's month, months borrow 12. Example: from the 15th of March of
	 * year N to the 10th of January of year N+3 gives 10+31−15 = 26 days, 0+12−(2+1) = 9 months
	 * and (N+3)−(N+1) = 2 years, shown as "2Y | 9M | 26D".
	 */
	private  void printDifference(Date from, Date to)
	{
		// -1 marks February, resolved below by the leap year check
		int[] monthDay = { 31,-1,31,30,31,30,31,31,30,31,30,31 };

		// Carries the borrow between the steps: first the month length, then 1 for each borrow
		// passed on.
		int increment = 0;

		Calendar formCalendar = new GregorianCalendar();
		Calendar toCalendar = new GregorianCalendar();

		formCalendar.setTime(from);
		toCalendar.setTime(to);

		Calendar fromDate, toDate;

		// Make sure 'fromDate' is the earlier of the two
		if(formCalendar.getTime().getTime()>toCalendar.getTime().getTime())
		{
			fromDate = toCalendar;
			toDate = formCalendar;
		}else{
			fromDate = formCalendar;
			toDate = toCalendar;
		}

		// If the day of 'fromDate' is later than the day of 'toDate', borrow the days of the 'from' month
		if(fromDate.get(Calendar.DAY_OF_MONTH) > toDate.get(Calendar.DAY_OF_MONTH))
			increment = monthDay[ fromDate.get(Calendar.MONTH) ];

		// The leap-year check uses the earlier date's year, which decides February's length when
		// February is the borrowed month.
		GregorianCalendar cal = new GregorianCalendar();
		boolean isLeapYear = cal.isLeapYear(fromDate.get(Calendar.YEAR));

		// February is the only -1 entry; e.g. from the 20th of February to the 10th of March in a
		// non-leap year gives 10+28−20 = 18 days.
		if( increment==-1 )
		{
			if ( isLeapYear )
			{
				increment = 29;
			}else {
				increment = 28;
			}
		}

		int day;
		// A nonzero increment means a month was borrowed, so the day count adds that month's
		// length and one month is carried.
		if( increment!=0 )
		{
			day = (toDate.get(Calendar.DAY_OF_MONTH)+increment) - fromDate.get(Calendar.DAY_OF_MONTH);
			increment = 1;
		}else{
			day = toDate.get(Calendar.DAY_OF_MONTH) - fromDate.get(Calendar.DAY_OF_MONTH);
		}

		int month;
		// If the earlier month plus the carry passes the later month, 12 months are borrowed and a
		// year is carried; e.g. earlier month index 10 with a carry against index 2 gives 2+12−11
		// = 3 months.
		if( (fromDate.get(Calendar.MONTH)+increment)>toDate.get(Calendar.MONTH) )
		{
			month = (toDate.get(Calendar.MONTH)+12) - (fromDate.get(Calendar.MONTH)+increment);
			increment = 1;
		}else{
			month = (toDate.get(Calendar.MONTH)) - (fromDate.get(Calendar.MONTH)+increment);
			increment = 0;
		}

		// Subtracts the carried year, if any, from the raw year difference.
		int year = toDate.get(Calendar.YEAR) - (fromDate.get(Calendar.YEAR)+increment);

		// Shown in the form "nY | nM | nD", e.g. "0Y | 3M | 18D".
		String cAgeDiff=year+"Y"+" | "+month+"M"+" | "+day+"D";

		txtAnimalDetailsAnimalAge.setText(cAgeDiff);

	}

	/**
	 * Only the breed dialog is opened with this activity as listener in this class, so every
	 * selection is taken as a breed: the name for display and the id as the code that gets stored.
	 */
	@Override
	public void onCustomDialogItemSelected(int position, String selectedName, String selectedNameId, Constants.DBTableSelector _switchKeySelector, Bundle otherNecessaryData) {
		selectedBreedName=selectedName;
		selectedBreedCode=selectedNameId;
		txtAnimalDetailsAnimalBreed.setText(selectedName);
	}
}
