package com.telvaro.zhongshan_ecommerce.seller;

import android.app.Activity;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySellerShopAct;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Helpers of the seller-shop tests: the me tab's shop row, the shop home, an application in the stand-in. */
@Config(shadows = AppCase.PictureView.class)
abstract class SellerCase extends AppCase {

    /** The main screen of the last openShopRow. */
    protected static MainActivity main;

    /** The host's media store, which gives a scanned picture file no content URI. */
    @Before
    public void hostMediaStore() {
        Robolectric.setupContentProvider(HostProvider.class, MediaStore.AUTHORITY);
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
}
