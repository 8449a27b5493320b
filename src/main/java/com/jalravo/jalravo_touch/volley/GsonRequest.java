/*
 * Sends an optional string body as UTF-8 JSON and turns the response bytes into an instance of
 * clazz with Gson, handing it to the listener. Headers given to the constructor replace the base
 * request's headers outright; when they are null the base request's headers are used. Decoding or
 * JSON syntax failures become a ParseError, which Volley passes to the error listener instead of
 * the listener.
 */
package com.jalravo.jalravo_touch.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that sends a JSON body and parses the JSON answer with Gson into the given class.
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Listener<T> listener;
	private final String body;

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
			Listener<T> listener, ErrorListener errorListener, String body) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.listener = listener;
		this.body = body;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// A null body sends no body; a failed encoding also yields null.
			return body == null ? null : body.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes the raw bytes with the charset taken from the response headers.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The cache entry comes from the response's HTTP cache headers, so Volley caches the
			// parsed object as the server allows.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both failure kinds end as a ParseError, so a malformed reply never reaches the
			// success listener.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
}
