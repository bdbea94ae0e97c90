/*
 * Walks each friends screen from the 好友 entry: the paged friends list, the search of one's own
 * friends, and finding users to add. It also covers the phone contacts list, new requests, a
 * friend's page and the chat. Tests seed or change records in mall.db through FriendsApi or
 * newUser, open screens from the intents that are started, and wait for row counts or row texts.
 * records checks the friend records as "a>b:state" strings, where state 0 is a pending request and
 * 1 an accepted one. Phones feeds the contacts screen through a content provider registered on the
 * contacts authority.
 */
package com.telvaro.zhongshan_ecommerce.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.ShowPhotosAct;
import com.telvaro.zhongshan_ecommerce.common.bean.ShowPhotos;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendPersonHomePageAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAddFriendAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsContactListAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsNewFriendAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsSearchAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletComplimentaryPointsAct;

import java.util.Arrays;

import mall.FriendsApi;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The jobs of the friends screens, each from 好友 on the home tab. */
public class FriendsTest extends FriendsCase {

    @Test
    public void friendsListPagesShowsNewRequestsDeletesOnBothSidesAndRefreshes() throws Exception {
        // Eleven new friends, u10 to u20, plus 李四 give ui1 twelve friends: the first page shows 10
        // rows, the second brings the list to 12, and a third load finds none.
        for (int n = 10; n <= 20; n++) {
            FriendsApi.befriend(mall, "ui1", newUser(n, "好友" + n));
        }
        MenuFriendsAct act = openFriends("13800000001");
        ListView lv = (ListView) act.findViewById(R.id.swipeMenuLv);
        waitFor("first page", () -> count(lv) == 10 && row(lv, "李四") != null);
        // 王五 asked u1: the header's new-friend badge shows
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_new_friends_count).getVisibility());

        // Selecting the last item scrolls the list to its end, which is what makes the screen load
        // the next page.
        lv.setSelection(lv.getCount() - 1);
        waitFor("second page", () -> count(lv) == 12);
        // A second scroll to the end loads no rows and puts up the footer text 没有更多了.
        lv.setSelection(lv.getCount() - 1);
        waitFor("last page", () -> find(lv, "没有更多了") != null);

        lv.setSelection(0);
        waitFor("top", () -> row(lv, "李四") != null);
        click(row(lv, "李四"), "删除");
        // The count drops from 12 to 11, and records checks that no record between ui1 and ui2
        // remains in either direction.
        waitFor("deleted", () -> count(lv) == 11 && row(lv, "李四") == null);
        assertEquals("", records("ui1", "ui2"));

        // onRefresh reloads only the first page, so 10 rows show again, now with 王五 as a friend.
        FriendsApi.befriend(mall, "ui1", "ui3");
        act.onRefresh();
        waitFor("page 1 again", () -> count(lv) == 10 && row(lv, "王五") != null);
    }

    @Test
    public void searchShowsMyFriendsAsTheUserTypes() throws Exception {
        MenuFriendsAct friends = openFriends("13800000001");
        MenuFriendsSearchAct search = open(friends, R.id.rl_search);
        EditText et = (EditText) search.findViewById(R.id.et_search);
        ListView lv = (ListView) search.findViewById(R.id.lv);
        et.setText("李");
        waitFor("李四", () -> count(lv) == 1 && row(lv, "李四") != null);
        // 王五 has the number but is no friend
        et.setText("13800000003");
        waitFor("no friend", () -> count(lv) == 0);
        // The prefix matches several seeded mobiles, but only 李四 (13800000002) is ui1's friend, so
        // exactly one row shows.
        et.setText("1380000000");
        waitFor("李四 by number", () -> count(lv) == 1 && row(lv, "李四") != null);

        tapRow(lv, row(lv, "李四"));
        // nextStarted takes the started intent. The person page is opened by info id, ui2, in the
        // extra userinfoids2.
        Intent page = nextStarted(search);
        assertEquals(MenuFriendPersonHomePageAct.class.getName(), page.getComponent().getClassName());
        assertEquals("ui2", page.getStringExtra("userinfoids2"));
    }

    @Test
    public void findUsersShowsEachStateAndAddSendsARequest() throws Exception {
        MenuFriendsAct friends = openFriends("13800000002");
        MenuFriendsAddFriendAct add = open(friends, R.id.rl_add_friend);
        ((EditText) add.findViewById(R.id.et_search)).setText("1380000000");
        ListView lv = (ListView) add.findViewById(R.id.lv);
        waitFor("users", () -> count(lv) == 2 && row(lv, "13800000003") != null);
        assertNotNull(find(row(lv, "13800000001"), "已添加"));

        click(row(lv, "13800000003"), "加好友");
        waitFor("request sent", () -> find(row(lv, "13800000003"), "待确认") != null);
        // One request writes two records, one in each direction, both with state 0.
        assertEquals("ui2>ui3:0 ui3>ui2:0", records("ui2", "ui3"));
    }

    /** The host's contacts: name and number of each phone entry. */
    public static class Phones extends HostProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"张三", "138 0000 0001"});
            c.addRow(new Object[]{"赵六", "139-1234-5678"});
            c.addRow(new Object[]{"王五", "13800000003"});
            return c;
        }
    }

    @Test
    public void contactsAreCheckedListedByLetterAndInvitedOrAsked() throws Exception {
        // Registers Phones on the contacts authority, so the contact list screen reads these three
        // rows.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        MenuFriendsAct friends = openFriends("13800000002");
        MenuFriendsAddFriendAct add = open(friends, R.id.rl_add_friend);
        MenuFriendsContactListAct contacts = open(add, R.id.rl_address_book);
        ListView lv = (ListView) contacts.findViewById(R.id.lv);
        waitFor("contacts", () -> count(lv) == 3 && row(lv, "赵六") != null);
        // W 王五, then Z 张三 (the Z section starts here) and 赵六
        assertEquals(0, lv.getPositionForView(row(lv, "王五")));
        assertNull(find(row(lv, "王五"), "W"));
        assertNotNull(find(row(lv, "张三"), "Z"));
        assertNull(find(row(lv, "赵六"), "Z"));
        // 张三's number "138 0000 0001" must match account 13800000001 (ui1), already ui2's friend,
        // so numbers are compared without their spaces.
        assertNotNull(find(row(lv, "张三"), "已添加"));

        // 赵六's number belongs to no user, so 推荐 starts an SMS intent, with the dashes taken out of
        // the smsto address. The body need only contain INV002.
        click(row(lv, "赵六"), "推荐");
        Intent sms = nextStarted(contacts);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("INV002"));

        // 王五's number is user ui3, who is not yet ui2's friend, so the row offers 加好友, and a tap
        // sends a request.
        click(row(lv, "王五"), "加好友");
        waitFor("asked", () -> find(row(lv, "王五"), "待确认") != null);
        assertEquals("ui2>ui3:0 ui3>ui2:0", records("ui2", "ui3"));
    }

    @Test
    public void newRequestIsAcceptedThenHidden() throws Exception {
        MenuFriendsAct friends = openFriends("13800000001");
        ListView friendList = (ListView) friends.findViewById(R.id.swipeMenuLv);
        // ui1 starts with one friend, 李四, and a pending request from 王五 that lights the badge.
        waitFor("friends", () -> count(friendList) == 1);
        assertEquals(View.VISIBLE, friends.findViewById(R.id.tv_new_friends_count).getVisibility());

        MenuFriendsNewFriendAct requests = open(friends, R.id.rl_new_friend);
        ListView lv = (ListView) requests.findViewById(R.id.swipeMenuLv);
        waitFor("request", () -> row(lv, "王五") != null);
        // Accepting writes both records with state 1, shows a toast, and makes the friends list
        // below reload to two rows with no manual refresh.
        click(row(lv, "王五"), "同意");
        waitFor("accepted", () -> find(row(lv, "王五"), "已添加") != null);
        assertEquals("已添加", lastToast());
        assertEquals("ui1>ui3:1 ui3>ui1:1", records("ui1", "ui3"));
        waitFor("friends list reloaded", () -> count(friendList) == 2);

        // 删除 on a request row only hides the request: isFriend stays true afterwards.
        click(row(lv, "王五"), "删除");
        // 李四's request of long ago stays, accepted
        waitFor("hidden", () -> count(lv) == 1 && row(lv, "王五") == null && find(row(lv, "李四"), "已添加") != null);
        assertTrue(FriendsApi.isFriend(mall, "ui1", "ui3"));
    }

    @Test
    public void personPageShowsProfileAndPhotosAndLeadsToPointsTransferAndChat() throws Exception {
        MenuFriendsAct friends = openFriends("13800000001");
        ListView lv = (ListView) friends.findViewById(R.id.swipeMenuLv);
        waitFor("李四", () -> row(lv, "李四") != null);
        row(lv, "李四").findViewById(R.id.img_friend_head).performClick();
        // launch builds the activity from the intent the friends screen started when the head
        // image was tapped.
        MenuFriendPersonHomePageAct page = launch(nextStarted(friends));
        waitFor("profile", () -> "李四".equals(text(page, R.id.tv_nicename)));
        assertEquals("13800000002", text(page, R.id.tv_account));
        assertEquals("2张", text(page, R.id.tv_photo_count));

        RecyclerView photos = (RecyclerView) page.findViewById(R.id.rl_photos);
        waitFor("photos", () -> photos.getChildCount() == 2);
        photos.getChildAt(1).performClick();
        Intent show = nextStarted(page);
        assertEquals(ShowPhotosAct.class.getName(), show.getComponent().getClassName());
        // showPosition is the index of the tapped photo, here the second, and the list holds both
        // photo URLs built from mall.url().
        assertEquals(1, show.getIntExtra("showPosition", -1));
        assertEquals(Arrays.asList(mall.url() + "/img/ui2-photo1.png", mall.url() + "/img/ui2-photo2.png"),
                ((ShowPhotos) show.getSerializableExtra("showPhotos")).getmPhotos());

        // buttons and types are parallel arrays. Both buttons open the same points screen, told
        // apart only by the type extra, and each carries the friend's info id, nickname and
        // mobile.
        int[] buttons = {R.id.tv_give_integral, R.id.tv_transfer_accounts};
        String[] types = {"intergrlFriend", "accountsFriend"};
        for (int i = 0; i < 2; i++) {
            page.findViewById(buttons[i]).performClick();
            Intent pay = nextStarted(page);
            assertEquals(MyWalletComplimentaryPointsAct.class.getName(), pay.getComponent().getClassName());
            assertEquals(types[i], pay.getStringExtra("type"));
            assertEquals("ui2", pay.getStringExtra("friendinfoids"));
            assertEquals("李四", pay.getStringExtra("nick"));
            assertEquals("13800000002", pay.getStringExtra("usermoblie"));
        }

        page.findViewById(R.id.tv_send_message).performClick();
        Intent chat = nextStarted(page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by user id u2, not by the info id ui2 that the other screens use.
        assertEquals("u2", chat.getStringExtra("userId"));
    }

    @Test
    public void chatSendsTextInOrderAndOffersTheSharedShop() throws Exception {
        MenuFriendsAct friends = openFriends("13800000001");
        ListView lv = (ListView) friends.findViewById(R.id.swipeMenuLv);
        waitFor("李四", () -> row(lv, "李四") != null);
        // A tap on the row itself, not on the head image, opens the chat.
        tapRow(lv, row(lv, "李四"));
        ChatActivity chat = launch(nextStarted(friends));
        assertEquals("李四", text(chat, R.id.tv_baseTitle));
        EditText et = (EditText) chat.findViewById(R.id.et_chat_message);
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        assertEquals("", et.getText().toString());
        // before holds the messages already shown, so the checks don't depend on earlier history.
        int before = count(messages);
        et.setText("你好");
        chat.findViewById(R.id.btn_chat_send).performClick();
        et.setText("在吗");
        chat.findViewById(R.id.btn_chat_send).performClick();
        waitFor("sent", () -> count(messages) == before + 2 && row(messages, "在吗") != null && row(messages, "你好") != null);
        // Two quick sends must appear in the order they were sent, and the input is cleared after
        // each one.
        assertTrue(messages.getPositionForView(row(messages, "你好")) < messages.getPositionForView(row(messages, "在吗")));
        assertEquals("", et.getText().toString());
        et.setText("  ");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Text of spaces only sends nothing: the count stays at before + 2 right after the click.
        assertEquals(before + 2, count(messages));

        // a shop's share popup opens the friends list with the shop's name and account
        Intent share = new Intent(app(), MenuFriendsAct.class).putExtra("type", -1)
                .putExtra("shopNames", "老街KTV").putExtra("account", "13800000009");
        // With type -1 the friends list acts as a picker: a tap on a friend opens the chat with a
        // prefilled message instead of the person page.
        MenuFriendsAct pick = launch(share);
        ListView pickList = (ListView) pick.findViewById(R.id.swipeMenuLv);
        waitFor("friends to share with", () -> row(pickList, "李四") != null);
        tapRow(pickList, row(pickList, "李四"));
        ChatActivity shared = launch(nextStarted(pick));
        EditText input = (EditText) shared.findViewById(R.id.et_chat_message);
        // The prefill puts the friend's nickname first, then the shop name and the account, each
        // in brackets.
        String text = "嗨 :李四 : [老街KTV]复制店名到商家查找, [13800000009]复制账号去加为好友";
        assertEquals(text, input.getText().toString());
        shared.findViewById(R.id.btn_chat_send).performClick();
        ListView sharedMessages = (ListView) shared.findViewById(R.id.lv_chat_messages);
        // before + 3 expects the two earlier messages with 李四 to be shown in this new chat too,
        // with the shared text after them.
        waitFor("shared text sent", () -> count(sharedMessages) == before + 3 && row(sharedMessages, text) != null);
    }
}
