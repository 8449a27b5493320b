/*
 * Builds the Volley success and error listeners that turn HTTP results into RestApi callbacks, one
 * pair each for device registration, issue saving and artifact upload. Success listeners take a
 * JSONObject body. All error listeners share getErrorMessage, so every failure reaches its
 * callback as one string. Each factory call returns a new listener that holds the given callback.
 */
package com.instabug.library.network.restapi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.instabug.library.util.LL;

import org.json.JSONException;
import org.json.JSONObject;

public class RestResponseFactory {

    public Response.Listener createRegistrationResponseListener(final RestApi.RegisterDeviceCallback callback) {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    LL.d("Instabug Device Registration", response.toString(2));
                    callback.onSuccess();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        };
    }

    public Response.ErrorListener createRegistrationResponseErrorListener(final RestApi.RegisterDeviceCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(getErrorMessage(error));
            }
        };
    }

    public Response.Listener createSaveIssueResponseListener(final RestApi.SaveIssueCallback callback){
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    LL.d("Instabug RestApi saveIssue", response.toString(2));
                    // A missing "id" key throws JSONException, which is reported through onError
                    // with its message.
                    String bugId = response.getString("id");
                    try {
                        // "42" yields onSuccess(42), while "12a" makes parseLong throw and yields
                        // the fixed message. Because this try also covers onSuccess, an exception
                        // thrown by the callback itself is reported to that callback's onError.
                        callback.onSuccess(Long.parseLong(bugId));
                    } catch (Exception e) {
                        callback.onError("Server response invalid. Please contact us for support");
                    }
                } catch (JSONException je) {
                    callback.onError(je.getMessage());
                }
            }
        };
    }

    public Response.ErrorListener createSaveIssueResponseErrorListener(final RestApi.SaveIssueCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(getErrorMessage(error));
            }
        };
    }

    public Response.Listener createSaveIssueArtifactResponseListener(final RestApi.SaveIssueArtifactCallback callback) {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The body is not read; any successful reply counts as an uploaded artifact.
                LL.d("Instabug RestApi saveIssueArtifact", "Artifact uploaded successfully");
                callback.onSuccess();
            }
        };
    }

    public Response.ErrorListener createSaveIssueArtifactErrorListener(final RestApi.SaveIssueArtifactCallback callback){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(getErrorMessage(error));
            }
        };
    }

    private String getErrorMessage(VolleyError error) {
        // When the server answered, the message holds the HTTP status and the raw body decoded
        // with the platform default charset, e.g. "Status code: 500 " plus the body. Without a
        // response, such as a timeout, it falls back to the error's toString.
        if(error.networkResponse!=null && error.networkResponse.data!=null){
            return "Status code: "+error.networkResponse.statusCode+" "+new String(error.networkResponse.data);
        }
        return error.toString();
    }
}
