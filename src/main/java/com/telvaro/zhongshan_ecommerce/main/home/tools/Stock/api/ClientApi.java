/*
 * Retrofit service declaring one GET call, returned as an RxJava Observable.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * WebServer接口
 */
public interface ClientApi {

    /**
     * The relative path resolves against the base URL of whichever Retrofit instance creates this
     * interface.
     */
    @GET(Constant.DETAILURL)
    Observable <ResponseBody> getMinutes(@Query("code") String code);
}
