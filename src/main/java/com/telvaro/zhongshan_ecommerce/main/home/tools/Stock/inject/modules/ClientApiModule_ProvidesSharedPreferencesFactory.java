/*
 * Adapts ClientApiModule.providesSharedPreferences to the Factory interface. Each get takes a
 * Context from contextProvider and returns the default preferences the module opens for it.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the SharedPreferences the module opens for the context from contextProvider.
 */
public final class ClientApiModule_ProvidesSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final ClientApiModule module;
  private final Provider<Context> contextProvider;

  public ClientApiModule_ProvidesSharedPreferencesFactory(
      ClientApiModule module, Provider<Context> contextProvider) {
    // Both asserts run only with JVM assertions enabled; without them, a null argument fails
    // later, inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is fetched anew on every call, so which context is used depends on
    // contextProvider. A null result from the module becomes an exception rather than being
    // returned.
    SharedPreferences provided = module.providesSharedPreferences(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(
      ClientApiModule module, Provider<Context> contextProvider) {
    return new ClientApiModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }
}
