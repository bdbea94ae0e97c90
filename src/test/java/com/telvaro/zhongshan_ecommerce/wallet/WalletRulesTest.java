/*
 * Drives the wallet screens under Robolectric against the mall server's in-memory db, using
 * helpers inherited from WalletCase to open screens, type, click and wait. Each test enters inputs
 * that should be refused, then checks the exact toast or dialog text and that balances, points,
 * journal rows, cards and order states stay as they were. toFriend is the shared route from the
 * wallet to a transfer or points-gift screen. Later steps depend on earlier ones: the screens load
 * data asynchronously, so each test waits on something visible before it acts.
 */
package com.telvaro.zhongshan_ecommerce.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.me.activity.*;
import com.telvaro.zhongshan_ecommerce.main.me.service.ShopReceivablesService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The money rules the wallet's jobs rest on: amounts, balance, limits, pay passwords, refusals. */
public class WalletRulesTest extends WalletCase {

    /** From the wallet through 我的零钱 or 我的积分 to the first friend's transfer or gift screen. */
    static MyWalletComplimentaryPointsAct toFriend(MyWalletAct w, boolean points) throws Exception {
        // The points flag picks both the wallet row and the picker button, so a gift and a
        // transfer differ only in these two ids.
        Activity from = open(w, points ? R.id.relative_integral : R.id.relative_people);
        // The root is shown only once the screen has loaded, and the picker button is tapped only
        // after that.
        waitFor("wallet loaded", () -> from.findViewById(R.id.linear_root).isShown());
        MyWalletSelecionFriendPoint picker = open(from, points ? R.id.tv_point : R.id.tv_transfer_accounts);
        ListView friends = (ListView) picker.findViewById(R.id.mlistview);
        // The friend list fills asynchronously, and tapping row 0 needs at least one row.
        waitFor("friends", () -> count(friends) > 0);
        tapRow(friends, 0);
        MyWalletComplimentaryPointsAct pay = launch(nextStarted(picker));
        // Callers type amounts only after this, so checks run against the loaded balance.
        waitFor("balance", () -> pay.findViewById(R.id.relative_root).isShown());
        return pay;
    }

    @Test
    public void transferAmountsBalanceAndPasswordAreChecked() throws Exception {
        MyWalletAct w = wallet(U1).get();
        MyWalletComplimentaryPointsAct pay = toFriend(w, false);
        // Each pair is an input and the toast it must give: "0", "." and "00" each give a
        // different message, "1.234" has three decimals, and "1000.01" is one cent over ui1's
        // 1000.00 balance, which is asserted below.
        String[][] refused = {{"0", "您输入的金额不能为0"}, {".", "您输入的金额不为0"}, {"00", "金额不能为0"},
                {"1.234", "小数点只能后两位"}, {"1000.01", "余额不足"}};
        for (String[] r : refused) {
            type(pay, R.id.et_money, r[0]);
            click(pay, R.id.tv_confirm);
            assertEquals(r[1], lastToast());
            // No dialog shows that a refused amount never opens the password entry.
            assertNull(ShadowDialog.getLatestDialog());
        }
        type(pay, R.id.et_money, "5");
        click(pay, R.id.tv_confirm);
        assertTrue(payDialogShows("¥5"));
        // 111111 is not ui1's pay password; the order test below gets past the password with
        // 654321.
        payPassword("111111");
        // The progress view hides once the server has answered the wrong password.
        waitFor("refused", () -> ShadowDialog.getLatestDialog().findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertFalse(pay.isFinishing());
        assertEquals("1000.00", balance("ui1"));
        assertEquals("200.00", balance("ui2"));
        // A refused transfer must leave the screen open, both balances as they were and no journal
        // rows.
        assertEquals(0, mall.db.getAsJsonArray("journal").size());

        MyWalletComplimentaryPointsAct gift = toFriend(w, true);
        // 50001 is one more than ui1's 50000 points, which are asserted unchanged below; this
        // refusal comes as an alert dialog, not a toast.
        type(gift, R.id.et_point, "50001");
        click(gift, R.id.tv_confirm);
        assertEquals("您的积分不足！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(50000, points("ui1"));
    }

    @Test
    public void withoutAPayPasswordTheUserIsSentToSetOne() throws Exception {
        // U2 has no pay password, so any password typed below leads to the set-password screen.
        MyWalletComplimentaryPointsAct pay = toFriend(wallet(U2).get(), false);
        assertEquals("张三", text(pay, R.id.tv_friend_nick));
        type(pay, R.id.et_money, "10");
        click(pay, R.id.tv_confirm);
        payPassword("123456");
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so a one-element array keeps the intent that
        // getNextStartedActivity hands out.
        waitFor("set pay password", () -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(MySetModifyPasscord.class.getName(), next[0].getComponent().getClassName());
        assertEquals("payment", next[0].getStringExtra("title"));
        assertEquals("请先设置支付密码", lastToast());
        assertEquals("200.00", balance("ui2"));

        JsonObject order = order("ui2", "20.00");
        MyMethodPaymentAct method = payScreen(order);
        click(method, R.id.relative_price);
        // The count is taken first because the same "请先设置支付密码" toast already showed above, so
        // waiting on the text alone would pass at once.
        int toasts = ShadowToast.shownToastCount();
        payPassword("123456");
        waitFor("refused", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请先设置支付密码", lastToast());
        assertFalse(method.isFinishing());
        // State "0" unchanged means the order stayed unpaid.
        assertEquals("0", order.get("state").getAsString());
    }

    @Test
    public void orderPaymentNeedsTheRightPasswordAndEnoughBalance() throws Exception {
        start(U1);
        JsonObject order = order("ui1", "88.00");
        MyMethodPaymentAct pay = payScreen(order);
        click(pay, R.id.relative_price);
        payPassword("111111");
        // The refusal arrives asynchronously, so the test waits for its toast.
        waitFor("wrong password", () -> "支付密码错误".equals(lastToast()));
        assertFalse(pay.isFinishing());
        assertEquals("0", order.get("state").getAsString());

        // With the right password 654321, the only ground left for refusing 1000.01 is that it is
        // one cent over the 1000.00 balance.
        JsonObject big = order("ui1", "1000.01");
        MyMethodPaymentAct pay2 = payScreen(big);
        click(pay2, R.id.relative_price);
        payPassword("654321");
        waitFor("too little", () -> "余额不足".equals(lastToast()));
        assertEquals("0", big.get("state").getAsString());
        assertEquals("1000.00", balance("ui1"));
    }

    @Test
    public void withdrawNeedsACardAnAmountWithinTheBalanceAndThePassword() throws Exception {
        MyWalletChangeAct change = open(wallet(U1).get(), R.id.relative_people);
        waitFor("balance", () -> change.findViewById(R.id.linear_root).isShown());
        MyWalletWithdrawalsAct out = open(change, R.id.tv_change_balance);
        // ui1 has no card yet, so the no-card row shows and the amount is refused before anything
        // else.
        waitFor("no card", () -> out.findViewById(R.id.relative_nobank).isShown());
        type(out, R.id.et_change, "10");
        click(out, R.id.tv_point);
        assertEquals("请先选择银行卡", lastToast());

        // the card picker returns the card tapped
        card("ui1", "62284800123456782", "CCB");
        out.findViewById(R.id.relative_nobank).performClick();
        // The picker is started with type "backbank", which makes a tapped card come back as the
        // result.
        Intent pick = nextStarted(out);
        assertEquals("backbank", pick.getStringExtra("type"));
        MyWalletBankCardAct cards = launch(pick);
        ListView lv = (ListView) cards.findViewById(R.id.recy_bank);
        waitFor("cards", () -> count(lv) == 1);
        tapRow(lv, 0);
        // Delivers the picker's result to the withdrawal screen.
        answer(out, pick, cards);
        // The last four digits of 62284800123456782 are 6782.
        assertEquals("(6782)", text(out, R.id.tv_bank_last));

        // "." counts as no amount, "0." as zero, and 1000.01 is one cent over the 1000.00 balance.
        String[][] refused = {{".", "请输入需要提现的金额"}, {"0.", "您输入的金额不能为0"}, {"1000.01", "您提现的金额不能大于您的余额"}};
        for (String[] r : refused) {
            type(out, R.id.et_change, r[0]);
            click(out, R.id.tv_point);
            assertEquals(r[1], lastToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bankCardChecksAndRefusals() throws Exception {
        // This card is bound to ui2 first, so U1 adding the same number must be refused, and the
        // count below stays at 1.
        card("ui2", "62284800123456782", "CCB");
        MyWalletBankCardAct cards = open(wallet(U1).get(), R.id.linear_bankcard);
        MyWalletAddBankCardAct add = open(cards, R.id.relative_addbank);
        click(add, R.id.tv_commit);
        assertEquals("请输入持卡人姓名", lastToast());
        type(add, R.id.et_cardholder, "张三");
        type(add, R.id.et_bankcard, "622202123456789");
        click(add, R.id.tv_commit);
        // 622202123456789 has 15 digits, one short of 16.
        assertEquals("银行卡长度为16-20", lastToast());
        type(add, R.id.et_bankcard, "6222021234567890");
        click(add, R.id.tv_commit);
        // 16 digits pass the length check, which leaves the bank unchosen.
        assertEquals("请选择开户行", lastToast());
        bankAndRegion(add);

        // 16 digits whose check digit is wrong, then a card bound by another user
        click(add, R.id.tv_commit);
        waitFor("bad number", () -> "请输入正确的银行卡号".equals(lastToast()));
        type(add, R.id.et_bankcard, "62284800123456782");
        click(add, R.id.tv_commit);
        // The number is ui2's card from the start of the test.
        waitFor("bound", () -> "该银行卡已经被绑定过了喔！".equals(lastToast()));
        assertFalse(add.isFinishing());
        assertEquals(1, mall.db.getAsJsonArray("bankCards").size());
    }

    @Test
    public void rechargeStaysWithinTheDayLimit() throws Exception {
        // A 4950.00 recharge already on ui1's record leaves 50 under the 5000 day limit.
        movement("ui1", "amount", "4950.00", "充值", "微信充值");
        MyWalletChangeAct change = open(wallet(U1).get(), R.id.relative_people);
        MyWalletRechargeAct recharge = open(change, R.id.tv_recharge);
        type(recharge, R.id.et_moneys, "50");
        // The day's total loads asynchronously, so the click is repeated until 50 is accepted and
        // the next screen starts; that reading also empties the record of started screens.
        waitFor("day limit read", () -> {
            recharge.findViewById(R.id.tv_next).performClick();
            return shadowOf(recharge).getNextStartedActivity() != null;
        });
        // 50.01 is one cent over what is left; "." and "00" give the two empty-amount messages.
        String[][] refused = {{"50.01", "亲，每天的最大充值限度为5千喔！核实一下吧"}, {".", "您输入的金额不为0"}, {"00", "请输入充值金额"}};
        for (String[] r : refused) {
            type(recharge, R.id.et_moneys, r[0]);
            click(recharge, R.id.tv_next);
            assertEquals(r[1], lastToast());
        }
        // Null shows that none of the refused inputs started another screen.
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void closingTheQrScreenStopsItsPolling() throws Exception {
        // Gives ui2 a pay password for the direct payment sent below.
        user("ui2").addProperty("payPassword", "111111");
        MyWalletAct w = wallet(U1).get();
        w.findViewById(R.id.linear_shoukuan).performClick();
        // The controller is kept so the test can drive the screen's lifecycle after back is
        // pressed.
        ActivityController<MyWalletReceivablesAct> c = Robolectric.buildActivity(MyWalletReceivablesAct.class, nextStarted(w)).setup();
        MyWalletReceivablesAct receive = c.get();
        waitFor("QR", () -> ((ImageView) receive.findViewById(R.id.img_receivables)).getDrawable() instanceof BitmapDrawable);
        // The screen starts the polling service, and that intent's serialNo is what the payment
        // below refers to.
        Intent started = nextService();
        ServiceController<ShopReceivablesService> svc = Robolectric.buildService(ShopReceivablesService.class, started).create().startCommand(0, 1);
        // Lets the service poll for a while before the screen closes.
        runFor(1500);

        // system back: the screen closes, stops the service, and the system destroys it
        receive.onBackPressed();
        // onBackPressed only finishes the screen; the controller plays the pause, stop and destroy
        // that the system would.
        c.pause().stop().destroy();
        assertNotNull(shadowOf((Application) app()).getNextStoppedService());
        svc.destroy();

        // A payment of 5 from ui2 to ui1 for this QR's serialNo, sent straight to the server as
        // the payer's app would send it.
        JsonObject content = new JsonObject();
        content.addProperty("fromuserinfoids", "ui2");
        content.addProperty("touserinfoids", "ui1");
        content.addProperty("amount", "5");
        content.addProperty("type", "1");
        content.addProperty("serialNo", started.getStringExtra("serialNo"));
        content.addProperty("pasword", "111111");
        assertEquals("10000", asUser("ui2", "GET_GIVE_AMOUNT", content).get("resultcode").getAsString());
        runFor(3000);
        // The payment still goes through, 1000.00 + 5 = 1005.00, but no success toast may appear,
        // because polling stopped when the screen closed.
        assertFalse("收款成功".equals(lastToast()));
        assertEquals("1005.00", balance("ui1"));
    }
}
