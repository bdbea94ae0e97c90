/*
 * Application-level Dagger component built from AppModule and ClientApiModule. Its accessor
 * methods expose the Context, both Retrofit APIs and SharedPreferences, so dependent components
 * can read them. Singleton marks the scope its cached bindings belong to.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.ClientApi;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.DownLoadApi;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.AppModule;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ClientApiModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 项目级别的AppComponent
 */
@Singleton
@Component(modules = {AppModule.class, ClientApiModule.class})
public interface AppComponent {
    Context context();

    ClientApi clientApi();

    DownLoadApi downLoadApi();

    SharedPreferences sharedPreferences();

    // DaggerAppComponent implements this with Dagger's no-op injector, so the call leaves
    // baseApplication unchanged.
    void inject(BaseApplication baseApplication);
}
