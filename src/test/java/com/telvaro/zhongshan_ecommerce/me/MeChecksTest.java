/*
 * Robolectric tests that push the me-tab screens into refused or failing cases and check the
 * message shown, that the screen stays open, and that `mall`'s data keeps its old values. Each
 * test logs in through `meTab` with a mobile, walks screens with the `open`, `type` and `click`
 * helpers from `MeCase`, and polls with `waitFor` wherever the answer comes from a request.
 * `refused` is the shared check for refusals a screen makes locally, and `pull` starts a swipe
 * refresh by calling the layout's listener directly. Two tests change static state
 * (`HttpUrl.GET_SHOP_STATE`, `MainActivity.mSystemToken`) that later tests in the same run also
 * see; only the first restores its value, in a `finally` block.
 */
package com.telvaro.zhongshan_ecommerce.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAddReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyBingInviteCodeAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyChangeMobileAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyCollectAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyEditViewAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyEvaluationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyPerfectInformationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySellerShopAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyServerAddFeedbackAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetAccountAndSecurityAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetForgetPayAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetModifyPasscord;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetPersonalDataAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetPhotoAlbumAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetVerifyPhoneAct;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The checks and refusals the me-tab jobs rest on: local input checks, the stand-in's refusals, empty and last pages. */
@Config(qualifiers = "w360dp-h720dp")
public class MeChecksTest extends MeCase {

    /** Taps the screen's save control and expects the toast and no request (the stand-in's field unchanged). */
    static void refused(Activity a, int save, String toast) {
        // The toast is read straight after the click with no waiting, so this helper only fits
        // checks a screen makes before sending anything; callers that care whether data stayed
        // unchanged assert `mall.db` themselves.
        click(a, save);
        assertEquals(toast, lastToast());
        assertFalse(a.isFinishing());
    }

    /** The shop state cannot be fetched (nothing listens at its address): the tab still shows its rows. */
    @Test
    public void meTabShowsItsRowsWhenTheShopStateFails() throws Exception {
        // The static URL is shared by every test in the run, so it is saved here and put back in
        // the `finally` block; otherwise later tests would fetch the shop state from a dead port.
        String url = HttpUrl.GET_SHOP_STATE;
        // Binding port 0 makes the OS pick a free port, and closing it at once leaves a port where
        // nothing listens, so the fetch fails quickly with a refused connection instead of timing
        // out.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HttpUrl.GET_SHOP_STATE = "http://127.0.0.1:" + closed.getLocalPort() + "/getShopState";
        try {
            // No assertion follows: the test passes when `meTab` gets to the me tab without an
            // exception while the shop-state fetch fails.
            meTab("13800000001");
        } finally {
            HttpUrl.GET_SHOP_STATE = url;
        }
    }

    /**
     * Three forms share `MyEditViewAct` and its `tv_baseText` save control: nickname, shop address
     * and shop name, and email. Each bad value is refused locally and the server copy is checked
     * as unchanged. One good shop name is then saved, showing that the same form also writes
     * through.
     */
    @Test
    public void editedFieldsAreCheckedBeforeSavingAndShopFieldsReachTheShop() throws Exception {
        MainActivity main = meTab("13800000002");
        MySetPersonalDataAct data = open(me(main), R.id.img_head);
        waitFor("profile", () -> "李四".equals(text(data, R.id.tv_nick)));
        MyEditViewAct nick = open(data, R.id.relative_nick);
        type(nick, R.id.et_commit, "李");
        refused(nick, R.id.tv_baseText, "昵称的长度为2-18之间");
        // After the 1-character nickname is refused (the rule is 2 to 18), ui2's server record
        // still holds the nickname the profile showed.
        assertEquals("李四", field(user("ui2", "userInfo"), "usernames"));
        MySellerShopAct shop = open(me(main), R.id.tv_shop);
        MyPerfectInformationAct profile = open(shop, R.id.img_shop_head);
        waitFor("shop profile", () -> "美味餐厅".equals(text(profile, R.id.tv_shop_name)));
        MyEditViewAct address = open(profile, R.id.linear_shop_address);
        type(address, R.id.et_commit, "孙文西路");
        // The 4-character address is below the 6-character minimum in the message, so the save is
        // refused before any request.
        refused(address, R.id.tv_baseText, "店铺地址的长度为6-200之间");
        MyEditViewAct name = open(profile, R.id.linear_shop_name);
        type(name, R.id.et_commit, "");
        refused(name, R.id.tv_baseText, "店名的长度为1-32之间");
        type(name, R.id.et_commit, "美味餐厅(孙文西店)");
        click(name, R.id.tv_baseText);
        waitFor("shop renamed", name::isFinishing);
        // The renamed shop is read from index 2 of the `shops` array, so this line depends on the
        // order in which `mall.db` lists its shops.
        assertEquals("美味餐厅(孙文西店)", field(mall.db.getAsJsonArray("shops").get(2).getAsJsonObject(), "names"));
        // The profile screen under the editor reloads after the editor finishes, so its shop name
        // changes only once the save has gone through.
        waitFor("profile refresh", () -> "美味餐厅(孙文西店)".equals(text(profile, R.id.tv_shop_name)));
        MySetAccountAndSecurityAct account = open(open(me(main), R.id.img_my_setting), R.id.relative_account);
        MyEditViewAct email = open(account, R.id.linear_email);
        type(email, R.id.et_commit, "");
        refused(email, R.id.tv_baseText, "请输入邮箱地址");
        // The address has no suffix after its last dot-free part, so it passes the empty check but
        // fails the format check that comes second.
        type(email, R.id.et_commit, "lisi@example");
        refused(email, R.id.tv_baseText, "请输入正确的邮箱地址");
        assertEquals("lisi@example.com", field(user("ui2", "userInfo"), "email"));
    }

    @Test
    public void passwordChangesAreCheckedAndAWrongOldPasswordIsRefused() throws Exception {
        MainActivity main = meTab("13800000002");
        MySetAccountAndSecurityAct account = open(open(me(main), R.id.img_my_setting), R.id.relative_account);
        MySetModifyPasscord login = open(account, R.id.linear_login_passcode);
        // Each row holds old password, new password, repeat and the expected toast. Each row
        // breaks exactly one rule, in the order the form checks them: an old password of 5
        // characters, a new one containing a space, and a repeat that differs in its last letter.
        String[][] cases = {{"12345", "abcdef", "abcdef", "请输入6-20位的原密码"}, {"123456", "abc de", "abc de", "密码必须为6~20个数字、字母或下划线，请重新输入"},
                {"123456", "abcdef", "abcdeg", "两次密码输入不一致"}};
        for (String[] c : cases) {
            type(login, R.id.et_old_passwprd, c[0], R.id.et_new_password, c[1], R.id.et_new_passwords, c[2]);
            refused(login, R.id.tv_commit, c[3]);
        }
        // The values are well formed, so the local checks pass and the request is sent, but the
        // old password is wrong for ui2. `settle()` lets the reply arrive; the screen stays open
        // and the stored password keeps its value.
        type(login, R.id.et_old_passwprd, "654321", R.id.et_new_password, "abcdef", R.id.et_new_passwords, "abcdef");
        click(login, R.id.tv_commit);
        settle();
        assertFalse(login.isFinishing());
        assertEquals("123456", field(user("ui2", null), "password"));
        // 李四 has no pay password: the form sets one, with no old password, 6 digits
        MySetModifyPasscord pay = open(account, R.id.linear_payment_passcode);
        // The title switches to the set-password form only after the screen learns that ui2 has no
        // pay password, hence the wait.
        waitFor("set form", () -> "设置支付密码".equals(text(pay, R.id.tv_baseTitle)));
        // In set mode there is no old password to enter or forget, so both the old-password field
        // and the forgot link are hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.et_old_passwprd).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.tv_forget).getVisibility());
        type(pay, R.id.et_new_password, "1234", R.id.et_new_passwords, "1234");
        // A 4-digit pay password fails the exact length of 6, which is checked before any request.
        refused(pay, R.id.tv_commit, "新支付密码的长度为6");
        type(pay, R.id.et_new_password, "135790", R.id.et_new_passwords, "135790");
        click(pay, R.id.tv_commit);
        waitFor("pay password set", pay::isFinishing);
        assertEquals("设置成功", lastToast());
        assertEquals("135790", field(user("ui2", null), "payPassword"));
    }

    /**
     * A forgotten-pay-password flow and a mobile change are driven with a wrong number, a missing
     * code, a wrong code, a mismatched pair and an already registered number. After each one the
     * test checks that the screen stays open and that the stored pay password and mobile are
     * unchanged.
     */
    @Test
    public void payPasswordResetAndMobileChangeNeedTheRightNumberAndCode() throws Exception {
        MainActivity main = meTab("13800000001");
        MySetAccountAndSecurityAct account = open(open(me(main), R.id.img_my_setting), R.id.relative_account);
        MySetVerifyPhoneAct verify = open(open(account, R.id.linear_payment_passcode), R.id.tv_forget);
        // Ten digits, one short of a mobile number, so the code button refuses locally; this
        // screen reports in its HUD rather than as a toast.
        type(verify, R.id.et_phone, "1380000000");
        click(verify, R.id.tv_auth_code);
        assertEquals("请输入正确的手机号码", hud(verify));
        type(verify, R.id.et_phone, "13800000001");
        click(verify, R.id.tv_next);
        assertEquals("请输入验证码！", hud(verify));
        click(verify, R.id.tv_auth_code);
        waitFor("sms", () -> mall.sms.containsKey("13800000001"));
        // The test picks a code that is sure to differ from the one sent: if the SMS holds 000000
        // it types 111111, otherwise 000000.
        type(verify, R.id.et_auth_code, "000000".equals(mall.sms.get("13800000001")) ? "111111" : "000000");
        click(verify, R.id.tv_next);
        waitFor("wrong code", () -> "验证码错误".equals(hud(verify)));
        assertFalse(verify.isFinishing());
        type(verify, R.id.et_auth_code, mall.sms.get("13800000001"));
        click(verify, R.id.tv_next);
        waitFor("code checked", verify::isFinishing);
        // The verify screen finishes and starts the reset form; `launch` builds that form from the
        // intent it left.
        MySetForgetPayAct reset = launch(nextStarted(verify));
        // The two entries differ in their last digit (222222 against 222223), so the reset is
        // refused locally and ui1 keeps its pay password.
        type(reset, R.id.et_new_pass, "222222", R.id.et_new_password, "222223");
        click(reset, R.id.tv_commit);
        assertEquals("您输入的两次密码不一样，请重新输入！", hud(reset));
        assertEquals("654321", field(user("ui1", null), "payPassword"));
        // a new mobile: a registered one is refused, a wrong code changes nothing
        MyChangeMobileAct mobile = open(account, R.id.linear_phone);
        // This number already belongs to ui2, so the server refuses the change even with the right
        // SMS code.
        type(mobile, R.id.et_phone_number, "13800000002");
        click(mobile, R.id.tv_obtain);
        waitFor("sms", () -> mall.sms.containsKey("13800000002"));
        type(mobile, R.id.et_verification_code, mall.sms.get("13800000002"));
        click(mobile, R.id.tv_commit);
        waitFor("registered", () -> "该手机号码已经注册".equals(lastToast()));
        type(mobile, R.id.et_phone_number, "13912345678");
        // Setting the new number's code to a known value guarantees that the 654321 typed next is
        // wrong.
        mall.sms.put("13912345678", "123456"); // the code the stand-in sent to the new number
        type(mobile, R.id.et_verification_code, "654321");
        click(mobile, R.id.tv_commit);
        waitFor("wrong code", () -> "验证码错误".equals(lastToast()));
        assertFalse(mobile.isFinishing());
        assertEquals("13800000001", field(user("ui1", "userInfo"), "mobile"));
        // The account screen masks the mobile to its first 3 and last 4 digits, and it still shows
        // the old number.
        assertEquals("138****0001", text(account, R.id.tv_user_phone));
    }

    /**
     * Binding an inviter code is refused for an empty field, for a code the server doesn't know,
     * and for ui1's own code. Once a code is bound, the me-tab row no longer opens the bind
     * screen.
     */
    @Test
    public void inviterCodeMustBeGivenAndKnown() throws Exception {
        MainActivity main = meTab("13800000001");
        MyBingInviteCodeAct bind = open(me(main), R.id.relative_my_order);
        // Nothing has been typed yet, so the empty-field check refuses before any request.
        refused(bind, R.id.tv_baseText, "请输入邀请码！");
        type(bind, R.id.et_invitecode, "NOPE42");
        click(bind, R.id.tv_baseText);
        waitFor("unknown code", () -> "该邀请码不存在".equals(lastToast()));
        assertFalse(bind.isFinishing());
        // INV001 is ui1's own code (the invite page in `MeJobsTest` shows it for this user).
        // Binding it leaves the screen open and `frominvitecode` empty.
        type(bind, R.id.et_invitecode, "INV001");
        click(bind, R.id.tv_baseText);
        settle();
        assertFalse(bind.isFinishing());
        assertEquals("", field(user("ui1", "userInfo"), "frominvitecode"));
        // Going back to the main screen refreshes the me tab, which still shows the unbound label.
        backToMain();
        assertEquals("未绑定", text(me(main), R.id.tv_bind));
        // once bound, the row opens nothing
        user("ui1", "userInfo").addProperty("frominvitecode", "INV002");
        com.telvaro.zhongshan_ecommerce.common.storage.SPUtils.put("info_frominvitecode", "INV002");
        backToMain();
        me(main).findViewById(R.id.relative_my_order).performClick();
        // `getNextStartedActivity` returning null shows that the click started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The album is refused at its limit of nine photos, and feedback is refused for a missing
     * opinion and then for a short mobile. No opinion reaches the server.
     */
    @Test
    public void albumHoldsNinePhotosAndFeedbackNeedsOpinionAndMobile() throws Exception {
        // Nine images for ui1 are added to the data before login, so the album opens already full.
        for (int i = 1; i <= 9; i++) {
            JsonObject img = new JsonObject();
            img.addProperty("ids", "p" + i);
            img.addProperty("userinfoids", "ui1");
            img.addProperty("url", mall.url() + "/img/album" + i + ".png");
            mall.db.getAsJsonArray("userImages").add(img);
        }
        MainActivity main = meTab("13800000001");
        MySetPhotoAlbumAct album = open(open(me(main), R.id.img_head), R.id.relative_photo);
        waitFor("full album", () -> "还可以添加0张图片".equals(text(album, R.id.tv_prompt)));
        click(album, R.id.img_seletion_photo);
        assertEquals("最多只能上传9张哦", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        MyServerAddFeedbackAct fb = open(me(main), R.id.tv_server);
        // A valid mobile with an empty opinion isolates the opinion check, which runs first.
        type(fb, R.id.ed_moblie, "13800000001");
        refused(fb, R.id.tv_baseText, "请输入您的建议，建议长度为160字以内");
        // The opinion now passes, and the 5-digit mobile fails the next check.
        type(fb, R.id.ed_opinion, "页面加载有点慢", R.id.ed_moblie, "12345");
        refused(fb, R.id.tv_baseText, "请输入正确的手机号");
        settle();
        // The `opinions` key never appears in `mall.db`, so no feedback row was ever stored.
        assertFalse(mall.db.has("opinions"));
    }

    /**
     * Each refusal is cleared by filling exactly the field it named, which walks the form's checks
     * in order: consignee, mobile present, mobile format, region, then detail. ui2 has no
     * addresses, so the list first shows its empty view.
     */
    @Test
    public void addressFormChecksInOrderAndAnEmptyListSaysSo() throws Exception {
        MainActivity main = meTab("13800000002");
        MyReceiptAddressAct list = open(me(main), R.id.tv_receipt_address);
        waitFor("empty list", () -> list.findViewById(R.id.tv_data_null).getVisibility() == View.VISIBLE);
        MyAddReceiptAddressAct add = open(list, R.id.tv_baseText);
        refused(add, R.id.tv_saveanduse, "请输入收货人!");
        type(add, R.id.et_consignee, "李四");
        refused(add, R.id.tv_saveanduse, "请输入手机号码!");
        type(add, R.id.et_phone_number, "1380000000");
        refused(add, R.id.tv_saveanduse, "请输入正确的手机号!");
        type(add, R.id.et_phone_number, "13800000002");
        refused(add, R.id.tv_saveanduse, "请选择所在地区!");
        ((android.widget.TextView) add.findViewById(R.id.et_local_area)).setText("中山市 东区");
        refused(add, R.id.tv_saveanduse, "请输入详细地址!");
        // No refused save added a row for ui2.
        assertEquals(0, count("addresses", "ui2"));
    }

    /**
     * A collection list reloads to empty after the data changes, and the evaluation list goes back
     * to its first page of 10 after a tab switch, dropping the second page it had loaded.
     */
    @Test
    public void collectionsReloadToEmptyAndEvaluationsStartAgainOnTheFirstPage() throws Exception {
        // Twelve comments make two pages: 10 on the first and 2 on the second.
        comments(12);
        MainActivity main = meTab("13800000001");
        MyCollectAct collect = open(me(main), R.id.tv_collect);
        ListView lv = (ListView) collect.findViewById(R.id.swipeMenuLv);
        waitFor("products", () -> find(lv, "每日坚果 30包") != null);
        // un-collected elsewhere, then pulled to refresh
        mall.db.add("collects", new JsonArray());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) collect.findViewById(R.id.swipeRefresh);
        pull(refresh);
        waitFor("empty", () -> collect.findViewById(R.id.tv_data_null).getVisibility() == View.VISIBLE && !refresh.isRefreshing());
        // Data rows are the adapter count minus its footers, and that comes to 0 here.
        assertEquals(0, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        MyEvaluationAct mine = open(me(main), R.id.tv_evaluation);
        ListView ev = (ListView) mine.findViewById(R.id.mlistview);
        // Here the footer is taken to be a single row: a count of 11 means 10 data rows.
        waitFor("first page", () -> ev.getAdapter() != null && ev.getAdapter().getCount() - 1 == 10 && ev.getChildCount() > 0);
        // Scrolling to position 10, the footer after the tenth row, makes the list load the next
        // page, which brings it to 12 rows.
        ev.setSelection(10);
        waitFor("second page", () -> ev.getAdapter().getCount() - 1 == 12);
        ev.setSelection(0);
        // Switching to the other tab and back reloads the first tab from page one, so the count
        // falls from 12 back to 10 and the newest comment is in view again.
        mine.findViewById(R.id.tab_rb_b).performClick();
        mine.findViewById(R.id.tab_rb_a).performClick();
        settle();
        assertEquals(10, ev.getAdapter().getCount() - 1);
        assertTrue(find(ev, "评价12") != null);
    }

    /** The user pulls the list down: the layout shows its spinner and tells its listener. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        // The listener is a private field of the support-library `SwipeRefreshLayout`, read by
        // reflection under its field name `mListener`; a library whose field is named differently
        // fails here.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner is turned on before the listener runs, so a later `!isRefreshing()` check
        // proves that the screen turned it off after the reply.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    /**
     * After the server-side key for ui1 changes, each of four screens that loads user data closes
     * itself; the three list screens also show the login-expired toast.
     */
    @Test
    public void screensCloseWhenTheLoginIsNoLongerValid() throws Exception {
        MainActivity main = meTab("13800000001");
        View me = me(main);
        // the account logged in on another device: a new key
        user("ui1", null).addProperty("secretKey", "0123456789abcdef0123456789abcdef");
        for (int row : new int[]{R.id.tv_receipt_address, R.id.tv_collect, R.id.tv_evaluation}) {
            // Each row opens its own screen, which must then finish on its own after its request
            // is refused.
            Activity screen = open(me.findViewById(row));
            waitFor(screen.getClass().getSimpleName() + " closed", screen::isFinishing);
            assertEquals("登录已失效，请重新登录", lastToast());
        }
        Activity data = open(me, R.id.img_head);
        waitFor("profile closed", data::isFinishing);
    }

    /** A request time far off the stand-in's clock is refused (20005); the clock is fetched again and the next request passes. */
    @Test
    public void aStaleRequestTimeFetchesTheServerClockAgain() throws Exception {
        // `meTab` leaves `mSystemToken` close to the device clock; it is then moved back by one
        // hour (3,600,000 ms).
        MainActivity main = meTab("13800000001");
        MainActivity.mSystemToken -= 3600 * 1000;
        Activity list = open(me(main).findViewById(R.id.tv_receipt_address));
        waitFor("refused", () -> "请求超时，请重试".equals(lastToast()));
        // The clock counts as fetched again once the token is within 60 seconds of
        // `System.currentTimeMillis()`.
        waitFor("clock fetched again", () -> Math.abs(MainActivity.mSystemToken - System.currentTimeMillis()) < 60 * 1000);
        // The screen whose request was refused is closed, and the same row is opened again to show
        // that the next request passes and lists ui1's one address.
        list.finish();
        RecyclerView rv = (RecyclerView) open(me(main).findViewById(R.id.tv_receipt_address)).findViewById(R.id.re_myreceipt_address);
        waitFor("addresses", () -> rv.getAdapter() != null && rv.getChildCount() == 1);
    }
}
