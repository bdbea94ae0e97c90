/*
 * Gives each stock screen its network API and preferences by filling the two injected fields in
 * onCreate. One AppComponent is built on first use and kept in a static field, so every subclass
 * instance draws from the same component and its singletons. Subclasses must call super.onCreate
 * before using clientApi or sharedPreferences, because both stay null until injection runs.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.ClientApi;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component.AppComponent;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component.DaggerAppComponent;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.AppModule;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Inject;

/**
 * Base of the stock screens: clientApi and sharedPreferences are injected in onCreate.
 */
public abstract class BaseActivity extends Activity {
    @Inject
    ClientApi clientApi;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Built lazily under the class lock and holding the application context, not the activity, so
     * keeping it static does not hold on to a screen.
     */
    private static AppComponent sAppComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppComponent appComponent;
        synchronized (BaseActivity.class) {
            if (sAppComponent == null) {
                sAppComponent = DaggerAppComponent.builder()
                        .appModule(new AppModule(getApplicationContext())).build();
            }
            // Copied into a final local so the anonymous factories below can capture it.
            appComponent = sAppComponent;
        }
        // noOp means no superclass members are injected. Each factory asks the shared component
        // for its value only when the injector fills the field.
        BaseActivity_MembersInjector.create(MembersInjectors.<Activity>noOp(),
                new Factory<ClientApi>() {
                    @Override
                    public ClientApi get() {
                        return appComponent.clientApi();
                    }
                },
                new Factory<SharedPreferences>() {
                    @Override
                    public SharedPreferences get() {
                        return appComponent.sharedPreferences();
                    }
                }).injectMembers(this);
    }
}
