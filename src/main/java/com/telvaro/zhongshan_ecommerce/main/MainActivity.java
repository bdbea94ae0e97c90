/*
 * Hosts the app's four tabbed pages and keeps a server-synced clock for the rest of the app to
 * read. Tab switches go through a login check before the cart and profile tabs are shown.
 * `initActViews` publishes the instance and registers for timestamp-failure callbacks, and
 * `initActDatas` builds the tabs and then schedules an update check. Server time is fetched on
 * every `onStart` and after each timestamp failure, stored in the static `mSystemToken`, and
 * advanced by a shared `Timer`. `httpNet` routes each response to its handler by request-type
 * code. An update is downloaded and offered for install only when the downloaded package's
 * signatures match the installed app's.
 */
package com.telvaro.zhongshan_ecommerce.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.adapter.FragmentTabAdapter;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.base.BasePageFragment;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnTokenTimestampFailureListener;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.CategoryPageFragment;
import com.telvaro.zhongshan_ecommerce.main.home.HomePageFragment;
import com.telvaro.zhongshan_ecommerce.main.me.MyFragment;
import com.telvaro.zhongshan_ecommerce.main.shopping.ShoppingCartFragment;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.CheckVersion;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity implements
        OnTokenTimestampFailureListener {

    /**
     * Assigned in `initActViews`, so `getInstance` returns null until the first instance has run
     * that step.
     */
    private static MainActivity main;

    public static MainActivity getInstance() {
        return main;
    }

    @ViewInject(R.id.rg)
    private RadioGroup rg;
    /**
     * Request-type codes passed to `httpNet` and read back in `onSuccess` to choose the result
     * handler.
     */
    private final int GET_SYSTEM_TOKEN = 1001;
    private final int CHECK_VERSION_CODE = 1002;
    /**
     * Shared between the UI thread and the timer thread; writes and increments are synchronized on
     * `MainActivity.class`, and `volatile` makes plain reads see the latest value.
     */
    public static volatile long mSystemToken = 0;
    /**
     * Static and final, so there is only one timer thread however many activity instances are
     * created.
     */
    public static final Timer mStartTime = new Timer();
    /**
     * The single repeating task currently advancing `mSystemToken`; `startRunTime` cancels it
     * before replacing it.
     */
    private static TimerTask mRunTimeTask;
    private String description, versionName, downloadurl;

    private FragmentTabAdapter tabAdapter;

    /**
     * Index of the tab the user may stay on. Tabs 0 and 1 set it directly, while 2 and 3 set it
     * only after the login check passes, so it serves as the fallback when login is missing.
     */
    private int backCheck = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches on every start so the counter resyncs after the app returns from the
        // background.
        getSystemToken();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the presence of the extra is checked, not its value. It returns to the home tab
        // unless that tab is already current.
        if (intent.hasExtra("MainTabIndex")) {
            if (backCheck != 0) {
                backCheck = 0;
                showTabPage(0);
                rg.check(R.id.tab_rb_a);
            }
        }
    }

    /**
     * Set when `onResume` forces the home tab; the next `getUserIsLogin` call consumes it and
     * skips opening `LoginAct` once.
     */
    private boolean isToLogAct;

    @Override
    protected void onResume() {
        super.onResume();
        // Handles a user who is still on a login-only tab but is no longer logged in. Example: tab
        // 3 was accepted with `backCheck` 3; on resume after logout, `login_state` is false, so
        // the home tab is shown.
        if (backCheck == 2 || backCheck == 3) {
            boolean money_state = (boolean) SPUtils.get("login_state",
                    false);
            if (money_state == false) {
                isToLogAct = true;
                backCheck = 0;
                showTabPage(backCheck);
            }
        }
    }

    @Override
    protected View initSetContentView() {
        relative_baseTitle.setVisibility(View.GONE);
        View view = UiUtils.inflate(R.layout.activity_main);
        return view;
    }

    @Override
    protected void initActViews() {
        main = this;
        UiUtils uiUtils = new UiUtils();
        // This instance exists only to register the listener; `onTimestampFailure` is called back
        // through it.
        uiUtils.setOnTokenTimestampFailureListener(this);
    }

    @Override
    protected void initActDatas() {
        // Tabs must exist before the delayed version check can show its dialog over them.
        initTabPage();
        checkAppVersion();
    }

    /**
     * 请求网络
     *
     * @param type
     * @param url
     * @param map
     */
    private void httpNet(final int type, String url, Map map) {
        // `onError`, `onCancelled` and `onFinished` do nothing. A failed time request therefore
        // leaves `mSystemToken` and the running timer as they were.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                switch (type) {
                    case GET_SYSTEM_TOKEN:
                        resultSystemToken(result);
                        break;
                    case CHECK_VERSION_CODE:
                        resultCheckVersion(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                switch (type) {
                    default:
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

    /**
     * 初始化所有界面
     */
    private void initTabPage() {

        List<BasePageFragment> mFragments = new ArrayList<BasePageFragment>();

        mFragments.add(new HomePageFragment());
        mFragments.add(new CategoryPageFragment());
        mFragments.add(new ShoppingCartFragment());
        mFragments.add(new MyFragment());
        // The list order fixes the tab index (0 home through 3 profile) that the adapter reports
        // to the listener below.
        tabAdapter = new FragmentTabAdapter(this, mFragments,
                R.id.frame_content, rg);
        tabAdapter
                .setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
                    @Override
                    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                                         int checkedId, int index) {
                        // Indexes 0 and 1 need no login; 2 and 3 are accepted only through
                        // `getUserIsLogin`.
                        switch (index) {
                            case 0:
                                backCheck = 0;
                                break;
                            case 1:
                                backCheck = 1;
                                break;
                            case 2:
                                getUserIsLogin(2);
                                break;
                            case 3:
                                getUserIsLogin(3);
                                break;
                        }
                    }
                });
    }

    /**
     * 需要登录的页面 判断 是否登录
     *
     * @param position
     */
    private void getUserIsLogin(int position) {
        // When logged out, it shows the previous tab again and re-checks its button. Example: on
        // tab 1 with `backCheck` 1, tapping the cart leaves `backCheck` at 1, shows tab 1, opens
        // `LoginAct` and checks `tab_rb_b`.
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state == false) {
            if (!isToLogAct) {
                showTabPage(backCheck);
                UiUtils.startActivity(new Intent(this, LoginAct.class));
            } else {
                isToLogAct = false;
            }
            if (backCheck == 0) {
                rg.check(R.id.tab_rb_a);
            } else {
                rg.check(R.id.tab_rb_b);
            }
        } else {
            // Logged in, so the requested tab becomes the new fallback.
            backCheck = position;
        }
    }

    /**
     * 展示界面
     *
     * @param tab
     */
    public void showTabPage(int tab) {
        tabAdapter.showTabPage(rg, tab);
    }

    // 返回键：退到后台
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the task to the background instead of finishing, so the activity and the
            // static timer keep running.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取系统时间
     */
    private void getSystemToken() {
        Map map = new HashMap();
        httpNet(GET_SYSTEM_TOKEN, HttpUrl.CURTIME, map);
    }

    private void resultSystemToken(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String resultcode = object.optString("resultcode");
            // Only result code "10000" updates the value; any other code keeps the previous value
            // and timer.
            if ("10000".equals(resultcode)) {
                // Locked so this write cannot interleave with the timer task's read-modify-write
                // increment.
                synchronized (MainActivity.class) {
                    mSystemToken = object.optLong("timestamp");
                }
                startRunTime();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static because it touches only static fields.
     */
    private static void startRunTime() {
        // 只保留一个计时任务，避免重复累加
        if (mRunTimeTask != null) {
            mRunTimeTask.cancel();
        }
        mRunTimeTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (MainActivity.class) {
                    mSystemToken = mSystemToken + 1000;
                }
            }
        };
        // The first tick runs 1000 ms after scheduling and then every 1000 ms, each adding 1000 to
        // `mSystemToken` on the timer thread.
        mStartTime.schedule(mRunTimeTask, 1000, 1000);
    }

    @Override
    public void onTimestampFailure() {
        // Called through the listener registered in `initActViews` so that a rejected timestamp
        // triggers a resync with the server.
        getSystemToken();
    }

    /**
     * 检测app版本信息--检查更新
     */
    private void checkAppVersion() {
        // The request is sent 1500 ms after `initActDatas`.
        UiUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                httpNet(CHECK_VERSION_CODE, HttpUrl.GET_VERSION_IN_FO, map);
            }
        }, 1500);
    }

    private void resultCheckVersion(String result) {
        // It keeps the name, description and URL for `updateApp` and `downloadApp`. Example: a
        // server code of 12 against an installed code of 11 shows the dialog.
        CheckVersion checkVersion = gson.fromJson(result, CheckVersion.class);
        int versioncode = checkVersion.getVersioncode();
        description = checkVersion.getDescription();
        versionName = checkVersion.getVersionname();
        downloadurl = checkVersion.getDownloadurl();
        if (versioncode > getVersionCode()) {
            updateApp();
        }
    }

    private int getVersionCode() {
        // This stays -1 if the package lookup fails, so any server version code of 0 or more then
        // triggers the prompt.
        int versionCood = -1;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCood = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCood;
    }

    private void updateApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新" + versionName + "版本");
        builder.setMessage(description);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApp();
            }
        });
        builder.setNegativeButton("取消", null);
        // The user must choose a button. "取消" does nothing, and "确定" starts the download.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Rejects a null file, an unparsable archive, missing signatures or a different package name.
     * It then compares the archive's signatures with the installed app's as sets, so order and
     * duplicates do not matter, and a failed lookup counts as a mismatch.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        if (apk == null) {
            return false;
        }
        PackageManager manager = getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = manager.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void downloadApp() {
        UiUtils.showToast(0, "正在下载中...");
        // The file comes from `downloadurl` as set by the last `resultCheckVersion`. Download
        // errors and progress are ignored; the only feedback is the "downloading" toast and the
        // check-failure toast.
        RequestParams params = new RequestParams(downloadurl);
        x.http().post(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // The install intent is sent only after the signature check passes; otherwise a
                // toast is shown and nothing is installed.
                if (!isSignedLikeInstalledApp(result)) {
                    UiUtils.showToast(0, "安装包校验失败");
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addCategory(Intent.CATEGORY_DEFAULT);
                install.setDataAndType(Uri.fromFile(result),
                        "application/vnd.android.package-archive");
                startActivity(install);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }
}
