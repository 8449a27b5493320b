/*
 * Builds Volley request objects for each server endpoint the app calls, without sending any of
 * them. Every method follows the same steps: it makes a fresh header map with a JSON Content-Type
 * entry, appends an endpoint path and any query values to one shared base URL, and wraps these in
 * a GsonRequest. That GsonRequest also gets the response class, the caller's success and error
 * listeners, and a string data argument. Crop-side endpoints sit under /jalravo and herd-side
 * endpoints under /Herd. The returned request goes back to the caller, and nothing in this class
 * dispatches or caches it.
 */
package com.jalravo.jalravo_touch.volley;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.jalravo.jalravo_touch.entity.ApplicationModelResponse;
import com.jalravo.jalravo_touch.entity.Authenticate;
import com.jalravo.jalravo_touch.entity.BatchAnimalList;
import com.jalravo.jalravo_touch.entity.BatchFertilizationList;
import com.jalravo.jalravo_touch.entity.BatchInventoryList;
import com.jalravo.jalravo_touch.entity.BatchMilkingPrice;
import com.jalravo.jalravo_touch.entity.BatchMilkingReport;
import com.jalravo.jalravo_touch.entity.BatchMovementList;
import com.jalravo.jalravo_touch.entity.BatchPlantingList;
import com.jalravo.jalravo_touch.entity.BatchServiceList;
import com.jalravo.jalravo_touch.entity.BatchSprayingList;
import com.jalravo.jalravo_touch.entity.BatchTreatmentList;
import com.jalravo.jalravo_touch.entity.BatchWeighing;
import com.jalravo.jalravo_touch.entity.ForgotPasswordResponse;
import com.jalravo.jalravo_touch.entity.MasterDataForCropModule;
import com.jalravo.jalravo_touch.entity.MasterDataForHerdModule;
import com.jalravo.jalravo_touch.entity.SyncResponse;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class RequestBuilder {
	/**
	 * System.getProperty supplies this value once, when the class is initialised, and falls back
	 * to the given default if the property is unset; setting the property after that has no
	 * effect. Every method appends a path starting with '/', so a value ending in '/' would
	 * produce a double slash.
	 */
	private static String BASE_URL_JALRAVO = System.getProperty("jalravo.server.url", "https://www.agrisync.example:8080/api");
	
	/**
	 * Sends the login as a POST whose body is a two-field JSON object built by string
	 * concatenation. An email such as a"b ends up in the body as "a\"b". Callers must handle the
	 * two checked exceptions even though only the quoting and concatenation run here.
	 */
	public static GsonRequest<Authenticate> authenticateUser(String email, String password,
			Listener<Authenticate> successListner, ErrorListener errorListner) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// A new map is made on each call, so requests never share or mutate each other's header
		// entries.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/jalravo/Authenticateuser";
		Class<Authenticate> responseClass = Authenticate.class;
		// Values are quoted and escaped so they cannot break the JSON body
		String data = "{\"email\":" + JSONObject.quote(email) + ",\"password\":" + JSONObject.quote(password) + "}";
		GsonRequest<Authenticate> jsObjRequest = new GsonRequest<Authenticate>(Method.POST, url, responseClass, params,
				successListner, errorListner, data);
		return jsObjRequest;
	}
	
	/**
	 * The user id is concatenated into the query string without URL encoding, so it must already
	 * be URL-safe. The same string is also passed to GsonRequest as its data argument.
	 */
	public static GsonRequest<ApplicationModelResponse> GETForApplicationModel(String data_userId,
	        Listener<ApplicationModelResponse> successListner,	ErrorListener errorListner) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		
	    HashMap<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json");
    
	    String url = BASE_URL_JALRAVO + "/herd/GetApplications?userid="+data_userId;
        GsonRequest<ApplicationModelResponse> jsObjRequest = new GsonRequest<ApplicationModelResponse>(Method.GET, url, ApplicationModelResponse.class,
                params, successListner, errorListner, data_userId);
	    return jsObjRequest;
	}

    /**
     * Fetches crop master data for a farm with a GET, tagging the request with the last sync time
     * so the server can tell which sync it follows.
     */
    public static GsonRequest<MasterDataForCropModule> GETForCropMasterData(Listener<MasterDataForCropModule> successListner,ErrorListener errorListner,
	        String data, String lastSyncTimeStamp) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		 // A null timestamp throws NullPointerException here, because equals is called on it. An
		 // empty timestamp is left as is. Other values are form-encoded; for example "a b:c"
		 // becomes "a+b%3Ac", so spaces and colons cannot corrupt the query.
		 if(!lastSyncTimeStamp.equals("") ){
			 lastSyncTimeStamp= URLEncoder.encode(lastSyncTimeStamp,"UTF-8");
		 }
		
		// The farm id goes in unencoded. With an empty timestamp the URL ends in "&datetimestamp="
		// with no value after it.
		String url = BASE_URL_JALRAVO + "/jalravo/Get?farmid="+data+"&datetimestamp="+lastSyncTimeStamp;
		GsonRequest<MasterDataForCropModule> jsObjRequest = new GsonRequest<MasterDataForCropModule>(Method.GET, url,
				MasterDataForCropModule.class, params, successListner, errorListner, data);

		return jsObjRequest;
	}

    /**
     * Posts a caller-built batch payload unchanged to the general sync endpoint and parses the
     * reply as SyncResponse. The caller is responsible for making the data string valid JSON.
     */
    public static GsonRequest<SyncResponse> POSTForSyncApi(Listener<SyncResponse> successListner,
            ErrorListener errorListner, String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/jalravo/SyncBatchData";
		GsonRequest<SyncResponse> jsObjRequest = new GsonRequest<SyncResponse>(Method.POST, url,
				SyncResponse.class, params, successListner, errorListner, data);

		return jsObjRequest;
	}

    /**
     * This and the following POST builders differ only in endpoint path, response class and the
     * name of the payload argument. Each passes its string through unchanged as the request data.
     */
    public static GsonRequest<BatchSprayingList> POSTForBatchSprayingSyncApi(Listener<BatchSprayingList> successListner,
            ErrorListener errorListner, String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/jalravo/SyncBatchSpraying";
        GsonRequest<BatchSprayingList> jsObjRequest = new GsonRequest<BatchSprayingList>(Method.POST, url,
                BatchSprayingList.class, params, successListner, errorListner, data);

		return jsObjRequest;
	}
    
    public static GsonRequest<BatchPlantingList> POSTForBatchPlantingSyncApi(Listener<BatchPlantingList> successListner,
            ErrorListener errorListner, String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/jalravo/SyncBatchPlanting";
        GsonRequest<BatchPlantingList> jsObjRequest = new GsonRequest<BatchPlantingList>(Method.POST, url,
                BatchPlantingList.class, params, successListner, errorListner, data);

		return jsObjRequest;
	}

    public static GsonRequest<BatchFertilizationList> POSTForBatchFertilizerSyncApi(Listener<BatchFertilizationList> successListner,
            ErrorListener errorListner, String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/jalravo/SyncBatchFertilizer";
        GsonRequest<BatchFertilizationList> jsObjRequest = new GsonRequest<BatchFertilizationList>(Method.POST, url,
                BatchFertilizationList.class, params, successListner, errorListner, data);

		return jsObjRequest;
	}


	/**
	 * Builds a GET for the password-reset endpoint that sends no body; the only input is the email
	 * in the query string.
	 */
	public static GsonRequest<ForgotPasswordResponse> forgetPassword(Listener<ForgotPasswordResponse> successListner,
	        ErrorListener errorListner, String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		
		// The e-mail may contain characters such as '+' or '&' that must be encoded in a query string
		String email = data != null ? URLEncoder.encode(data, "UTF-8") : data;
		// If data is null, string concatenation turns it into the literal text "null" in the URL.
		String url = BASE_URL_JALRAVO + "/jalravo/ForgotPassword?email="+email;
		GsonRequest<ForgotPasswordResponse> jsObjRequest = new GsonRequest<ForgotPasswordResponse>(Method.GET, url,
		        ForgotPasswordResponse.class, params, successListner, errorListner, null);

		return jsObjRequest;
	}

    /**
     * Mirrors GETForCropMasterData but targets the /Herd path and passes the farm id as the data
     * argument. The timestamp handling below follows the same rules: null throws, empty stays
     * empty, and anything else is form-encoded.
     */
    public static GsonRequest<MasterDataForHerdModule> GETForHerdMasterData(Listener<MasterDataForHerdModule> successListner, ErrorListener errorListner,
	        String data_farmId, String lastSyncTimeStamp) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		 if(!lastSyncTimeStamp.equals("") ){
			 lastSyncTimeStamp= URLEncoder.encode(lastSyncTimeStamp,"UTF-8");
		 }
		// The farm id is not encoded, so an id containing '&' or '=' would change the query
		// parameters.
		String url = BASE_URL_JALRAVO + "/Herd/Get?farmid="+data_farmId+"&datetimestamp="+lastSyncTimeStamp;
        GsonRequest<MasterDataForHerdModule> jsObjRequest = new GsonRequest<MasterDataForHerdModule>(Method.GET, url,
                MasterDataForHerdModule.class, params, successListner, errorListner, data_farmId);

		return jsObjRequest;
	}

    /**
     * Posts the caller's serialized animal records to the herd animal sync endpoint and parses the
     * reply as BatchAnimalList.
     */
    public static GsonRequest<BatchAnimalList> POSTForBatchAnimalSyncApi(Listener<BatchAnimalList> successListner,
            ErrorListener errorListner, String dataAnimalRecords) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/Herd/SyncDairyAnimal";
        GsonRequest<BatchAnimalList> jsObjRequest = new GsonRequest<BatchAnimalList>(Method.POST, url,
                BatchAnimalList.class, params, successListner, errorListner, dataAnimalRecords);

		return jsObjRequest;
	}
    /**
     * Posts the treatment records to the herd treatment endpoint; the reply is parsed as
     * BatchTreatmentList.
     */
    public static GsonRequest<BatchTreatmentList> POSTForBatchTreatmentSyncApi(Listener<BatchTreatmentList> successListner,
            ErrorListener errorListner, String dataTreatmentRecords) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/Herd/SyncAnimalTreatment";
        GsonRequest<BatchTreatmentList> jsObjRequest = new GsonRequest<BatchTreatmentList>(Method.POST, url,
                BatchTreatmentList.class, params, successListner, errorListner, dataTreatmentRecords);

		return jsObjRequest;
	}
    
    /**
     * Posts the movement records to the herd movement endpoint; the reply is parsed as
     * BatchMovementList.
     */
    public static GsonRequest<BatchMovementList> POSTForBatchMovementSyncApi(Listener<BatchMovementList> successListner,
            ErrorListener errorListner, String dataMovementRecords) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/Herd/SyncAnimalMovement";
        GsonRequest<BatchMovementList> jsObjRequest = new GsonRequest<BatchMovementList>(Method.POST, url,
                BatchMovementList.class, params, successListner, errorListner, dataMovementRecords);

		return jsObjRequest;
	}
    
    /**
     * Posts the service records to the herd service endpoint; the reply is parsed as
     * BatchServiceList.
     */
    public static GsonRequest<BatchServiceList> POSTForBatchServiceSyncApi(Listener<BatchServiceList> successListner,
            ErrorListener errorListner, String dataServiceRecords) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/Herd/SyncService";
        GsonRequest<BatchServiceList> jsObjRequest = new GsonRequest<BatchServiceList>(Method.POST, url,
                BatchServiceList.class, params, successListner, errorListner, dataServiceRecords);

		return jsObjRequest;
	}
    
    /**
     * Posts the milking reports to the herd milking report endpoint; the reply is parsed as
     * BatchMilkingReport, a single object rather than a list type.
     */
    public static GsonRequest<BatchMilkingReport> POSTForBatchMilkingReportSyncApi(Listener<BatchMilkingReport> successListner,
            ErrorListener errorListner, String dataMilkingReports) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/Herd/SyncMilkingReport";
        GsonRequest<BatchMilkingReport> jsObjRequest = new GsonRequest<BatchMilkingReport>(Method.POST, url,
                BatchMilkingReport.class, params, successListner, errorListner, dataMilkingReports);

		return jsObjRequest;
	}
    
    /**
     * Posts the milking price data to the herd milking price endpoint; the reply is parsed as
     * BatchMilkingPrice.
     */
    public static GsonRequest<BatchMilkingPrice> POSTForBatchMilkingPriceSyncApi(Listener<BatchMilkingPrice> successListner,
            ErrorListener errorListner, String dataMilkingPrice) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/Herd/SyncMilkingPrice";
        GsonRequest<BatchMilkingPrice> jsObjRequest = new GsonRequest<BatchMilkingPrice>(Method.POST, url,
                BatchMilkingPrice.class, params, successListner, errorListner, dataMilkingPrice);

		return jsObjRequest;
	}
    
    /**
     * Posts the weighing data to the herd animal weight endpoint; the reply is parsed as
     * BatchWeighing.
     */
    public static GsonRequest<BatchWeighing> POSTForBatchWeighingSyncApi(Listener<BatchWeighing> successListner,
            ErrorListener errorListner, String dataWeighing) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/Herd/SyncAnimalWeight";
        GsonRequest<BatchWeighing> jsObjRequest = new GsonRequest<BatchWeighing>(Method.POST, url,
                BatchWeighing.class, params, successListner, errorListner, dataWeighing);

		return jsObjRequest;
	}
    
    /**
     * Whatever string arrives in dataMovementRecords is sent to the inventory order endpoint, not
     * the movement one. The reply is parsed as BatchInventoryList.
     */
    public static GsonRequest<BatchInventoryList> POSTForBatchPurchaseInventorySyncApi(Listener<BatchInventoryList> successListner,
            ErrorListener errorListner, String dataMovementRecords) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		String url = BASE_URL_JALRAVO + "/jalravo/SyncInventoryOrder";
        GsonRequest<BatchInventoryList> jsObjRequest = new GsonRequest<BatchInventoryList>(Method.POST, url,
                BatchInventoryList.class, params, successListner, errorListner, dataMovementRecords);

		return jsObjRequest;
	}
}
