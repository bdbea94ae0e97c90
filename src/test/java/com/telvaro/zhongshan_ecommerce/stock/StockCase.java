package com.telvaro.zhongshan_ecommerce.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuStockAct;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import mall.Data;
import mall.Ledger;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** Helpers of the equity (股权) tests: the way in from the home menu, taps, the pay password, photos, stand-in records. */
@Config(shadows = StockCase.PictureView.class)
abstract class StockCase extends AppCase {

    /** Robolectric decodes no picture file for ImageView.setImageURI; this shows the file's bitmap as the platform would. */
    @Implements(ImageView.class)
    public static class PictureView extends ShadowView {
        @RealObject
        private ImageView view;

        @Implementation
        protected void setImageURI(Uri uri) {
            view.setImageBitmap(uri == null ? null : BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    /** The host's media store: scanning a picture file gives no content URI, so the app's file URI stays. */
    public static class HostMedia extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static MainActivity main;

    /** The certification form keeps its photos under these names; none is left from an earlier run. */
    @Before
    public void clearSavedPhotos() {
        Robolectric.setupContentProvider(HostMedia.class, MediaStore.AUTHORITY);
        new File("/sdcard/cerImage1.png").delete();
        new File("/sdcard/cerImage2.png").delete();
    }

    /** The app's start, logged in as u1, on the home tab. */
    static MainActivity start() throws Exception {
        main = startApp();
        logIn(main, "13800000001", "123456");
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the log-in started
        }
        return main;
    }

    /** Home menu 股权, its password dialog confirmed with this password. */
    static void askEquity(String password) {
        ViewPager menu = (ViewPager) main.findViewById(R.id.vp_home_menu);
        menu.setCurrentItem(1);
        waitFor("股权", () -> find(menu, "股权") != null);
        click(menu, "股权");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.searchC)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the equity screen with its password (888888). */
    static MenuStockAct equity() throws Exception {
        askEquity("888888");
        waitFor("equity", () -> shadowOf(main).peekNextStartedActivity() != null);
        return launch(nextStarted(main));
    }

    /** The user's real-name certification, passed by the platform's review. */
    static void certified(String userinfoids) {
        JsonObject c = new JsonObject();
        c.addProperty("ids", "9");
        c.addProperty("userinfoids", userinfoids);
        c.addProperty("type", "3");
        c.addProperty("result", "1");
        mall.db.getAsJsonArray("certifications").add(c);
    }

    static JsonObject guquan() {
        return mall.db.getAsJsonObject("guquan");
    }

    static int held(String userinfoids) {
        JsonObject h = guquan().getAsJsonObject("holders");
        return h.has(userinfoids) ? h.get(userinfoids).getAsInt() : 0;
    }

    static String balance(String userinfoids) {
        for (JsonElement e : mall.db.getAsJsonArray("users")) {
            if (userinfoids.equals(Data.s(e.getAsJsonObject().getAsJsonObject("user"), "userinfoids"))) {
                return Ledger.balance(e.getAsJsonObject()).toPlainString();
            }
        }
        throw new AssertionError("no user " + userinfoids);
    }

    /** Types the number of shares and taps 购买 or 出售. */
    static void trade(MenuStockAct screen, String number, int button) {
        type(screen, R.id.et_stock_number, number);
        click(screen, button);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The price rows the list shows. */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            b.append(lv.getAdapter().getItem(i)).append('|');
        }
        return b.toString();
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

    /** The HUD's message (showPG 3). */
    static String hud(Activity a) {
        TextView t = (TextView) a.getWindow().getDecorView().findViewById(R.id.sv_status);
        return t == null ? "" : t.getText().toString();
    }

    /** Takes a photo with the host camera for the image view, cropped by the host as the app asks. */
    static void takePhoto(Activity a, int view) throws Exception {
        a.findViewById(view).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextStarted(a);
        photo(CameraUtils.URI_CAMERA.getPath());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted(a);
        photo(CameraUtils.URI_CROP.getPath());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }

    private static void photo(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", new File(path));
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
}
