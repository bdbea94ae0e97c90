/*
 * Drives the equity screen end to end under Robolectric against mall's in-memory db. Each test
 * seeds or edits records in mall.db, opens the screen through StockCase's start and equity, acts
 * on the views, then checks both what the screens show and what the db holds afterwards. Buying
 * runs from the screen's buy button to MyMethodPaymentAct and back, where the screen reloads its
 * figures; selling completes on the screen itself. The certification path goes from a refused
 * trade to StockMyCertificationAct, whose result is answered back to the screen so it reloads. One
 * test starts DownLoadService directly and compares the file it saves with bytes put in
 * mall.uploads.
 */
package com.telvaro.zhongshan_ecommerce.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuStockAct;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.api.Constant;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.service.DownLoadService;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.StockMyCertificationAct;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mall.Data;
import mall.SellerApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The equity's jobs from the home menu: open it with its password and see it with its prices by
 * month, buy (wallet; WeChat, Alipay, UnionPay unpaid), sell, and the real-name certification it
 * needs. The password dialog's refusals are in home/HomeTabTest.
 */
public class StockJobsTest extends StockCase {

    @Test
    public void openTheEquityWithItsPasswordAndSeeItsPricesByMonth() throws Exception {
        // start must come first, since equity opens the screen from the static main that start
        // sets.
        start();
        MenuStockAct screen = equity();
        assertEquals("中山商城股权", text(screen, R.id.tv_stock_title));
        assertEquals("当前股价: ¥1.5", text(screen, R.id.tv_stock_price));
        assertEquals("总股数: 100000股    剩余: 80000股", text(screen, R.id.tv_stock_count));
        assertEquals("最低购买: 100股", text(screen, R.id.tv_stock_minimum));
        assertEquals("我的持股: 2000股", text(screen, R.id.tv_my_count));
        // The total is the holding times the price: 2000 × 1.5 = 3000.0, shown with one decimal.
        assertEquals("持股总额: ¥3000.0", text(screen, R.id.tv_my_amount));
        ListView lv = (ListView) screen.findViewById(R.id.lv_price);
        // rows ends each adapter item with '|', so two bars mean two months; the seeded prices
        // reach May.
        assertEquals("2024-04    ¥1.4|2024-05    ¥1.5|", rows(lv));

        // two more samples in June: the month list shows its last one
        JsonObject june = new JsonObject();
        june.addProperty("time", "2024-06-03");
        june.addProperty("price", 1.6);
        guquan().getAsJsonArray("prices").add(june);
        // Gson's add keeps the object itself, so without deepCopy editing june would change the
        // sample already in the array and both entries would read 1.7.
        june = june.deepCopy();
        june.addProperty("time", "2024-06-20");
        june.addProperty("price", 1.7);
        guquan().getAsJsonArray("prices").add(june);
        // The month tab shows June only after rereading the prices, so waitFor polls until all
        // three months are listed.
        click(screen, R.id.rb_price_month);
        waitFor("prices by month", () -> rows(lv).equals("2024-04    ¥1.4|2024-05    ¥1.5|2024-06    ¥1.7|"));
        // Back on the latest tab the list shows the two rows it held before June was added, with
        // no wait.
        click(screen, R.id.rb_price_latest);
        assertEquals("2024-04    ¥1.4|2024-05    ¥1.5|", rows(lv));
    }

    @Test
    public void buyThroughEachBillingServiceUnpaidThenFromTheWallet() throws Exception {
        // Certified before start, so the first load already sees a passed certification and buying
        // goes to the payment instead of the form.
        certified("ui1");
        start();
        MenuStockAct screen = equity();
        // 200 shares at 1.5 make the 300.0 the payment screen shows.
        trade(screen, "200", R.id.tv_buy);
        MyMethodPaymentAct pay = launch(nextStarted(screen));
        // The wallet balance arrives after the screen opens, so it is polled.
        waitFor("balance", () -> "¥1000.00".equals(text(pay, R.id.tv_user_money)));
        assertEquals("¥300.0元", text(pay, R.id.tv_paymoney));

        // Each of the three billing services is tried and left unpaid: each leaves a 300.00 record
        // ending in 0, and the holding stays at the seeded 2000.
        eachBillingServiceUnpaid(pay);
        assertEquals("wxpay:300.00:0 alipay:300.00:0 unionpay:300.00:0 ", payments());
        assertEquals(2000, held("ui1"));

        // Paying from the wallet with pay password 654321: 1000.00 − 300.00 leaves 700.00, 2000 +
        // 200 gives the holding, 80000 − 200 the remaining count.
        click(pay, R.id.relative_price);
        payPassword("654321");
        waitFor("paid", pay::isFinishing);
        assertEquals("支付成功", lastToast());
        assertEquals("700.00", balance("ui1"));
        assertEquals(2200, held("ui1"));
        assertEquals(79800, guquan().get("remaindercount").getAsInt());
        // The screen reloads only after the payment screen finishes, so its figures are polled
        // rather than read once.
        waitFor("equity reloaded", () -> "我的持股: 2200股".equals(text(screen, R.id.tv_my_count)));
        assertEquals("总股数: 100000股    剩余: 79800股", text(screen, R.id.tv_stock_count));
    }

    @Test
    public void sellSharesWithinTheHolding() throws Exception {
        certified("ui1");
        // Price set before start so the screen loads 1.15: selling 1600 adds 1840 to the 1000.00
        // balance for 2840.00, and the 400 left × 1.15 = 460.0.
        guquan().addProperty("price", 1.15);
        start();
        MenuStockAct screen = equity();
        trade(screen, "1600", R.id.tv_sale);
        waitFor("sold", () -> "我的持股: 400股".equals(text(screen, R.id.tv_my_count)));
        assertEquals("出售成功", lastToast());
        assertEquals("持股总额: ¥460.0", text(screen, R.id.tv_my_amount));
        assertEquals("2840.00", balance("ui1"));
        // The 1600 sold return to the remaining pool: 80000 + 1600.
        assertEquals(81600, guquan().get("remaindercount").getAsInt());
        // the password, sent on opening and on the reload, stays out of every URL
        assertFalse(mall.queries.toString().contains("888888"));
    }

    /** The patch service, started as the system starts it, saves the patch the server holds. */
    @Test
    public void thePatchServiceSavesThePatchOfTheServer() throws Exception {
        byte[] patch = "a patch of the app".getBytes(StandardCharsets.UTF_8);
        mall.uploads.put("out.apatch", patch);
        // stock.path points the service at mall's files folder, where uploads holds out.apatch.
        System.setProperty("stock.path", mall.url() + "/files/");
        File saved = new File(Constant.EXTERNALPATH + Constant.APATCH_PATH);
        // Deleting first means the length check can only pass on a new write of that length.
        saved.delete();
        // startCommand gets flags 0 and start id 1.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        waitFor("patch saved", () -> saved.length() == patch.length);
        // The length alone could match by chance, so the bytes are compared too.
        assertArrayEquals(patch, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void certifyTheRealNameTheEquityAsksFor() throws Exception {
        // No certified call here: buying is refused with a toast and the certification form is
        // started instead.
        start();
        MenuStockAct screen = equity();
        trade(screen, "200", R.id.tv_buy);
        assertEquals("请先进行实名认证", lastToast());
        // The request is kept so the form's result can be answered to it later.
        Intent asked = nextStarted(screen);
        StockMyCertificationAct cert = launch(asked);
        assertEquals("实名认证", text(cert, R.id.tv_baseTitle));
        // Typing waits until both fields read by reflection are filled, so the submit runs on a
        // loaded form.
        waitFor("form loaded", () -> ReflectionHelpers.getField(cert, "mData") != null && ReflectionHelpers.getField(cert, "mBankArray") != null);
        type(cert, R.id.et_user_name, "张三");
        type(cert, R.id.et_user_id, "442000198503150028");
        // One photo for each side; the saved record counts these two pictures.
        takePhoto(cert, R.id.img_certificate_front, 0);
        takePhoto(cert, R.id.img_certificate_contrary, 0);
        click(cert, R.id.tv_commit);
        waitFor("sent", () -> "提交成功".equals(lastToast()));
        assertTrue(cert.isFinishing());
        // Before review the type 3 record for ui1 has result 0, the typed name and number, and
        // both pictures.
        JsonObject real = SellerApi.cert(mall, "ui1", "3");
        assertEquals("0 张三 442000198503150028 2", Data.s(real, "result") + " " + Data.s(real, "true_name") + " "
                + Data.s(real, "idcard") + " " + real.getAsJsonArray("pic").size());
        // the platform passes it; the equity screen, told of the sending, reloads and buying opens the payment
        SellerApi.review(mall, "ui1", "3", "1", "");
        // answer hands the form's result back to the screen for the request it started, which
        // makes the screen reload.
        answer(screen, asked, cert);
        // The buy is retried inside the poll because taps before the reload still see no
        // certification; getNextStartedActivity takes each started intent, so only a payment start
        // ends the wait.
        waitFor("reloaded", () -> {
            trade(screen, "200", R.id.tv_buy);
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && MyMethodPaymentAct.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
