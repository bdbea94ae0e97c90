/*
 * Drives the seller's real-name and store certification screens the way a user does, starting from
 * the shop's profile screen. It then checks what the screens show and what SellerApi.cert reads
 * back from the mall's data. Each test first calls applied("ui1") and opens the profile with
 * openShopRow. It then launches each form from the intent the profile started. Answers arrive
 * later, so the tests wait on field values, toasts or hud text. Real-name records are read back
 * under kind "3" and store records under kind "5", and the last test shows that refused forms
 * leave both null.
 */
package com.telvaro.zhongshan_ecommerce.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.view.BankWheelView;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyCertificationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyEntityAuthenticationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyPerfectInformationAct;

import java.io.File;

import mall.Data;
import mall.SellerApi;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The real-name and store certifications, their results shown back, and their checks. */
public class ShopCertifyTest extends SellerCase {

    /** Waits for the real-name form's saved data and its bank list. */
    private static void loaded(MyCertificationAct cert) {
        // Both fields are read by reflection on the activity, and both must be non-null before the
        // test types into the form or opens its bank picker.
        waitFor("real-name form", () -> ReflectionHelpers.getField(cert, "mData") != null
                && ReflectionHelpers.getField(cert, "mBankArray") != null);
    }

    /**
     * Fills the store name and business licence fields and taps commit. Any photos must already be
     * taken. Whether anything is sent depends on the form's own checks, which certificationChecks
     * walks through in order.
     */
    private static void storeForm(MyEntityAuthenticationAct ent, String name, String licence) {
        type(ent, R.id.et_shop_name, name);
        type(ent, R.id.et_business_license, licence);
        ent.findViewById(R.id.tv_commit).performClick();
    }

    /**
     * Submits a full real-name form and then a full store form for ui1. It checks the stored
     * records field by field, and that the profile and the main screen's shop row move on to their
     * review texts.
     */
    @Test
    public void certifyRealNameAndStore() throws Exception {
        applied("ui1");
        MyPerfectInformationAct profile = openShopRow("13800000001", "认证店铺");
        // Both rows must read 未认证 before anything is sent, so the later 正在审核 text can only come
        // from this test's submission.
        waitFor("nothing certified", () -> "未认证".equals(text(profile, R.id.accreditation_system_names))
                && "未认证".equals(text(profile, R.id.accreditation_system_shop)));

        profile.findViewById(R.id.linear_certification).performClick();
        MyCertificationAct cert = launch(nextStarted(profile));
        loaded(cert);
        type(cert, R.id.et_user_name, "张三");
        type(cert, R.id.et_user_id, "442000198503150028");
        type(cert, R.id.et_user_bankcard, "6217000000000000001");
        cert.findViewById(R.id.linear_user_bank).performClick();
        PopupWindow pop = popup();
        ((BankWheelView) pop.getContentView().findViewById(R.id.popup_wheel)).setCurrentItem(1);
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("中国建设银行", text(cert, R.id.tv_user_banknames));
        // The two ID photos are taken with indices 0 and 1 of takePhoto, and together they make
        // the two entries of the stored pic array.
        takePhoto(cert, R.id.img_certificate_front, 0);
        takePhoto(cert, R.id.img_certificate_contrary, 1);
        cert.findViewById(R.id.tv_commit).performClick();
        // Success is seen only through the toast, so the record is read only after the toast
        // appears.
        waitFor("real name sent", () -> "提交成功".equals(lastToast()));
        JsonObject real = SellerApi.cert(mall, "ui1", "3");
        assertEquals("0", Data.s(real, "result"));
        assertEquals("442000198503150028", Data.s(real, "idcard"));
        assertEquals("CCB", Data.s(real, "bankname"));
        assertEquals(2, real.getAsJsonArray("pic").size());
        // The profile screen updates its real-name row to 正在审核 while it stays open, without being
        // launched again.
        waitFor("real name under review", () -> "正在审核".equals(text(profile, R.id.accreditation_system_names)));

        profile.findViewById(R.id.linear_entityauth_enticatuin).performClick();
        MyEntityAuthenticationAct ent = launch(nextStarted(profile));
        // Photos are taken only after the store form's root has become visible.
        waitFor("store form", () -> ent.findViewById(R.id.linear_root).getVisibility() == View.VISIBLE);
        takePhoto(ent, R.id.img_photograph_shop, 0);
        takePhoto(ent, R.id.img_photograph_scene, 1);
        takePhoto(ent, R.id.img_photograph_business, 1);
        storeForm(ent, "张三面馆", "440200000000123");
        // On success the store form finishes itself, which is the only sign waited for here.
        waitFor("store sent", ent::isFinishing);
        JsonObject store = SellerApi.cert(mall, "ui1", "5");
        assertEquals("440200000000123", Data.s(store, "company_regist_no"));
        // Each pic entry's type string is turned into an integer, and the printed list must read
        // [4, 3, 2].
        assertEquals("[4, 3, 2]", String.valueOf(store.getAsJsonArray("pic").asList().stream()
                .map(p -> Data.s(p.getAsJsonObject(), "type")).map(Integer::valueOf).toList()));
        // Two ID photos plus three store photos make five uploads, so the count must reach at
        // least five.
        assertTrue(mall.uploads.size() >= 5);
        // After both submissions the shop row on main must read 审核中….
        waitFor("shop row under review", () -> "审核中…".equals(text(main, R.id.tv_shop)));
    }

    /** A refused real name: its reason is shown and it is sent again; the passed store form is read-only. */
    @Test
    public void reviewResultsShownBack() throws Exception {
        applied("ui1");
        // Every seeded certification record is given userinfoids ui1, so the profile finds them
        // all as this user's.
        mall.db.getAsJsonArray("certifications").asList().forEach(c -> c.getAsJsonObject().addProperty("userinfoids", "ui1"));
        // The kind-3 record gets review result 3 with this reason, and the cert form later shows
        // that reason.
        SellerApi.review(mall, "ui1", "3", "3", "身份证照片不清晰");
        MyPerfectInformationAct profile = openShopRow("13800000001", "审核失败");
        waitFor("review results", () -> "未通过审核".equals(text(profile, R.id.accreditation_system_names))
                && "已认证".equals(text(profile, R.id.accreditation_system_shop)));
        // After the refusal, linear_capture is visible on the profile.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linear_capture).getVisibility());

        profile.findViewById(R.id.linear_entityauth_enticatuin).performClick();
        MyEntityAuthenticationAct ent = launch(nextStarted(profile));
        waitFor("store shown", () -> "李四小厨".equals(text(ent, R.id.et_shop_name)));
        // A certified store form is read-only: the commit button is gone, and the licence field
        // has no key listener, so it cannot be typed into.
        assertEquals(View.GONE, ent.findViewById(R.id.tv_commit).getVisibility());
        assertNull(((EditText) ent.findViewById(R.id.et_business_license)).getKeyListener());

        profile.findViewById(R.id.linear_certification).performClick();
        MyCertificationAct cert = launch(nextStarted(profile));
        // The reason carries the *失败原因: prefix, and the view must be shown on screen, not just
        // hold the text.
        waitFor("reason shown", () -> "*失败原因: 身份证照片不清晰".equals(text(cert, R.id.tv_reson)) && cert.findViewById(R.id.tv_reson).isShown());
        // The form is prefilled from the refused record, 李四 with 中国工商银行, before anything is typed
        // again.
        assertEquals("李四", text(cert, R.id.et_user_name));
        assertEquals("中国工商银行", text(cert, R.id.tv_user_banknames));
        takePhoto(cert, R.id.img_certificate_front, 1);
        takePhoto(cert, R.id.img_certificate_contrary, 1);
        type(cert, R.id.et_user_name, "张三");
        type(cert, R.id.et_user_id, "442000198503150028");
        // The bank is not picked again, so the resubmission keeps the prefilled bank, stored as
        // ICBC, while the name becomes 张三.
        cert.findViewById(R.id.tv_commit).performClick();
        waitFor("real name sent again", () -> "提交成功".equals(lastToast()));
        JsonObject real = SellerApi.cert(mall, "ui1", "3");
        // The result goes back to 0, the same value that a first submission stores in
        // certifyRealNameAndStore.
        assertEquals("0", Data.s(real, "result"));
        assertEquals("张三", Data.s(real, "true_name"));
        assertEquals("ICBC", Data.s(real, "bankname"));
        waitFor("shop row under review", () -> "审核中…".equals(text(main, R.id.tv_shop)));
    }

    /** The forms' own checks, each in its order, send nothing. */
    @Test
    public void certificationChecks() throws Exception {
        applied("ui1");
        MyPerfectInformationAct profile = openShopRow("13800000001", "认证店铺");
        waitFor("profile", () -> "未认证".equals(text(profile, R.id.accreditation_system_names)));
        profile.findViewById(R.id.linear_certification).performClick();
        MyCertificationAct cert;
        synchronized (mall) { // the stand-in answers once the bank is tapped: the picker waits for its list
            cert = launch(nextStarted(profile));
            cert.findViewById(R.id.linear_user_bank).performClick();
        }
        // loaded is called after the synchronized block ends, so the wait runs with the lock on
        // mall released.
        loaded(cert);
        // Each row is a name, an ID number, a card number and the expected message, and all three
        // fields are typed again every round. The 13-character ID and the 13-digit card fall
        // outside the 15-18 and 14-20 ranges in their messages. The third ID differs from the
        // accepted 442000198503150028 only in its last digit.
        String[][] real = {
                {"", "442000198503150028", "6217000000000000001", "真实姓名需在1-32之间"},
                {"张三", "4420001985031", "6217000000000000001", "身份证需在15-18之间"},
                {"张三", "442000198503150029", "6217000000000000001", "请输入正确的身份证号"},
                {"张三", "442000198503150028", "6217000000000", "银行卡号需在14-20之间"},
                {"张三", "992000198503150025", "6217000000000000001", "请输入正确的身份证号"},
        };
        for (String[] c : real) {
            type(cert, R.id.et_user_name, c[0]);
            type(cert, R.id.et_user_id, c[1]);
            type(cert, R.id.et_user_bankcard, c[2]);
            cert.findViewById(R.id.tv_commit).performClick();
            // These checks answer through hud(cert) rather than through a toast.
            waitFor(c[3], () -> c[3].equals(hud(cert)));
        }
        // The last row left the 992… ID in the field, while its name and card are valid, so only
        // the ID is fixed before the photo checks.
        type(cert, R.id.et_user_id, "442000198503150028");
        // photos saved by an earlier submit are not sent with this one
        assertTrue(new File(cert.getCacheDir(), "cerImage1.png").createNewFile());
        assertTrue(new File(cert.getCacheDir(), "cerImage2.png").createNewFile());
        // With no photo taken, the front photo is asked for first; the toast is asserted straight
        // after the click, without waiting.
        cert.findViewById(R.id.tv_commit).performClick();
        assertEquals("请上传身份证正面照片", lastToast());
        takePhoto(cert, R.id.img_certificate_front, 1);
        // Once the front is taken, the back photo is the next thing asked for.
        cert.findViewById(R.id.tv_commit).performClick();
        assertEquals("请上传身份证反面照片", lastToast());

        profile.findViewById(R.id.linear_entityauth_enticatuin).performClick();
        MyEntityAuthenticationAct ent = launch(nextStarted(profile));
        waitFor("store form", () -> ent.findViewById(R.id.linear_root).getVisibility() == View.VISIBLE);
        // Each row is a store name, a licence number and the expected toast. The fourth row has
        // valid text but no photos, which shows that the outside photo is checked after the text
        // fields.
        String[][] store = {
                {"", "440200000000123", "店铺名应大于1小于64"},
                {"张三面馆", "4402-0000", "请输入正确的营业执照号"},
                {"张三面馆", "", "营业执照号应大于1小于128"},
                {"张三面馆", "440200000000123", "请选择门店外照片"},
        };
        for (String[] c : store) {
            storeForm(ent, c[0], c[1]);
            waitFor(c[2], () -> c[2].equals(lastToast()));
        }
        // Photos are added one at a time, and each commit asks for the next missing one: first the
        // inside scene, then the licence.
        takePhoto(ent, R.id.img_photograph_shop, 1);
        storeForm(ent, "张三面馆", "440200000000123");
        waitFor("inside photo asked", () -> "请选择门店内营业现场照片".equals(lastToast()));
        takePhoto(ent, R.id.img_photograph_scene, 1);
        storeForm(ent, "张三面馆", "440200000000123");
        waitFor("licence photo asked", () -> "请选择门店内悬挂营业执照".equals(lastToast()));
        // Neither kind of record exists for ui1, so none of the refused submissions reached the
        // mall.
        assertNull(SellerApi.cert(mall, "ui1", "3"));
        assertNull(SellerApi.cert(mall, "ui1", "5"));
    }
}
