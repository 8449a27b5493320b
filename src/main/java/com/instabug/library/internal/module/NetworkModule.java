package com.instabug.library.internal.module;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.instabug.library.network.restapi.RestApi;
import com.instabug.library.network.restapi.RestApiImpl;
import com.instabug.library.network.restapi.RestResponseFactory;
import com.instabug.library.network.toolbox.SSLUtil;

/**
 * Defines network layer dependencies: the REST API on one Volley queue, shared by every build in
 * the process (each queue holds its own dispatcher threads).
 */
public class NetworkModule {

    private static RequestQueue sQueue;
    private final RestApi mRestApi;

    public NetworkModule(RestApi restApi) {
        mRestApi = restApi;
    }

    public static synchronized NetworkModule build(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext(), SSLUtil.buildVolleyHttpStack(context));
        }
        return new NetworkModule(new RestApiImpl(sQueue, new RestResponseFactory()));
    }

    public RestApi getRestApi() {
        return mRestApi;
    }
}
