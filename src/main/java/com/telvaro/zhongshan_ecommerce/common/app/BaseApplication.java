/*
 * Holds the process-wide Application instance and the shared city and coordinate strings, and
 * initialises xUtils before any activity starts.
 */
package com.telvaro.zhongshan_ecommerce.common.app;

import android.app.Application;

import org.xutils.x;

/**
 * 类：BaseApplication 应用入口, 初始化 xUtils, 保存当前城市和定位坐标
 */
public class BaseApplication extends Application {

    private static BaseApplication application;

    /** 当前选择或定位的城市id */
    public static String CITY_ID = "";
    /** 定位的纬度 */
    public static String LAT = "";
    /** 定位的经度 */
    public static String LNG = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication() returns null until this line has run.
        application = this;
        x.Ext.init(this);
    }

    public static BaseApplication getApplication() {
        return application;
    }
}
