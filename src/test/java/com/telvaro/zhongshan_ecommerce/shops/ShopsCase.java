package com.telvaro.zhongshan_ecommerce.shops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;

import org.junit.After;
import org.junit.Before;

/** Helpers of the shops tests: the way in from the home menu, at a fix in 中山市 near the seeded shops. */
abstract class ShopsCase extends AppCase {

    @Before
    public void placeUser() {
        System.setProperty("location.lat", "22.517");
        System.setProperty("location.lng", "113.392");
    }

    @After
    public void clearPlace() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /** Starts the app (logged in when account is not null) and opens the menu's category list. */
    static <T extends Activity> T list(String account, String menu, String category) throws Exception {
        BaseApplication.CITY_ID = "";
        MainActivity main = startApp();
        if (account != null) {
            logIn(main, account, "123456");
            main.findViewById(R.id.tab_rb_a).performClick();
            while (shadowOf(main).getNextStartedActivity() != null) {
                // drop what the log-in started
            }
        }
        waitFor("city of the fix", () -> "1".equals(BaseApplication.CITY_ID));
        View decor = main.getWindow().getDecorView();
        waitFor("home menu", () -> find(decor, menu, true) != null);
        click(find(decor, menu, true));
        Activity shops = launch(nextStarted(main));
        waitFor("categories", () -> find(shops.findViewById(R.id.gv), category) != null);
        T list = tap(shops, R.id.gv, category);
        waitFor("shops of " + category, () -> count((ListView) list.findViewById(R.id.lv)) > 0);
        return list;
    }

    /** Taps the row of the list that shows this text and opens the screen it starts. */
    static <T extends Activity> T tap(Activity a, int list, String text) throws Exception {
        tapRow((AbsListView) a.findViewById(list), text);
        return launch(nextStarted(a));
    }

    /** Taps the row of the list that shows this text. */
    static void tapRow(AbsListView lv, String text) {
        View row = find(lv, text);
        while (row.getParent() != lv) {
            row = (View) row.getParent();
        }
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        idle();
    }

    /** Taps the view with this id and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        idle();
        return launch(nextStarted(from));
    }

    /** Taps the view and answers the content of the new popup window it shows. */
    static View popupOf(View tapped) {
        PopupWindow before = shadowOf((Application) app()).getLatestPopupWindow();
        tapped.performClick();
        waitFor("popup", () -> shadowOf((Application) app()).getLatestPopupWindow() != before);
        return shadowOf((Application) app()).getLatestPopupWindow().getContentView();
    }

    /** Taps the item of a popup's list (popups are not laid out here) with this text. */
    static void pick(View popup, String item) {
        ListView lv = (ListView) popup.findViewById(R.id.lv_common);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item.equals(lv.getAdapter().getItem(i))) {
                lv.performItemClick(null, i, i);
            }
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's record with these ids in the array of db. */
    static JsonObject record(String array, String ids) {
        for (JsonElement e : mall.db.getAsJsonArray(array)) {
            if (ids.equals(e.getAsJsonObject().get("ids").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of the record added to db with other ids and the given field. */
    static JsonObject copy(String array, String ids, String newIds, String key, String value) {
        JsonObject c = record(array, ids).deepCopy();
        c.addProperty("ids", newIds);
        c.addProperty(key, value);
        mall.db.getAsJsonArray(array).add(c);
        return c;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static TextView find(View root, String text) {
        return find(root, text, false);
    }

    /** The first shown TextView whose text is (exact) or contains this text, or null. */
    static TextView find(View root, String text, boolean exact) {
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text)) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text, exact);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the view (or its nearest parent that listens to taps). */
    static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Rows of data in the list (headers and footers left out). */
    static int count(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
