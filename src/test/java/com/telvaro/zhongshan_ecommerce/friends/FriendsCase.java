package com.telvaro.zhongshan_ecommerce.friends;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;

/** Helpers of the friends tests: the way in from the home menu, finding and tapping rows by their text. */
abstract class FriendsCase extends AppCase {

    /** Logs in with the account and opens 好友 from the home tab's menu. */
    static MenuFriendsAct openFriends(String account) throws Exception {
        return menu(startLoggedIn(account), "好友");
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

    /** The shown row of the list that holds this text, or null. */
    static View row(ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (find(lv.getChildAt(i), text) != null) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }
}
