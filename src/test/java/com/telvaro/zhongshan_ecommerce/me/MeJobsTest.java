/*
 * Robolectric tests in which each test carries out one me-tab job from login to result: settings,
 * profile, avatar, passwords, mobile, email, invite codes, QR cards, album, feedback, addresses,
 * collections and evaluations. Each starts from `meTab` with a mobile, moves between screens with
 * the `open`, `type` and `click` helpers from `MeCase`, and checks both the screen and `mall`'s
 * data (`mall.db`, `mall.sms`, `mall.uploads`). Replies from requests are awaited with `waitFor`.
 * Screens started for a result are built from their intent with `launch`, and their answers come
 * back through `receiveResult` or `answer`. `addressRow` and `rows` read list views for the
 * assertions.
 */
package com.telvaro.zhongshan_ecommerce.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.activity.ShowPhotosAct;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.common.manager.CacheManager;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.*;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AddressListBean;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The me tab's jobs, each from the app's start with 13800000001 (张三, ui1) or, for the shop, 13800000002 logged in. */
@Config(qualifiers = "w360dp-h720dp")
public class MeJobsTest extends MeCase {

    /**
     * The me tab is checked for ui1's displayed fields. Then each row is clicked and the test
     * checks which screen its intent names, and the customer-service and hotline rows are followed
     * through to their chat and dial intents.
     */
    @Test
    public void meTabShowsTheUserAndOpensEveryRow() throws Exception {
        MainActivity main = meTab("13800000001");
        View me = me(main);
        assertEquals("13800000001", text(me, R.id.tv_user_nick));
        assertEquals("张三", text(me, R.id.tv_user_signature));
        assertEquals("未绑定", text(me, R.id.tv_bind));
        assertEquals("申请店铺", text(me, R.id.tv_shop));
        Object[][] rows = {{R.id.img_my_setting, MySettingAct.class}, {R.id.img_head, MySetPersonalDataAct.class},
                {R.id.tv_invite, MySetInviteFriendsAct.class}, {R.id.img_my_barcode, MyQRcodeAct.class},
                {R.id.tv_my_order, MyAllOrdersAct.class}, {R.id.relative_my_order, MyBingInviteCodeAct.class},
                {R.id.tv_receipt_address, MyReceiptAddressAct.class}, {R.id.tv_collect, MyCollectAct.class},
                {R.id.tv_evaluation, MyEvaluationAct.class}, {R.id.tv_server, MyServerAddFeedbackAct.class},
                {R.id.tv_shop, MyCompleteDataAct.class}};
        // `nextStarted` takes the intent off the queue, so each pass sees only the intent of the
        // row it just clicked.
        for (Object[] row : rows) {
            me.findViewById((int) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), nextStarted(main).getComponent().getClassName());
        }
        // customer service: a chat with the stand-in's service user
        me.findViewById(R.id.tv_contact_staff).performClick();
        // The chat intent is sent only after a request, so the test waits with
        // `peekNextStartedActivity`, which leaves the intent in the queue, and then takes it with
        // `nextStarted`.
        waitFor("chat", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u9", chat.getStringExtra("userId"));
        assertEquals("在线客服", chat.getStringExtra("userName"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        // hotline: the number in an action sheet, then the host's dialer
        me.findViewById(R.id.tv_phone).performClick();
        // The sheet is a dialog; the wait ends once the latest dialog's view tree contains the
        // hotline text.
        waitFor("hotline sheet", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "400-800-1234") != null);
        // Choosing the number in the sheet starts a dial intent with that number as a `tel:` URI,
        // checked below.
        choose("400-800-1234");
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /**
     * The sex is changed through a choice sheet, and the avatar is replaced through the camera,
     * crop and upload steps, each answered by hand with `receiveResult`.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop preview is decoded from its file
    public void personalDataChangesSexAndAvatarFromCameraAndCrop() throws Exception {
        MainActivity main = meTab("13800000001");
        MySetPersonalDataAct data = open(me(main), R.id.img_head);
        waitFor("profile", () -> data.findViewById(R.id.linear_root).isShown() && "张三".equals(text(data, R.id.tv_nick)));
        assertEquals("男", text(data, R.id.tv_sex));
        click(data, R.id.relative_sex);
        choose("女");
        waitFor("sex", () -> "女".equals(text(data, R.id.tv_sex)));
        // The server stores the choice 女 as the string "2".
        assertEquals("2", field(user("ui1", "userInfo"), "sex"));
        // avatar: camera, then the system crop (its preview is decoded natively: pom opens java.io), then the upload
        org.robolectric.Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        click(data, R.id.relative_head);
        // Option 0 of the avatar sheet is the camera, as the action checked on the next intent
        // shows.
        pick(0);
        Intent camera = nextStarted(data);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An image file is written at the camera URI's path before the result is delivered,
        // because the screen reads that file to start the crop.
        photo(CameraUtils.URI_CAMERA.getPath());
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted(data);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop reads its input from the same URI the camera wrote to.
        assertEquals(CameraUtils.URI_CAMERA, crop.getData());
        photo(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor("avatar upload", () -> "修改成功".equals(lastToast()));
        String url = field(user("ui1", "userInfo"), "userimagetitle");
        assertTrue(url, url.contains("/files/head-"));
        // The upload is found under the URL's last path segment, the text after its last '/', and
        // must contain bytes.
        assertTrue(mall.uploads.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        // The stored preference holds a local file path for the new avatar, and that file must
        // exist.
        assertTrue(new File((String) SPUtils.get("info_userimagetitle", "")).isFile());
    }

    /**
     * A nickname saved in the edit screen shows up on the server, on the profile screen below it,
     * and in the me tab's signature field.
     */
    @Test
    public void nicknameEditRefreshesProfileAndMeTab() throws Exception {
        MainActivity main = meTab("13800000001");
        MySetPersonalDataAct data = open(me(main), R.id.img_head);
        waitFor("profile", () -> "张三".equals(text(data, R.id.tv_nick)));
        MyEditViewAct edit = open(data, R.id.relative_nick);
        // The edit screen opens filled with the current nickname.
        assertEquals("张三", text(edit, R.id.et_commit));
        type(edit, R.id.et_commit, "小张同学");
        click(edit, R.id.tv_baseText);
        waitFor("saved", edit::isFinishing);
        assertEquals("小张同学", field(user("ui1", "userInfo"), "usernames"));
        waitFor("profile refresh", () -> "小张同学".equals(text(data, R.id.tv_nick)));
        assertEquals("小张同学", text(me(main), R.id.tv_user_signature));
    }

    /**
     * The general settings screen shows the cache size, push state and version; clearing the cache
     * and turning push off are checked on screen and on disk or server. Logging out then opens the
     * login screen and clears the stored login.
     */
    @Test
    public void settingsClearCacheSwitchPushShowVersionAndLogOut() throws Exception {
        MainActivity main = meTab("13800000001");
        MySettingAct setting = open(me(main), R.id.img_my_setting);
        // A 3072-byte file in the external cache gives a size of 3 KB, so the displayed size ends
        // in KB before clearing and reads 0B after.
        File junk = new File(CacheManager.getExternalCachePath(app()), "junk/old.bin");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[3072]);
        MySetCurrencyAct general = open(setting, R.id.relative_currency);
        View g = general.getWindow().getDecorView();
        waitFor("cache size and push", () -> text(g, R.id.tv_cache_count).endsWith("KB")
                && image(g, R.id.img_is_push) == R.mipmap.push_yes);
        waitFor("version", () -> "已为最新 1.0版本".equals(text(g, R.id.tv_app_version)));
        click(general, R.id.relative_clearcache);
        choose("清除数据");
        waitFor("cache cleared", () -> "0B".equals(text(g, R.id.tv_cache_count)));
        assertTrue(!junk.exists());
        click(general, R.id.img_is_push);
        waitFor("push off", () -> image(g, R.id.img_is_push) == R.mipmap.push_no);
        // With push turned off, the server's `receiveable` field becomes "1".
        assertEquals("1", field(user("ui1", "userInfo"), "receiveable"));
        assertEquals(MyAboutUSAct.class.getName(), open(general, R.id.re_about).getClass().getName());
        click(setting, R.id.tv_setting_exit);
        assertEquals(LoginAct.class.getName(), nextStarted(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // Logging out resets the `login_state` and `userinfoids` preferences to their defaults.
        assertEquals(false, SPUtils.get("login_state", false));
        assertEquals("", SPUtils.get("userinfoids", ""));
    }

    /**
     * ui1 changes the login password and then the pay password, and finally resets the pay
     * password through an SMS code check followed by the reset form. After each step the server's
     * stored value is checked.
     */
    @Test
    public void accountChangesLoginAndPayPasswordsAndResetsThePayPasswordBySms() throws Exception {
        MainActivity main = meTab("13800000001");
        MySetAccountAndSecurityAct account = open(open(me(main), R.id.img_my_setting), R.id.relative_account);
        MySetModifyPasscord login = open(account, R.id.linear_login_passcode);
        // The new password mixes letters, digits and an underscore, which the rule quoted in
        // `MeChecksTest` allows.
        type(login, R.id.et_old_passwprd, "123456", R.id.et_new_password, "abc_123", R.id.et_new_passwords, "abc_123");
        click(login, R.id.tv_commit);
        waitFor("login password", login::isFinishing);
        assertEquals("abc_123", field(user("ui1", null), "password"));
        MySetModifyPasscord pay = open(account, R.id.linear_payment_passcode);
        // ui1 already has a pay password, so the form opens in change mode with this title and an
        // old-password field.
        waitFor("pay form", () -> "修改支付密码".equals(text(pay, R.id.tv_baseTitle)));
        type(pay, R.id.et_old_passwprd, "654321", R.id.et_new_password, "111111", R.id.et_new_passwords, "111111");
        click(pay, R.id.tv_commit);
        waitFor("pay password", pay::isFinishing);
        assertEquals("111111", field(user("ui1", null), "payPassword"));
        // forgotten: SMS code to the account's mobile, checked, then the new pay password
        MySetModifyPasscord again = open(account, R.id.linear_payment_passcode);
        MySetVerifyPhoneAct verify = open(again, R.id.tv_forget);
        type(verify, R.id.et_phone, "13800000001");
        click(verify, R.id.tv_auth_code);
        waitFor("sms", () -> mall.sms.containsKey("13800000001"));
        type(verify, R.id.et_auth_code, mall.sms.get("13800000001"));
        verify.findViewById(R.id.tv_next).performClick();
        waitFor("code checked", verify::isFinishing);
        // The verify screen finishes and starts the reset form, built here from its intent.
        MySetForgetPayAct reset = launch(nextStarted(verify));
        type(reset, R.id.et_new_pass, "222222", R.id.et_new_password, "222222");
        click(reset, R.id.tv_commit);
        waitFor("reset", reset::isFinishing);
        assertEquals("222222", field(user("ui1", null), "payPassword"));
    }

    /**
     * The mobile is changed with an SMS code, and the account screen then shows the new number
     * masked. The email is changed through the shared edit form, and its new value reaches both
     * the server and the account screen.
     */
    @Test
    public void accountChangesMobileAndEmailAndShowsThem() throws Exception {
        MainActivity main = meTab("13800000001");
        MySetAccountAndSecurityAct account = open(open(me(main), R.id.img_my_setting), R.id.relative_account);
        View a = account.getWindow().getDecorView();
        assertEquals("138****0001", text(a, R.id.tv_user_phone));
        MyChangeMobileAct mobile = open(account, R.id.linear_phone);
        type(mobile, R.id.et_phone_number, "13912345678");
        click(mobile, R.id.tv_obtain);
        waitFor("sms", () -> mall.sms.containsKey("13912345678"));
        type(mobile, R.id.et_verification_code, mall.sms.get("13912345678"));
        click(mobile, R.id.tv_commit);
        waitFor("mobile changed", mobile::isFinishing);
        assertEquals("13912345678", field(user("ui1", "userInfo"), "mobile"));
        // The account screen masks the new mobile to its first 3 and last 4 digits, and it updates
        // without being reopened.
        assertEquals("139****5678", text(a, R.id.tv_user_phone));
        MyEditViewAct email = open(account, R.id.linear_email);
        assertEquals("zhangsan@example.com", text(email, R.id.et_commit));
        type(email, R.id.et_commit, "zs@mail.cn");
        click(email, R.id.tv_baseText);
        waitFor("email changed", email::isFinishing);
        assertEquals("zs@mail.cn", field(user("ui1", "userInfo"), "email"));
        assertEquals("zs@mail.cn", text(a, R.id.tv_user_email));
    }

    /**
     * ui1 binds INV002 and the me tab shows it. The invite page then shows ui1's own code, its QR,
     * the one friend who bound that code, and a successful share.
     */
    @Test
    public void bindInviterCodeAndInviteFriends() throws Exception {
        // ui3's record is set as having bound INV001, ui1's code, with a bind time, so ui1's
        // friend list has exactly one row.
        user("ui3", "userInfo").addProperty("frominvitecode", "INV001");
        user("ui3", "userInfo").addProperty("invitedate", "2024-06-01 09:00:00");
        MainActivity main = meTab("13800000001");
        MyBingInviteCodeAct bind = open(me(main), R.id.relative_my_order);
        type(bind, R.id.et_invitecode, "INV002");
        click(bind, R.id.tv_baseText);
        waitFor("bound", bind::isFinishing);
        assertEquals("绑定成功", lastToast());
        assertEquals("INV002", field(user("ui1", "userInfo"), "frominvitecode"));
        backToMain();
        assertEquals("已绑定", text(me(main), R.id.tv_bind));
        assertEquals("INV002", text(me(main), R.id.tv_bind_phone));
        // my own code, its QR and the friends who bound it
        MySetInviteFriendsAct invite = open(me(main), R.id.tv_invite);
        View v = invite.getWindow().getDecorView();
        waitFor("invite page", () -> "INV001".equals(text(v, R.id.tv_invitation_code)));
        assertNotNull(((ImageView) v.findViewById(R.id.img_qrcode)).getDrawable());
        ListView friends = (ListView) v.findViewById(R.id.firendlist);
        assertEquals(1, friends.getAdapter().getCount());
        // The friend's mobile is listed masked, like the account screen masks numbers.
        waitFor("friend row", () -> friends.getChildCount() == 1 && find(friends, "138****0003") != null);
        assertNotNull(find(friends, "2024-06-01 09:00:00"));
        MyQRcodeAct qr = open(invite, R.id.img_qrcode);
        assertTrue(qr.getIntent().getStringExtra("url").endsWith("/register?invitecode=INV001"));
        // The two system properties are set only for the share click and cleared in `finally`, so
        // other tests in the same JVM never see them.
        System.setProperty("sharesdk.Wechat.userId", "wx1");
        System.setProperty("sharesdk.QQ.userId", "qq1");
        try {
            click(invite, R.id.tv_commit);
            GridView platforms = (GridView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.gv_share_platforms);
            // Item 0 is the first platform in the share dialog's grid.
            platforms.performItemClick(null, 0, 0);
            waitFor("shared", () -> "分享成功".equals(lastToast()));
        } finally {
            System.clearProperty("sharesdk.Wechat.userId");
            System.clearProperty("sharesdk.QQ.userId");
        }
    }

    /**
     * The personal QR card is opened from the me tab, and the shop's card is opened through the
     * seller shop and its profile. Each card's intent string is checked and its image must be
     * drawn.
     */
    @Test
    public void qrCardsOfTheUserAndTheShop() throws Exception {
        // 李四 (ui2) owns shop 3 美味餐厅 (mould 2)
        MainActivity main = meTab("13800000002");
        View me = me(main);
        MyQRcodeAct mine = open(me, R.id.img_my_barcode);
        assertEquals("我的二维码", text(mine, R.id.tv_baseTitle));
        assertEquals("1-ui2", mine.getIntent().getStringExtra("url"));
        assertNotNull(((ImageView) mine.findViewById(R.id.img_receivables)).getDrawable());
        // 我的店铺 -> shop -> profile -> 店铺二维码
        waitFor("shop row", () -> "我的店铺".equals(text(me, R.id.tv_shop)));
        MySellerShopAct shop = open(me, R.id.tv_shop);
        // The profile is opened only after the `shopids` preference holds 3, the shop that profile
        // loads.
        waitFor("shop ids", () -> "3".equals(SPUtils.get("shopids", "")));
        MyPerfectInformationAct profile = open(shop, R.id.img_shop_head);
        waitFor("profile", () -> "美味餐厅".equals(text(profile, R.id.tv_shop_name)));
        MyQRcodeAct card = open(profile, R.id.linear_capture);
        assertEquals("店铺二维码", text(card, R.id.tv_baseTitle));
        // The card string joins its values with dashes; among them are the mould 2, the shop name,
        // shop id 3 and owner ui2 from the comment above.
        assertEquals("0-2-美味餐厅-3-ui2", card.getIntent().getStringExtra("url"));
        assertNotNull(((ImageView) card.findViewById(R.id.img_receivables)).getDrawable());
    }

    /**
     * Two photos are picked and uploaded, after which the prompt counts down. One photo is then
     * deleted from the full-screen viewer, which removes it on the server and in the grid.
     */
    @Test
    public void albumAddsPhotosAndDeletesOne() throws Exception {
        MainActivity main = meTab("13800000001");
        MySetPhotoAlbumAct album = open(open(me(main), R.id.img_head), R.id.relative_photo);
        View v = album.getWindow().getDecorView();
        waitFor("album", () -> "点击下方按钮添加照片".equals(text(v, R.id.tv_prompt)));
        album.findViewById(R.id.img_seletion_photo).performClick();
        pickPhotos(album, photoUri("a.png"), photoUri("b.png"));
        GridView grid = (GridView) v.findViewById(R.id.rv);
        waitFor("uploaded", () -> grid.getAdapter().getCount() == 2);
        // The album holds nine photos, so after two uploads the prompt shows 7 left.
        assertEquals("还可以添加7张图片", text(v, R.id.tv_prompt));
        assertEquals(2, count("userImages", "ui1"));
        grid.performItemClick(null, 0, 0);
        ShowPhotosAct show = launch(nextStarted(album));
        // Tapping the first cell opens the viewer at image 1 of 2.
        assertEquals("1/2", text(show, R.id.tv_index));
        click(show, R.id.tv_tools);
        waitFor("deleted", () -> count("userImages", "ui1") == 1 && grid.getAdapter().getCount() == 1);
        // After the delete, the viewer stays open with its count reduced to 1 of 1.
        assertEquals("1/1", text(show, R.id.tv_index));
    }

    /**
     * An opinion, a mobile and one photo are sent, and the stored `opinions` row is checked field
     * by field.
     */
    @Test
    public void feedbackWithAPhotoIsSent() throws Exception {
        MainActivity main = meTab("13800000001");
        MyServerAddFeedbackAct fb = open(me(main), R.id.tv_server);
        type(fb, R.id.ed_opinion, "希望增加夜间模式");
        // The counter shows the opinion's 8 characters against the 160-character limit.
        assertEquals("8/160", text(fb, R.id.tv_maxlenght));
        type(fb, R.id.ed_moblie, "13800000001");
        fb.findViewById(R.id.img_add).performClick();
        pickPhotos(fb, photoUri("c.png"));
        // The picked photo adds one thumbnail to the horizontal strip.
        assertEquals(1, ((ViewGroup) fb.findViewById(R.id.horizontal)).getChildCount());
        click(fb, R.id.tv_baseText);
        waitFor("sent", fb::isFinishing);
        assertEquals("感谢您的意见！", lastToast());
        JsonObject row = mall.db.getAsJsonArray("opinions").get(0).getAsJsonObject();
        assertEquals("ui1", field(row, "userinfoids"));
        assertEquals("希望增加夜间模式", field(row, "opinion"));
        assertEquals("13800000001", field(row, "contactphone"));
        assertEquals(1, row.getAsJsonArray("images").size());
    }

    /** The row view of the address list at the position. */
    static View addressRow(RecyclerView rv, int position) {
        // `findViewHolderForAdapterPosition` gives null for a position that isn't laid out, so
        // callers first wait for the row count.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * An address is added with a region picked in `SelectCityAct`. The default is then moved, the
     * new address is edited, and the original one is deleted, with the list order checked after
     * each step.
     */
    @Test
    public void addressesAddSetDefaultEditAndDelete() throws Exception {
        MainActivity main = meTab("13800000001");
        MyReceiptAddressAct list = open(me(main), R.id.tv_receipt_address);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.re_myreceipt_address);
        waitFor("list", () -> rv.getAdapter() != null && rv.getChildCount() == 1);
        assertEquals("中山市石岐区孙文中路1号", text(addressRow(rv, 0), R.id.tv_receipt_address));
        MyAddReceiptAddressAct add = open(list, R.id.tv_baseText);
        type(add, R.id.et_consignee, "李四", R.id.et_phone_number, "13800000002");
        add.findViewById(R.id.relative_city).performClick();
        Intent pickCity = nextStarted(add);
        SelectCityAct city = launch(pickCity);
        ListView cities = (ListView) city.findViewById(R.id.lv);
        // The city list is expected to hold 3 entries once it has loaded.
        waitFor("cities", () -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3);
        cities.performItemClick(null, 0, 0);
        ((ListView) city.findViewById(R.id.lv_area)).performItemClick(null, 1, 1);
        // `answer` hands the picker's result back to the add form that started it.
        answer(add, pickCity, city);
        assertEquals("中山市 东区", text(add, R.id.et_local_area));
        type(add, R.id.et_detail, "起湾道2号");
        click(add, R.id.tv_saveanduse);
        waitFor("added", () -> add.isFinishing() && rv.getChildCount() == 2);
        // the new address is the default and comes first
        assertEquals("李四", text(addressRow(rv, 0), R.id.tv_receipt_name));
        // The list joins region and detail without the space that the form's region text contains.
        assertEquals("中山市东区起湾道2号", text(addressRow(rv, 0), R.id.tv_receipt_address));
        // Setting the original address, now in row 1, as default moves it back to the top with the
        // default icon.
        addressRow(rv, 1).findViewById(R.id.re_default_image).performClick();
        waitFor("default back", () -> rv.getChildCount() == 2 && "张三".equals(text(addressRow(rv, 0), R.id.tv_receipt_name)));
        assertEquals(R.mipmap.address_moren, image(addressRow(rv, 0), R.id.tv_default_moren));
        // edit 李四's address: the detail changes, the region stays
        MyAddReceiptAddressAct edit = open(addressRow(rv, 1).findViewById(R.id.tv_edit));
        assertEquals("修改收货地址", text(edit, R.id.tv_baseTitle));
        type(edit, R.id.et_detail, "起湾道8号");
        click(edit, R.id.tv_saveanduse);
        // After the edit is saved, the edited address is listed first again.
        waitFor("edited", () -> edit.isFinishing() && "李四".equals(text(addressRow(rv, 0), R.id.tv_receipt_name)));
        assertEquals("中山市东区起湾道8号", text(addressRow(rv, 0), R.id.tv_receipt_address));
        addressRow(rv, 1).findViewById(R.id.tv_delete).performClick();
        waitFor("deleted", () -> "删除成功".equals(lastToast()) && rv.getChildCount() == 1);
        assertEquals(1, count("addresses", "ui1"));
        // The only row left is the address added in this test.
        assertEquals("李四", field(mall.db.getAsJsonArray("addresses").get(0).getAsJsonObject(), "receiver"));
    }

    /**
     * With `isCommitOrder` set, tapping an address returns it as the screen's result instead of
     * opening anything.
     */
    @Test
    public void addressIsPickedForAnOrder() throws Exception {
        meTab("13800000001");
        // as the order screens open it (ShoppingCommitOrderAct, ExchangeCommodityAct, ...)
        Intent pick = new Intent(app(), MyReceiptAddressAct.class).putExtra("isCommitOrder", true);
        MyReceiptAddressAct list = launch(pick);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.re_myreceipt_address);
        waitFor("list", () -> rv.getChildCount() == 1);
        addressRow(rv, 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result carries the chosen address as `addressEntity` and its list position as
        // `addressPosition`.
        AddressListBean.AddressEntity chosen = (AddressListBean.AddressEntity) shadowOf(list).getResultIntent().getSerializableExtra("addressEntity");
        assertEquals("1", chosen.getIds());
        assertEquals("孙文中路1号", chosen.getLocation());
        assertEquals(0, shadowOf(list).getResultIntent().getIntExtra("addressPosition", -1));
    }

    /**
     * A product collection is deleted through the row's swipe menu and another is opened; then the
     * shop tab lists a collected shop with its rating and opens it.
     */
    @Test
    public void collectionsOfProductsAndShops() throws Exception {
        MainActivity main = meTab("13800000001");
        MyCollectAct collect = open(me(main), R.id.tv_collect);
        ListView lv = (ListView) collect.findViewById(R.id.swipeMenuLv);
        waitFor("products", () -> lv.getChildCount() >= 2 && find(lv, "智能电饭煲 4L") != null);
        assertNotNull(find(lv, "每日坚果 30包"));
        // swipe menu of the first row: delete
        View menu = ((ViewGroup) lv.getChildAt(0)).getChildAt(1);
        ((ViewGroup) menu).getChildAt(0).performClick();
        waitFor("deleted", () -> "删除成功".equals(lastToast()) && find(lv, "智能电饭煲 4L") == null);
        // ui1 had three collections, and two are left.
        assertEquals(2, count("collects", "ui1"));
        lv.getChildAt(0).findViewById(R.id.relative_item).performClick();
        Intent product = nextStarted(collect);
        assertEquals(IntegralProductDetailsAct.class.getName(), product.getComponent().getClassName());
        // The product screen is opened with `show_type` 2 and the collected entry, whose id is
        // 1004.
        assertEquals(2, product.getIntExtra("show_type", 0));
        assertEquals("1004", ((com.telvaro.zhongshan_ecommerce.main.me.bean.Collect.ListEntity) product.getSerializableExtra("listEntity")).getIds());
        collect.findViewById(R.id.tab_rb_b).performClick();
        waitFor("shops", () -> find(lv, "美味餐厅") != null);
        assertEquals(4f, ((android.widget.RatingBar) lv.getChildAt(0).findViewById(R.id.rb_grade)).getRating(), 0f);
        MenuShopsCateAct shop = open(lv.getChildAt(0).findViewById(R.id.relative_item));
        assertEquals("3", shop.getIntent().getStringExtra("ids"));
    }

    /**
     * Evaluations load 10 per page, newest first; scrolling to the footer loads the last 2 and
     * then shows the end-of-list footer.
     */
    @Test
    public void myEvaluationsArePaged() throws Exception {
        // `comments(12)` returns the added array, and index 11, the twelfth comment, gets one
        // image.
        comments(12).get(11).getAsJsonObject().getAsJsonArray("images").add(mall.url() + "/img/c12.png");
        MainActivity main = meTab("13800000001");
        MyEvaluationAct mine = open(me(main), R.id.tv_evaluation);
        ListView lv = (ListView) mine.findViewById(R.id.mlistview);
        waitFor("first page", () -> rows(lv) == 10 && lv.getChildCount() > 0);
        View first = lv.getChildAt(0);
        // The first row is the twelfth comment, so the newest comment comes first, and it shows
        // the one photo added above.
        assertEquals("评价12", text(first, R.id.tv_content));
        assertEquals("2024-06-12", text(first, R.id.tv_data));
        assertEquals("智能电饭煲 4L", text(first, R.id.tv_shopname));
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.linear_photos)).getChildCount());
        // Position 10 is the footer after the first page's 10 rows, and scrolling there loads the
        // second page.
        lv.setSelection(10);
        waitFor("second page", () -> rows(lv) == 12);
        waitFor("end of the list", () -> find(lv, "没有更多了") != null);
    }

    /** Rows of data in the list (footers left out). */
    static int rows(ListView lv) {
        // Before the first load the adapter is null and 0 is returned, which keeps `waitFor`
        // conditions polling without an exception.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }
}
