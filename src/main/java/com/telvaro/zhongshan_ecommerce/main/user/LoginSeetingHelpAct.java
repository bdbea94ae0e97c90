/*
 * Settings and help screen that shows the size of the app's external cache, lets the user clear
 * it, and compares the installed version code with the one the server returns. On start the cache
 * directory is resolved and sized in a background task. A version request is sent through httpNet,
 * whose success branch passes the response to resultCheckVersion. The download row starts disabled
 * and is enabled only when the server reports a higher version code; tapping it opens the url
 * field, which the version response overwrites. Clearing deletes the same directory that
 * getCacheSize recorded and then measures it again.
 */
package com.telvaro.zhongshan_ecommerce.main.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnResponseListener;
import com.telvaro.zhongshan_ecommerce.common.manager.CacheManager;
import com.telvaro.zhongshan_ecommerce.common.task.FileCalculateAsyncTask;
import com.telvaro.zhongshan_ecommerce.common.task.FileDeleteAsyncTask;
import com.telvaro.zhongshan_ecommerce.common.tools.FileUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ActionSheetDialog;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.CheckVersion;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置与帮助
 */

public class LoginSeetingHelpAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_cache_count)
    private TextView tv_cache_count;
    @ViewInject(R.id.tv_app_version)
    private TextView tv_app_version;
    @ViewInject(R.id.relative_download)
    private RelativeLayout relative_download;
    @ViewInject(R.id.rl_clear_cache)
    private RelativeLayout rl_clear_cache;
    /**
     * Set by getCacheSize and reused by the delete task in clearCache, so sizing has to run before
     * a clear has a directory to target.
     */
    private File mExternalCacheFile;
    private long mExternCacheSize;
    /**
     * Request tag passed to httpNet so its callbacks can tell which request finished; it is the
     * only tag the callbacks handle.
     */
    private final int CHECK_VERSION_CODE = 101;
    /**
     * Default target of the download row; resultCheckVersion replaces it with the url from the
     * server response.
     */
    private String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telvaro.zhongshan_ecommerce";

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("设置与帮助");
        View view = UiUtils.inflate(R.layout.act_login_setting_help);
        return view;
    }

    @Override
    protected void initActViews() {
        // Stays disabled until resultCheckVersion sees a newer version, so a tap before the check
        // completes does nothing.
        relative_download.setEnabled(false);
        rl_clear_cache.setOnClickListener(this);
        relative_download.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // getCacheSize runs first because it also fills mExternalCacheFile, which clearCache
        // depends on.
        getCacheSize();
        checkAppVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.relative_download:
                // Opens whatever url holds at tap time, normally the value taken from the version
                // response.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                break;


        }
    }

    /**
     * Sends the request through JYHttpRequest and routes the result by the type tag. For
     * CHECK_VERSION_CODE a success goes to resultCheckVersion, and a failure leaves the screen as
     * it is, so the download row stays disabled.
     */
    private void httpNet(final int type, String url, Map map) {

        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case CHECK_VERSION_CODE:
                        resultCheckVersion(result);
                        break;
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case CHECK_VERSION_CODE:

                        break;
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    private void getCacheSize() {
        FileCalculateAsyncTask task = new FileCalculateAsyncTask(this);
        /*******获取程序所使用的cache路径，用于计算缓存的大小**********/
        mExternalCacheFile = new File(CacheManager.getExternalCachePath(this));
        // The task reports the size as a string through the listener registered below.
        task.execute(mExternalCacheFile);
        task.setOnResponseListener(new OnResponseListener() {
            @Override
            public void onResponse(String result) {
                try {
                    // Parses the reported byte count and shows it formatted by FileUtils; a
                    // non-numeric result throws, is caught, and leaves the label unchanged.
                    mExternCacheSize = Long.valueOf(result);
                    tv_cache_count.setText(FileUtils.formatSize(mExternCacheSize));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void clearCache() {
        // Builds a two-item action sheet. The red first item is only a prompt and does nothing
        // when tapped; the second item performs the delete. Cancelling or tapping outside closes
        // the sheet without changes.
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("您确定要清除数据吗？", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        })
                .addSheetItem("清除数据", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // Deletes the directory found by the last getCacheSize call, then
                                // measures it again so the label shows the size after deletion.
                                FileDeleteAsyncTask task = new FileDeleteAsyncTask(LoginSeetingHelpAct.this);
                                task.execute(mExternalCacheFile);
                                task.setOnResponseListener(new OnResponseListener() {
                                    @Override
                                    public void onResponse(String result) {
                                        getCacheSize();
                                    }
                                });
                            }
                        }).show();
    }

    //检查app版本号
    private void checkAppVersion() {
        Map<String, String> map = new HashMap<>();
        httpNet(CHECK_VERSION_CODE, HttpUrl.GET_VERSION_IN_FO, map);
    }

    private void resultCheckVersion(String result) {
        // Uses the gson instance inherited from BaseActivity; the version code, version name and
        // download url are read from the parsed bean.
        CheckVersion bean = gson.fromJson(result, CheckVersion.class);
        int versionCode = bean.getVersioncode();
        String versionname = bean.getVersionname();
        url = bean.getUrl();
        // Example: server code 12 against installed 11 shows the newer version name and enables
        // download. Server 11 against installed 11 marks the app as already current and keeps the
        // row disabled.
        if (versionCode > getVersionCode()) {

            tv_app_version.setText("最新" + versionname + "版本");
            relative_download.setEnabled(true);
        } else {
            tv_app_version.setText("已为最新 " + versionname + "版本");
            relative_download.setEnabled(false);
        }
    }

    private int getVersionCode() {
        // Stays -1 when the package lookup fails, so any server version code of 0 or more then
        // counts as newer.
        int versionCode = -1;
        try {
            PackageManager pm = getPackageManager();
            // 获取清单文件中版本号
            versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
