/*
 * Implements AppComponent by wiring module factories into cached providers. Builder.build requires
 * an AppModule, supplies a default ClientApiModule when none was set, and passes itself to the
 * constructor. The constructor calls initialize, which builds the provider graph once in
 * dependency order: context, logging interceptor, OkHttp client, Gson converter, then the two APIs
 * and SharedPreferences. Each accessor only calls get on its provider. ScopedProvider runs the
 * factory on the first get and returns that same object afterwards, so every binding is shared for
 * the component's lifetime.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.ClientApi;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.DownLoadApi;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.AppModule;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.AppModule_ProvideContextFactory;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ClientApiModule;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ClientApiModule_ProvideClientApiFactory;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ClientApiModule_ProvideDownLoadApiFactory;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ClientApiModule_ProvideGsonConverterFactoryFactory;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ClientApiModule_ProvideHttpLoggingInterceptorFactory;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ClientApiModule_ProvideOkHttpClientFactory;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ClientApiModule_ProvidesSharedPreferencesFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
    /**
     * Assigned only in initialize and never reassigned afterwards.
     */
    private Provider<Context> provideContextProvider;
    private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;
    private Provider<ClientApi> provideClientApiProvider;
    private Provider<DownLoadApi> provideDownLoadApiProvider;
    private Provider<SharedPreferences> providesSharedPreferencesProvider;

    /**
     * The constructor is private, so instances come only from Builder.build, which has already
     * checked the modules.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each provider must be assigned before it is passed to a later factory,
     * or that factory would hold null.
     */
    private void initialize(final Builder builder) {

        // The module's context is wrapped so that every caller receives the same cached object.
        this.provideContextProvider =
                ScopedProvider.create(AppModule_ProvideContextFactory.create(builder.appModule));

        this.provideHttpLoggingInterceptorProvider =
                ScopedProvider.create(
                        ClientApiModule_ProvideHttpLoggingInterceptorFactory.create(builder.clientApiModule));

        // The factory receives the providers themselves, not their values. The context and
        // interceptor are therefore built only when the client is first requested.
        this.provideOkHttpClientProvider =
                ScopedProvider.create(
                        ClientApiModule_ProvideOkHttpClientFactory.create(
                                builder.clientApiModule,
                                provideContextProvider,
                                provideHttpLoggingInterceptorProvider));

        this.provideGsonConverterFactoryProvider =
                ScopedProvider.create(
                        ClientApiModule_ProvideGsonConverterFactoryFactory.create(
                                builder.clientApiModule));

        // ClientApi and DownLoadApi both receive the same cached OkHttpClient. Only ClientApi also
        // gets the Gson converter.
        this.provideClientApiProvider =
                ScopedProvider.create(
                        ClientApiModule_ProvideClientApiFactory.create(
                                builder.clientApiModule,
                                provideOkHttpClientProvider,
                                provideGsonConverterFactoryProvider));

        this.provideDownLoadApiProvider =
                ScopedProvider.create(
                        ClientApiModule_ProvideDownLoadApiFactory.create(
                                builder.clientApiModule, provideOkHttpClientProvider));

        // SharedPreferences is built from the cached context provider, so it uses the same Context
        // the other bindings see.
        this.providesSharedPreferencesProvider =
                ScopedProvider.create(
                        ClientApiModule_ProvidesSharedPreferencesFactory.create(
                                builder.clientApiModule, provideContextProvider));
    }

    @Override
    public Context context() {
        // The first call creates the value and later calls return the cached one. This holds for
        // each accessor below.
        return provideContextProvider.get();
    }

    @Override
    public ClientApi clientApi() {
        return provideClientApiProvider.get();
    }

    @Override
    public DownLoadApi downLoadApi() {
        return provideDownLoadApiProvider.get();
    }

    @Override
    public SharedPreferences sharedPreferences() {
        return providesSharedPreferencesProvider.get();
    }

    @Override
    public void inject(BaseApplication baseApplication) {
        MembersInjectors.<BaseApplication>noOp().injectMembers(baseApplication);
    }

    public static final class Builder {
        private AppModule appModule;
        private ClientApiModule clientApiModule;

        private Builder() {
        }

        /**
         * AppModule has no default and must be supplied. ClientApiModule is created with its
         * no-argument constructor when omitted.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            if (clientApiModule == null) {
                this.clientApiModule = new ClientApiModule();
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // Null is rejected at once, so build's check fires only when appModule was never set.
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }

        public Builder clientApiModule(ClientApiModule clientApiModule) {
            if (clientApiModule == null) {
                throw new NullPointerException("clientApiModule");
            }
            this.clientApiModule = clientApiModule;
            return this;
        }
    }
}
