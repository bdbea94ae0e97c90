/*
 * Implements ServiceComponent so that DownLoadService can receive a DownLoadApi taken from a
 * parent AppComponent. Builder.build needs both a ServiceModule and an AppComponent. initialize
 * then creates three pieces: a cached Service provider from the module, an uncached provider that
 * forwards to appComponent.downLoadApi(), and a DownLoadService injector fed by that forwarding
 * provider. inject hands the service to that injector.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component;

import android.app.Service;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.DownLoadApi;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ServiceModule;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ServiceModule_ProvideServiceFactory;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.service.DownLoadService;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.service.DownLoadService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerServiceComponent implements ServiceComponent {
    private Provider<DownLoadApi> downLoadApiProvider;
    private Provider<Service> provideServiceProvider;
    private MembersInjector<DownLoadService> downLoadServiceMembersInjector;

    private DaggerServiceComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The Service is cached, so getService returns the same object on every call.
        this.provideServiceProvider =
                ScopedProvider.create(ServiceModule_ProvideServiceFactory.create(builder.serviceModule));

        // This is a plain Factory, not scoped, so each get asks the parent again.
        // DaggerAppComponent answers every such call with its single cached DownLoadApi.
        this.downLoadApiProvider = new Factory<DownLoadApi>() {
            // Captured once, when initialize runs. Later changes to the builder do not affect it.
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public DownLoadApi get() {
                DownLoadApi downLoadApi = appComponent.downLoadApi();
                // Component methods are treated as non-nullable, so a null from the parent fails
                // here instead of being stored in the service.
                if (downLoadApi == null) {
                    throw new NullPointerException(
                            "Cannot return null from a non-@Nullable component method");
                }
                return downLoadApi;
            }
        };

        // The supertype injector is a no-op, so only DownLoadService's own members receive the
        // API.
        this.downLoadServiceMembersInjector =
                DownLoadService_MembersInjector.create(
                        MembersInjectors.noOp(), downLoadApiProvider);
    }

    @Override
    public Service getService() {
        return provideServiceProvider.get();
    }

    @Override
    public void inject(DownLoadService downLoadService) {
        downLoadServiceMembersInjector.injectMembers(downLoadService);
    }

    public static final class Builder {
        private ServiceModule serviceModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both parts are required and neither has a default. This differs from DaggerAppComponent,
         * which creates a ClientApiModule itself.
         */
        public ServiceComponent build() {
            if (serviceModule == null) {
                throw new IllegalStateException("serviceModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerServiceComponent(this);
        }

        public Builder serviceModule(ServiceModule serviceModule) {
            if (serviceModule == null) {
                throw new NullPointerException("serviceModule");
            }
            this.serviceModule = serviceModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }
}
