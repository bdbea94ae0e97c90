package com.telvaro.zhongshan_ecommerce.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAddBankCardAct;

import java.math.BigDecimal;

import mall.Ledger;
import mall.MallServer;
import mall.Orders;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the wallet tests: the ways in, taps, the pay-password dialog, the other side, stand-in records. */
abstract class WalletCase extends AppCase {

    static final String U1 = "13800000001";
    static final String U2 = "13800000002";

    static MainActivity main;

    /** The app's start, logged in, on the home tab. */
    static MainActivity start(String account) throws Exception {
        main = startLoggedIn(account);
        return main;
    }

    /** Logs in and opens 钱包 from the home tab's menu; the wallet shows, filled from the stand-in. */
    static ActivityController<MyWalletAct> wallet(String account) throws Exception {
        start(account);
        View decor = main.getWindow().getDecorView();
        waitFor("home menu", () -> find(decor, "钱包") != null);
        click(decor, "钱包");
        ActivityController<MyWalletAct> c = Robolectric.buildActivity(MyWalletAct.class, nextStarted(main)).setup();
        waitFor("wallet", () -> c.get().findViewById(R.id.linear_root).isShown());
        return c;
    }

    /** Whether the last pay-password dialog shows this amount. */
    static boolean payDialogShows(String money) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && money.equals(((TextView) d.findViewById(R.id.tv_pocket_money)).getText().toString());
    }

    /** Taps the row of the list at this position as a user would (its own click listener, else the list's). */
    static void tapRow(ListView lv, int pos) {
        View row = lv.getAdapter().getView(pos, null, lv);
        View item = row.findViewById(R.id.linear_item);
        if (item != null && item.hasOnClickListeners()) {
            item.performClick();
        } else {
            lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of this view id in the row at the position. */
    static String rowText(ListView lv, int pos, int id) {
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    static long points(String userinfoids) {
        return Ledger.points(user(userinfoids));
    }

    /** A movement of the user's money ("amount") or points, written as the stand-in's ledger does. */
    static void movement(String userinfoids, String kind, String delta, String type, String remark) {
        Ledger.move(mall, user(userinfoids), kind, new BigDecimal(delta), type, remark, null);
    }

    /** A bank card bound by the user in the stand-in. */
    static void card(String userinfoids, String bankno, String key) {
        JsonObject c = new JsonObject();
        c.addProperty("ids", bankno);
        c.addProperty("userinfoids", userinfoids);
        c.addProperty("usernames", "张三");
        c.addProperty("bankno", bankno);
        c.addProperty("dictnumber", key);
        c.addProperty("bankname", mall.db.getAsJsonObject("banks").get(key).getAsString());
        if (!mall.db.has("bankCards")) {
            mall.db.add("bankCards", new com.google.gson.JsonArray());
        }
        mall.db.getAsJsonArray("bankCards").add(c);
    }

    /** A request of the other side's phone (another user, signed in there) to the stand-in. */
    static JsonObject asUser(String userinfoids, String endpoint, JsonObject content) throws Exception {
        JsonObject u = user(userinfoids);
        u.addProperty("secretKey", "other-phone");
        String ids = u.getAsJsonObject("user").get("ids").getAsString();
        long now = System.currentTimeMillis();
        JsonObject auth = new JsonObject();
        auth.addProperty("token", MallServer.b64md5("other-phone" + ids + now));
        auth.addProperty("sid", MallServer.b64md5(ids));
        auth.addProperty("timestamp", now);
        content.add("authInfo", auth);
        return JsonParser.parseString(post(endpoint, content.toString())).getAsJsonObject();
    }

    /** Chooses the first bank in the popup and 中山市 石岐区 in SelectCityAct, as the user does. */
    static void bankAndRegion(MyWalletAddBankCardAct add) throws Exception {
        waitFor("banks", () -> ReflectionHelpers.getField(add, "mBankArray") != null);
        click(add, R.id.tv_open_account);
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        add.findViewById(R.id.re_open_address).performClick();
        Intent pick = nextStarted(add);
        SelectCityAct city = launch(pick);
        ListView cities = (ListView) city.findViewById(R.id.lv);
        waitFor("cities", () -> count(cities) > 0);
        cities.performItemClick(null, 0, 0);
        ((ListView) city.findViewById(R.id.lv_area)).performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
    }

    /** An unpaid shop order of the user in the stand-in. */
    static JsonObject order(String userinfoids, String total) {
        JsonObject fields = new JsonObject();
        fields.addProperty("type", "1");
        fields.addProperty("paykind", "amount");
        fields.addProperty("totalamount", total);
        return Orders.create(mall, user(userinfoids), fields);
    }

    /** The pay screen as the order screens open it (去支付), with the balance loaded. */
    static MyMethodPaymentAct payScreen(JsonObject order) throws Exception {
        Bundle b = new Bundle();
        b.putInt("type", 5);
        b.putString("orderno", order.get("orderno").getAsString());
        b.putString("tranno", order.get("tranno").getAsString());
        b.putString("money", order.get("totalamount").getAsString());
        MyMethodPaymentAct pay = launch(new Intent(app(), MyMethodPaymentAct.class).putExtras(b));
        waitFor("balance", () -> text(pay, R.id.tv_user_money).matches("¥\\d+\\.\\d\\d"));
        return pay;
    }
}
