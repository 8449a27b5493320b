package com.instabug.library.network;

/**
 * Request for the "upload_bug_artifact" service: one file of a report already created, sent as
 * multipart/form-data with the report's server id, the artifact type and the app token.
 */
public class IssueArtifactRequest extends WebServiceRequest {

    public static final String PARAM_BUG_ID = "bugId";
    public static final String PARAM_ARTIFACT_TYPE = "artifactType";
    public static final String PARAM_FILE = "file";
    private static final String SERVICE_NAME = "upload_bug_artifact";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
