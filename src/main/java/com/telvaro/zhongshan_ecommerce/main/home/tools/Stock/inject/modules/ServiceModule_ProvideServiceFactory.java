/*
 * Adapts ServiceModule.provideService to the Factory interface, so the service-level graph can
 * expose the running Service.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import android.app.Service;

import dagger.internal.Factory;

/**
 * Supplies the Service held by ServiceModule.
 */
public final class ServiceModule_ProvideServiceFactory implements Factory<Service> {
  private final ServiceModule module;

  public ServiceModule_ProvideServiceFactory(ServiceModule module) {
    // Only enforced when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Service get() {
    // Asked again on each call, with nothing kept here; a null Service becomes an exception at
    // once.
    Service provided = module.provideService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Service> create(ServiceModule module) {
    return new ServiceModule_ProvideServiceFactory(module);
  }
}
