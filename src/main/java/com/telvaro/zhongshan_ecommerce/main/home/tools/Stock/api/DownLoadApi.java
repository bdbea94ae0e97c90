/*
 * Retrofit interface that fetches out.apatch as a raw body, emitted through an RxJava Observable.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * 下載 APK
 */
public interface DownLoadApi {

    @Streaming  // 流式讀取，不將整個文件緩存到內存
    @GET("out.apatch")
    Observable<ResponseBody> getDownApk();
}
