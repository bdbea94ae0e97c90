/*
 * Checks how the scanner and the pay screen treat codes at their edges. Texts that are no app code
 * stay in the scanner and are shown there; shop cards of other moulds open their own screens; and
 * paying or collecting by code is refused for an empty amount, more than the payer holds, the
 * password 111111, or a collect code used before. Refusals are checked by toast, by the screen
 * staying open and by both balances, which start at 1000.00 for ui1 and 200.00 for ui2.
 */
package com.telvaro.zhongshan_ecommerce.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsClothesAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsKTVAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletComplimentaryPointsAct;
import com.zbar.lib.CaptureAct;

import org.junit.Test;

/** What the scanner does with texts that are no code of the app, each shop kind, and the checks of paying and collecting by code. */
public class ScanRulesTest extends ScanCase {

    @Test
    public void textsThatAreNoCodeOfTheAppOnlyShowAndLoggedOutACardCloses() throws Exception {
        // No login here, so the card at the end is scanned logged out.
        MainActivity main = startApp();
        // a web link, a card without its user, a property shop's card (no shop screen of its mould), nothing read
        for (String text : new String[]{"http://www.example.com/invite?code=1", "1-", "0-4-幸福物业-6-ui3", ""}) {
            CaptureAct capture = scan(main, R.id.img_home_page_scan, text);
            // For each text the scanner starts nothing, stays open and shows the text, or 未扫描到二维码
            // when nothing was read.
            assertNull(text, shadowOf(capture).getNextStartedActivity());
            assertFalse(capture.isFinishing());
            assertNotNull(text, find(capture.getWindow().getDecorView(), text.isEmpty() ? "未扫描到二维码" : text));
        }
        // logged out, a user's card opens the person page, which closes as its friendship check is refused
        Activity page = launch(nextStarted(scan(main, R.id.img_home_page_scan, "1-ui3")));
        waitFor("page closed", page::isFinishing);
    }

    @Test
    public void shopCardsOfKtvAndClothesOpenTheirScreens() throws Exception {
        MainActivity main = startLoggedIn(U1);
        // Second field 1 opens MenuShopsKTVAct and 3 opens MenuShopsClothesAct; the fourth field
        // reaches the clothes screen as its ids extra.
        MenuShopsKTVAct ktv = launch(nextStarted(scan(main, R.id.img_home_page_scan, "0-1-星光KTV-1-ui3")));
        waitFor("ktv", () -> ktv.findViewById(R.id.linear_root).isShown());
        assertEquals("店铺:星光KTV", text(ktv, R.id.tv_title_shop_name));
        MenuShopsClothesAct clothes = launch(nextStarted(scan(main, R.id.img_home_page_scan, "0-3-时尚服装店-5-ui3")));
        waitFor("clothes", () -> clothes.findViewById(R.id.linear_root).isShown());
        assertEquals("时尚服装店", text(clothes, R.id.tv_Title));
        assertEquals("5", clothes.getIntent().getStringExtra("ids"));
    }

    @Test
    public void collectCodeWithoutAmountTakesTheTypedAmountOnceAndChecksIt() throws Exception {
        // The collect code is read before any amount is set, so it carries none and the payer
        // types it.
        String code = read(qrScreen(startLoggedIn(U2), R.id.linear_shoukuan));
        // The collector's settings are dropped, not kept, as this test never runs that phone
        // again.
        phoneAside();
        MainActivity main = startLoggedIn(U1);
        MyWalletComplimentaryPointsAct pay = launch(nextStarted(scan(main, R.id.img_home_page_scan, code)));
        waitFor("balance", () -> pay.findViewById(R.id.relative_root).isShown());
        EditText money = (EditText) pay.findViewById(R.id.et_money);
        assertTrue(money.isEnabled());
        assertEquals("", money.getText().toString());
        click(pay, R.id.tv_confirm);
        assertEquals("请输入付款金额", lastToast());
        money.setText("1000.01");
        click(pay, R.id.tv_confirm);
        // 1000.01 is one cent over U1's 1000.00.
        assertEquals("余额不足", lastToast());
        money.setText("15.5");
        click(pay, R.id.tv_confirm);
        // With 111111 the pay does not go through: after a second nothing has moved and the screen
        // stays open.
        payPassword("111111");
        runFor(1000);
        assertEquals("1000.00 200.00", balance("ui1") + " " + balance("ui2"));
        assertFalse(pay.isFinishing());
        click(pay, R.id.tv_confirm);
        payPassword("654321");
        waitFor("paid", pay::isFinishing);
        // 15.5 moved: 1000.00 - 15.50 = 984.50 and 200.00 + 15.50 = 215.50.
        assertEquals("984.50 215.50", balance("ui1") + " " + balance("ui2"));

        // the same code once more: refused, nothing moves
        MyWalletComplimentaryPointsAct again = launch(nextStarted(scan(main, R.id.img_home_page_scan, code)));
        waitFor("balance", () -> again.findViewById(R.id.relative_root).isShown());
        ((EditText) again.findViewById(R.id.et_money)).setText("15.5");
        click(again, R.id.tv_confirm);
        payPassword("654321");
        runFor(1000);
        // A used code is refused even with the password that worked.
        assertFalse(again.isFinishing());
        assertEquals("984.50 215.50", balance("ui1") + " " + balance("ui2"));
    }

    @Test
    public void payCodeCollectsOnlyATypedAmountThePayerHas() throws Exception {
        String code = read(qrScreen(startLoggedIn(U2), R.id.linear_payment));
        phoneAside();
        MyWalletComplimentaryPointsAct collect = launch(nextStarted(scan(startLoggedIn(U1), R.id.img_home_page_scan, code)));
        waitFor("balance", () -> collect.findViewById(R.id.relative_root).isShown());
        // An empty amount is refused with a toast.
        click(collect, R.id.tv_confirm);
        assertEquals("请输入收款金额", lastToast());
        // 李四 has 200.00
        ((EditText) collect.findViewById(R.id.et_money)).setText("200.01");
        // 200.01 is one cent over the payer's 200.00; nothing moves and the screen stays.
        click(collect, R.id.tv_confirm);
        runFor(1000);
        assertFalse(collect.isFinishing());
        assertEquals("1000.00 200.00", balance("ui1") + " " + balance("ui2"));
    }
}
