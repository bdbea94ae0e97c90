package com.telvaro.zhongshan_ecommerce.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import org.junit.After;

/** Helpers of the scan tests: the app's start logged in, scanning from an icon, the QR a screen shows, a second phone. */
abstract class ScanCase extends AppCase {

    static final String U1 = "13800000001";
    static final String U2 = "13800000002";

    @After
    public void clearScan() {
        System.clearProperty("scan.text");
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

    /** Opens 钱包 from the home menu, then the screen behind the view id, and waits for the QR code it shows. */
    static <T extends Activity> T qrScreen(MainActivity main, int id) throws Exception {
        Activity wallet = menu(main, "钱包");
        waitFor("wallet", () -> wallet.findViewById(R.id.linear_root).isShown());
        T screen = open(wallet, id);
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
}
