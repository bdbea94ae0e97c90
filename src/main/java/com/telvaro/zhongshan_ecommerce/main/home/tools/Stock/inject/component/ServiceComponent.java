/*
 * Declares the per-service dependency graph: it reuses what AppComponent exposes, adds the
 * ServiceModule bindings, exposes the Service and fills the injected fields of a DownLoadService.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component;

import android.app.Service;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ServiceModule;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.others.PerService;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.service.DownLoadService;

import dagger.Component;

/**
 * Service-level component; DownLoadApi comes from the AppComponent it depends on.
 */
@PerService
@Component(dependencies = AppComponent.class, modules = ServiceModule.class)
public interface ServiceComponent {
    Service getService();

    void inject(DownLoadService downLoadService);
}
