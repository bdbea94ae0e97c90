package com.telvaro.zhongshan_ecommerce.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySellerShopAct;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the seller-shop tests: the me tab's shop row, results between screens, photos. */
@Config(shadows = SellerCase.PictureView.class)
abstract class SellerCase extends AppCase {

    /**
     * Robolectric's default graphics decode no picture file for ImageView.setImageURI (the platform's
     * ImageDecoder); this shows the file's bitmap as the platform would.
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

    /** The main screen of the last openShopRow. */
    protected static MainActivity main;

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

    /** The certification forms keep their photos under these names; none is left from an earlier run. */
    @Before
    public void clearSavedPhotos() {
        Robolectric.setupContentProvider(HostMedia.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"cerImage1", "cerImage2", "imageurl1", "imageurl2", "imageurl3"}) {
            new File("/sdcard/" + name + ".png").delete();
        }
    }

    /** A shop application of the user as the application screen leaves it. */
    protected static void applied(String userinfoids) {
        JsonObject a = new JsonObject();
        a.addProperty("ids", "1");
        a.addProperty("userinfoids", userinfoids);
        a.addProperty("names", "张三面馆");
        a.addProperty("shopaddress", "中山市孙文中路1号");
        a.addProperty("remark", "手工拉面");
        a.addProperty("phone", "0760-8888888");
        a.addProperty("city", "101");
        a.addProperty("roottypeflag", "cate");
        a.addProperty("logo", "");
        mall.db.getAsJsonArray("shopApplies").add(a);
    }

    /** Logs in, waits for the me tab's shop row to show the label and taps it; gives the screen it opens. */
    protected static <T extends Activity> T openShopRow(String account, String label) throws Exception {
        main = startApp();
        logIn(main, account, "123456");
        TextView row = (TextView) main.findViewById(R.id.tv_shop);
        waitFor("shop row " + label, () -> label.equals(row.getText().toString()) && row.isShown());
        row.performClick();
        return launch(nextStarted(main));
    }

    /** The seller's shop home from the me tab's shop row, once it shows the shop. */
    protected static MySellerShopAct sellerHome(String account, String shopName) throws Exception {
        MySellerShopAct home = openShopRow(account, "我的店铺");
        waitFor("shop home", () -> shopName.equals(((TextView) home.findViewById(R.id.tv_shop_nick)).getText().toString()));
        return home;
    }

    /** Taps the function of the shop home's grid at the position (店铺, 商品, 订单, 账户, 消息); gives the intent it sends. */
    protected static Intent tapFunction(MySellerShopAct home, int position) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_shop_function);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(home);
    }

    /** Hands the result the picker screen set back to the screen that started it for that intent. */
    protected static void answer(Activity from, Intent request, Activity picker) {
        ShadowActivity p = shadowOf(picker);
        shadowOf(from).receiveResult(request, p.getResultCode(), p.getResultIntent());
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text the activity's progress HUD shows. */
    protected static String hud(Activity a) {
        TextView t = (TextView) a.getWindow().getDecorView().findViewById(R.id.sv_status);
        return t == null ? "" : t.getText().toString();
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

    /** Writes a small PNG where a host camera or crop would write its picture. */
    protected static void photo(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", f);
    }
}
