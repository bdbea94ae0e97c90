/*
 * Checks that bad input and changed conditions stop an equity trade without moving money or
 * shares. The first test goes through the app's own checks, first on the certification form, then
 * on the screen's buy and sell fields, and confirms that neither a certification record nor a
 * payment follows. The second passes those checks and changes mall's db under an open screen and
 * payment screen, so that the replies refuse. Both rely on the seeded figures: price 1.5, 80000
 * shares remaining, a minimum of 100, a holding of 2000 and a balance of 1000.00.
 */
package com.telvaro.zhongshan_ecommerce.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuStockAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.StockMyCertificationAct;

import java.io.File;

import mall.SellerApi;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The equity's refusals: the screen's and the certification form's own checks, then those of the stand-in. */
public class StockRulesTest extends StockCase {

    @Test
    public void theScreenAndTheFormCheckWhatIsTyped() throws Exception {
        start();
        MenuStockAct screen = equity();
        // uncertified: selling asks for the certification too
        trade(screen, "100", R.id.tv_sale);
        assertEquals("请先进行实名认证", lastToast());
        StockMyCertificationAct cert = launch(nextStarted(screen));
        waitFor("form loaded", () -> ReflectionHelpers.getField(cert, "mData") != null && ReflectionHelpers.getField(cert, "mBankArray") != null);
        // Each row is name, ID number and the expected message; the second number is five digits
        // short of the good one, the third differs from it only in the last digit.
        String[][] cases = {
                {"", "442000198503150028", "真实姓名需在1-32之间"},
                {"张三", "4420001985031", "身份证需在15-18之间"},
                {"张三", "442000198503150029", "请输入正确的身份证号"},
        };
        for (String[] c : cases) {
            type(cert, R.id.et_user_name, c[0]);
            type(cert, R.id.et_user_id, c[1]);
            click(cert, R.id.tv_commit);
            // These refusals show in the hud rather than as toasts, so each case waits for its own
            // text.
            waitFor(c[2], () -> c[2].equals(hud(cert)));
        }
        // Only the number needs fixing; the name 张三 is still in place from the last case.
        type(cert, R.id.et_user_id, "442000198503150028");
        // photos saved by an earlier submit are not sent with this one
        assertTrue(new File(cert.getCacheDir(), "cerImage1.png").createNewFile());
        assertTrue(new File(cert.getCacheDir(), "cerImage2.png").createNewFile());
        // Empty files under those names in the cache do not count as photos, so the form still
        // asks for the front.
        click(cert, R.id.tv_commit);
        assertEquals("请上传身份证正面照片", lastToast());
        takePhoto(cert, R.id.img_certificate_front, 0);
        click(cert, R.id.tv_commit);
        assertEquals("请上传身份证反面照片", lastToast());
        // No submit got through, so ui1 has no certification record.
        assertNull(SellerApi.cert(mall, "ui1", "3"));

        // Certified now; equity opens a fresh screen from main, which loads the new state.
        certified("ui1");
        MenuStockAct again = equity();
        // Empty, 50 under the minimum of 100, and 80001 one over the 80000 remaining; each gets
        // its own toast.
        String[][] trades = {
                {"", "请输入股数"}, {"50", "最低购买100股"}, {"80001", "剩余股数不足"},
        };
        for (String[] t : trades) {
            trade(again, t[0], R.id.tv_buy);
            assertEquals(t[1], lastToast());
        }
        // 2001 is one over the holding of 2000.
        trade(again, "2001", R.id.tv_sale);
        assertEquals("持有股数不足", lastToast());
        // None of these refusals started an activity, so nothing reached the payment.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** What changed since the screen was loaded is refused by the stand-in, shown, and moves nothing. */
    @Test
    public void theStandInRefusesBuyingAndSellingThatNoLongerHold() throws Exception {
        certified("ui1");
        start();
        MenuStockAct screen = equity();
        trade(screen, "200", R.id.tv_buy);
        MyMethodPaymentAct pay = launch(nextStarted(screen));
        waitFor("balance", () -> "¥1000.00".equals(text(pay, R.id.tv_user_money)));
        click(pay, R.id.relative_price);
        // The cases run in order; each changes the db before the password is entered and undoes
        // the previous change.
        String[][] cases = {
                {"654321", "剩余股数不足"}, {"111111", "支付密码错误"}, {"654321", "请先设置支付密码"}, {"654321", "请先进行实名认证"},
        };
        for (String[] c : cases) {
            switch (c[1]) {
                case "剩余股数不足": // others bought meanwhile
                    // 150 left is fewer than the 200 being bought.
                    guquan().addProperty("remaindercount", 150);
                    break;
                case "支付密码错误":
                    // Remaining restored, so only the wrong password 111111 can refuse.
                    guquan().addProperty("remaindercount", 80000);
                    break;
                case "请先设置支付密码":
                    // An empty pay password on the first record of users.
                    mall.db.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("payPassword", "");
                    break;
                default: // the certification was withdrawn
                    mall.db.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("payPassword", "654321");
                    // A review with result 3 and a reason replaces the passed one.
                    SellerApi.review(mall, "ui1", "3", "3", "证件过期");
            }
            payPassword(c[0]);
            waitFor(c[1], () -> c[1].equals(lastToast()));
        }
        // Every refusal left the payment screen open.
        assertFalse(pay.isFinishing());

        SellerApi.review(mall, "ui1", "3", "1", "");
        // The screen still sends 888888, which no longer matches 999999.
        guquan().addProperty("password", "999999");
        trade(screen, "100", R.id.tv_sale);
        waitFor("password changed", () -> "密码错误".equals(lastToast()));
        guquan().addProperty("password", "888888");
        // The holding drops to 50, under the 100 being sold.
        guquan().getAsJsonObject("holders").addProperty("ui1", 50);
        trade(screen, "100", R.id.tv_sale);
        waitFor("sold elsewhere", () -> "持有股数不足".equals(lastToast()));
        // Nothing moved: balance and remaining count are as seeded, and the holding is the 50 set
        // directly.
        assertEquals("1000.00", balance("ui1"));
        assertEquals(50, held("ui1"));
        assertEquals(80000, guquan().get("remaindercount").getAsInt());
    }
}
