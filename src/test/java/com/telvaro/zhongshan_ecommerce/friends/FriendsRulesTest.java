/*
 * Checks the friends screens' refusals. Each test logs in as a seeded account and opens a friends
 * screen. It then changes the mall's JSON records while those screens are running, acts, and waits
 * for a toast, for closed screens or for a list count. user(i) returns the i-th users record
 * itself rather than a copy, so a test can change it in place, e.g. a new secretKey or an isbiz
 * flag.
 */
package com.telvaro.zhongshan_ecommerce.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAddFriendAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsSearchAct;

import mall.FriendsApi;

import org.junit.Test;

/** Refusals and branches of the friends screens: existing friends, blank searches, an expired log-in, shop friends. */
public class FriendsRulesTest extends FriendsCase {

    /** The account's user record in the stand-in. */
    static JsonObject user(int i) {
        // As the tests below use it, index 0 is the account 13800000001 (ui1) and index 1 is
        // 13800000002 (ui2).
        return mall.db.getAsJsonArray("users").get(i).getAsJsonObject();
    }

    @Test
    public void addingAFriendIsRefusedAndAnExpiredLoginClosesTheScreens() throws Exception {
        // newUser adds mobile 13900000009 with info id ui9, which the search for "13" below must
        // show as one of its three rows.
        newUser(9, "赵六");
        MenuFriendsAct friends = openFriends("13800000002");
        MenuFriendsAddFriendAct add = open(friends, R.id.rl_add_friend);
        ((EditText) add.findViewById(R.id.et_search)).setText("13");
        ListView lv = (ListView) add.findViewById(R.id.lv);
        waitFor("users", () -> count(lv) == 3 && row(lv, "13900000009") != null);

        // 王五 became 李四's friend after the list was shown
        FriendsApi.befriend(mall, "ui2", "ui3");
        click(row(lv, "13800000003"), "加好友");
        waitFor("refused", () -> "已为好友".equals(lastToast()));
        assertNotNull(find(row(lv, "13800000003"), "加好友"));

        // signed in elsewhere: this device's key is no longer valid
        user(1).addProperty("secretKey", "another-device");
        click(row(lv, "13900000009"), "加好友");
        waitFor("screens closed", () -> add.isFinishing() && friends.isFinishing());
        assertEquals("登录已失效，请重新登录", lastToast());
        // An empty string means the refused add wrote no record between ui2 and ui9 on either
        // side.
        assertEquals("", records("ui2", "ui9"));
    }

    @Test
    public void blankOrUnknownSearchesShowNothing() throws Exception {
        MenuFriendsAct friends = openFriends("13800000001");
        MenuFriendsSearchAct search = open(friends, R.id.rl_search);
        EditText et = (EditText) search.findViewById(R.id.et_search);
        ListView lv = (ListView) search.findViewById(R.id.lv);
        et.setText("李");
        waitFor("李四", () -> count(lv) == 1);
        et.setText("zzz");
        waitFor("no match", () -> count(lv) == 0);
        et.setText("李");
        waitFor("李四 again", () -> count(lv) == 1);
        et.setText("   ");
        // This check runs right after setText without waitFor, so a blank query must clear the
        // list at once, without a request.
        assertEquals(0, count(lv));

        MenuFriendsAddFriendAct add = open(friends, R.id.rl_add_friend);
        EditText users = (EditText) add.findViewById(R.id.et_search);
        ListView found = (ListView) add.findViewById(R.id.lv);
        users.setText("王");
        waitFor("王五", () -> count(found) == 1 && row(found, "13800000003") != null);
        users.setText("");
        // An empty query must also empty the user search at once.
        assertEquals(0, count(found));
    }

    @Test
    public void shopFriendHasNoPersonPageAndAnExpiredLoginClosesTheSearch() throws Exception {
        // This marks 李四 (ui2) as a shop, so a tap on his head image must start no activity.
        user(1).getAsJsonObject("userInfo").addProperty("isbiz", "1");
        MenuFriendsAct friends = openFriends("13800000001");
        ListView lv = (ListView) friends.findViewById(R.id.swipeMenuLv);
        waitFor("李四", () -> row(lv, "李四") != null);
        row(lv, "李四").findViewById(R.id.img_friend_head).performClick();
        assertNull(shadowOf(friends).getNextStartedActivity());

        MenuFriendsSearchAct search = open(friends, R.id.rl_search);
        // The logged-in account's key is changed just before typing, so the search request itself
        // meets the expired log-in.
        user(0).addProperty("secretKey", "another-device");
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        waitFor("screens closed", () -> search.isFinishing() && friends.isFinishing());
    }
}
