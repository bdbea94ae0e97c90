/*
 * String constants for the stock client: request paths, a patch file name, a base URL and the
 * external storage root.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api;

import android.os.Environment;

public class Constant {

    public static final String DETAILURL = "test/";

    public static final String MINUTESURL = "http://test/";

    public static final String APATCH_PATH = "/out.apatch";

    /**
     * Can be overridden through the stock.path system property. It is read once, when this class
     * loads.
     */
    public static final String HTTP_BASE = System.getProperty("stock.path", "http://stock-cdn.example/");

    public static final String EXTERNALPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();
}
