/*
 * Backs a general-settings screen with three independent features: a cache-size display with a
 * clear action, a push-notification switch kept in step with the server, and an update check that
 * turns a download row on or off. initActDatas starts all three at once. The cache work runs on
 * async tasks, while the push and version requests share the httpNet helper, which routes each
 * reply by its request-type constant. isPush holds the last push state the server confirmed, and
 * the toggle request always asks for the opposite of it. The url field begins with a fixed page
 * and is replaced by the server's download address once the version reply arrives.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnResponseListener;
import com.telvaro.zhongshan_ecommerce.common.manager.CacheManager;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.task.FileCalculateAsyncTask;
import com.telvaro.zhongshan_ecommerce.common.task.FileDeleteAsyncTask;
import com.telvaro.zhongshan_ecommerce.common.tools.FileUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ActionSheetDialog;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.CheckVersion;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：设置-通用
 */
public class MySetCurrencyAct extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.relative_clearcache)
    private RelativeLayout relative_clearcache;
    @ViewInject(R.id.img_is_push)
    private ImageView img_is_push;
    @ViewInject(R.id.tv_cache_count)
    private TextView tv_cache_count;
    @ViewInject(R.id.re_about)
    private RelativeLayout re_about;
    @ViewInject(R.id.tv_app_version)
    private TextView tv_app_version;
    @ViewInject(R.id.relative_download)
    private RelativeLayout relative_download;

    /**
     * These constants are the type codes passed to sendHttp and switched on in both callbacks of
     * httpNet, so each must stay distinct.
     */
    private final int USER_IS_RECEIVER_PUSH = 101; //获取用户是否接受推送消息
    private final int USER_RECEIVER_PUSH = 102; //用户设置是否接之推送消息
    private final int CHECK_VERSION_CODE = 103;

    /**
     * True means the server reported that the user receives pushes. It changes only when a judge
     * or set request succeeds, never on a tap alone.
     */
    private boolean isPush;

    /**
     * The last total reported by FileCalculateAsyncTask for the external cache directory, parsed
     * from that task's string result.
     */
    private long mExternCacheSize;

    /**
     * The directory both the size task and the delete task work on. It is assigned in
     * getCacheSize, so the delete in openClear depends on getCacheSize having run first, which
     * initActDatas ensures.
     */
    private File mExternalCacheFile;

    /**
     * 用户保存下载的版本的url
     */
    private String url  = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telvaro.zhongshan_ecommerce";

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("通用");
        return UiUtils.inflate(R.layout.act_set_currency);
    }

    @Override
    protected void initActViews() {
        relative_clearcache.setOnClickListener(this);
        img_is_push.setOnClickListener(this);
        re_about.setOnClickListener(this);
        relative_download.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {

        getCacheSize();

        // 获取用户是否接收推送信息
        getUserIsReceiverPush();

        // 检查升级信息
        checkAppVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens url in whatever app handles ACTION_VIEW. resultCheckVersion disables this row
            // unless the server reports a newer version code, and it also sets url to the server's
            // address.
            case R.id.relative_download:
                Uri uri = Uri.parse(url);//现要打开的网页
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.relative_clearcache:
                openClear();
                break;
            case R.id.img_is_push:
                // 设置用户是否接收推送消息
                setUserReceiverPush();
                break;
            case R.id.re_about:
                UiUtils.startActivity(new Intent(this,MyAboutUSAct.class));
                break;
        }
    }

    /**
     * Sends one request and dispatches the reply by type. On success each type has its own
     * handler. On error only the two push types show a toast, so a failed version check leaves the
     * version text as it was. The progress HUD is dismissed on both paths.
     */
    private void httpNet(final int type,String url,Map<String,Object> map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case USER_IS_RECEIVER_PUSH:
                        // 获取用户是否接受推送消息 返回
                        setUserIsReceiverPush(result);
                        break;
                    case USER_RECEIVER_PUSH:
                        // 用户设置是否接受推送消息 返回
                        setReceiverPush(result);
                        break;
                    case CHECK_VERSION_CODE:
                        resultCheckVersion(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case USER_IS_RECEIVER_PUSH:
                        // 获取用户是否接受推送消息 返回
                        UiUtils.showToast(0,"获取接收推送失败");
                        break;
                    case USER_RECEIVER_PUSH:
                        // 用户设置是否接受推送消息 返回
                        UiUtils.showToast(0,"设置接收推送失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取缓存
     */
    private void getCacheSize() {
        // The task totals the directory in the background and reports the total as a string
        // through the listener.
        FileCalculateAsyncTask fileCalculateAsyncTask = new FileCalculateAsyncTask(this);
        mExternalCacheFile = new File(CacheManager.getExternalCachePath(this));// 创建内部缓存文件
        fileCalculateAsyncTask.execute(new File[]{mExternalCacheFile});// 遍历内部缓存文件
        fileCalculateAsyncTask.setOnResponseListener(new OnResponseListener() {
            @Override
            public void onResponse(String resultString) {
                try {
                    // For example, a result of "2048" becomes 2048 and is formatted for display. A
                    // non-numeric result is caught, and the previous text stays.
                    mExternCacheSize = Long.valueOf(resultString);
                    tv_cache_count.setText(FileUtils.formatSize(mExternCacheSize));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 清除数据弹出框
     */
    public void openClear(){
        // The red first item has an empty handler and acts only as the question. Only the blue
        // item starts the delete.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("您确定要清除数据吗？",
                        ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                            }
                        })
                .addSheetItem("清除数据",
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // When the delete task reports back, getCacheSize runs again so
                                // the shown size reflects what is left in the directory.
                                FileDeleteAsyncTask fileDeleteAsyncTask = new FileDeleteAsyncTask(MySetCurrencyAct.this);
                                fileDeleteAsyncTask.execute(new File[]{mExternalCacheFile});
                                fileDeleteAsyncTask.setOnResponseListener(new OnResponseListener() {
                                    @Override
                                    public void onResponse(String resultString) {
                                        getCacheSize();
                                    }
                                });

                            }
                        }).show();
    }


    /**
     * 获取用户是否接受推送消息
     */
    private void getUserIsReceiverPush() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(USER_IS_RECEIVER_PUSH, HttpUrl.JUDGE_PUSH,map);
    }

    /**
     * 请求结果
     * @param result 结果
     */
    private void setUserIsReceiverPush(String result) {
        // checkToken reduces the reply to a result code. Only 10000 updates the switch, and 20002
        // closes the screen. Any other code leaves isPush and the icon unchanged.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)){
            try {
                String returnhJson = new JSONObject(result).optString("returnhJson");
                // The server encodes "receive" as "0". Any other value counts as not receiving,
                // including a missing field, for which optString returns an empty string.
                if ("0".equals(returnhJson)){
                    // 0接收 1不接收
                    isPush = true;
                    img_is_push.setImageResource(R.mipmap.push_yes);
                }else {
                    isPush = false;
                    img_is_push.setImageResource(R.mipmap.push_no);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    /**
     * 用户设置是否接收推送消息
     */
    private void setUserReceiverPush() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        // Asks for the opposite of the current state. A user who receives pushes sends 1, and one
        // who does not sends 0, the same inverted encoding read in setUserIsReceiverPush.
        if (isPush) {
            map.put("receiveable",1);// 不接收
        } else {
            map.put("receiveable",0);// 接收
        }
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(USER_RECEIVER_PUSH, HttpUrl.SET_PUSH,map);
    }

    /**
     * 取反控制开关
     * @param result 返回结果
     */
    private void setReceiverPush(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)){
            // The icon and isPush flip only after the server confirms with 10000, so a failed
            // request keeps the switch matching the server.
            if (isPush) {
                img_is_push.setImageResource(R.mipmap.push_no);
            } else {
                img_is_push.setImageResource(R.mipmap.push_yes);
            }
            isPush = !isPush;
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    /**
     * 检查升级信息
     */
    private void checkAppVersion() {
        Map<String,Object> map = new HashMap<String, Object>();
        httpNet(CHECK_VERSION_CODE,HttpUrl.GET_VERSION_IN_FO,map);
    }

    /**
     * 返回结果
     * @param result 结果
     */
    private void resultCheckVersion(String result) {
        // Compares the server's integer version code with the installed one and ignores the name.
        // For example, server 12 against installed 11 enables the download row, while server 11 or
        // lower disables it. url takes the server address in both cases.
        CheckVersion bean  = gson.fromJson(result,CheckVersion.class);
        int versioncode = bean.getVersioncode(); // 获取后台最新的版本号
        String versionname = bean.getVersionname();// 获取后台最新的版本号名称
        url = bean.getUrl();// 获取最新版本的下载地址

        if (versioncode > getVersionCode()){
            tv_app_version.setText("最新"+versionname+"版本");
            relative_download.setEnabled(true);
        }else {
            tv_app_version.setText("已为最新 "+versionname+"版本");
            relative_download.setEnabled(false);
        }
    }

    /**
     * 获取版本号
     */
    private int getVersionCode()
    {
        // -1 is returned if the package lookup fails, so any server version code of 0 or more then
        // counts as newer.
        int versionCode = -1;
        try {
            // 包管理器
            PackageManager pm = getPackageManager();
            // 获取包的信息
            PackageInfo packageInfo = null;
            String packageName = getPackageName();
            packageInfo = pm.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
