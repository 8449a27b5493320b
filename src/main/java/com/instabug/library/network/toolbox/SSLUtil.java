package com.instabug.library.network.toolbox;

import android.content.Context;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLContext;

/**
 * Builds the HTTP stack the SDK's Volley queues use: HttpURLConnection over a TLS socket factory.
 */
public class SSLUtil {

    public static HttpStack buildVolleyHttpStack(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return new HurlStack(null, sslContext.getSocketFactory());
        } catch (Exception e) {
            return new HurlStack();
        }
    }
}
