/*
 * Runs each wallet job end to end: WalletCase logs in and opens MyWalletAct, then the test walks
 * its sub-screens as a user would and checks both the views and the mall ledger. Account
 * 13800000001 (ui1) starts at ¥1000.00 and 50000 points, as the first assertions show. Ledger
 * movements, friendships and bank cards are seeded before screens open. Events from outside the
 * app are pushed in, namely the other side's requests through asUser and the "complimentary_point"
 * broadcast, and waitFor then polls until the screens reload. Transfers, gifts, the withdrawal and
 * the order payment each pass through the pay-password dialog before the server moves money.
 */
package com.telvaro.zhongshan_ecommerce.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;
import com.telvaro.zhongshan_ecommerce.main.me.activity.*;
import com.telvaro.zhongshan_ecommerce.main.me.service.ShopReceivablesService;

import mall.FriendsApi;
import mall.Ledger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The wallet's jobs, each from the app's start against the mall stand-in. */
public class WalletJobsTest extends WalletCase {

    @Test
    public void overviewShowsBalancesAndNewRecordDotsAndReloads() throws Exception {
        // The +10.00 is seeded before the wallet opens, so it shows 1000 + 10 = 1010.00 and a new
        // balance record lights the red dot.
        movement("ui1", "amount", "10.00", "充值", "充值");
        ActivityController<MyWalletAct> c = wallet(U1);
        MyWalletAct w = c.get();
        assertEquals("¥1010.00", text(w, R.id.tv_my_balance));
        assertEquals("50000", text(w, R.id.tv_integral));
        waitFor("personal account row", () -> w.findViewById(R.id.relative_people).isShown());
        // This is a personal account, so only the personal row shows and the shop row stays
        // hidden.
        assertFalse(w.findViewById(R.id.relative_shop).isShown());
        waitFor("red dot of the balance", () -> w.findViewById(R.id.img_wallet_point).getVisibility() == View.VISIBLE);
        // Points had no new movement, so their dot stays invisible.
        assertEquals(View.INVISIBLE, w.findViewById(R.id.img_integral_point).getVisibility());

        // looking at the balance's journal clears its dot when the user comes back
        MyWalletChangeAct change = open(w, R.id.relative_people);
        waitFor("journal", () -> change.findViewById(R.id.linear_root).isShown());
        // Drives the wallet back through restart to resumed, as on returning from the journal. The
        // dot is rechecked after this reload.
        c.pause().stop().restart().start().resume();
        waitFor("dot cleared", () -> w.findViewById(R.id.img_wallet_point).getVisibility() == View.INVISIBLE);

        // a change elsewhere reloads the overview
        movement("ui1", "amount", "-10.00", "零钱支付", "订单支付");
        // Nothing in the wallet is touched. The −10.00 only shows because this broadcast makes the
        // overview reload, 1010 − 10 = 1000.00.
        app().sendBroadcast(new Intent("complimentary_point"));
        waitFor("reloaded", () -> "¥1000.00".equals(text(w, R.id.tv_my_balance)));
    }

    @Test
    public void balanceJournalShowsFiveRowsDetailsAndPagesOfTen() throws Exception {
        // Odd i adds 2.00 (six records, +12) and even i takes 1.00 (six records, −6), so the
        // balance is 1000 + 12 − 6 = 1006.00. The newest record, 记录12, is an expense.
        for (int i = 1; i <= 12; i++) {
            movement("ui1", "amount", i % 2 == 0 ? "-1.00" : "2.00", "测试", "记录" + i);
        }
        MyWalletChangeAct change = open(wallet(U1).get(), R.id.relative_people);
        ListView lv = (ListView) change.findViewById(R.id.lv);
        // The journal preview holds five rows out of twelve records.
        waitFor("journal", () -> count(lv) == 5);
        assertEquals("¥1006.00", text(change, R.id.tv_my_balance));
        assertEquals("记录12", rowText(lv, 0, R.id.tv_state));
        assertEquals("支出", rowText(lv, 0, R.id.tv_balance));
        assertEquals("收入", rowText(lv, 1, R.id.tv_balance));

        tapRow(lv, 0);
        MyWalletChangeDetailsAct details = launch(nextStarted(change));
        waitFor("details", () -> details.findViewById(R.id.linear_root).isShown());
        // Details show the amount without sign (1.00 for −1.00), with the direction in its own
        // field and the remark indented by four spaces.
        assertEquals("1.00", text(details, R.id.tv_moneys));
        assertEquals("支出", text(details, R.id.tv_withdrawals));
        assertEquals("测试", text(details, R.id.tv_payment));
        assertEquals("    记录12", text(details, R.id.tv_remarks));

        MyWalletChangeMoreAct more = open(change, R.id.tv_more);
        LoadMoreListView all = (LoadMoreListView) more.findViewById(R.id.recy_balance);
        waitFor("first page", () -> count(all) == 10);
        // Called with first 5, 6 visible and 11 in total, so the visible window reaches the end of
        // the list. The wait below shows this loads the remaining two records.
        all.onScroll(all, 5, 6, 11);
        waitFor("second page", () -> count(all) == 12);
        // Newest first, so the oldest record sits in the last row.
        assertEquals("记录1", rowText(all, 11, R.id.tv_state));
    }

    @Test
    public void pointsFromTheCategoryTabShowNoDataThenTheirJournal() throws Exception {
        start(U1);
        ((RadioButton) main.findViewById(R.id.tab_rb_b)).performClick();
        // The category tab's wallet icon is another way into the wallet.
        waitFor("category tab", () -> main.findViewById(R.id.img_wallet) != null);
        MyWalletAct w = open(main, R.id.img_wallet);
        MyWalletPointsAct points = open(w, R.id.relative_integral);
        waitFor("points", () -> points.findViewById(R.id.linear_root).isShown());
        assertEquals("50000", text(points, R.id.tv_integral));
        // With no point movements, the no-data view shows in place of the list.
        assertTrue(points.findViewById(R.id.tv_nodata).isShown());

        // Records +300 points for ui1 with ui2 as counterpart, so the total becomes 50000 + 300 =
        // 50300.
        Ledger.move(mall, user("ui1"), "point", new java.math.BigDecimal(300), "积分赠送", "李四赠送", user("ui2"));
        points.onRefresh();
        ListView lv = (ListView) points.findViewById(R.id.lv);
        waitFor("journal", () -> count(lv) == 1 && "50300".equals(text(points, R.id.tv_integral)));
        assertFalse(points.findViewById(R.id.tv_nodata).isShown());
        tapRow(lv, 0);
        MyWalletIntegrlDetailsAct details = launch(nextStarted(points));
        // The counterpart's name arrives after the screen shows, hence the extra wait for tv_form
        // to fill.
        waitFor("details", () -> details.findViewById(R.id.linear_root).isShown() && !text(details, R.id.tv_form).isEmpty());
        assertEquals("李四", text(details, R.id.tv_form));
        assertEquals("300", text(details, R.id.tv_integral));
        assertEquals("积分收入", text(details, R.id.tv_jifen));

        MyWalletIntergrlMoreAct more = open(points, R.id.tv_more);
        waitFor("all points", () -> count((ListView) more.findViewById(R.id.recy_balance)) == 1);
    }

    @Test
    public void transferToAFilteredFriendAndGiftPoints() throws Exception {
        // Adds ui3 as a friend of ui1; the picker then lists two friends, and only ui3 matches the
        // search.
        FriendsApi.befriend(mall, "ui1", "ui3");
        MyWalletAct w = wallet(U1).get();
        MyWalletChangeAct change = open(w, R.id.relative_people);
        waitFor("balance", () -> change.findViewById(R.id.linear_root).isShown());
        MyWalletSelecionFriendPoint picker = open(change, R.id.tv_transfer_accounts);
        ListView friends = (ListView) picker.findViewById(R.id.mlistview);
        waitFor("friends", () -> count(friends) == 2);
        type(picker, R.id.et_search, "王");
        waitFor("filtered", () -> count(friends) == 1);
        tapRow(friends, 0);
        MyWalletComplimentaryPointsAct pay = launch(nextStarted(picker));
        assertEquals("王五", text(pay, R.id.tv_friend_nick));
        waitFor("balance", () -> "¥1000.00".equals(text(pay, R.id.tv_balance)));
        type(pay, R.id.et_money, "12.5");
        click(pay, R.id.tv_confirm);
        // The typed "12.5" is shown in the dialog formatted to two decimals.
        assertTrue(payDialogShows("¥12.50"));
        payPassword("654321");
        waitFor("transferred", pay::isFinishing);
        assertEquals("成功转赠零钱", lastToast());
        assertTrue(picker.isFinishing());
        // 1000.00 − 12.50 = 987.50 for the sender; the receiver's 12.50 equals the amount, so ui3
        // started at 0.00.
        assertEquals("987.50", balance("ui1"));
        assertEquals("12.50", balance("ui3"));
        waitFor("wallet reloaded", () -> "¥987.50".equals(text(w, R.id.tv_my_balance)));

        MyWalletPointsAct points = open(w, R.id.relative_integral);
        waitFor("points", () -> points.findViewById(R.id.linear_root).isShown());
        MyWalletSelecionFriendPoint picker2 = open(points, R.id.tv_point);
        ListView friends2 = (ListView) picker2.findViewById(R.id.mlistview);
        waitFor("friends", () -> count(friends2) == 2);
        // Unfiltered, the first row is 李四, account ui2.
        tapRow(friends2, 0);
        MyWalletComplimentaryPointsAct gift = launch(nextStarted(picker2));
        assertEquals("李四", text(gift, R.id.tv_friend_nick));
        waitFor("points", () -> "50000".equals(text(gift, R.id.tv_balance)));
        type(gift, R.id.et_point, "100");
        click(gift, R.id.tv_confirm);
        // Points are shown in the dialog as a plain number, without a currency sign.
        assertTrue(payDialogShows("100"));
        payPassword("654321");
        waitFor("given", gift::isFinishing);
        assertEquals("成功转赠积分", lastToast());
        // 50000 − 100 = 49900 for ui1 and 1000 + 100 = 1100 for ui2.
        assertEquals(49900, points("ui1"));
        assertEquals(1100, points("ui2"));
        waitFor("points reloaded", () -> "49900".equals(text(points, R.id.tv_integral)));
    }

    @Test
    public void bankCardAddedWithBankAndRegionThenRemoved() throws Exception {
        MyWalletBankCardAct cards = open(wallet(U1).get(), R.id.linear_bankcard);
        ListView lv = (ListView) cards.findViewById(R.id.recy_bank);
        // With no cards, the empty-state view shows and the list is empty.
        waitFor("no cards", () -> cards.findViewById(R.id.relative_root).isShown());
        assertEquals(0, count(lv));
        MyWalletAddBankCardAct add = open(cards, R.id.relative_addbank);
        type(add, R.id.et_cardholder, "张三");
        type(add, R.id.et_bankcard, "6222021234567890128");
        bankAndRegion(add);
        assertEquals("中国工商银行", text(add, R.id.tv_open_bankname));
        assertEquals("中山市 石岐区", text(add, R.id.tv_open_address));

        click(add, R.id.tv_commit);
        waitFor("added", add::isFinishing);
        assertEquals("成功添加银行卡", lastToast());
        waitFor("listed", () -> count(lv) == 1);
        // The list masks all but the last four digits of 6222021234567890128.
        assertEquals("**** **** **** 0128", rowText(lv, 0, R.id.tv_bankno));
        assertEquals("中国工商银行", rowText(lv, 0, R.id.tv_bank_name));
        JsonObject card = mall.db.getAsJsonArray("bankCards").get(0).getAsJsonObject();
        // The stored card keeps the bank's key and the region chosen in SelectCityAct.
        assertEquals("ui1 ICBC 中山市 石岐区", card.get("userinfoids").getAsString() + " " + card.get("dictnumber").getAsString()
                + " " + card.get("province").getAsString() + " " + card.get("city").getAsString());

        // Tapping a card opens the removal screen, and confirming there deletes the card from both
        // the server and the list.
        tapRow(lv, 0);
        MyWalletRemoveBindingAct remove = launch(nextStarted(cards));
        assertEquals("**** **** **** 0128", text(remove, R.id.tv_bankno));
        click(remove, R.id.tv_commit);
        waitFor("removed", remove::isFinishing);
        waitFor("list emptied", () -> count(lv) == 0);
        assertEquals(0, mall.db.getAsJsonArray("bankCards").size());
    }

    @Test
    public void withdrawToTheFirstCard() throws Exception {
        // Seeds one CCB card; the withdrawal screen preselects the first card.
        card("ui1", "62284800123456782", "CCB");
        MyWalletChangeAct change = open(wallet(U1).get(), R.id.relative_people);
        waitFor("balance", () -> change.findViewById(R.id.linear_root).isShown());
        MyWalletWithdrawalsAct out = open(change, R.id.tv_change_balance);
        waitFor("card", () -> "中国建设银行".equals(text(out, R.id.tv_bankname)));
        // The last four digits of 62284800123456782 are 6782.
        assertEquals("(6782)", text(out, R.id.tv_bank_last));
        assertEquals("¥1000.00", text(out, R.id.tv_change));
        out.findViewById(R.id.tv_baseText).performClick();
        assertEquals(MyWithdrawalInstructionsAct.class.getName(), nextStarted(out).getComponent().getClassName());
        type(out, R.id.et_change, "100");
        click(out, R.id.tv_point);
        // Unlike the transfer, the amount is shown as typed, "¥100" without decimals.
        assertTrue(payDialogShows("¥100"));
        payPassword("654321");
        waitFor("withdrawn", out::isFinishing);
        assertEquals("提现成功！", lastToast());
        // 1000.00 − 100.00 = 900.00.
        assertEquals("900.00", balance("ui1"));
        waitFor("balance reloaded", () -> "¥900.00".equals(text(change, R.id.tv_my_balance)));
        ListView lv = (ListView) change.findViewById(R.id.lv);
        waitFor("journal", () -> count(lv) == 1);
        // The withdrawal's journal entry names the bank and the card's last four digits.
        assertEquals("提现到中国建设银行(6782)", rowText(lv, 0, R.id.tv_state));
    }

    @Test
    public void rechargeGoesToWechatWhichAnswersUnpaid() throws Exception {
        MyWalletChangeAct change = open(wallet(U1).get(), R.id.relative_people);
        MyWalletRechargeAct recharge = open(change, R.id.tv_recharge);
        type(recharge, R.id.et_moneys, "100");
        Intent[] next = new Intent[1];
        // The next button only starts the pay screen once the day limit has loaded, so each poll
        // clicks again until an Intent appears. The one-slot array lets the lambda hand that
        // Intent out.
        waitFor("day limit read", () -> {
            recharge.findViewById(R.id.tv_next).performClick();
            next[0] = shadowOf(recharge).getNextStartedActivity();
            return next[0] != null;
        });
        MyMethodPaymentAct pay = launch(next[0]);
        assertEquals("¥100元", text(pay, R.id.tv_paymoney));
        // The wallet-balance option is hidden when recharging, leaving only outside channels.
        assertFalse(pay.findViewById(R.id.relative_price).isShown());
        assertEquals("微信充值", text(pay, R.id.weixin));
        click(pay, R.id.relative_wechat);
        Intent[] wx = new Intent[1];
        waitFor("wechat", () -> (wx[0] = shadowOf(pay).getNextStartedActivity()) != null);
        // The WeChat result screen finishes at once with a cancel toast. The balance stays 1000.00
        // and the pay screen stays open.
        Activity entry = launch(wx[0]);
        assertTrue(entry.isFinishing());
        assertEquals("支付取消", lastToast());
        assertFalse(pay.isFinishing());
        assertEquals("1000.00", balance("ui1"));
        JsonObject p = mall.db.getAsJsonArray("payments").get(0).getAsJsonObject();
        // The payment stays recorded as wxpay, 100.00, state 0, and the order number of a recharge
        // starts with "cz".
        assertEquals("wxpay 100.00 0", p.get("channel").getAsString() + " " + p.get("amount").getAsString() + " " + p.get("state").getAsString());
        assertTrue(p.get("orderno").getAsString().startsWith("cz"));
    }

    @Test
    public void receiveAndPayByQrUntilTheOtherSidePays() throws Exception {
        // Gives ui2 a pay password so the other side's payment request below can pass.
        user("ui2").addProperty("payPassword", "111111");
        MyWalletAct w = wallet(U1).get();
        MyWalletReceivablesAct receive = open(w, R.id.linear_shoukuan);
        waitFor("QR", () -> ((ImageView) receive.findViewById(R.id.img_receivables)).getDrawable() instanceof BitmapDrawable);
        Intent first = nextService();
        assertEquals(1, first.getIntExtra("type", 0));
        // Robolectric only records started services, so the test builds and starts
        // ShopReceivablesService itself with the recorded Intent.
        ServiceController<ShopReceivablesService> svc = Robolectric.buildService(ShopReceivablesService.class, first).create().startCommand(0, 1);
        // Lets the service poll for 2.5 seconds; with nothing paid, the screen stays open.
        runFor(2500);
        assertFalse(receive.isFinishing());

        // 设置金额: a new code for 20.00
        receive.findViewById(R.id.tv_baseText).performClick();
        Intent ask = nextStarted(receive);
        MyWalletAmountCollectedAct amount = launch(ask);
        // A lone "." is refused as a zero amount.
        type(amount, R.id.et_moneys, ".");
        click(amount, R.id.tv_confirm);
        assertEquals("您输入的金额不为0", lastToast());
        type(amount, R.id.et_moneys, "20");
        click(amount, R.id.tv_confirm);
        // Hands the amount screen's result back to the receiving screen, which draws a new code
        // and starts the service again with a new serialNo.
        shadowOf(receive).receiveResult(ask, Activity.RESULT_OK, shadowOf(amount).getResultIntent());
        Intent[] second = new Intent[1];
        waitFor("new code", () -> (second[0] = nextService()) != null);
        assertEquals("￥20", text(receive, R.id.tv_change));
        // Feeds the second start to the same service instance as start id 2.
        svc.withIntent(second[0]).startCommand(0, 2);
        String serial = second[0].getStringExtra("serialNo");

        // The other phone pays 20.00 to ui1 against the new serial, using ui2's pay password.
        JsonObject content = new JsonObject();
        content.addProperty("fromuserinfoids", "ui2");
        content.addProperty("touserinfoids", "ui1");
        content.addProperty("amount", "20.00");
        content.addProperty("type", "1");
        content.addProperty("serialNo", serial);
        content.addProperty("pasword", "111111");
        assertEquals("10000", asUser("ui2", "GET_GIVE_AMOUNT", content).get("resultcode").getAsString());
        waitFor("received", receive::isFinishing);
        assertEquals("收款成功", lastToast());
        // the service started again for the new code polls once, so it says so once
        int toasts = ShadowToast.shownToastCount();
        runFor(2500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // 1000.00 + 20.00 = 1020.00 for ui1, and 180.00 + 20.00 shows ui2 started at 200.00.
        assertEquals("1020.00", balance("ui1"));
        assertEquals("180.00", balance("ui2"));
        // The receiving service is destroyed before the pay-code service is built.
        svc.destroy();

        MyWalletPaymentAct payCode = open(w, R.id.linear_payment);
        waitFor("pay QR", () -> ((ImageView) payCode.findViewById(R.id.img_receivables)).getDrawable() instanceof BitmapDrawable);
        Intent paySvc = nextService();
        // The pay-code screen starts the same service with type 2 instead of 1.
        assertEquals(2, paySvc.getIntExtra("type", 0));
        ServiceController<ShopReceivablesService> svc2 = Robolectric.buildService(ShopReceivablesService.class, paySvc).create().startCommand(0, 1);
        JsonObject collect = new JsonObject();
        collect.addProperty("fromuserinfoids", "ui1");
        collect.addProperty("touserinfoids", "ui2");
        // For this request the amount is sent in the "account" field.
        collect.addProperty("account", "30.00");
        collect.addProperty("remark", "");
        collect.addProperty("serialNo", paySvc.getStringExtra("serialNo"));
        assertEquals("10000", asUser("ui2", "PAYMENT_BUSSINESS", collect).get("resultcode").getAsString());
        waitFor("paid", payCode::isFinishing);
        assertEquals("付款成功", lastToast());
        // The other side collected 30.00: 1020.00 − 30.00 = 990.00.
        assertEquals("990.00", balance("ui1"));
        waitFor("wallet reloaded", () -> "¥990.00".equals(text(w, R.id.tv_my_balance)));
    }

    @Test
    public void payAnOrderThroughEachBillingServiceThenFromTheWallet() throws Exception {
        // The order is created on the server before the app starts, and the pay screen is opened
        // straight from it.
        JsonObject order = order("ui1", "88.00");
        start(U1);
        MyMethodPaymentAct pay = payScreen(order);
        assertEquals("¥1000.00", text(pay, R.id.tv_user_money));
        assertEquals("¥88.00元", text(pay, R.id.tv_paymoney));

        // Every outside channel leaves the order unpaid (state "0") and adds one unpaid payment
        // record of 88.00.
        eachBillingServiceUnpaid(pay);
        assertEquals("0", order.get("state").getAsString());
        // payments() lists channel:amount:state for each record in order, each followed by a
        // space.
        assertEquals("wxpay:88.00:0 alipay:88.00:0 unionpay:88.00:0 ", payments());
        assertEquals("1000.00", balance("ui1"));

        click(pay, R.id.relative_price);
        assertTrue(payDialogShows("¥88.00"));
        // Paying from the balance needs only the pay password: the order turns to state "1", gets
        // a paydate, and the balance falls to 1000.00 − 88.00 = 912.00.
        payPassword("654321");
        waitFor("paid", pay::isFinishing);
        assertEquals("支付成功", lastToast());
        assertEquals("1", order.get("state").getAsString());
        assertEquals("912.00", balance("ui1"));
        assertNotNull(order.get("paydate"));
    }
}
