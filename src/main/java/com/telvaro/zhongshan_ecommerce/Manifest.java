/*
 * Exposes one permission name constant, the app's JPUSH_MESSAGE permission string.
 */
package com.telvaro.zhongshan_ecommerce;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.telvaro.zhongshan_ecommerce.permission.JPUSH_MESSAGE";
    }
}
