package com.jalravo.jalravo_touch.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.jalravo.jalravo_touch.db.HelperClassForAllDBTables;
import com.jalravo.jalravo_touch.db.HelperClassForFertilizerRecordsTable;
import com.jalravo.jalravo_touch.entity.BatchAnimal;
import com.jalravo.jalravo_touch.entity.BatchAnimalList;
import com.jalravo.jalravo_touch.entity.BatchFertilizationList;
import com.jalravo.jalravo_touch.entity.BatchMovement;
import com.jalravo.jalravo_touch.entity.BatchTreatment;
import com.jalravo.jalravo_touch.entity.BatchTreatmentList;
import com.jalravo.jalravo_touch.utility.Constants;
import com.jalravo.jalravo_touch.utility.DebugUtil;
import com.jalravo.jalravo_touch.utility.Util;
import java.util.List;

public class StartSyncing implements MasterDataCallbackInterface
{
	private Constants.ApiSelector apiSelector;
	private Context context;
	private ProgressDialog dlg;
	private SharedPreferences sharedPreFile;
	private SharedPreferences.Editor mEdit;
	
	private StartMasterDataDownload startMasterDataDownload;
	
	private boolean isAnimalDbInsertionCompleted;
	
	private void insertFertilizationRecordsInDB(BatchFertilizationList _response)
	{
		if(_response != null)
		{
			if(_response.getDatetimestamp() != null && _response.getDatetimestamp().equalsIgnoreCase(""))
			{
				int listSize = _response.getBatchFertilizationList().size();
				for(int i=0;i<listSize;i++)
				{
					if(_response.getBatchFertilizationList().
							get(i).getSyncStatus().equalsIgnoreCase("success"))
					{
						String whereClause = "FERTILIZER_RECORD_ID='" +
								_response.getBatchFertilizationList().get(i).getFertilizationMappingId() + "'";
						
						long result = HelperClassForFertilizerRecordsTable.
							updateInFertilizerRecordsTable(context.getApplicationContext(), 
									createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "0"), 
										whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					else
					{
						long result;
						if(_response.getBatchFertilizationList().get(i).getSyncStatus().equalsIgnoreCase("failed"))
							result = HelperClassForFertilizerRecordsTable.
									insertInFertilizerRecordsTable(context.getApplicationContext(),
										createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "1"));
						else
							result = HelperClassForFertilizerRecordsTable.
									insertInFertilizerRecordsTable(context.getApplicationContext(),
											createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "0"));
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
				}
			}	
			else if( _response != null && _response.getBatchFertilizationList().size() > 0)
			{
				int listSize = _response.getBatchFertilizationList().size();
				for(int i=0;i<listSize;i++)
				{
					if(_response.getBatchFertilizationList().
							get(i).getSyncStatus().equalsIgnoreCase("n/a"))
					{
						long result = HelperClassForFertilizerRecordsTable.
							insertInFertilizerRecordsTable(context.getApplicationContext(), 
									createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "0"));
						
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					else if(_response.getBatchFertilizationList().
							get(i).getSyncStatus().equalsIgnoreCase("success"))
					{
						String whereClause = "FERTILIZER_RECORD_ID='" +
								_response.getBatchFertilizationList().get(i).getFertilizationMappingId() + "'";
						
						long result = HelperClassForFertilizerRecordsTable.
							updateInFertilizerRecordsTable(context.getApplicationContext(), 
									createContentValuesForFertilizationRecTable(_response.getBatchFertilizationList().get(i), "0"), 
										whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					else if(_response.getBatchFertilizationList().
							get(i).getSyncStatus().equalsIgnoreCase("") ||
							_response.getBatchFertilizationList().
								get(i).getSyncStatus().equalsIgnoreCase("failed"))
					{
						String whereClause = "FERTILIZER_RECORD_ID='" +
								_response.getBatchFertilizationList().get(i).getFertilizationMappingId() + "'";
						
						long result = HelperClassForFertilizerRecordsTable.
							updateInFertilizerRecordsTable(context.getApplicationContext(), 
									createContentValuesForFertilizationRecTableErrorMsg(_response.getBatchFertilizationList().get(i), "1"), 
										whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Fertilizer_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
							
							mEdit.commit();
						}
					}
				}
			}
		}
		
		if(sharedPreFile.getBoolean("isAnyCropAddedOnMobile", false))
		{
			startMasterDataDownload = new StartMasterDataDownload(context, dlg, apiSelector);
			startMasterDataDownload.startCropMasterDataDownloadProcess(this, false);
		}
	}
	
	private void insertAnimalRecordsInDB(BatchAnimalList _response)
	{
		if(_response != null)
		{
			int listSize = _response.getBatchDairyAnimalModels().size();
			
			Log.e("StartSyncing", "Got " + listSize + " Animal models in response");
			
			for(int i=0; i<listSize; i++)
			{
				if(_response.getBatchDairyAnimalModels().
						get(i).getTransectionStatus().equalsIgnoreCase("success") ||
						_response.getBatchDairyAnimalModels().
							get(i).getTransectionStatus().equalsIgnoreCase(""))
				{
					String whereClause = "ANIMAL_RECORD_MAPPING_ID='" +
							_response.getBatchDairyAnimalModels().get(i).getRecordMappingId() + "'";
					
					List<BatchAnimal> dbAnimalRecList = (List<BatchAnimal>)HelperClassForAllDBTables.
										getDataListFromDBTable(context.getApplicationContext(), 
												"AnimalRecordTable", 
												Constants.DBTableSelector.ANIMAL_TABLE,
												HelperClassForAllDBTables.
													getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
												whereClause, null, null, null, null);
					
					if(dbAnimalRecList != null && dbAnimalRecList.size() != 0)
					{
						Log.e("StartSyncing", "Updating Animal record in DB for success " + i);
						
						long result = HelperClassForAllDBTables.
								updateInDBTable(context.getApplicationContext(), 
										"AnimalRecordTable", 
										createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "0"), 
											whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Animal_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					else
					{
						Log.e("StartSyncing", "Inserting Animal record in DB for success " + i);
						
						long result = HelperClassForAllDBTables.
								insertInDBTable(context.getApplicationContext(), 
										"AnimalRecordTable", 
										createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "0"));
						if(result != -1)
						{
							mEdit.putString("Last_Animal_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
				
							mEdit.commit();
						}
					}
					
					updateSameAnimalOccuranceInMovementDBRecords(_response.getBatchDairyAnimalModels().
							get(i));
				}
				else if(_response.getBatchDairyAnimalModels().
						get(i).getTransectionStatus().equalsIgnoreCase("n/a"))
				{
					String whereClause = "ANIMAL_RECORD_ID='" +
							_response.getBatchDairyAnimalModels().get(i).getRecordId() + "'";
					
					List<BatchAnimal> dbAnimalRecList = (List<BatchAnimal>)HelperClassForAllDBTables.
										getDataListFromDBTable(context.getApplicationContext(), 
												"AnimalRecordTable", 
												Constants.DBTableSelector.ANIMAL_TABLE,
												HelperClassForAllDBTables.
													getColoumnsArrToBeFetched(Constants.DBTableSelector.ANIMAL_TABLE),
												whereClause, null, null, null, null);
					
					if(dbAnimalRecList != null && dbAnimalRecList.size() != 0)
					{
						Log.e("StartSyncing", "Updating Animal record in DB for n/a " + i);
						
						long result = HelperClassForAllDBTables.
								updateInDBTable(context.getApplicationContext(), 
										"AnimalRecordTable", 
										createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "0"), 
											whereClause);
						if(result != -1)
						{
							mEdit.putString("Last_Animal_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
							mEdit.commit();
						}
					}
					else
					{
						Log.e("StartSyncing", "Inserting Animal record in DB for n/a " + i);
						long result = HelperClassForAllDBTables.
								insertInDBTable(context.getApplicationContext(), 
										"AnimalRecordTable", 
										createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "0"));
						if(result != -1)
						{
							mEdit.putString("Last_Animal_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
							mEdit.commit();
						}
					}
				}
				else if(_response.getBatchDairyAnimalModels().
						get(i).getTransectionStatus().equalsIgnoreCase("failed"))
				{
					Log.e("StartSyncing", "Animal record in failed " + i);
					
					String whereClause = "ANIMAL_RECORD_MAPPING_ID='" +
							_response.getBatchDairyAnimalModels().get(i).getRecordMappingId() + "' AND " + 
							"ANIMAL_RECORD_ID='" +
							_response.getBatchDairyAnimalModels().get(i).getRecordId() + "'";
					
					long result = HelperClassForAllDBTables.
							updateInDBTable(context.getApplicationContext(), 
									"AnimalRecordTable", 
									createContentValuesForAnimalRecTable(_response.getBatchDairyAnimalModels().get(i), "1"), 
										whereClause);
					if(result != -1)
					{
						mEdit.putString("Last_Animal_Sync_Time_Stamp", 
								Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
						mEdit.commit();
					}
				}
				
				if(apiSelector == Constants.ApiSelector.ALL_FOR_HERD 
						&& i == listSize - 1)
					isAnimalDbInsertionCompleted = true;
			}
			
			if(apiSelector == Constants.ApiSelector.ALL_FOR_HERD && listSize == 0)
				isAnimalDbInsertionCompleted = true;
		}
	}
	
	private void updateSameAnimalOccuranceInMovementDBRecords(BatchAnimal batchAnimal)
	{
		String whereClauseForMappingId = "MOVEMENT_RECORD_ANIMAL_OBJECTS" +
				" like " + "'%" + batchAnimal.getRecordMappingId() + "%'";
		
		List<BatchMovement> batchMovements = (List<BatchMovement>)HelperClassForAllDBTables.
				getDataListFromDBTable(context.getApplicationContext(), 
						"MovementRecordTable", 
						Constants.DBTableSelector.MOVEMENT_TABLE,
						HelperClassForAllDBTables.
							getColoumnsArrToBeFetched(Constants.DBTableSelector.MOVEMENT_TABLE),
						whereClauseForMappingId, null, null, null, null);
		
		if(batchMovements != null && batchMovements.size() > 0)
		{
			int movementListSize = batchMovements.size();
			
			Log.e("StartSyncing", "Found updated animal occurance in " + 
					movementListSize + " Movement DB records");
			
			for(int i=0; i<movementListSize; i++)
			{
				if((batchMovements.get(i).getAnimals() != null) &&
						batchMovements.get(i).getAnimals().size() > 0)
				{
					int movementAnimalListSize = batchMovements.get(i).getAnimals().size();
					
					for(int k=0; k<movementAnimalListSize; k++)
					{
						if(batchMovements.get(i).getAnimals().get(k).getRecordMappingId().
								equalsIgnoreCase(batchAnimal.getRecordMappingId()))
						{
							if(DebugUtil.isInDebugMode)
							{
								Log.e("StartSyncing", "Changed animal record id from " + 
										batchMovements.get(i).getAnimals().get(k).getRecordId() + " to " +
										batchAnimal.getRecordId() + " in " + k);
								Log.e("StartSyncing", "Changed animal tag from " + 
										batchMovements.get(i).getAnimals().get(k).getTag() + " to " +
										batchAnimal.getTag() + " in " + k);
							}
							
							batchMovements.get(i).getAnimals().get(k).setRecordId(batchAnimal.getRecordId());
							batchMovements.get(i).getAnimals().get(k).setTag(batchAnimal.getTag());
							
							break;
						}
					}
				}
			}
			
			for(int i=0; i<movementListSize; i++)
			{
				if(DebugUtil.isInDebugMode)
					Log.e("StartSyncing", "Updating Animal record in Movement record for " + i);
				
				String whereClause = "MOVEMENT_RECORD_ID='" +
						batchMovements.get(i).getMovementRecordId() + "' AND " +
						"MOVEMENT_RECORD_MAPPING_ID='" +
						batchMovements.get(i).getMovementRecordMappingId() + "'";
				
				long result = HelperClassForAllDBTables.
						updateInDBTable(context.getApplicationContext(), 
								"MovementRecordTable", 
								createContentValuesForMovementRecTable(batchMovements.get(i)), 
									whereClause);
				if(result != -1)
				{
					if(DebugUtil.isInDebugMode)
						Log.e("StartSyncing", batchAnimal.getTag() + 
							" Animal record updated in Movement record for " + i);
				}
			}
		}
		
		
		if(DebugUtil.isInDebugMode)
			Util.saveUpdatedAppDBToSDCard(context.getApplicationContext(), "Animal in Mov ");
	}
	
	private void insertTreatmentRecordsInDB(BatchTreatmentList _response)
	{
		if(_response != null)
		{
			int listSize = _response.getBatchTreatmentModels().size();
			
			Log.e("StartSyncing", "Got " + listSize + " Treatment models in response");
			
			for(int i=0; i<listSize; i++)
			{
				if(_response.getBatchTreatmentModels().get(i).getTransectionStatus().
						equalsIgnoreCase("success"))
				{
					String whereClause = "TREATMENT_RECORD_MAPPING_ID" + 
							"='" + _response.getBatchTreatmentModels().get(i).
									getTreatmentRecordMappingId() + "'";
					
					List<BatchTreatment> treatmentList = (List<BatchTreatment>) HelperClassForAllDBTables.
							getDataListFromDBTable(context.getApplicationContext(), 
									"TreatmentRecordTable", 
									Constants.DBTableSelector.TREATMENT_TABLE,
									HelperClassForAllDBTables.getColoumnsArrToBeFetched
											(Constants.DBTableSelector.TREATMENT_TABLE), 
											whereClause, null, null, null, null);
					if(treatmentList != null && treatmentList.size() != 0)
					{
						Log.e("StartSyncing", "Updating Treatment record in DB for success " + i);
						
						long result = HelperClassForAllDBTables.
								updateInDBTable(context.getApplicationContext(), 
										"TreatmentRecordTable", 
										createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "0"), 
										whereClause);
						
						if(result != -1)
						{
							mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
					
							mEdit.commit();
						}
					}
					else
					{
						Log.e("StartSyncing", "Inserting Treatment record in DB for success " + i);
						
						long result = HelperClassForAllDBTables.
								insertInDBTable(context.getApplicationContext(), 
										"TreatmentRecordTable", 
										createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "0"));
						
						if(result != -1)
						{
							mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
					
							mEdit.commit();
						}
					}
				}
				else if(_response.getBatchTreatmentModels().get(i).getTransectionStatus().
						equalsIgnoreCase("n/a"))
				{
					String whereClause = "TREATMENT_RECORD_ID" + 
							"='" + _response.getBatchTreatmentModels().get(i).
									getTreatmentRecordId() + "'";
					
					List<BatchTreatment> treatmentList = (List<BatchTreatment>) HelperClassForAllDBTables.
							getDataListFromDBTable(context.getApplicationContext(), 
									"TreatmentRecordTable", 
									Constants.DBTableSelector.TREATMENT_TABLE,
									HelperClassForAllDBTables.getColoumnsArrToBeFetched
											(Constants.DBTableSelector.TREATMENT_TABLE), 
											whereClause, null, null, null, null);
					if(treatmentList != null && treatmentList.size() != 0)
					{
						Log.e("StartSyncing", "Updating Treatment record in DB for n/a " + i);
						
						long result = HelperClassForAllDBTables.
								updateInDBTable(context.getApplicationContext(), 
										"TreatmentRecordTable", 
										createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "0"), 
										whereClause);
						
						if(result != -1)
						{
							mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
					
							mEdit.commit();
						}
					}
					else
					{
						Log.e("StartSyncing", "Inserting Treatment record in DB for n/a " + i);
						
						long result = HelperClassForAllDBTables.
								insertInDBTable(context.getApplicationContext(), 
										"TreatmentRecordTable", 
										createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "0"));
						
						if(result != -1)
						{
							mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
									Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
					
							mEdit.commit();
						}
					}
				}
				else if(_response.getBatchTreatmentModels().get(i).getTransectionStatus().
						equalsIgnoreCase("") ||
						_response.getBatchTreatmentModels().get(i).getTransectionStatus().
							equalsIgnoreCase("failed"))
				{
					Log.e("StartSyncing", "Treatment record in failed " + i);
					
					Log.e("StartSyncing", "failed " + 
							_response.getBatchTreatmentModels().get(i).getAdministeredBy() +
							" because of " + 
							_response.getBatchTreatmentModels().get(i).getErrorMessage());
					
					String whereClause = "TREATMENT_RECORD_ID='" +
							_response.getBatchTreatmentModels().get(i).getTreatmentRecordId() + "' AND " + 
							"TREATMENT_RECORD_MAPPING_ID='" +
							_response.getBatchTreatmentModels().get(i).getTreatmentRecordMappingId() + "'";
					
					long result = HelperClassForAllDBTables.
							updateInDBTable(context.getApplicationContext(), 
									"TreatmentRecordTable", 
									createContentValuesForTreatmentRecTable(_response.getBatchTreatmentModels().get(i), "1"), 
									whereClause);
					
					if(result != -1)
					{
						mEdit.putString("Last_Treatment_Sync_Time_Stamp", 
								Util.convertDateToStringIn24HrFormat(System.currentTimeMillis()));
						
						mEdit.commit();
					}
				}
			}
		}
	}
}
