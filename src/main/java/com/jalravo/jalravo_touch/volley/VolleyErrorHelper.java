package com.jalravo.jalravo_touch.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

	/**
	 * Returns appropriate message which is to be displayed to the user against
	 * the specified error object.
	 */
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return "Connection timed out, please try again later";
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return "No internet connection";
		}
		return "Error occuered please try again.";
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Maps a server error to a stock message, falling back to the error's own
	 * message if reading the response body fails.
	 */
	private static String handleServerError(Object err, Context context) {
		String errorMessage;
		VolleyError error = (VolleyError) err;

		NetworkResponse response = error.networkResponse;
		if (response != null) {
			String res = "";
			switch (response.statusCode) {
			case 404:
				try {
					res = new String(response.data);
					errorMessage = "Server not responding,Please try again later.";
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = error.getMessage();
				}
				break;
			case 401:
				try {
					res = new String(response.data);
					errorMessage = "Server not responding,Please try again later.";
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = error.getMessage();
				}
				break;

			case 400:
				try {
					res = new String(response.data);
					errorMessage = "Server not responding,Please try again later.";
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = error.getMessage();
				}
				break;
			// for server error
			case 500:
				try {
					res = new String(response.data);
					errorMessage = "Server not responding,Please try again later.";
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = error.getMessage();
				}
				break;
			case 422:
				try {
					res = new String(response.data);
					errorMessage = "Server not responding,Please try again later.";
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = error.getMessage();
				}
				break;

			default:
				errorMessage = "Server not responding";
			}
		} else {
			errorMessage = "Error occured please try again.";
		}
		return errorMessage;
	}

}
