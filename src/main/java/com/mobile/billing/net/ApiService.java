/*
 * Retrofit service with one GET to /v1/sys/initiated. Each entry of the given map becomes one
 * query parameter, and the reply arrives as a ResultStream of ResponseBean wrapping an
 * InitiatedBean.
 */
package com.mobile.billing.net;

import com.mobile.billing.net.bean.InitiatedBean;
import com.mobile.network.bean.ResponseBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import reactive.ResultStream;

public interface ApiService {

    @GET("/v1/sys/initiated")
    ResultStream<ResponseBean<InitiatedBean>> requestInitConfig(@QueryMap Map<String, String> configMap);
}
