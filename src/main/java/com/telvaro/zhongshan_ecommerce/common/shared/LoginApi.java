/*
 * Runs a third-party login through ShareSDK for the platform named by setPlatform. login()
 * initialises the SDK and looks up the platform. If that platform is already authorised, it only
 * removes the account; otherwise it attaches a listener and requests the user's info. The
 * callbacks keep only user-info actions and post them to a main-looper Handler, so handleMessage
 * runs on the UI thread. There an error is printed and a completed result goes to
 * OnThreeLoginSuccessListener.
 */
package com.telvaro.zhongshan_ecommerce.common.shared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.telvaro.zhongshan_ecommerce.common.interfaces.OnThreeLoginSuccessListener;

import java.util.HashMap;

public class LoginApi implements Handler.Callback {
    private OnLoginListener loginListener;
    private String platform;
    private OnThreeLoginSuccessListener onThreeLoginSuccessListener;
    private Context context;
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private  Handler handler;

    {
        // This instance initialiser binds the Handler to the main looper with this as callback,
        // whatever thread the SDK reports on.
        handler = new Handler(Looper.getMainLooper(), this);
    }


    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener login) {
        this.loginListener = login;
    }

    public void login(Context context) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        // With no platform name set, login does nothing.
        if (platform != null) {
            ShareSDK.initSDK(context);
            Platform plat = ShareSDK.getPlatform(platform);
            if (plat == null) {
                return;
            }
            // An already-authorised account is removed and no user-info request is made, so a
            // second login() call is needed to reach showUser.
            if (plat.isAuthValid()) { //如果授权就删除授权
                plat.removeAccount(true);
            } else {
                plat.SSOSetting(false);
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        // Only ACTION_USER_INFOR results are forwarded; arg2 carries the action
                        // and obj the platform, which handleMessage casts back.
                        if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_COMPLETE;
                            msg.arg2 = action;
                            msg.obj = plat;
                            handler.sendMessage(msg);

                        }
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_ERROR;
                            msg.arg2 = action;
                            msg.obj = throwable;
                            handler.sendMessage(msg);
                        }
                        // The stack trace is printed for every action, forwarded or not.
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        if (action == Platform.ACTION_USER_INFOR) {
                            Message msg = new Message();
                            msg.what = MSG_AUTH_CANCEL;
                            msg.arg2 = action;
                            msg.obj = platform;
                            handler.sendMessage(msg);
                        }
                    }
                });
                // Passing null asks for the current account's info, which triggers the callbacks
                // above with ACTION_USER_INFOR.
                plat.showUser(null);
            }
        }
    }

    @Override
    public boolean handleMessage(Message   msg) {
        // Only error and completion codes have cases; MSG_AUTH_CANCEL messages arrive here and are
        // dropped.
        switch(msg.what) {
            case MSG_AUTH_ERROR: {
                Throwable t = (Throwable) msg.obj;

                t.printStackTrace();

            }
            break;
            case MSG_AUTH_COMPLETE: {
                Platform plat = (Platform) msg.obj;
                if (plat != null) {
                    if (onThreeLoginSuccessListener != null)
                        onThreeLoginSuccessListener.onLoginSuccess(plat); //授权成功
                }
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }


    public void setOnThreeLoginSuccessListener(OnThreeLoginSuccessListener  onThreeLoginSuccessListener) {
        this.onThreeLoginSuccessListener = onThreeLoginSuccessListener;
    }
}
