/*
 * Tests MainActivity's home tab against the mall's JSON db: the banner, the two menu pages, the
 * paged product grid, the city label and picker, the menu shortcuts, the banner's web page and a
 * friend's photos. fix sets the location properties and empties BaseApplication.CITY_ID before a
 * start. noFix removes the properties after every test, so later starts find no location. rows
 * counts only the grid's data rows. tapProduct, shortcut and started read the intents MainActivity
 * starts, and current finds the page a ViewPager shows.
 */
package com.telvaro.zhongshan_ecommerce.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.activity.ShowPhotosAct;
import com.telvaro.zhongshan_ecommerce.common.activity.ShowWebViewAct;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.view.MyHeadFootGridView;
import com.telvaro.zhongshan_ecommerce.common.view.PhotoView;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendPersonHomePageAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuStockAct;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageStaggered;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Stock;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;

/** The home tab: banner, menu pages, product grid, city, the menu's shortcuts, web page and photos. */
public class HomeTabTest extends HomeCase {

    /**
     * This runs after every test, so a set location never carries into the next one. It is also
     * called mid-test to start the home tab with no location at all.
     */
    @After
    public void noFix() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    static void fix(String lat, String lng) {
        System.setProperty("location.lat", lat);
        System.setProperty("location.lng", lng);
        // CITY_ID is a static field, so it is emptied here, and the next start cannot reuse a city
        // from earlier.
        BaseApplication.CITY_ID = "";
    }

    static MyHeadFootGridView grid(MainActivity main) {
        return (MyHeadFootGridView) main.findViewById(R.id.gv);
    }

    /** Data rows of the home grid. */
    static int rows(MyHeadFootGridView gv) {
        // The grid's adapter wraps the product adapter with header and footer views. The wrapped
        // count is the number of products, e.g. 7 for the seeded list, while gv.getCount() would
        // add the header's cells.
        return gv.getAdapter() == null ? 0 : ((WrapperListAdapter) gv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The product a tap on the grid's cell at this position opens. */
    static String tapProduct(MainActivity main, int position) {
        // The position is the raw grid position: the header row fills the first two cells of the
        // two-column grid, so product k sits at 2 + k, e.g. the second product at 3.
        grid(main).performItemClick(null, position, 0);
        Intent i = nextStarted(main);
        // Only the simple class name is compared, with the package part cut off by the regular
        // expression. The product goes in the extra productlistEntity with show_type 0.
        assertEquals("IntegralProductDetailsAct", i.getComponent().getClassName().replaceAll(".*\\.", ""));
        assertEquals(0, i.getIntExtra("show_type", -1));
        return ((HomePageStaggered.ProductlistEntity) i.getSerializableExtra("productlistEntity")).getProid();
    }

    /** The page a pager shows. */
    static View current(ViewPager vp) {
        // Idling first lets a pending page change lay out, so the offsets compared below are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < vp.getChildCount(); i++) {
            // Page i lies at left i times the pager width, and the shown page's left equals
            // scrollX, e.g. with a width of 480 and scrollX 480 the page at left 480 matches.
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                return vp.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a home menu shortcut and gives the screen it starts (left to be taken). */
    static Intent shortcut(MainActivity main, int page, String label) {
        ViewPager menu = (ViewPager) main.findViewById(R.id.vp_home_menu);
        menu.setCurrentItem(page);
        waitFor(label, () -> find(menu, label) != null);
        click(main, label);
        // peek leaves the intent queued, so started can take it next, while the caller reads its
        // extras from the returned intent.
        return shadowOf(main).peekNextStartedActivity();
    }

    static String started(MainActivity main) {
        return nextStarted(main).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void homeShowsBannerMenuAndProductsAndATapOpensThatProduct() throws Exception {
        MainActivity main = startHome().get();
        MyHeadFootGridView gv = grid(main);
        // Waits for the seven seeded products and the banner fragment, since both arrive after the
        // start.
        waitFor("products and banner", () -> rows(gv) == 7 && main.getSupportFragmentManager().findFragmentById(R.id.frame_banner) != null);
        View banner = main.getSupportFragmentManager().findFragmentById(R.id.frame_banner).getView();
        ViewPager vp = (ViewPager) banner.findViewById(R.id.vp_banner);
        LinearLayout dots = (LinearLayout) banner.findViewById(R.id.linear_dot);
        int first = vp.getCurrentItem();
        assertTrue(dots.getChildCount() == 3 && dots.getChildAt(0).isEnabled());
        // After 4.6 seconds of looper time the banner must have moved exactly one page: the second
        // dot is enabled and the first no longer is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertTrue(vp.getCurrentItem() == first + 1 && dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());

        ViewPager menu = (ViewPager) main.findViewById(R.id.vp_home_menu);
        // The menu has two pages: page one holds the four shortcuts checked below, and page two
        // holds 股权.
        assertEquals(2, menu.getAdapter().getCount());
        for (String label : new String[]{"钱包", "附近商家", "商家", "好友"}) {
            assertTrue(label, find(menu, label) != null);
        }
        menu.setCurrentItem(1);
        waitFor("page 2", () -> find(menu, "股权") != null);

        // getView builds the second product's cell straight from the product adapter, so its texts
        // are checked without scrolling the grid.
        View cell = ((WrapperListAdapter) gv.getAdapter()).getWrappedAdapter().getView(1, null, gv);
        assertEquals("不锈钢电水壶 \u00a589.00 积分:890", text(cell, R.id.tv_staggered_content) + " "
                + text(cell, R.id.tv_staggered_rmb) + " " + text(cell, R.id.tv_staggered_integral));
        // the header row takes the first two cells of the two-column grid
        assertEquals("1002", tapProduct(main, 2 + 1));
    }

    @Test
    public void gridLoadsMoreUntilTheLastPageRefreshesToPageOneAndMayBeEmpty() throws Exception {
        // Five copies of the first product with proids 200 to 204 raise the list from 7 to 12, so
        // page one shows 10 and page two the last 2.
        for (int i = 0; i < 5; i++) {
            JsonObject p = mall.db.getAsJsonArray("products").get(0).getAsJsonObject().deepCopy();
            p.addProperty("proid", "20" + i);
            mall.db.getAsJsonArray("products").add(p);
        }
        MainActivity main = startHome().get();
        MyHeadFootGridView gv = grid(main);
        waitFor("page 1 and banner", () -> rows(gv) == 10
                && main.getSupportFragmentManager().findFragmentById(R.id.frame_banner) != null);
        gv.setSelection(gv.getCount() - 1);
        waitFor("last page", () -> rows(gv) == 12 && "没有更多了".equals(text(gv, R.id.tv_foot_view)));
        // Position 2 + 11 is the twelfth product, which is the last copy, 204.
        assertEquals("204", tapProduct(main, 2 + 11));

        // a pull refreshes only at the top, where the banner shows
        gv.setSelection(0);
        waitFor("banner back in view", () -> main.findViewById(R.id.frame_banner) != null);
        // The first fragment is the home fragment, which listens for refreshes, so calling
        // onRefresh directly acts as a pull at the top.
        SwipeRefreshLayout.OnRefreshListener home = (SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0);
        home.onRefresh();
        waitFor("page 1 again", () -> rows(gv) == 10);
        // This replaces the products with an empty array: a refresh must then show zero rows and
        // still put up the footer text 没有更多了.
        mall.db.add("products", new JsonArray());
        home.onRefresh();
        waitFor("empty reply", () -> rows(gv) == 0 && "没有更多了".equals(text(gv, R.id.tv_foot_view)));
    }

    @Test
    public void cityIsLocatedAndAnAreaPickedInSelectCityComesBack() throws Exception {
        // These coordinates are matched to 中山市, whose city id is "1".
        fix("22.52", "113.39");
        MainActivity main = startHome().get();
        waitFor("located", () -> "中山市".equals(text(main, R.id.tv_location_city)));
        assertEquals("1", BaseApplication.CITY_ID);

        main.findViewById(R.id.tv_location_city).performClick();
        Intent request = nextStarted(main);
        SelectCityAct pick = launch(request);
        ListView lv = (ListView) pick.findViewById(R.id.lv);
        waitFor("cities", () -> count(lv) == 3 && "中山市".equals(text(pick, R.id.tv_location_city)));
        // The second city, 广州市, opens its areas in the same screen. A tap on the second area, 越秀区,
        // finishes the picker.
        tapRow(lv, 1);
        assertEquals("广州市", text(pick, R.id.tv_baseTitle));
        ListView areas = (ListView) pick.findViewById(R.id.lv_area);
        assertEquals(2, count(areas));
        tapRow(areas, 1);
        assertTrue(pick.isFinishing());
        // answer hands pick's result back to main for this request. The label then shows the area,
        // CITY_ID becomes the area id 202, and SPUtils keeps the choice under city_data.
        answer(main, request, pick);
        assertEquals("越秀区", text(main, R.id.tv_location_city));
        assertEquals("202", BaseApplication.CITY_ID);
        assertTrue(((String) SPUtils.get("city_data", "")).contains("越秀区"));
    }

    @Test
    public void farFromEveryCityShowsLocationFailedAndTheCityListComesFromTheCache() throws Exception {
        // These coordinates match no city, so the label shows 定位失败 and CITY_ID stays empty.
        fix("39.9", "116.4");
        MainActivity main = startHome().get();
        waitFor("failed", () -> "定位失败".equals(text(main, R.id.tv_location_city)));
        assertEquals("", BaseApplication.CITY_ID);

        main.findViewById(R.id.tv_location_city).performClick();
        Intent request = nextStarted(main);
        SelectCityAct pick = launch(request);
        ListView lv = (ListView) pick.findViewById(R.id.lv);
        waitFor("cities, no location", () -> count(lv) == 3 && "定位失败".equals(text(pick, R.id.tv_location_city)));
        // the failed location can't be picked
        pick.findViewById(R.id.tv_location_city).performClick();
        assertFalse(pick.isFinishing());

        // the list is cached: a city the mall drops later still shows
        mall.db.getAsJsonArray("cities").remove(0);
        // The same request intent starts a second picker, which must still list 3 cities after the
        // db lost one, so the list comes from the cache.
        ListView again = (ListView) launch(request).findViewById(R.id.lv);
        waitFor("cached cities", () -> count(again) == 3);

        // no fix at all: the label keeps waiting for one
        noFix();
        MainActivity second = startHome().get();
        waitFor("products", () -> rows(grid(second)) == 7);
        assertEquals("定位中", text(second, R.id.tv_location_city));
    }

    @Test
    public void menuShortcutsOpenTheirScreensOrLogInFirst() throws Exception {
        MainActivity main = startHome().get();
        // While logged out, 钱包 and 好友 on page one and 股权 on page two open LoginAct. 附近商家 and 商家
        // open MenuShopsAct with mShopType 0 and 1 without a log-in.
        for (String label : new String[]{"钱包", "好友"}) {
            shortcut(main, 0, label);
            assertEquals(label, "LoginAct", started(main));
        }
        shortcut(main, 1, "股权");
        assertEquals("LoginAct", started(main));
        assertEquals(0, shortcut(main, 0, "附近商家").getIntExtra("mShopType", -1));
        assertEquals("MenuShopsAct", started(main));
        assertEquals(1, shortcut(main, 0, "商家").getIntExtra("mShopType", -1));
        assertEquals("MenuShopsAct", started(main));

        // After a log-in, 钱包 opens MyWalletAct and 好友 opens MenuFriendsAct with type 0.
        logInHome(main, "13800000001");
        shortcut(main, 0, "钱包");
        assertEquals("MyWalletAct", started(main));
        assertEquals(0, shortcut(main, 0, "好友").getIntExtra("type", -1));
        assertEquals("MenuFriendsAct", started(main));
    }

    @Test
    public void equityAsksItsPasswordThenOpensTheEquityScreen() throws Exception {
        MainActivity main = startHome().get();
        logInHome(main, "13800000001");
        askEquity(main, "");
        // An empty password is refused at once with a toast, with no waiting, so no request is
        // made for it.
        assertEquals("请输入密码", lastToast());
        askEquity(main, "123456");
        waitFor("refused", () -> "密码错误".equals(lastToast()));
        // A wrong password gets the toast 密码错误, and no screen starts.
        assertNull(shadowOf(main).getNextStartedActivity());

        askEquity(main, "888888");
        waitFor("equity", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent i = nextStarted(main);
        assertEquals("888888", i.getStringExtra("password"));
        Stock stock = (Stock) i.getSerializableExtra("stock");
        // One string checks the equity title, the remaining count, the user's count and amount,
        // the number of price points and the isUserInfo flag.
        assertEquals("中山商城股权 80000 2000 3000.0 2 false", stock.getGuquan().getTitle() + " " + stock.getGuquan().getRemaindercount() + " "
                + stock.getUserGuquan().getTotlecount() + " " + stock.getUserGuquan().getTotleAmount() + " " + stock.getDynamicPrice().size() + " " + stock.isUserInfo());
        MenuStockAct screen = launch(i);
        assertEquals("我的持股: 2000股", text(screen, R.id.tv_my_count));
    }

    @Test
    public void bannerOpensItsWebPageAndAFriendsPhotosShowWithIndexAndZoom() throws Exception {
        MainActivity main = startHome().get();
        waitFor("banner", () -> main.getSupportFragmentManager().findFragmentById(R.id.frame_banner) != null);
        // A tap on the banner page being shown opens ShowWebViewAct with that ad's title, and the
        // web view loads the ad's image URL.
        current((ViewPager) main.getSupportFragmentManager().findFragmentById(R.id.frame_banner).getView().findViewById(R.id.vp_banner)).performClick();
        ShowWebViewAct page = launch(nextStarted(main));
        assertEquals("春季特卖", text(page, R.id.tv_baseTitle));
        assertEquals(mall.url() + "/img/ad1.png", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // a friend's photos: home menu 好友 -> 李四's page -> his second photo
        logInHome(main, "13800000001");
        shortcut(main, 0, "好友");
        MenuFriendsAct friends = launch(nextStarted(main));
        View lv = friends.findViewById(R.id.swipeMenuLv);
        waitFor("李四", () -> find(lv, "李四") != null);
        View row = find(lv, "李四");
        // find gives the text view, so this climbs its parents until reaching the row that holds
        // the head image.
        while (row.findViewById(R.id.img_friend_head) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_friend_head).performClick();
        MenuFriendPersonHomePageAct person = launch(nextStarted(friends));
        RecyclerView photos = (RecyclerView) person.findViewById(R.id.rl_photos);
        waitFor("photos", () -> photos.getChildCount() == 2);
        photos.getChildAt(1).performClick();
        ShowPhotosAct show = launch(nextStarted(person));
        assertEquals("2/2", text(show, R.id.tv_index));
        // The tapped second photo opens at index 2/2, and the tools view stays invisible.
        assertEquals(View.INVISIBLE, show.findViewById(R.id.tv_tools).getVisibility());
        ViewPager pager = (ViewPager) show.findViewById(R.id.vp_photos);
        // Switching without animation lets the index text change at once, so it is read without
        // waiting.
        pager.setCurrentItem(0, false);
        assertEquals("1/2", text(show, R.id.tv_index));
        PhotoView photo = (PhotoView) current(pager);
        // the image in place first: a new image resets the zoom
        waitFor("image", () -> photo.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        doubleTap(photo);
        // The first double tap zooms to 2x, and the second returns to 1x.
        assertEquals(2.0f, photo.getScale(), 0.01f);
        doubleTap(photo);
        assertEquals(1.0f, photo.getScale(), 0.01f);
    }

    /**
     * Sends down, up, down and up at the view's centre with event times t, t+50, t+150 and t+200.
     * The extra 50 ms puts a gap between the two taps, and the 400 ms idle lets the zoom finish
     * before the scale is read.
     */
    static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i + (i > 1 ? 50 : 0), actions[i], v.getWidth() / 2f, v.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
