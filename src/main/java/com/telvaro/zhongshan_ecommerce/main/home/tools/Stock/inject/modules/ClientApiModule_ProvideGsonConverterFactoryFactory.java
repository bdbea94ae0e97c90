/*
 * Adapts ClientApiModule.provideGsonConverterFactory to the Factory interface, so the graph can
 * hand the converter to the minute-data API.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import dagger.internal.Factory;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies the GsonConverterFactory built by the module.
 */
public final class ClientApiModule_ProvideGsonConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  private final ClientApiModule module;

  public ClientApiModule_ProvideGsonConverterFactoryFactory(ClientApiModule module) {
    // Only enforced when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // Each call asks the module again; a null result becomes an exception instead of reaching
    // Retrofit.
    GsonConverterFactory provided = module.provideGsonConverterFactory();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GsonConverterFactory> create(ClientApiModule module) {
    return new ClientApiModule_ProvideGsonConverterFactoryFactory(module);
  }
}
