/*
 * Each provider takes the objects it builds on as parameters, so the graph makes the interceptor
 * first, then the client, then the APIs. Singleton scope keeps one of each, so both Retrofit
 * interfaces share one connection pool, cache and logger. The Context these providers need must be
 * bound elsewhere in the graph.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.ClientApi;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.Constant;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.DownLoadApi;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network bindings: one logging OkHttpClient with a disk cache, the two Retrofit APIs built on it,
 * and the default SharedPreferences.
 */
@dagger.Module
public class ClientApiModule {
    /**
     * 10 MB of responses cached in the app's cache directory.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    @Provides
    @Singleton
    public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs the request and response lines, headers and full bodies of every call made
        // through this client, which covers both APIs.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(Context context, HttpLoggingInterceptor interceptor) {
        // The cache lives in the app's cache directory, capped at CACHE_SIZE (10485760 bytes). The
        // logger is added as an application interceptor, so it sees each call once, including
        // calls answered from the cache.
        return new OkHttpClient.Builder()
                .cache(new Cache(context.getCacheDir(), CACHE_SIZE))
                .addInterceptor(interceptor)
                .build();
    }

    /**
     * Used only by the minute-data API; the download API is built without a converter.
     */
    @Provides
    @Singleton
    public GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    /**
     * 分时数据接口
     */
    @Provides
    @Singleton
    public ClientApi provideClientApi(OkHttpClient client, GsonConverterFactory gsonConverterFactory) {
        // Gson turns response bodies into model objects, and the RxJava adapter lets interface
        // methods return Observables. Retrofit rejects a base URL whose path does not end in a
        // slash, so MINUTESURL must keep one.
        return new Retrofit.Builder()
                .baseUrl(Constant.MINUTESURL)
                .client(client)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ClientApi.class);
    }

    /**
     * 补丁下载接口
     */
    @Provides
    @Singleton
    public DownLoadApi provideDownLoadApi(OkHttpClient client) {
        // No converter is added, so methods here can only use types Retrofit handles itself, such
        // as ResponseBody, which the download service reads raw bytes from.
        return new Retrofit.Builder()
                .baseUrl(Constant.HTTP_BASE)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DownLoadApi.class);
    }

    @Provides
    @Singleton
    public SharedPreferences providesSharedPreferences(Context context) {
        // Returns the app-wide default preferences for the given context, the same store any other
        // getDefaultSharedPreferences call in the app sees.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
