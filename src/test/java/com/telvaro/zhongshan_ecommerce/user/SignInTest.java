/*
 * Drives the app's log-in, registration, forgotten-password and QQ/WeChat sign-in screens under
 * Robolectric against the in-process mall server held in the inherited `mall` field. It checks the
 * outcome on both sides: the screens' toasts and HUD text, and the server's `db` records. Each
 * test starts the app and reaches LoginAct through a tab (openLogin or the cart tab). It then
 * types into views, clicks, and polls with waitFor until the asynchronous request has settled.
 * Log-in state is read from SPUtils and SMS codes from `mall.sms`. Third-party accounts are fed in
 * through `sharesdk.<platform>.<key>` system properties, which are cleared after every test.
 */
package com.telvaro.zhongshan_ecommerce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.user.ForGetPassWordAuthAct;
import com.telvaro.zhongshan_ecommerce.main.user.ForGetPassWordResetAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;
import com.telvaro.zhongshan_ecommerce.main.user.RegisterAct;
import com.telvaro.zhongshan_ecommerce.main.user.ServiceProtocolAct;
import com.telvaro.zhongshan_ecommerce.main.user.ThreeRegisterAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sign-in and account entry: log in, register, forgotten password, QQ/WeChat log in. */
public class SignInTest extends AppCase {

    @After
    public void clearPlatformAccounts() {
        // The loops cover 2 platforms × 4 keys, 8 property names such as
        // "sharesdk.Wechat.unionid". That is every property any test here sets. System properties
        // live for the whole JVM, so anything left behind would still be seen by later tests.
        for (String p : new String[]{"QQ", "Wechat"}) {
            for (String k : new String[]{"userId", "userName", "token", "unionid"}) {
                System.clearProperty("sharesdk." + p + "." + k);
            }
        }
    }

    /** The me tab while logged out opens LoginAct. */
    static LoginAct openLogin(MainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        // The tab click only queues an Intent. nextStarted takes it and launch turns it into a
        // running LoginAct, so this expects the app to be logged out when called.
        return launch(nextStarted(main));
    }

    /** The stand-in's record of the user with this mobile, or null. */
    static JsonObject userByMobile(String mobile) {
        // Linear scan of the users array. Every record is expected to carry userInfo.mobile; a
        // record without it throws instead of being skipped.
        for (JsonElement e : mall.db.getAsJsonArray("users")) {
            if (mobile.equals(e.getAsJsonObject().getAsJsonObject("userInfo").get("mobile").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Null when no record matches. Callers chain .get(...) on the result, so an unknown mobile
        // ends in a NullPointerException rather than a clean assertion failure.
        return null;
    }

    static boolean loggedIn() {
        // SPUtils returns the default false when "login_state" was never written, so a fresh
        // install reads as logged out.
        return (boolean) SPUtils.get("login_state", false);
    }

    /** Sends for an SMS code by the view and waits for the stand-in to issue it. */
    static String smsCode(Activity a, int sendId, String mobile) {
        click(a, sendId);
        // The server's sms map is keyed by mobile. If it already holds a code for this number from
        // an earlier send, the wait ends at once and that stored code is returned.
        waitFor("sms code", () -> mall.sms.containsKey(mobile));
        return mall.sms.get(mobile);
    }

    @Test
    public void logInFromTheCartTabThenCartAndMeOpen() throws Exception {
        // The cart tab, like the me tab, redirects a logged-out user to LoginAct.
        MainActivity main = startApp();
        ((RadioButton) main.findViewById(R.id.tab_rb_c)).performClick();
        LoginAct login = launch(nextStarted(main));
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login_commit);
        // Both conditions are needed: the flag alone can be set before LoginAct finishes, and
        // finishing alone does not prove success.
        waitFor("log-in", () -> loggedIn() && login.isFinishing());

        assertEquals(mall.db.getAsJsonArray("users").get(0).getAsJsonObject().get("secretKey").getAsString(), SPUtils.get("secretKey", ""));
        assertEquals("ui1", SPUtils.get("userinfoids", ""));
        assertEquals("张三", SPUtils.get("info_names", ""));
        // The JPush alias uses the userinfoids value ("ui1"), while the chat client's user is the
        // separate id "u1".
        assertEquals("ui1", JPushInterface.getAlias());
        assertEquals("u1", EMClient.getInstance().getCurrentUser());
        boolean refresh = false;
        // Collects every broadcast the application sent. `refresh` only turns true if one of them
        // is CART_ADD_SUCCESS carrying type 1; a missing extra reads as 0 and does not count.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            refresh |= IntegralProductDetailsAct.CART_ADD_SUCCESS.equals(i.getAction()) && i.getIntExtra("type", 0) == 1;
        }
        assertTrue(refresh);

        ((RadioButton) main.findViewById(R.id.tab_rb_c)).performClick();
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        // Idling the looper flushes anything the two tab clicks queued. A null next activity then
        // proves the logged-in me tab no longer redirects to LoginAct.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.id.tab_rb_d, ((android.widget.RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
        // the me tab's shop state request carries authInfo: shown only when the token passes
        waitFor("shop panel", () -> main.findViewById(R.id.linear_root) != null
                && main.findViewById(R.id.linear_root).getVisibility() == View.VISIBLE);
        // the next LoginAct offers the account that logged in
        assertEquals("13800000001", ((EditText) launch(new Intent(app(), LoginAct.class)).findViewById(R.id.et_login_phone)).getText().toString());
    }

    @Test
    public void loginChecksAndWrongPassword() throws Exception {
        LoginAct login = openLogin(startApp());
        // A one-digit phone is refused locally: the toast is checked right after the click with no
        // wait, so no request is involved.
        type(login, R.id.et_login_phone, "1");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login_commit);
        assertEquals("请输入正确的手机号码/账户名", lastToast());
        type(login, R.id.et_login_phone, "13800000001");
        // Both a five-character password and one with a space break the same 6–20
        // letters/digits/underscore rule and get the same toast.
        for (String bad : new String[]{"12345", "123 456"}) {
            type(login, R.id.et_login_password, bad);
            click(login, R.id.btn_login_commit);
            assertEquals("密码必须为6~20个数字、字母或下划线，请重新输入", lastToast());
        }
        // The first user still has no secretKey, which shows none of the locally refused attempts
        // reached a log-in.
        assertFalse(mall.db.getAsJsonArray("users").get(0).getAsJsonObject().has("secretKey"));

        // A well-formed but wrong password does reach the server. The refusal shows in the HUD,
        // not a toast, and LoginAct stays open.
        type(login, R.id.et_login_password, "654321");
        click(login, R.id.btn_login_commit);
        waitFor("refusal", () -> "用户名或密码错误".equals(hud(login)));
        assertFalse(loggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerThenLoggedIn() throws Exception {
        LoginAct login = openLogin(startApp());
        // On LoginAct, tv_baseText is the entry to RegisterAct.
        click(login, R.id.tv_baseText);
        RegisterAct reg = launch(nextStarted(login));
        click(reg, R.id.tv_service_protocol);
        // Only the started Intent is checked; the protocol screen is never launched.
        assertEquals(ServiceProtocolAct.class.getName(), nextStarted(reg).getComponent().getClassName());

        type(reg, R.id.et_user_name, "李四");
        type(reg, R.id.et_register_phone, "13900000009");
        String code = smsCode(reg, R.id.tv_get_auth_code, "13900000009");
        // After a code is sent, the send button turns into a countdown whose text ends with the
        // resend suffix.
        waitFor("countdown", () -> ((TextView) reg.findViewById(R.id.tv_get_auth_code)).getText().toString().endsWith("秒后重发"));
        type(reg, R.id.et_auth_code, code);
        type(reg, R.id.et_register_password, "abc123");
        click(reg, R.id.btn_register_commit);
        // A successful registration logs in at once and closes both the register screen and the
        // LoginAct below it.
        waitFor("register and log-in", () -> loggedIn() && reg.isFinishing() && login.isFinishing());

        // The new record keeps the password exactly as typed, and the prefs take userinfoids and
        // secretKey from this new record rather than an existing one.
        JsonObject rec = userByMobile("13900000009");
        assertEquals("abc123", rec.get("password").getAsString());
        assertEquals("李四", rec.getAsJsonObject("user").get("username").getAsString());
        assertEquals(rec.getAsJsonObject("user").get("userinfoids").getAsString(), SPUtils.get("userinfoids", ""));
        assertEquals(rec.get("secretKey").getAsString(), SPUtils.get("secretKey", ""));
    }

    @Test
    public void registerChecksAndRefusals() throws Exception {
        LoginAct login = openLogin(startApp());
        click(login, R.id.tv_baseText);
        RegisterAct reg = launch(nextStarted(login));
        int users = mall.db.getAsJsonArray("users").size();
        // Each row is name, phone, code, password and expected toast, and each breaks exactly one
        // rule: a name padded with spaces, a 10-digit phone, a 5-digit code, a password containing
        // a space.
        String[][] cases = {
                {" 李 ", "13900000009", "123456", "abc123", "请输入2-20位的账户名"},
                {"李四", "1390000000", "123456", "abc123", "请输入正确的手机号码"},
                {"李四", "13900000009", "12345", "abc123", "请输入6位验证码"},
                {"李四", "13900000009", "123456", "abc 123", "密码必须为6~20个数字、字母或下划线，请重新输入"}};
        // All four fields are retyped each round, so a bad value from the previous row cannot
        // cause the next refusal.
        for (String[] c : cases) {
            type(reg, R.id.et_user_name, c[0]);
            type(reg, R.id.et_register_phone, c[1]);
            type(reg, R.id.et_auth_code, c[2]);
            type(reg, R.id.et_register_password, c[3]);
            click(reg, R.id.btn_register_commit);
            assertEquals(c[4], lastToast());
        }
        // a wrong code, then a phone that is already registered
        type(reg, R.id.et_register_password, "abc123");
        String code = smsCode(reg, R.id.tv_get_auth_code, "13900000009");
        // Picks a six-digit code that surely differs from the issued one: "000000", or "111111"
        // when the issued code happens to be "000000".
        type(reg, R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.btn_register_commit);
        waitFor("wrong code", () -> "验证码错误".equals(hud(reg)));
        type(reg, R.id.et_register_phone, "13800000002");
        // 13800000002 already belongs to a user, and a valid code is sent for it, so only the
        // already-registered check can refuse this attempt.
        type(reg, R.id.et_auth_code, smsCode(reg, R.id.tv_get_auth_code, "13800000002"));
        click(reg, R.id.btn_register_commit);
        waitFor("registered phone", () -> "该手机号码已经注册".equals(hud(reg)));
        assertEquals(users, mall.db.getAsJsonArray("users").size());
        assertFalse(loggedIn());
    }

    @Test
    public void forgottenPasswordResetThenOnlyTheNewOneLogsIn() throws Exception {
        MainActivity main = startApp();
        LoginAct login = openLogin(main);
        // The forgotten-password link opens the verification screen, which finishes itself once
        // the code is accepted.
        click(login, R.id.tv_forget_password);
        ForGetPassWordAuthAct auth = launch(nextStarted(login));
        type(auth, R.id.et_forget_password_phone, "13800000002");
        String code = smsCode(auth, R.id.tv_send_auth, "13800000002");
        waitFor("hint", () -> "已向你的手机发送验证码,请输入".equals(((TextView) auth.findViewById(R.id.tv_auth_hint)).getText().toString()));
        type(auth, R.id.et_input_auth, code);
        click(auth, R.id.btn_forget_next);
        waitFor("verified", auth::isFinishing);
        // The reset screen is started by the verification screen, not by LoginAct.
        ForGetPassWordResetAct reset = launch(nextStarted(auth));
        type(reset, R.id.et_forget_password_password, "newpass1");
        type(reset, R.id.et_forget_password_confirmation, "newpass1");
        click(reset, R.id.btn_forget_password_commit);
        waitFor("reset", reset::isFinishing);
        // The server record now holds the new password, read back through the mobile lookup.
        assertEquals("newpass1", userByMobile("13800000002").get("password").getAsString());

        // The earlier LoginAct is still open underneath, so the old password can be tried there.
        type(login, R.id.et_login_phone, "13800000002");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login_commit);
        waitFor("old password refused", () -> "用户名或密码错误".equals(hud(login)));
        type(login, R.id.et_login_password, "newpass1");
        click(login, R.id.btn_login_commit);
        waitFor("log-in", () -> loggedIn() && login.isFinishing());
        // "ui2" is the userinfoids of the 13800000002 account.
        assertEquals("ui2", SPUtils.get("userinfoids", ""));
    }

    @Test
    public void forgottenPasswordChecksAndRefusals() throws Exception {
        LoginAct login = openLogin(startApp());
        click(login, R.id.tv_forget_password);
        ForGetPassWordAuthAct auth = launch(nextStarted(login));
        type(auth, R.id.et_forget_password_phone, "13900000009");
        click(auth, R.id.tv_send_auth);
        // An unregistered phone is refused before any code is issued, which the empty sms map
        // below confirms.
        waitFor("unknown phone", () -> "该手机号码尚未注册".equals(hud(auth)));
        assertTrue(mall.sms.isEmpty());
        type(auth, R.id.et_forget_password_phone, "13800000002");
        String code = smsCode(auth, R.id.tv_send_auth, "13800000002");
        // Five digits fail the local six-digit check with a toast, with no server call.
        type(auth, R.id.et_input_auth, "12345");
        click(auth, R.id.btn_forget_next);
        assertEquals("请输入6位验证码", lastToast());
        type(auth, R.id.et_input_auth, code.equals("000000") ? "111111" : "000000");
        click(auth, R.id.btn_forget_next);
        waitFor("wrong code", () -> "验证码错误".equals(hud(auth)));
        // A wrong code leaves the verification screen open, so the correct code can be retried on
        // it.
        assertFalse(auth.isFinishing());

        type(auth, R.id.et_input_auth, code);
        click(auth, R.id.btn_forget_next);
        waitFor("verified", auth::isFinishing);
        ForGetPassWordResetAct reset = launch(nextStarted(auth));
        // Rows are password, confirmation and expected toast: a too-short matching pair, then a
        // valid but mismatched pair.
        String[][] cases = {{"12345", "12345", "密码必须为6~20个数字、字母或下划线，请重新输入"}, {"newpass1", "newpass2", "两次密码输入不一致"}};
        for (String[] c : cases) {
            type(reset, R.id.et_forget_password_password, c[0]);
            type(reset, R.id.et_forget_password_confirmation, c[1]);
            click(reset, R.id.btn_forget_password_commit);
            assertEquals(c[2], lastToast());
        }
        // Neither refusal changed the stored password, which is still the account's original
        // "123456".
        assertEquals("123456", userByMobile("13800000002").get("password").getAsString());
    }

    @Test
    public void boundQqAccountLogsStraightIn() throws Exception {
        // The QQ properties stand in for the platform's answer. The assertions show the server
        // resolves this openid to account ui1.
        System.setProperty("sharesdk.QQ.userId", "QQ-OPENID-0001");
        System.setProperty("sharesdk.QQ.userName", "qq张三");
        System.setProperty("sharesdk.QQ.token", "qq-token");
        LoginAct login = openLogin(startApp());
        click(login, R.id.img_three_qq);
        waitFor("QQ log-in", () -> loggedIn() && login.isFinishing());
        assertEquals("登陆成功", lastToast());
        assertEquals("ui1", SPUtils.get("userinfoids", ""));
        assertEquals(mall.db.getAsJsonArray("users").get(0).getAsJsonObject().get("secretKey").getAsString(), SPUtils.get("secretKey", ""));
        // No bind screen is started for an account already linked.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownWechatAccountBindsAPhoneAndLogsIn() throws Exception {
        // This openid belongs to no user, so the server cannot log in directly and the app moves
        // to the phone-binding screen.
        System.setProperty("sharesdk.Wechat.userId", "wx-openid-9");
        System.setProperty("sharesdk.Wechat.userName", "微信用户");
        System.setProperty("sharesdk.Wechat.token", "wx-token");
        System.setProperty("sharesdk.Wechat.unionid", "wx-union-9");
        LoginAct login = openLogin(startApp());
        click(login, R.id.img_three_weixin);
        // peekNextStartedActivity does not consume the Intent, so nextStarted below can still take
        // it.
        waitFor("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        ThreeRegisterAct bind = launch(nextStarted(login));
        // The binding screen receives the platform's openid in the "usid" extra.
        assertEquals("wx-openid-9", bind.getIntent().getStringExtra("usid"));
        assertFalse(loggedIn());

        type(bind, R.id.et_register_phone, "13900000008");
        type(bind, R.id.et_auth_code, smsCode(bind, R.id.tv_get_auth_code, "13900000008"));
        click(bind, R.id.btn_register_commit);
        waitFor("bound and logged in", () -> loggedIn() && bind.isFinishing() && login.isFinishing());
        assertEquals("登陆成功", lastToast());
        JsonObject rec = userByMobile("13900000008");
        // The new record links "Wechat" to the openid and takes the WeChat nickname as its user
        // name.
        assertEquals("wx-openid-9", rec.getAsJsonObject("platforms").get("Wechat").getAsString());
        assertEquals("微信用户", rec.getAsJsonObject("userInfo").get("usernames").getAsString());
        assertEquals(rec.getAsJsonObject("user").get("userinfoids").getAsString(), SPUtils.get("userinfoids", ""));
        assertEquals(rec.getAsJsonObject("user").get("userinfoids").getAsString(), JPushInterface.getAlias());
    }

    @Test
    public void phoneBindingChecksWrongCodeAndARegisteredPhone() throws Exception {
        // Only userId and token are set here; userName and unionid stay unset.
        System.setProperty("sharesdk.Wechat.userId", "wx-openid-9");
        System.setProperty("sharesdk.Wechat.token", "wx-token");
        LoginAct login = openLogin(startApp());
        click(login, R.id.img_three_weixin);
        waitFor("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        ThreeRegisterAct bind = launch(nextStarted(login));
        // A 10-digit number fails the phone check before any code is requested.
        type(bind, R.id.et_register_phone, "2380000000");
        click(bind, R.id.tv_get_auth_code);
        assertEquals("请输入正确的手机号码", lastToast());
        type(bind, R.id.et_register_phone, "13800000002");
        String code = smsCode(bind, R.id.tv_get_auth_code, "13800000002");
        // A three-digit code is refused locally, without a request.
        type(bind, R.id.et_auth_code, "123");
        click(bind, R.id.btn_register_commit);
        assertEquals("请输入6位验证码", lastToast());
        type(bind, R.id.et_auth_code, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.btn_register_commit);
        // On this screen the server's wrong-code answer arrives as a toast, unlike the HUD text
        // used on RegisterAct and the auth screen.
        waitFor("wrong code", () -> "验证码错误".equals(lastToast()));
        assertFalse(loggedIn());
        // the registered phone's user gets the WeChat account
        type(bind, R.id.et_auth_code, code);
        // With the right code, the already-registered phone's user (ui2) gets the WeChat account
        // and logs in; no new user is created.
        click(bind, R.id.btn_register_commit);
        waitFor("bound and logged in", () -> loggedIn() && bind.isFinishing());
        assertEquals("ui2", SPUtils.get("userinfoids", ""));
        assertEquals("wx-openid-9", userByMobile("13800000002").getAsJsonObject("platforms").get("Wechat").getAsString());
        assertEquals(userByMobile("13800000002").get("secretKey").getAsString(), SPUtils.get("secretKey", ""));
    }
}
