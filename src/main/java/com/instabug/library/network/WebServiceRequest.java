package com.instabug.library.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for requests to BASE_URL. Subclasses supply the service name, and callers add GET
 * parameters or a JSON body.
 */
public abstract class WebServiceRequest {

    protected static final String BASE_URL = "https://api.instabug.com/api/android/v1/";
    private Context context;
    private JSONObject jsonRequest;
    /**
     * Insertion order is kept, so query parameters appear in the order they were added. The
     * entries are cast back to String when encoding.
     */
    protected LinkedHashMap serviceParameters;

    /**
     * Returns the service name
     * @return name of service
     */
    public abstract String getServiceName();

    /**
     * Returns the json request body for POST requests
     * @return json request
     */
    public JSONObject getJsonRequestBody() {
        return jsonRequest;
    }

    public void setJsonRequestBody(JSONObject jsonRequestBody) {
        this.jsonRequest = jsonRequestBody;
    }

    /**
     * Sets the context
     * @param context application context
     */
    public void setContext(Context context) {
        this.context  = context;
    }

    /**
     * Returns the complete URL of the request, with the url encoded parameters for GET requests
     * @return the full request URL
     */
    public String getRequestUrl(int method) {
        // System property instabug.server.url points the SDK at another server (a local stand-in).
        String baseUrl = System.getProperty("instabug.server.url", BASE_URL);
        if(method==Request.Method.GET) {
            // Only GET carries the query parameters. For other methods any added GET parameters
            // are dropped and the JSON body is used instead.
            return baseUrl + getServiceName()+getUrlEncodedParameters();
        }
        return baseUrl + getServiceName();
    }

    /**
     * Adds a post parameter to the json request
     * @param key json key
     * @param value json value
     */
    public WebServiceRequest addPostParameter(String key, String value) throws JSONException {
        // The body is created on first use. Putting a key again overwrites its earlier value.
        if(jsonRequest==null){
            jsonRequest  = new JSONObject();
        }
        jsonRequest.put(key, value);
        return this;
    }

    /**
     * Adds a get parameter to the request
     * @param key parameter key
     * @param value parameter value
     */
    public WebServiceRequest addGetParameter(String key, String value) {
        if(serviceParameters==null) {
            serviceParameters = new LinkedHashMap<String, String>();
        }
        // A repeated key replaces the value but keeps its original position.
        serviceParameters.put(key, value);
        return this;
    }

    /**
     * Gets the url encoded parameters if they exist
     * @return encoded parameters
     */
    protected String getUrlEncodedParameters() {
        // With no parameters the GET URL is just the base plus the service name.
        String encodedParams = "";
        Uri.Builder builder  = new Uri.Builder();
        if(serviceParameters!=null) {
            Iterator iterator =  serviceParameters.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                builder.appendQueryParameter((String)entry.getKey(), (String)entry.getValue());
            }
            // With only query parameters this renders as a bare query, for example "?uuid=x&os=y",
            // with values percent-encoded.
            encodedParams  = builder.toString();
        }
        return encodedParams;
    }
}
