/*
 * Builds a POST whose body is multipart/form-data: the text fields in the order they were added,
 * then one file part, all separated by a boundary made at construction. The server's answer is
 * parsed as a JSON object for the success listener. The caller adds the fields, builds the body
 * with buildBody and stores it with setBody before queueing, because getBody only returns what was
 * stored.
 */
package com.instabug.library.network.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST with a multipart/form-data body (text fields and one file) whose answer is a JSON object.
 */
public class MultipartRequest extends Request<JSONObject> {

    /**
     * Fixed per instance, so the Content-Type header and every delimiter in the body use the same
     * value.
     */
    private final String mBoundary = "instabug-" + System.currentTimeMillis();
    /**
     * Keeps insertion order; adding a name twice replaces its value but keeps its first position.
     */
    private final Map<String, String> mFields = new LinkedHashMap<>();
    private final String mFileField;
    private final File mFile;
    private final Response.Listener<JSONObject> mListener;

    public MultipartRequest(String url, String fileField, File file, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mFileField = fileField;
        mFile = file;
        mListener = listener;
    }

    public MultipartRequest addField(String name, String value) {
        mFields.put(name, value);
        return this;
    }

    /**
     * Reads the file now, so a missing file fails at once rather than on the network thread.
     */
    public byte[] buildBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : mFields.entrySet()) {
            // For a field bugId with value 42, this writes the boundary line, the header
            // Content-Disposition: form-data; name="bugId", a blank line, then 42 and CRLF.
            out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
        }
        out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + mFileField
                + "\"; filename=\"" + mFile.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        // The whole file is held in memory together with the rest of the body.
        out.write(Files.readAllBytes(mFile.toPath()));
        // The closing delimiter puts two extra dashes after the boundary to mark the end of the
        // body.
        out.write(("\r\n--" + mBoundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private byte[] mBody;

    public void setBody(byte[] body) {
        mBody = body;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        return mBody;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The answer is decoded with the charset named in its headers and then parsed. An
            // unknown charset, or text that is not a JSON object, becomes a ParseError for the
            // error listener.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
