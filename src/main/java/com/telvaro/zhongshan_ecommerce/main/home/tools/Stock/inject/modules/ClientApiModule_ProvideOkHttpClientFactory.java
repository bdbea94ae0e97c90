/*
 * Supplies an OkHttpClient by passing a Context and an HttpLoggingInterceptor, each fetched from
 * its provider, to the module's provideOkHttpClient. Nothing is cached here, so every get call
 * fetches its inputs again and calls the module anew.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ClientApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ClientApiModule module;
  private final Provider<Context> contextProvider;
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public ClientApiModule_ProvideOkHttpClientFactory(
      ClientApiModule module,
      Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    // As in the other factory, these asserts run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert httpLoggingInterceptorProvider != null;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided =
        module.provideOkHttpClient(contextProvider.get(), httpLoggingInterceptorProvider.get());
    if (provided == null) {
      // A null return from the module becomes an immediate NullPointerException instead of being
      // handed to consumers.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(
      ClientApiModule module,
      Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new ClientApiModule_ProvideOkHttpClientFactory(
        module, contextProvider, httpLoggingInterceptorProvider);
  }
}
