/*
 * Robolectric tests of a shop's social actions: collecting and uncollecting across a login,
 * befriending and chatting with the seller through the avatar popup, sharing to friends and
 * platforms in both orientations, and the map screen with its route intent. contact and
 * collectAfterLoggingIn drive those paths, and the results are read from the mall fake's tables,
 * toasts and started intents.
 */
package com.telvaro.zhongshan_ecommerce.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.land.PlatformPageAdapterLand;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.port.PlatformPageAdapterPort;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsKTVAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import mall.FriendsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Collect, befriend, contact and share a shop, the share page, the map and route. */
public class ShopSocialTest extends ShopsCase {

    /** Taps the shop's avatar; the popup's first entry must read entry, and is tapped. */
    static void contact(Activity ktv, String entry) {
        // The first entry of the avatar popup changes with the friendship, and assertEquals checks
        // it before tapping.
        TextView first = (TextView) popupOf(ktv.findViewById(R.id.img_shop_header)).findViewById(R.id.popup_tv_and_shop_friend);
        assertEquals(entry, first.getText().toString());
        first.performClick();
    }

    /** A guest taps collect on a shop 张三 collected before, logs in and comes back: the next tap takes it out. */
    static void collectAfterLoggingIn(String category, String shop, Class<? extends Activity> page) throws Exception {
        Activity list = list(null, "附近商家", category);
        tapRow((AbsListView) list.findViewById(R.id.lv), shop);
        // The shop page is built with a controller rather than launch, so it can be paused,
        // stopped and restarted around the login.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(page, nextStarted(list)).setup();
        Activity a = c.get();
        // Waits until mall.quietFor(200) holds, so the guest page's first replies are in before
        // the collect tap.
        waitFor("shop page", () -> mall.quietFor(200));
        a.findViewById(R.id.img_collect_shop).performClick();
        LoginAct login = launch(nextStarted(a));
        // The shop page is paused and stopped while login shows, as it would be with another
        // activity in front.
        c.pause().stop();
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login_commit);
        waitFor("logged in", login::isFinishing);
        // Restarting and resuming the page is where it must read the collect state again for the
        // logged-in user, and runFor(300) lets the time after resuming pass.
        c.restart().start().resume();
        runFor(300);
        waitFor("collect state", () -> mall.quietFor(200));
        // This tap removes the collect and toasts 已取消 only if the page now knows the shop was
        // collected.
        a.findViewById(R.id.img_collect_shop).performClick();
        waitFor("uncollected", () -> "已取消".equals(lastToast()));
    }

    @Test
    public void collectStateIsReadAgainAfterLoggingIn() throws Exception {
        // Copies collects record "3" as "4" with target "1", the KTV shop's target id as the
        // collect test below confirms, so the user has already collected this shop.
        copy("collects", "3", "4", "targetids", "1");
        collectAfterLoggingIn("ktv", "星光KTV", MenuShopsKTVAct.class);
    }

    @Test
    public void foodShopReadsItsCollectStateAgainAfterLoggingIn() throws Exception {
        collectAfterLoggingIn("美食", "美味餐厅", MenuShopsCateAct.class);
    }

    @Test
    public void collectBefriendContactAndShareTheSeller() throws Exception {
        Activity ktv = KtvShopTest.ktv(list("13800000001", "附近商家", "ktv"), "星光KTV");
        // The size before the tap is the index of the row the collect appends.
        int seeded = mall.db.getAsJsonArray("collects").size();
        ktv.findViewById(R.id.img_collect_shop).performClick();
        waitFor("collected", () -> "收藏成功".equals(lastToast()));
        assertEquals("1", mall.db.getAsJsonArray("collects").get(seeded).getAsJsonObject().get("targetids").getAsString());
        ktv.findViewById(R.id.img_collect_shop).performClick();
        waitFor("uncollected", () -> "已取消".equals(lastToast()));
        // Uncollecting deletes the row, so the table is back to its seeded size.
        assertEquals(seeded, mall.db.getAsJsonArray("collects").size());

        // 王五, the seller, asked 张三 before: adding him makes them friends
        contact(ktv, "添加好友");
        waitFor("friends", () -> "已成为好友".equals(lastToast()));
        // Accepting the earlier request makes "ui1" and "ui3" friends in the mall fake.
        assertTrue(FriendsApi.isFriend(mall, "ui1", "ui3"));
        contact(ktv, "联系卖家");
        waitFor("chat", () -> shadowOf(ktv).peekNextStartedActivity() != null);
        Intent chat = nextStarted(ktv);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the seller's chat id "u3" and his display name.
        assertEquals("u3", chat.getStringExtra("userId"));
        assertEquals("王五", chat.getStringExtra("userName"));

        popupOf(ktv.findViewById(R.id.img_shop_header)).findViewById(R.id.popup_tv_shared_friend).performClick();
        Intent share = nextStarted(ktv);
        assertEquals(MenuFriendsAct.class.getName(), share.getComponent().getClassName());
        // Sharing to friends passes type -1 and the shop name.
        assertEquals(-1, share.getIntExtra("type", 0));
        assertEquals("星光KTV", share.getStringExtra("shopNames"));
    }

    @Test
    public void shareThroughThePlatformPageInBothOrientations() throws Exception {
        // The system property gives the QQ platform a user id, and finally clears it so other
        // tests do not see it.
        System.setProperty("sharesdk.QQ.userId", "qq-1");
        try {
            Activity ktv = KtvShopTest.ktv(list(null, "附近商家", "ktv"), "星光KTV");
            ktv.findViewById(R.id.img_shared_shop).performClick();
            GridView port = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_platforms);
            assertTrue(port.getAdapter() instanceof PlatformPageAdapterPort);
            // The portrait page lists two platforms, and the first shares to QQ with success.
            assertEquals(2, port.getAdapter().getCount());
            port.performItemClick(null, 0, 0);
            waitFor("shared to QQ", () -> "分享成功".equals(lastToast()));
            // +land turns the device so the next share dialog uses the landscape adapter.
            RuntimeEnvironment.setQualifiers("+land");
            ktv.findViewById(R.id.img_shared_shop).performClick();
            GridView land = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_platforms);
            assertTrue(land.getAdapter() instanceof PlatformPageAdapterLand);
            land.performItemClick(null, 1, 1);
            // The second platform has no account set, and sharing to it toasts 分享失败.
            waitFor("no Wechat account", () -> "分享失败".equals(lastToast()));
        } finally {
            System.clearProperty("sharesdk.QQ.userId");
        }
    }

    @Test
    public void mapShowsShopAndSelfAndOpensTheRouteInTheMapApp() throws Exception {
        Activity map = open(KtvShopTest.ktv(list(null, "附近商家", "ktv"), "星光KTV"), R.id.img_navigation);
        AMap amap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        // Two markers, one at latitude 22.52 and one at 22.517, are checked after they appear.
        waitFor("markers", () -> amap.getMapScreenMarkers().size() == 2);
        assertEquals(22.52, amap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(22.517, amap.getMapScreenMarkers().get(1).getPosition().latitude, 1e-9);
        map.findViewById(R.id.img_follow).performClick();
        // Following brings the camera to zoom 12.5.
        assertEquals(12.5f, amap.getCameraPosition().zoom, 0);

        map.findViewById(R.id.tv_look_path).performClick();
        // Without the map app installed, the route tap only toasts.
        assertEquals("导航功能需要高德地图,请先下载", lastToast());
        PackageInfo amapApp = new PackageInfo();
        amapApp.packageName = "com.autonavi.minimap";
        // Installing a package with that name makes the next tap start a route intent aimed at it.
        shadowOf(((Application) app()).getPackageManager()).installPackage(amapApp);
        map.findViewById(R.id.tv_look_path).performClick();
        Intent route = nextStarted(map);
        assertEquals("com.autonavi.minimap", route.getPackage());
        Uri uri = route.getData();
        // The destination latitude has four decimals and the start latitude three, as the two
        // query parameters show.
        assertEquals("22.5200", uri.getQueryParameter("dlat"));
        assertEquals("22.517", uri.getQueryParameter("slat"));
    }
}
