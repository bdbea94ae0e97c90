/*
 * Runs four scan flows, each from a logged-in main screen, using scan() to pass a code through the
 * scanner to the screen it opens. The card tests check that the scanner closes after handing on
 * and that the opened screen shows the card's subject. The two money tests play two phones in one
 * process: the code's owner shows it, phoneAside stores its login away, the other account scans
 * and settles, then phoneBack restores the owner so its polling service, started from an intent
 * kept earlier, sees the outcome.
 */
package com.telvaro.zhongshan_ecommerce.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendPersonHomePageAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAmountCollectedAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletComplimentaryPointsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletReceivablesAct;
import com.telvaro.zhongshan_ecommerce.main.me.service.ShopReceivablesService;
import com.zbar.lib.CaptureAct;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The scan icons hand a scanned code on to its screen: a user card, a shop card, a collect code, a pay code. */
public class ScanJobsTest extends ScanCase {

    @Test
    public void userCardFromTheFriendsHeaderOpensThatPersonsPage() throws Exception {
        MainActivity main = startLoggedIn(U1);
        Activity friends = menu(main, "好友");
        CaptureAct capture = scan(friends, R.id.rl_scan, "1-ui3");
        MenuFriendPersonHomePageAct page = launch(nextStarted(capture));
        // The scanner closes itself once it has started the next screen.
        assertTrue(capture.isFinishing());
        waitFor("person page", () -> page.findViewById(R.id.rl_root).isShown());
        assertEquals("王五", text(page, R.id.tv_nicename));
        assertEquals("13800000003", text(page, R.id.tv_account));
        // not friends yet: 加好友 instead of the friends' buttons
        assertTrue(page.findViewById(R.id.tv_add_friend).isShown());
        assertFalse(page.findViewById(R.id.tv_send_message).isShown());
    }

    @Test
    public void shopCardFromTheCategoryTabOpensThatShopByItsMould() throws Exception {
        MainActivity main = startLoggedIn(U1);
        ((RadioButton) main.findViewById(R.id.tab_rb_b)).performClick();
        // In these tests a code starting 0- is a shop card whose second field picks the shop
        // screen; here it opens MenuShopsCateAct with the card's shop name.
        CaptureAct capture = scan(main, R.id.img_scan, "0-2-美味餐厅-3-ui2");
        MenuShopsCateAct shop = launch(nextStarted(capture));
        assertTrue(capture.isFinishing());
        waitFor("menu", () -> ((GridView) shop.findViewById(R.id.gv_right)).getChildCount() > 0 && shop.findViewById(R.id.relativer_root).isShown());
        assertEquals("店铺:美味餐厅", text(shop, R.id.tv_shop_name));
    }

    @Test
    public void collectCodeScannedFromHomeIsPaidAndTheCollectorsPollCompletes() throws Exception {
        // the collector's phone: 李四 shows a code for 20.00
        MyWalletReceivablesAct receive = qrScreen(startLoggedIn(U2), R.id.linear_shoukuan);
        // Takes off the service start made when the screen first showed its code, so the wait
        // below catches only the one that follows the amount.
        nextService();
        receive.findViewById(R.id.tv_baseText).performClick();
        Intent ask = nextStarted(receive);
        MyWalletAmountCollectedAct amount = launch(ask);
        ((EditText) amount.findViewById(R.id.et_moneys)).setText("20");
        click(amount, R.id.tv_confirm);
        // Hands the amount screen's result back to the receivables screen as a return would on a
        // device; that is what leads to the new poll waited for next.
        shadowOf(receive).receiveResult(ask, Activity.RESULT_OK, shadowOf(amount).getResultIntent());
        // A one-element array, since the lambda cannot assign a local.
        Intent[] poll = new Intent[1];
        waitFor("code for 20", () -> (poll[0] = nextService()) != null);
        String code = read(receive);

        // the payer's phone: 张三 scans it from the home tab and pays
        Map<String, ?> collector = phoneAside();
        MainActivity main = startLoggedIn(U1);
        CaptureAct capture = scan(main, R.id.img_home_page_scan, code);
        MyWalletComplimentaryPointsAct pay = launch(nextStarted(capture));
        waitFor("balance", () -> pay.findViewById(R.id.relative_root).isShown());
        assertEquals("付款 李四 ¥1000.00 20", text(pay, R.id.tv_baseTitle) + " " + text(pay, R.id.tv_friend_nick) + " "
                + text(pay, R.id.tv_balance) + " " + text(pay, R.id.et_money));
        // The amount is locked because the scanned code carries it.
        assertFalse(pay.findViewById(R.id.et_money).isEnabled());
        click(pay, R.id.tv_confirm);
        payPassword("654321");
        waitFor("paid", pay::isFinishing);
        assertEquals("付款成功！", lastToast());
        assertTrue(capture.isFinishing());
        // 20.00 moved: ui1 from 1000.00 to 980.00, ui2 from 200.00 to 220.00.
        assertEquals("980.00 220.00", balance("ui1") + " " + balance("ui2"));

        // the collector's phone: its poll finds the code paid and closes the code
        phoneBack(collector);
        // Runs the collector's poll by hand with the kept intent, flags 0 and start id 1, once its
        // settings are back.
        Robolectric.buildService(ShopReceivablesService.class, poll[0]).create().startCommand(0, 1);
        waitFor("collected", receive::isFinishing);
        assertEquals("收款成功", lastToast());
    }

    @Test
    public void payCodeScannedFromHomeIsCollected() throws Exception {
        // the payer's phone: 李四 shows the pay code
        MyWalletPaymentAct payCode = qrScreen(startLoggedIn(U2), R.id.linear_payment);
        Intent poll = nextService();
        String code = read(payCode);

        // the collector's phone: 张三 scans it and takes 30.00
        Map<String, ?> payer = phoneAside();
        MainActivity main = startLoggedIn(U1);
        CaptureAct capture = scan(main, R.id.img_home_page_scan, code);
        MyWalletComplimentaryPointsAct collect = launch(nextStarted(capture));
        waitFor("balance", () -> collect.findViewById(R.id.relative_root).isShown());
        // A pay code opens the same screen as a collect code, titled and buttoned for collecting.
        assertEquals("收款 李四 确认收款", text(collect, R.id.tv_baseTitle) + " " + text(collect, R.id.tv_friend_nick) + " "
                + text(collect, R.id.tv_confirm));
        ((EditText) collect.findViewById(R.id.et_money)).setText("30");
        click(collect, R.id.tv_confirm);
        waitFor("collected", collect::isFinishing);
        assertEquals("收款成功！", lastToast());
        assertTrue(capture.isFinishing());
        // 30.00 moved the other way: ui1 to 1030.00, ui2 to 170.00.
        assertEquals("1030.00 170.00", balance("ui1") + " " + balance("ui2"));

        phoneBack(payer);
        Robolectric.buildService(ShopReceivablesService.class, poll).create().startCommand(0, 1);
        waitFor("paid", payCode::isFinishing);
        assertEquals("付款成功", lastToast());
    }
}
