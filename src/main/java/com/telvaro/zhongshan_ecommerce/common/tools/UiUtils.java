/*
 * Static helpers built on the application context from BaseApplication, with one main-looper
 * handler so toasts and timestamp callbacks reach the UI thread from any thread. checkToken parses
 * the server's resultcode, shows the toast for an invalid login or a wrong timestamp and notifies
 * the static timestamp listener; payResult builds on it and adds payment messages and PayDialog
 * resets. The remaining methods are independent resource, screen, input-method, validation and
 * formatting helpers.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.interfaces.OnTokenTimestampFailureListener;
import com.telvaro.zhongshan_ecommerce.common.pay.PayDialog;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 类：UiUtils 界面、资源、输入法、校验和服务器返回码的公共工具
 */
public class UiUtils {

    /**
     * Shared by runOnUiThread and postDelayed.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 时间戳失效的监听, 静态保存, 任何实例设置后 checkToken 都能通知到
     */
    private static OnTokenTimestampFailureListener onTokenTimestampFailureListener;

    public UiUtils() {
    }

    /**
     * An instance method that writes the static field, so the last listener set wins and stays
     * until replaced.
     */
    public void setOnTokenTimestampFailureListener(OnTokenTimestampFailureListener listener) {
        onTokenTimestampFailureListener = listener;
    }

    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static View inflate(int layoutId) {
        // Inflated without a parent, so the layout params of the XML root are not applied.
        return View.inflate(getContext(), layoutId, null);
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return getResources().getDrawable(drawableId);
    }

    public static int getDimens(int dimenId) {
        return getResources().getDimensionPixelSize(dimenId);
    }

    public static int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 is 22.5, giving 23 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 屏幕尺寸
     * @param type 0:宽 1:高
     */
    public static int getDisplay(int type) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Any type other than 0 returns the height.
        return type == 0 ? dm.widthPixels : dm.heightPixels;
    }

    /**
     * 系统状态栏的高度
     */
    public static int getSystemTitleHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 在主线程执行 */
    private static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, in order with the caller's code; from any
        // other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always posted, even when called from the main thread.
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    public static void showToast(final int duration, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, duration).show();
            }
        });
    }

    /**
     * 有前台Activity时由它启动, 否则以新任务启动
     */
    public static void startActivity(Intent intent) {
        BaseActivity activity = BaseActivity.activity;
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /** 打开拨号界面 */
    public static void callPhone(String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; the number is
        // used as given.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /** 当前时间, 按给定格式 */
    public static String getSystemTime(String format) {
        // Pattern letters follow SimpleDateFormat; Locale.CHINA decides the localized month and
        // weekday names.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** 字符串有内容时为 true, null 或空串为 false */
    public static boolean isEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /** 手机号: 1开头的11位数字 */
    public static boolean isMobile(String mobile) {
        // The second digit is limited to 3–9, and matches requires the whole string, so spaces or
        // a +86 prefix fail.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        return email != null
                && Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }

    /** 隐藏手机号中间四位: 138****1234 */
    public static String maskNumber(String number) {
        // null and strings under 7 characters come back unchanged; a 7-character input overlaps,
        // so 1234567 becomes 123****4567.
        if (number == null || number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /** 32位小写MD5 */
    public static String MD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes as two hex digits: byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so these checked exceptions are
            // wrapped instead of declared.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 弹出软键盘 */
    public static void showInput(final EditText et) {
        // The field is made focusable and focused first because the input method is shown for the
        // focused view.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 隐藏软键盘 */
    public static void hideInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it works whether or not the field still has focus.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /** 关闭Activity当前焦点上的软键盘 */
    public static void cancelInputKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no keyboard target, and nothing is done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 读取服务器返回码. 20002(未授权的设备): 已登录时提示重新登录;
     * 20005(时间戳不正确): 通知监听重新获取服务器时间.
     *
     * @return resultcode, 无法解析时为 ""
     */
    public static String checkToken(String json, Context context) {
        String resultcode = "";
        try {
            // A parse failure or a missing field leaves resultcode as the empty string, so neither
            // branch below matches.
            JSONObject object = new JSONObject(json);
            resultcode = object.optString("resultcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The login toast appears only when the login_state stored through SPUtils is true; a
        // logged-out user with this code sees nothing.
        if (AppResultUtils.AUTH_DOISNULL.equals(resultcode) && (boolean) SPUtils.get("login_state", false)) {
            // 登录已失效: the callers close their screens on this code
            showToast(Toast.LENGTH_SHORT, "登录已失效，请重新登录");
        } else if (AppResultUtils.AUTH_TIMESTAMP_ERROR.equals(resultcode)) {
            showToast(Toast.LENGTH_SHORT, "请求超时，请重试");
            if (onTokenTimestampFailureListener != null) {
                // Posted to the main thread when called from another thread, so the listener can
                // touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onTokenTimestampFailureListener.onTimestampFailure();
                    }
                });
            }
        }
        // Returned in every case so callers branch on the code themselves.
        return resultcode;
    }

    /**
     * 支付结果. 成功返回0; 失败时提示服务器的 message, 清空支付密码框, 返回-1
     */
    public static int payResult(String json, Context context) {
        String resultcode = checkToken(json, context);
        // Only COMMON_SUCCESS gives 0; every other code, including the two handled in checkToken,
        // gives -1.
        if (AppResultUtils.COMMON_SUCCESS.equals(resultcode)) {
            return 0;
        }
        // Those two codes were already toasted in checkToken, so they skip the payment message and
        // the PayDialog reset.
        if (!AppResultUtils.AUTH_DOISNULL.equals(resultcode)
                && !AppResultUtils.AUTH_TIMESTAMP_ERROR.equals(resultcode)) {
            String message = null;
            try {
                message = new JSONObject(json).optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The two password codes replace the server message; otherwise the server's message is
            // shown, or 支付失败 when it is empty or the JSON did not parse and message stayed null.
            if (AppResultUtils.CODE_PAYPWD_ERROR.equals(resultcode)) {
                message = "支付密码错误";
            } else if (AppResultUtils.CODE_PAYPWD_NO.equals(resultcode)) {
                message = "请先设置支付密码";
            } else if (TextUtils.isEmpty(message)) {
                message = "支付失败";
            }
            showToast(Toast.LENGTH_SHORT, message);
            // Stops the pay dialog's progress and clears the entered password so the user can try
            // again.
            PayDialog.stopProgress();
            PayDialog.clearPassword();
        }
        return -1;
    }

    /** 积分不足的提示框 */
    public static void alertLackIntegralDialog(Context context) {
        // AlertDialog needs a window token, so the context has to be an Activity.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您的积分不足！")
                .setPositiveButton("确定", null)
                .show();
    }
}
