/*
 * Adapts ClientApiModule.provideDownLoadApi to the Factory interface. Each get pulls an
 * OkHttpClient from clientProvider, passes it to the module, and returns the DownLoadApi built on
 * that client.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.DownLoadApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Supplies DownLoadApi, built by the module on the client from clientProvider.
 */
public final class ClientApiModule_ProvideDownLoadApiFactory implements Factory<DownLoadApi> {
  private final ClientApiModule module;
  private final Provider<OkHttpClient> clientProvider;

  public ClientApiModule_ProvideDownLoadApiFactory(
      ClientApiModule module, Provider<OkHttpClient> clientProvider) {
    // Both asserts run only with JVM assertions enabled; without them, a null argument surfaces
    // later, when get is called.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public DownLoadApi get() {
    // This class keeps nothing, so any reuse across calls depends on how the caller scopes or
    // wraps this factory. A null result from the module is turned into an exception rather than
    // returned.
    DownLoadApi provided = module.provideDownLoadApi(clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DownLoadApi> create(
      ClientApiModule module, Provider<OkHttpClient> clientProvider) {
    return new ClientApiModule_ProvideDownLoadApiFactory(module, clientProvider);
  }
}
