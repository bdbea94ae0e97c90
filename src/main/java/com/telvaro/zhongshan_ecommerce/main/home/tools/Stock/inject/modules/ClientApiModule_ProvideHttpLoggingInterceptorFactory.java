/*
 * Adapts ClientApiModule.provideHttpLoggingInterceptor to the Factory interface, so the graph can
 * supply the logger to the OkHttpClient provider.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import dagger.internal.Factory;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies the HttpLoggingInterceptor built by the module.
 */
public final class ClientApiModule_ProvideHttpLoggingInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  private final ClientApiModule module;

  public ClientApiModule_ProvideHttpLoggingInterceptorFactory(ClientApiModule module) {
    // Only enforced when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Each call asks the module again and gets a new interceptor, since no result is kept here; a
    // null result becomes an exception.
    HttpLoggingInterceptor provided = module.provideHttpLoggingInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HttpLoggingInterceptor> create(ClientApiModule module) {
    return new ClientApiModule_ProvideHttpLoggingInterceptorFactory(module);
  }
}
