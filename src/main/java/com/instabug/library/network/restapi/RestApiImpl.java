/*
 * Sends the SDK's three server calls through one Volley queue. Device registration goes as a GET
 * with query parameters, a report as a POST whose JSON body is copied field by field from the
 * issue's JSON, and one artifact file of a report as a multipart POST. Each request's URL comes
 * from a WebServiceRequest subclass, and each success and error listener comes from the shared
 * RestResponseFactory, which forwards to the caller's callback. The methods only enqueue work, and
 * results arrive later through the callbacks.
 */
package com.instabug.library.network.restapi;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.instabug.library.model.Issue;
import com.instabug.library.network.IssueArtifactRequest;
import com.instabug.library.network.RegisterDeviceRequest;
import com.instabug.library.network.ReportIssueRequest;
import com.instabug.library.network.toolbox.MultipartRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * RestApi over Volley. Every answer must be a JSON object; RestResponseFactory turns it into the
 * callbacks.
 */
@SuppressWarnings("unchecked")
public class RestApiImpl implements RestApi {

    /**
     * Shared queue; adding a request to it is what sends the request.
     */
    private final RequestQueue mQueue;
    private final RestResponseFactory mResponseFactory;

    public RestApiImpl(RequestQueue queue, RestResponseFactory responseFactory) {
        mQueue = queue;
        mResponseFactory = responseFactory;
    }

    @Override
    public void registerDevice(String uuid, String token, String device, String os, String packageName,
                               String sdkVersion, String rooted, RegisterDeviceCallback callback) {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        // Apart from the package name, the parameter names are the report request's constants, so
        // registration and reports use the same keys.
        request.addGetParameter(ReportIssueRequest.PARAM_UUID, uuid)
                .addGetParameter(ReportIssueRequest.PARAM_TOKEN, token)
                .addGetParameter(ReportIssueRequest.PARAM_DEVICE, device)
                .addGetParameter(ReportIssueRequest.PARAM_OS, os)
                .addGetParameter(RegisterDeviceRequest.PARAM_PACKAGE_NAME, packageName)
                .addGetParameter(ReportIssueRequest.PARAM_SDK_VERSION, sdkVersion)
                .addGetParameter(ReportIssueRequest.PARAM_DEVICE_ROOTED, rooted);
        // The body is null, so Volley sends a plain GET and only the query string carries the
        // values.
        mQueue.add(new JsonObjectRequest(Request.Method.GET, request.getRequestUrl(Request.Method.GET), (JSONObject) null,
                mResponseFactory.createRegistrationResponseListener(callback),
                mResponseFactory.createRegistrationResponseErrorListener(callback)));
    }

    @Override
    public void saveIssue(Issue issue, SaveIssueCallback callback) {
        ReportIssueRequest request = new ReportIssueRequest();
        try {
            // Each top-level key of the issue JSON becomes a POST parameter holding its value as a
            // string. Any exception while parsing or copying calls onError, and nothing is queued.
            JSONObject json = new JSONObject(issue.getJson());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.addPostParameter(key, json.getString(key));
            }
        } catch (Exception e) {
            callback.onError("Could not build the report request: " + e.getMessage());
            return;
        }
        // The JSON body is built from the parameters collected above.
        mQueue.add(new JsonObjectRequest(Request.Method.POST, request.getRequestUrl(Request.Method.POST),
                request.getJsonRequestBody(),
                mResponseFactory.createSaveIssueResponseListener(callback),
                mResponseFactory.createSaveIssueResponseErrorListener(callback)));
    }

    @Override
    public void saveIssueArtifact(Issue issue, File artifact, int artifactType, SaveIssueArtifactCallback callback) {
        IssueArtifactRequest request = new IssueArtifactRequest();
        // The multipart request gets its listeners now; its text fields and body are added
        // afterwards, but before it is queued.
        MultipartRequest multipart = new MultipartRequest(request.getRequestUrl(Request.Method.POST),
                IssueArtifactRequest.PARAM_FILE, artifact,
                mResponseFactory.createSaveIssueArtifactResponseListener(callback),
                mResponseFactory.createSaveIssueArtifactErrorListener(callback));
        String token = "";
        try {
            // A failure to parse the issue JSON is swallowed, so the artifact is still sent and
            // the token field keeps its initial value.
            token = new JSONObject(issue.getJson()).optString(ReportIssueRequest.PARAM_TOKEN);
        } catch (Exception ignored) {
        }
        // The fields go into the body in this order: report id, artifact type, token.
        multipart.addField(IssueArtifactRequest.PARAM_BUG_ID, String.valueOf(issue.getBugId()))
                .addField(IssueArtifactRequest.PARAM_ARTIFACT_TYPE, String.valueOf(artifactType))
                .addField(ReportIssueRequest.PARAM_TOKEN, token);
        try {
            // Reading the file here means an unreadable file ends in onError and the request is
            // never queued. Without setBody, getBody would return null.
            multipart.setBody(multipart.buildBody());
        } catch (Exception e) {
            callback.onError("Could not read artifact " + artifact + ": " + e.getMessage());
            return;
        }
        mQueue.add(multipart);
    }
}
