/*
 * Sets a BaseActivity's clientApi and sharedPreferences fields from Dagger providers. Each
 * injectMembers call first runs the injector for the Activity supertype, then calls get on each
 * provider and assigns the result. create is a static shorthand for the constructor.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock;

import android.app.Activity;
import android.content.SharedPreferences;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 *
 * Dagger Bean Injector for Activity
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final MembersInjector<Activity> supertypeInjector;

    //ClientApi
    private final Provider<ClientApi> clientApiProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public BaseActivity_MembersInjector(
            MembersInjector<Activity> supertypeInjector,
            Provider<ClientApi> clientApiProvider,
            Provider<SharedPreferences> sharedPreferencesProvider
    ) {
        // These null checks run only when Java assertions are enabled. Otherwise a null provider
        // is stored and fails later, on get.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert clientApiProvider != null;
        this.clientApiProvider = clientApiProvider;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // A null instance is rejected before any provider is touched, so a failed call leaves no
        // provider invoked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype runs first so that Activity-level members are set before this class's own
        // fields.
        supertypeInjector.injectMembers(instance);
        // get is called on every injection. Whether two activities share one object depends on the
        // provider's scope.
        instance.clientApi = clientApiProvider.get();
        instance.sharedPreferences = sharedPreferencesProvider.get();
    }

    public static MembersInjector<BaseActivity> create(
            MembersInjector<Activity> supertypeInjector,
            Provider<ClientApi> clientApiProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new BaseActivity_MembersInjector(
                supertypeInjector,
                clientApiProvider,
                sharedPreferencesProvider);
    }
}
