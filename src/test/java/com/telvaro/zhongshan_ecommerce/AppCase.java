package com.telvaro.zhongshan_ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.common.activity.SplashAct;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageSelectorAct;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySellerShopAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;
import com.unionpay.uppay.PayActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mall.Data;
import mall.Ledger;
import mall.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/**
 * Base of the app's tests: the mall stand-in runs in this JVM (started once per Robolectric
 * sandbox, its state reloaded before each test) and HttpUrl.PATH points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected static final MallServer mall;

    static {
        try {
            mall = MallServer.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("mall.path", mall.url());
    }

    @Before
    public void resetMall() throws Exception {
        mall.reset();
    }

    /**
     * Lets the requests a test left running be answered while its activities still live, so that
     * no late reply reaches the next test.
     */
    @After
    public void drainLateReplies() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!mall.quietFor(200) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (20 s of real time at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's start: SplashAct opens MainActivity after 1 s, which the system then starts. */
    protected static MainActivity startApp() throws Exception {
        return startMain().get();
    }

    /** The app's start, keeping MainActivity's controller (to pause and resume it as the system does). */
    protected static ActivityController<MainActivity> startMain() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup();
    }

    /** Logs in through LoginAct as the me tab opens it while logged out; the me tab then shows. */
    protected static void logIn(MainActivity main, String account, String password) throws Exception {
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        LoginAct login = launch(nextStarted(main));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor("log-in", () -> (boolean) SPUtils.get("login_state", false) && login.isFinishing());
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next activity the given one started; fails when there is none. */
    protected static Intent nextStarted(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        return i;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the screens the activity started that no test took (the log-in's, say). */
    protected static void dropStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Logs in with the account (password 123456) and comes back to the home tab, dropping what the log-in started. */
    protected static void logInHome(MainActivity main, String account) throws Exception {
        logIn(main, account, "123456");
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).performClick();
        dropStarted(main);
    }

    /** The app's start, logged in with the account, on the home tab. */
    protected static MainActivity startLoggedIn(String account) throws Exception {
        MainActivity main = startApp();
        logInHome(main, account);
        return main;
    }

    /** Opens the home tab's menu entry with this text once it shows; gives the screen it starts. */
    protected static <T extends Activity> T menu(MainActivity main, String item) throws Exception {
        View decor = main.getWindow().getDecorView();
        waitFor("home menu", () -> find(decor, item) != null);
        click(decor, item);
        return launch(nextStarted(main));
    }

    /** Home menu 股权 (its second page), its password dialog confirmed with this password. */
    protected static void askEquity(MainActivity main, String password) {
        ViewPager menu = (ViewPager) main.findViewById(R.id.vp_home_menu);
        menu.setCurrentItem(1);
        waitFor("股权", () -> find(menu, "股权") != null);
        click(menu, "股权");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.searchC)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the function of the shop home's grid at the position (店铺, 商品, 订单, 账户, 消息); gives the intent it sends. */
    protected static Intent tapFunction(MySellerShopAct home, int position) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_shop_function);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(home);
    }

    /** Taps the view with this id and opens the screen it starts. */
    protected static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        idle();
        return launch(nextStarted(from));
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown TextView with exactly this text, or null. */
    protected static TextView find(View root, String text) {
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

    /** The first TextView under root (depth first, shown or not) with exactly this text, or null. */
    protected static TextView findAny(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = findAny(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the view with this text (or its nearest parent that listens to taps). */
    protected static void click(View root, String text) {
        click(find(root, text));
    }

    /** Taps the view (or its nearest parent that listens to taps). */
    protected static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Taps a shown row of the list as a user would. */
    protected static void tapRow(AbsListView lv, View row) {
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        idle();
    }

    /** Rows of data in the list (headers and footers left out). */
    protected static int count(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The text the activity's progress HUD shows. */
    protected static String hud(Activity a) {
        TextView t = (TextView) a.getWindow().getDecorView().findViewById(R.id.sv_status);
        return t == null ? "" : t.getText().toString();
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        return shadowOf((Application) app()).getLatestPopupWindow();
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types the pay password into the dialog shown last, one digit at a time as its keyboard does. */
    protected static void payPassword(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        View grid = d.findViewById(R.id.payment_grid_password);
        for (char c : password.toCharArray()) {
            grid.onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(c), 1);
        }
        idle();
    }

    /** Tries WeChat, Alipay and UnionPay on the pay screen: each stand-in answers unpaid, and the screen says so. */
    protected static void eachBillingServiceUnpaid(Activity pay) throws Exception {
        click(pay, R.id.relative_wechat);
        Intent[] wx = new Intent[1];
        waitFor("wechat", () -> (wx[0] = shadowOf(pay).getNextStartedActivity()) != null);
        launch(wx[0]);
        assertEquals("支付取消", lastToast());
        int toasts = ShadowToast.shownToastCount();
        click(pay, R.id.relative_aliPay);
        waitFor("alipay", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("支付取消", lastToast());
        click(pay, R.id.relative_unionPay);
        Intent[] up = new Intent[1];
        waitFor("unionpay", () -> (up[0] = shadowOf(pay).getNextStartedActivity()) != null);
        PayActivity plugin = launch(up[0]);
        shadowOf(pay).receiveResult(up[0], shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("取消支付", lastToast());
    }

    /** The stand-in's payment records, "channel:amount:state " each. */
    protected static String payments() {
        StringBuilder paid = new StringBuilder();
        for (JsonElement e : mall.db.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            paid.append(Data.s(p, "channel")).append(':').append(Data.s(p, "amount")).append(':').append(Data.s(p, "state")).append(' ');
        }
        return paid.toString();
    }

    protected static Intent nextService() {
        return shadowOf((Application) app()).getNextStartedService();
    }

    /** Lets the app run for this long (replies arriving, the main looper's clock going on with them). */
    protected static void runFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Posts the content to the stand-in's endpoint as the app's requests do; gives the answer. */
    protected static String post(String endpoint, String content) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(mall.url() + Data.path(endpoint)).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("content=" + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The stand-in's record of the user (by userinfoids). */
    protected static JsonObject user(String userinfoids) {
        for (JsonElement e : mall.db.getAsJsonArray("users")) {
            if (userinfoids.equals(Data.s(e.getAsJsonObject().getAsJsonObject("user"), "userinfoids"))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + userinfoids);
    }

    /** The stand-in's balance of the user (by userinfoids). */
    protected static String balance(String userinfoids) {
        return Ledger.balance(user(userinfoids)).toPlainString();
    }

    /**
     * A host app's content provider that holds nothing; as the media store: scanning a picture file gives
     * no content URI, so the app's file URI stays.
     */
    public static class HostProvider extends ContentProvider {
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

    /**
     * Robolectric's default graphics decode no picture file for ImageView.setImageURI (the platform's
     * ImageDecoder); this shows the file's bitmap as the platform would. For @Config(shadows = ...).
     */
    @Implements(ImageView.class)
    public static class PictureView extends ShadowView {
        @RealObject
        private ImageView view;

        @Implementation
        protected void setImageURI(Uri uri) {
            view.setImageBitmap(uri == null ? null : BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    /** Writes a small PNG where a host camera, crop or gallery keeps its picture; answers its path. */
    protected static String photo(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    /** A picture of the host gallery under this name. */
    protected static Uri photoUri(String name) throws Exception {
        return Uri.fromFile(new File(photo(app().getCacheDir() + "/gallery/" + name)));
    }

    /**
     * Takes a photo for the image view as the user does: the picker dialog, the host camera (source 0)
     * or album (1), then the host crop, each answered as the host app would.
     */
    protected static void takePhoto(Activity a, int view, int source) throws Exception {
        a.findViewById(view).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Intent pick = nextStarted(a);
        Intent data = null;
        if (source == 0) {
            photo(CameraUtils.URI_CAMERA.getPath());
        } else {
            File f = new File(app().getCacheDir(), "album.png");
            photo(f.getPath());
            data = new Intent().setData(Uri.fromFile(f));
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
        Intent crop = nextStarted(a);
        if (!"com.android.camera.action.CROP".equals(crop.getAction())) {
            throw new AssertionError("no crop after the photo: " + crop);
        }
        photo(CameraUtils.URI_CROP.getPath());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Taps the item of the list dialog shown last (camera or album). */
    protected static void pick(int item) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, item, item);
        idle();
    }

    /** Picks the photos in the host gallery through the app's image selector; gives the selector's answer to the screen. */
    protected static void pickPhotos(Activity screen, Uri... photos) throws Exception {
        Intent request = nextStarted(screen);
        ImageSelectorAct selector = launch(request);
        pick(1);
        Intent gallery = nextStarted(selector);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Intent chosen = new Intent();
        ClipData clip = ClipData.newRawUri("", photos[0]);
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(photos[i]));
        }
        chosen.setClipData(clip);
        shadowOf(selector).receiveResult(gallery, Activity.RESULT_OK, chosen);
        answer(screen, request, selector);
    }

    /** Hands the result the second screen set back to the first one, for the intent that started it. */
    protected static void answer(Activity from, Intent request, Activity picker) {
        ShadowActivity p = shadowOf(picker);
        shadowOf(from).receiveResult(request, p.getResultCode(), p.getResultIntent());
        idle();
    }
}
