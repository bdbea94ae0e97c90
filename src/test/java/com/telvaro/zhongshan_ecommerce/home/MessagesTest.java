/*
 * Robolectric tests of the home screen's messages: the unread dot on MainActivity, the list in
 * HomeMsgNtfAct and the page in HomeMsgNtfDetailsAct, all fed from the mall's "messages" array.
 * Helpers read that array (states) or add to it (addMessages), and render list rows through the
 * adapter (row, dots, foot), so a test can check both the stored read state and what the list
 * draws. Each test logs in, opens the bell, waits with waitFor for the asynchronous loads, then
 * checks rows, states, dots and the next started intent. The last test sends JPush broadcasts to
 * the application and expects the dot to refresh and the opened push to start the list.
 */
package com.telvaro.zhongshan_ecommerce.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.HomeMsgNtfAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.HomeMsgNtfDetailsAct;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The unread dot, the notifications list and its details, and the push that leads to them. */
public class MessagesTest extends HomeCase {

    /** The states of the user's messages in the stand-in, newest first as the list shows them. */
    static String states(String userinfoids) {
        StringBuilder b = new StringBuilder();
        // Goes through the array in stored order and adds one state character per matching
        // message, so three ui1 messages with states 0, 1, 1 give "011".
        for (JsonElement e : mall.db.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            // Calling equals on the argument means a null userinfoids throws NullPointerException,
            // while messages of other users are skipped.
            if (userinfoids.equals(m.get("userinfoids").getAsString())) {
                b.append(m.get("state").getAsString());
            }
        }
        return b.toString();
    }

    static void addMessages(String userinfoids, int n) {
        JsonArray all = mall.db.getAsJsonArray("messages");
        for (int i = 0; i < n; i++) {
            // Each new message is a deep copy of the first stored one, so fields not overwritten
            // below carry over and later edits do not touch the template.
            JsonObject m = all.get(0).getAsJsonObject().deepCopy();
            // The ids are unique per user and index, so adding 20 messages for "ui2" gives ids
            // running from "mui20" to "mui219".
            m.addProperty("ids", "m" + userinfoids + i);
            m.addProperty("userinfoids", userinfoids);
            m.addProperty("title", "通知" + i);
            // The minute is the index, so later copies are newer: of 20 copies, index 19 has the
            // latest addtime and the list shows it first.
            m.addProperty("addtime", String.format("2024-06-01 10:%02d:00", i));
            // "0" is the unread state, the same value states() reports for an unread row.
            m.addProperty("state", "0");
            all.add(m);
        }
    }

    /** The list's row at this position as the adapter draws it. */
    static View row(ListView lv, int position) {
        // A null convertView makes the adapter build a fresh row, so the result reflects the
        // current data even for rows scrolled off screen.
        return lv.getAdapter().getView(position, null, lv);
    }

    /** The rows' unread dots: V shown, I not. */
    static String dots(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count(lv); i++) {
            // One character per message row in list order, so "VVI" means the first two rows show
            // the unread dot and the third does not.
            b.append(row(lv, i).findViewById(R.id.icon_shop_name_point).getVisibility() == View.VISIBLE ? "V" : "I");
        }
        return b.toString();
    }

    static String foot(ListView lv) {
        // The adapter's last position holds the footer, which sits past the message rows that
        // count(lv) reports.
        return text(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv), R.id.tv_foot_view);
    }

    static HomeMsgNtfAct openBell(MainActivity main) throws Exception {
        main.findViewById(R.id.img_home_page_message).performClick();
        return launch(nextStarted(main));
    }

    static int dot(MainActivity main) {
        return main.findViewById(R.id.img_message_point).getVisibility();
    }

    @Test
    public void unreadDotShowsForTheLoggedInUserAndGoesWhenTheMessageIsRead() throws Exception {
        // With message 1 already read, only row 0 is still unread for this user, so opening it
        // leaves nothing unread.
        mall.db.getAsJsonArray("messages").get(1).getAsJsonObject().addProperty("state", "1");
        ActivityController<MainActivity> c = startHome();
        MainActivity main = c.get();
        waitFor("home", () -> find(main.findViewById(R.id.gv), "智能电饭煲 4L") != null);
        // While logged out the dot stays hidden even though unread messages exist.
        assertEquals(View.INVISIBLE, dot(main));
        logInHome(main, "13800000001");
        // The dot is rechecked on resume, so pausing and resuming after login makes the main
        // screen query unread messages.
        c.pause().resume();
        waitFor("dot", () -> dot(main) == View.VISIBLE);

        // The main screen is paused while the list and details cover it; the resume after reading
        // triggers the recheck that hides the dot.
        c.pause();
        HomeMsgNtfAct list = openBell(main);
        ListView lv = (ListView) list.findViewById(R.id.mesnot_listView);
        waitFor("list", () -> count(lv) == 3);
        tapRow(lv, 0);
        HomeMsgNtfDetailsAct details = launch(nextStarted(list));
        waitFor("details", () -> "订单已发货".equals(text(details, R.id.tv_title)));
        c.resume();
        waitFor("no dot", () -> dot(main) == View.INVISIBLE);
    }

    @Test
    public void notificationsListMarksReadOneByOneAndAllAtOnce() throws Exception {
        MainActivity main = startHome().get();
        logInHome(main, "13800000001");
        HomeMsgNtfAct list = openBell(main);
        assertEquals("消息通知", text(list, R.id.tv_baseTitle));
        ListView lv = (ListView) list.findViewById(R.id.mesnot_listView);
        waitFor("list", () -> count(lv) == 3);
        assertEquals("订单已发货", text(row(lv, 0), R.id.tv_shop_name));
        assertEquals("订单消息", text(row(lv, 0), R.id.tv_message_type));
        // Initially rows 0 and 1 are unread and row 2 is read.
        assertEquals("VVI", dots(lv));
        assertEquals("没有更多了", foot(lv));

        tapRow(lv, 1);
        Intent open = nextStarted(list);
        assertEquals("2", open.getStringExtra("ids"));
        // The tapped row's dot goes as soon as it is tapped, before the details screen opens.
        assertEquals("VII", dots(lv));
        HomeMsgNtfDetailsAct details = launch(open);
        waitFor("details", () -> details.findViewById(R.id.linear_root).getVisibility() == View.VISIBLE);
        assertEquals("积分到账", text(details, R.id.tv_title));
        assertEquals("您获得了100积分。", text(details, R.id.tv_content));
        assertEquals("2024-05-02 09:30:00", text(details, R.id.tv_time));
        // Once the details have loaded, the stored state of row 1 is read too, so only row 0 stays
        // unread.
        assertEquals("011", states("ui1"));

        click(list, "一键已读");
        // "一键已读" changes both the stored states and every row's dot, and waitFor needs both before
        // it passes.
        waitFor("all read", () -> "111".equals(states("ui1")) && "III".equals(dots(lv)));

        list.findViewById(R.id.img_baseBack).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void notificationsPageToAnEmptyPageAndTheBellWithoutLogInCloses() throws Exception {
        addMessages("ui2", 20);
        MainActivity main = startHome().get();
        // Without a login the list screen opens but finishes itself once its request is refused.
        HomeMsgNtfAct refused = openBell(main);
        waitFor("closed on 20002", refused::isFinishing);

        logIn(main, "13800000002", "123456");
        HomeMsgNtfAct list = openBell(main);
        ListView lv = (ListView) list.findViewById(R.id.mesnot_listView);
        // Pages hold 10 rows, so of 20 messages the first load shows 10.
        waitFor("page 1", () -> count(lv) == 10);
        assertEquals("通知19", text(row(lv, 0), R.id.tv_shop_name));
        // Selecting the last row scrolls to the end, which makes the list ask for the next page.
        lv.setSelection(lv.getCount() - 1);
        waitFor("page 2", () -> count(lv) == 20);
        lv.setSelection(lv.getCount() - 1);
        // The third page comes back empty, so the footer switches to "没有更多了" and the row count
        // stays at 20.
        waitFor("empty page 3", () -> "没有更多了".equals(foot(lv)));
        assertEquals(20, count(lv));
    }

    @Test
    public void pushRefreshesTheDotAndItsTapOpensTheNotifications() throws Exception {
        // All messages start read, so the dot must stay hidden after login until the pushed
        // message arrives.
        mall.db.getAsJsonArray("messages").forEach(e -> e.getAsJsonObject().addProperty("state", "1"));
        ActivityController<MainActivity> c = startHome();
        MainActivity main = c.get();
        logInHome(main, "13800000001");
        c.pause().resume();
        // Gives the unread query 500 ms to answer, so the hidden dot is checked after that query
        // has returned.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, dot(main));
        // The new unread message exists only in stored data, so the dot can show only if the push
        // makes the app query again.
        addMessages("ui1", 1);
        // The category is the app's package name, the category JPush uses to address an app's
        // broadcasts.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app().getPackageName());
        push.putExtra("cn.jpush.android.ALERT", "通知0");
        app().sendBroadcast(push);
        waitFor("dot", () -> dot(main) == View.VISIBLE);
        // A received push refreshes the dot but starts no screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The opened push is a copy of the received one with the same alert extra and only the
        // action changed.
        app().sendBroadcast(new Intent(push).setAction(JPushInterface.ACTION_NOTIFICATION_OPENED));
        waitFor("opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = nextStarted(main);
        assertEquals(HomeMsgNtfAct.class.getName(), open.getComponent().getClassName());
        assertEquals("通知0", open.getStringExtra("cn.jpush.android.ALERT"));
        HomeMsgNtfAct list = launch(open);
        ListView lv = (ListView) list.findViewById(R.id.mesnot_listView);
        // Three stored messages plus the pushed one give 4 rows, and the test expects the pushed
        // one on top.
        waitFor("the pushed message first", () -> count(lv) == 4 && "通知0".equals(text(row(lv, 0), R.id.tv_shop_name)));
    }
}
