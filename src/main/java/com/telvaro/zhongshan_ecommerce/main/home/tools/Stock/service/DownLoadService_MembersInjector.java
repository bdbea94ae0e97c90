/*
 * Fills the injected fields of a DownLoadService. It first runs the IntentService supertype
 * injector and then sets downLoadApi from its provider. The supertype step comes first so that
 * inherited members are set before the subclass field.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.service;

import android.app.IntentService;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.DownLoadApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownLoadService_MembersInjector implements MembersInjector<DownLoadService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<DownLoadApi> downLoadApiProvider;

  public DownLoadService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<DownLoadApi> downLoadApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert downLoadApiProvider != null;
    this.downLoadApiProvider = downLoadApiProvider;
  }

  @Override
  public void injectMembers(DownLoadService instance) {
    // A null instance is rejected up front, before the supertype injector can see it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // This calls get afresh on every injection, so whether instances are shared depends on the
    // provider's binding.
    instance.downLoadApi = downLoadApiProvider.get();
  }

  public static MembersInjector<DownLoadService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<DownLoadApi> downLoadApiProvider) {
    return new DownLoadService_MembersInjector(supertypeInjector, downLoadApiProvider);
  }
}
