package com.telvaro.zhongshan_ecommerce.stock;

import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuStockAct;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Helpers of the equity (股权) tests: the way in from the home menu, a trade, stand-in records. */
@Config(shadows = AppCase.PictureView.class)
abstract class StockCase extends AppCase {

    static MainActivity main;

    /** The host's media store, which gives a scanned picture file no content URI. */
    @Before
    public void hostMediaStore() {
        Robolectric.setupContentProvider(HostProvider.class, MediaStore.AUTHORITY);
    }

    /** The app's start, logged in as u1, on the home tab. */
    static MainActivity start() throws Exception {
        main = startLoggedIn("13800000001");
        return main;
    }

    /** Opens the equity screen with its password (888888). */
    static MenuStockAct equity() throws Exception {
        askEquity(main, "888888");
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

    /** Types the number of shares and taps 购买 or 出售. */
    static void trade(MenuStockAct screen, String number, int button) {
        type(screen, R.id.et_stock_number, number);
        click(screen, button);
    }

    /** The price rows the list shows. */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            b.append(lv.getAdapter().getItem(i)).append('|');
        }
        return b.toString();
    }
}
