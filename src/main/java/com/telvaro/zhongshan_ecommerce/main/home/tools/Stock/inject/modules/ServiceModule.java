/*
 * Dagger module that returns the DownLoadService given to its constructor whenever a Service is
 * requested in PerService scope.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import android.app.Service;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.others.PerService;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.service.DownLoadService;

import dagger.Provides;

@dagger.Module
public class ServiceModule {
    private DownLoadService m_service;

    public ServiceModule(DownLoadService service){
        m_service = service;
    }

    @Provides
    @PerService
    public Service provideService(){
        return m_service;
    }
}
