package com.telvaro.zhongshan_ecommerce.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAddBankCardAct;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import mall.Data;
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
        main = startApp();
        logIn(main, account, "123456");
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the log-in started
        }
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

    /** Taps the view with this id and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return launch(nextStarted(from));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the pay password into the dialog shown last, one digit at a time as the keyboard does. */
    static void payPassword(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        View grid = d.findViewById(R.id.payment_grid_password);
        for (char c : password.toCharArray()) {
            grid.onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(c), 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the last pay-password dialog shows this amount. */
    static boolean payDialogShows(String money) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && money.equals(((TextView) d.findViewById(R.id.tv_pocket_money)).getText().toString());
    }

    /** The first shown TextView with exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the view with this text (or its nearest parent that listens to taps). */
    static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Rows of data in the list (headers and footers left out). */
    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The text of this view id in the row at the position. */
    static String rowText(ListView lv, int pos, int id) {
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    /** The stand-in's record of the user (by userinfoids). */
    static JsonObject user(String userinfoids) {
        for (JsonElement e : mall.db.getAsJsonArray("users")) {
            if (userinfoids.equals(e.getAsJsonObject().getAsJsonObject("user").get("userinfoids").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + userinfoids);
    }

    static String balance(String userinfoids) {
        return Ledger.balance(user(userinfoids)).toPlainString();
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
        JsonObject auth = new JsonObject();
        auth.addProperty("token", MallServer.b64md5("other-phone" + ids + "1"));
        auth.addProperty("sid", MallServer.b64md5(ids));
        auth.addProperty("timestamp", 1);
        content.add("authInfo", auth);
        HttpURLConnection http = (HttpURLConnection) new URL(mall.url() + Data.path(endpoint)).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("content=" + URLEncoder.encode(content.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Chooses the first bank in the popup and 中山市 石岐区 in SelectCityAct, as the user does. */
    static void bankAndRegion(MyWalletAddBankCardAct add) throws Exception {
        waitFor("banks", () -> ReflectionHelpers.getField(add, "mBankArray") != null);
        click(add, R.id.tv_open_account);
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        add.findViewById(R.id.re_open_address).performClick();
        Intent pick = nextStarted(add);
        SelectCityAct city = launch(pick);
        ListView cities = (ListView) city.findViewById(R.id.lv);
        waitFor("cities", () -> rows(cities) > 0);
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

    /** Lets the app run for this long (replies arriving, the main looper's clock going on with them). */
    static void runFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    static Intent nextService() {
        return shadowOf((android.app.Application) app()).getNextStartedService();
    }
}
