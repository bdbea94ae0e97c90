package com.telvaro.zhongshan_ecommerce.friends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;

/** Helpers of the friends tests: the way in from the home menu, finding and tapping rows by their text. */
abstract class FriendsCase extends AppCase {

    /** Logs in with the account and opens 好友 from the home tab's menu. */
    static MenuFriendsAct openFriends(String account) throws Exception {
        MainActivity main = startApp();
        logIn(main, account, "123456");
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the log-in started
        }
        View decor = main.getWindow().getDecorView();
        waitFor("home menu", () -> find(decor, "好友") != null);
        click(decor, "好友");
        return launch(nextStarted(main));
    }

    /** Taps the view with this id and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return launch(nextStarted(from));
    }

    /** A user record like the seeded ones: ids u<n>/ui<n>, mobile and account 139000000<n>. */
    static String newUser(int n, String name) {
        JsonObject u = mall.db.getAsJsonArray("users").get(2).getAsJsonObject().deepCopy();
        String mobile = String.format("139%08d", n);
        JsonObject user = u.getAsJsonObject("user");
        user.addProperty("ids", "u" + n);
        user.addProperty("userinfoids", "ui" + n);
        user.addProperty("username", mobile);
        user.addProperty("usernames", name);
        JsonObject info = u.getAsJsonObject("userInfo");
        info.addProperty("ids", "ui" + n);
        info.addProperty("usernames", name);
        info.addProperty("mobile", mobile);
        mall.db.getAsJsonArray("users").add(u);
        return "ui" + n;
    }

    /** The stand-in's friend records between a and b (either side), as "a>b:state". */
    static String records(String a, String b) {
        StringBuilder out = new StringBuilder();
        for (JsonElement e : mall.db.getAsJsonArray("friends")) {
            JsonObject f = e.getAsJsonObject();
            String one = f.get("userinfoids1").getAsString();
            String two = f.get("userinfoids2").getAsString();
            if (one.equals(a) && two.equals(b) || one.equals(b) && two.equals(a)) {
                out.append(out.length() == 0 ? "" : " ").append(one).append(">").append(two).append(":").append(f.get("state").getAsString());
            }
        }
        return out.toString();
    }

    /** The first shown TextView with exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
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

    /** The shown row of the list that holds this text, or null. */
    static View row(ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (find(lv.getChildAt(i), text) != null) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a row of the list as a user would. */
    static void tapRow(ListView lv, View row) {
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of data in the list (headers and footers left out). */
    static int count(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
