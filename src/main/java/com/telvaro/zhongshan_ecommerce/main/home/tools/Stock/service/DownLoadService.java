/*
 * Downloads a patch file in the background and writes it to external storage. onCreate builds a
 * component chain, a new AppComponent with a ServiceComponent on top, and injects downLoadApi.
 * onHandleIntent then runs for each start request, blocks on the request and streams the response
 * body to disk.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.service;

import android.app.IntentService;
import android.content.Intent;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.Constant;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.DownLoadApi;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component.DaggerAppComponent;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component.DaggerServiceComponent;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.AppModule;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.ServiceModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * 下载补丁: saves out.apatch from the server to EXTERNALPATH + APATCH_PATH.
 */
public class DownLoadService extends IntentService {
    @Inject
    DownLoadApi downLoadApi;

    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This AppComponent is built fresh here, separate from the static one BaseActivity keeps,
        // so the two do not share singletons.
        DaggerServiceComponent.builder()
                .appComponent(DaggerAppComponent.builder()
                        .appModule(new AppModule(getApplicationContext())).build())
                .serviceModule(new ServiceModule(this))
                .build()
                .inject(this);
    }

    /**
     * Runs on the IntentService worker thread, so the download may block here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Waits for the first emitted body. An error from the request is rethrown here, before any
        // file is opened.
        ResponseBody body = downLoadApi.getDownApk().toBlocking().first();
        InputStream in = body.byteStream();
        FileOutputStream out = null;
        try {
            // The path is a plain concatenation, so the separator must already be in one of the
            // constants. An existing file at that path is truncated and overwritten.
            out = new FileOutputStream(Constant.EXTERNALPATH + Constant.APATCH_PATH);
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Reached when opening or copying fails; deleting the path stops a partial patch from
            // being left behind.
            new File(Constant.EXTERNALPATH + Constant.APATCH_PATH).delete();
        } finally {
            // Runs whether the copy worked or not. Closing the body also closes the stream read
            // above and releases the connection.
            body.close();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
