/*
 * Supplies a ClientApi to the dependency graph by passing an OkHttpClient and a
 * GsonConverterFactory, each taken from its provider, to the module's provideClientApi. Each get
 * call asks both providers again and calls the module again, because this class keeps no result
 * between calls.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public final class ClientApiModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final ClientApiModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public ClientApiModule_ProvideClientApiFactory(
      ClientApiModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonConverterFactoryProvider != null;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public ClientApi get() {
    ClientApi provided =
        module.provideClientApi(clientProvider.get(), gsonConverterFactoryProvider.get());
    if (provided == null) {
      // Stops here so that a null ClientApi never reaches an injection site.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(
      ClientApiModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new ClientApiModule_ProvideClientApiFactory(
        module, clientProvider, gsonConverterFactoryProvider);
  }
}
