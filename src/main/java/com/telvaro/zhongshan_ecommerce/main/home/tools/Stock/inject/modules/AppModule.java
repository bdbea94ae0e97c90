package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application-level bindings: the application context the other modules build on.
 */
@dagger.Module
public class AppModule {
    private Context mContext;

    public AppModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return mContext;
    }
}
