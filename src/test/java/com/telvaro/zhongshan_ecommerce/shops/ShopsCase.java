package com.telvaro.zhongshan_ecommerce.shops;

import android.app.Activity;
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
            logInHome(main, account);
        }
        waitFor("city of the fix", () -> "1".equals(BaseApplication.CITY_ID));
        Activity shops = menu(main, menu);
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
        tapRow(lv, row);
    }

    /** Taps the view and answers the content of the new popup window it shows. */
    static View popupOf(View tapped) {
        PopupWindow before = popup();
        tapped.performClick();
        waitFor("popup", () -> popup() != before);
        return popup().getContentView();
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

    /** The first shown TextView that contains this text, or null. */
    protected static TextView find(View root, String text) {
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
}
