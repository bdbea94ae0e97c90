/*
 * Adapts AppModule.provideContext to the Factory interface, so the dependency graph can request a
 * Context.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies the Context held by AppModule.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    // Checked only when JVM assertions are enabled; otherwise a null module fails later, in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // Nothing is kept here, so each get asks the module again. A null result becomes an exception
    // at once.
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }
}
