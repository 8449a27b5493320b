/*
 * Contract for the remote calls: register a device, save an issue and upload a file attached to an
 * issue. Each call reports through its own callback, and failures arrive as a message string. Only
 * saveIssue's success carries a value, the issue id from the server.
 */
package com.instabug.library.network.restapi;

import com.instabug.library.model.Issue;

import java.io.File;

public interface RestApi {

    interface SaveIssueCallback {
        /**
         * issueId is the "id" field of the server reply, parsed as a long in RestResponseFactory.
         */
        void onSuccess(long issueId);
        void onError(String errorMessage);
    }

    interface SaveIssueArtifactCallback {
        void onSuccess();
        void onError(String errorMessage);
    }

    interface RegisterDeviceCallback {
        void onSuccess();
        void onError(String errorMessage);
    }

    void registerDevice(String uuid,
                        String token,
                        String device,
                        String os,
                        String packageName,
                        String sdkVersion,
                        String rooted,
                        RegisterDeviceCallback callback);

    void saveIssue(Issue issue, final SaveIssueCallback callback);

    void saveIssueArtifact(Issue issue, File artifact, int artifactType, final SaveIssueArtifactCallback callback);



}
