package com.telvaro.zhongshan_ecommerce.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.zbar.lib.CaptureAct;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mall.Ledger;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the scan tests: the app's start logged in, scanning from an icon, the QR a screen shows, a second phone. */
abstract class ScanCase extends AppCase {

    static final String U1 = "13800000001";
    static final String U2 = "13800000002";

    @After
    public void clearScan() {
        System.clearProperty("scan.text");
    }

    /** The app's start, logged in, on the home tab. */
    static MainActivity start(String account) throws Exception {
        MainActivity main = startApp();
        logIn(main, account, "123456");
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the log-in started
        }
        return main;
    }

    /** Taps the shown scan icon with this id, `scan.text` set to the code; the scanner opens and reads it. */
    static CaptureAct scan(Activity from, int icon, String code) throws Exception {
        View decor = from.getWindow().getDecorView();
        waitFor("scan icon", () -> shown(decor, icon) != null);
        System.setProperty("scan.text", code);
        try {
            shown(decor, icon).performClick();
            return launch(nextStarted(from));
        } finally {
            System.clearProperty("scan.text");
        }
    }

    /** Opens the home tab's menu item with this text. */
    static <T extends Activity> T menu(MainActivity main, String item) throws Exception {
        View decor = main.getWindow().getDecorView();
        waitFor("home menu", () -> find(decor, item) != null);
        View v = find(decor, item);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return launch(nextStarted(main));
    }

    /** Opens 钱包 from the home menu, then the screen behind the view id, and waits for the QR code it shows. */
    static <T extends Activity> T qrScreen(MainActivity main, int id) throws Exception {
        Activity wallet = menu(main, "钱包");
        waitFor("wallet", () -> wallet.findViewById(R.id.linear_root).isShown());
        wallet.findViewById(id).performClick();
        T screen = launch(nextStarted(wallet));
        waitFor("QR", () -> {
            try {
                read(screen);
                return true;
            } catch (Exception notYet) {
                return false;
            }
        });
        return screen;
    }

    /** Reads the QR code the screen shows, as a scanner would. */
    static String read(Activity screen) throws Exception {
        Bitmap bm = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_receivables)).getDrawable()).getBitmap();
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Puts this phone's log-in aside (the app's stored settings), for another user's phone to run the app. */
    static Map<String, ?> phoneAside() {
        Map<String, ?> kept = new HashMap<>(app().getSharedPreferences("share_data", 0).getAll());
        SPUtils.clear();
        return kept;
    }

    /** Brings a phone put aside back. */
    static void phoneBack(Map<String, ?> kept) {
        SPUtils.clear();
        kept.forEach(SPUtils::put);
    }

    static Intent nextService() {
        return shadowOf((Application) app()).getNextStartedService();
    }

    /** Types the pay password into the dialog shown last, one digit at a time as its keyboard does. */
    static void payPassword(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        View grid = d.findViewById(R.id.payment_grid_password);
        for (char c : password.toCharArray()) {
            grid.onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(c), 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown view with this id (tabs keep their hidden pages), or null. */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), id);
            if (v != null) {
                return v;
            }
        }
        return null;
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

    /** The stand-in's balance of the user (by userinfoids). */
    static String balance(String userinfoids) {
        for (JsonElement e : mall.db.getAsJsonArray("users")) {
            if (userinfoids.equals(e.getAsJsonObject().getAsJsonObject("user").get("userinfoids").getAsString())) {
                return Ledger.balance(e.getAsJsonObject()).toPlainString();
            }
        }
        throw new AssertionError("no user " + userinfoids);
    }
}
