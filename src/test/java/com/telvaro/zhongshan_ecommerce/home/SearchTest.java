/*
 * Robolectric tests of the global search screen MainSearchAct, opened from the home search box or
 * from a shop-type list. They cover the three search types (points products, shops, shop
 * products), which screen each result opens with which extras, filtering by city, and paging.
 * Helpers type a keyword and wait for the rows, tap a result and return the started intent, and
 * reduce an intent to its activity's simple class name. The city test supplies a location through
 * the system properties location.lat and location.lng, which noFix clears after every test.
 */
package com.telvaro.zhongshan_ecommerce.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MainSearchAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsTypeAct;

import org.junit.After;
import org.junit.Test;

/** The global search: points products, shops and shop products, from the home tab and from a shop list. */
public class SearchTest extends HomeCase {

    @After
    public void noFix() {
        // Only the city test sets these properties; clearing them after each test keeps later
        // tests from starting with a location fix.
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Types the keyword and waits for that many rows. */
    static void search(MainSearchAct s, String keyword, int rows) {
        ListView lv = (ListView) s.findViewById(R.id.search_lv);
        ((EditText) s.findViewById(R.id.et_search)).setText(keyword);
        // Setting the text alone starts the search; the wait passes only when exactly that many
        // result rows are present, so a keyword with a different number of matches times out
        // instead of passing early.
        waitFor(keyword, () -> count(lv) == rows && lv.getAdapter().getCount() > 0);
    }

    /** Taps the result row and gives the screen it opens. */
    static Intent open(MainSearchAct s, int position) {
        tapRow((ListView) s.findViewById(R.id.search_lv), position);
        return nextStarted(s);
    }

    static String screen(Intent i) {
        // The greedy ".*\\." strips everything up to the last dot, so a component class name
        // ending in ".MenuShopsKTVAct" becomes "MenuShopsKTVAct".
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void searchFromHomeFindsProductsShopsAndShopGoodsAndOpensThem() throws Exception {
        MainActivity main = startHome().get();
        main.findViewById(R.id.tv_home_search).performClick();
        MainSearchAct s = launch(nextStarted(main));
        EditText et = (EditText) s.findViewById(R.id.et_search);
        ListView lv = (ListView) s.findViewById(R.id.search_lv);
        // Opened from home, the screen starts on the points-product type and keeps the city label
        // hidden.
        assertEquals("搜积分产品", et.getHint().toString());
        assertEquals(View.GONE, s.findViewById(R.id.tv_location_city).getVisibility());

        // "电饭煲" matches two points products; row 1 opens the product screen with show_type 3 and
        // the product's ids and treeflag.
        search(s, "电饭煲", 2);
        assertEquals("智能电饭煲 4L", text(row(lv, 0), R.id.tv_shop_name));
        assertEquals("积分2990.0", text(row(lv, 0), R.id.tv_shop_content));
        Intent product = open(s, 1);
        assertEquals("IntegralProductDetailsAct", screen(product));
        assertEquals(3, product.getIntExtra("show_type", -1));
        assertEquals("1005", product.getStringExtra("ids"));
        assertEquals("010101", product.getStringExtra("treeflag"));

        // The delete button clears the keyword, hides the result list and shows the type chooser
        // again.
        s.findViewById(R.id.img_search_delete).performClick();
        assertEquals("", et.getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.relative_search_type).getVisibility());
        assertEquals(View.GONE, lv.getVisibility());

        ((RadioButton) s.findViewById(R.id.rb_shop)).performClick();
        // The hint follows the checked type, so a changed hint shows the shop type is active.
        assertEquals("搜商铺", et.getHint().toString());
        // from home no city is sent: shops of every city
        search(s, "KTV", 2);
        assertEquals("量贩式KTV,欢唱不停", text(row(lv, 0), R.id.tv_shop_content));
        assertEquals("天河星空KTV", text(row(lv, 1), R.id.tv_shop_name));
        Intent shop = open(s, 0);
        // The screen a shop result opens follows its roottypeflag: the "ktv" shop opens
        // MenuShopsKTVAct, and the "时尚" match opens the clothes screen.
        assertEquals("MenuShopsKTVAct", screen(shop));
        assertEquals("1", shop.getStringExtra("ids"));
        assertEquals("星光KTV", shop.getStringExtra("names"));
        assertEquals("ktv", shop.getStringExtra("roottypeflag"));
        search(s, "时尚", 1);
        assertEquals("MenuShopsClothesAct", screen(open(s, 0)));

        s.findViewById(R.id.img_search_delete).performClick();
        ((RadioButton) s.findViewById(R.id.rb_shop_product)).performClick();
        // Shop-product rows show the shop's name above the product's name.
        search(s, "套餐", 2);
        assertEquals("星光KTV", text(row(lv, 1), R.id.tv_shop_name));
        assertEquals("欢唱套餐(大包)", text(row(lv, 1), R.id.tv_shop_content));
        // A KTV product opens its shop's screen with the shop's ids and names, not a product page.
        Intent ktv = open(s, 1);
        assertEquals("MenuShopsKTVAct", screen(ktv));
        assertEquals("1", ktv.getStringExtra("ids"));
        assertEquals("星光KTV", ktv.getStringExtra("names"));
        // the restaurant as a catering (餐饮) shop: its goods open the food screen too
        mall.db.getAsJsonArray("shops").get(2).getAsJsonObject().addProperty("roottypeflag", "catering_ktv");
        // The changed roottypeflag is seen by this next search, and its match now opens
        // MenuShopsCateAct carrying "catering_ktv".
        search(s, "鸡", 2);
        Intent food = open(s, 0);
        assertEquals("MenuShopsCateAct", screen(food));
        assertEquals("3", food.getStringExtra("ids"));
        assertEquals("catering_ktv", food.getStringExtra("roottypeflag"));
        search(s, "T恤", 1);
        Intent clothes = open(s, 0);
        // A clothing product opens a product details screen carrying both the product ids and its
        // shopids.
        assertEquals("MenuShopsClothesDetailsAct", screen(clothes));
        assertEquals("501", clothes.getStringExtra("ids"));
        assertEquals("5", clothes.getStringExtra("shopids"));
        // The details screen is launched to check that the passed ids load the T-shirt's page.
        android.app.Activity details = launch(clothes);
        waitFor("the T-shirt's page", () -> find(details.getWindow().getDecorView(), "纯棉T恤") != null);

        s.findViewById(R.id.tv_cancel).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void shopSearchFromAShopListKeepsToThePickedCity() throws Exception {
        // A location fix and an empty CITY_ID make the home screen resolve the city from the
        // location; the test waits until that sets CITY_ID to "1".
        System.setProperty("location.lat", "22.517");
        System.setProperty("location.lng", "113.392");
        BaseApplication.CITY_ID = "";
        MainActivity main = startHome().get();
        waitFor("home city", () -> "1".equals(BaseApplication.CITY_ID));
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_home_menu)).setCurrentItem(0);
        // Menu page 0 is selected first so that the "商家" entry exists to be clicked.
        waitFor("menu", () -> find(main.findViewById(R.id.vp_home_menu), "商家") != null);
        click(main, "商家");
        MenuShopsAct shops = launch(nextStarted(main));
        AbsListView gv = (AbsListView) shops.findViewById(R.id.gv);
        waitFor("categories", () -> find(gv, "ktv") != null);
        View cell = find(gv, "ktv");
        // find returns the text view inside the cell; climbing to the grid's direct child gives
        // the item view whose position getPositionForView can resolve.
        while (cell.getParent() != gv) {
            cell = (View) cell.getParent();
        }
        gv.performItemClick(cell, gv.getPositionForView(cell), 0);
        MenuShopsTypeAct list = launch(nextStarted(shops));
        list.findViewById(R.id.img_search).performClick();
        Intent request = nextStarted(list);
        // From a shop list the search is requested with search_type 0, and the screen opens with
        // the shop type checked.
        assertEquals(0, request.getIntExtra("search_type", -1));
        MainSearchAct s = launch(request);
        assertEquals(R.id.rb_shop, ((RadioGroup) s.findViewById(R.id.rg)).getCheckedRadioButtonId());
        // The city label appears and shows the located city's name once location resolves.
        waitFor("located", () -> "中山市".equals(text(s, R.id.tv_location_city)));
        // Inside the located city only one KTV matches, unlike the two found from home.
        search(s, "KTV", 1);
        assertEquals("星光KTV", text(row((ListView) s.findViewById(R.id.search_lv), 0), R.id.tv_shop_name));

        s.findViewById(R.id.tv_location_city).performClick();
        Intent pickIntent = nextStarted(s);
        SelectCityAct pick = launch(pickIntent);
        ListView cities = (ListView) pick.findViewById(R.id.lv);
        waitFor("cities", () -> count(cities) == 3);
        // Picks the second city and then its first area; answer returns the picker's result to the
        // search screen.
        tapRow(cities, 1);
        tapRow((ListView) pick.findViewById(R.id.lv_area), 0);
        answer(s, pickIntent, pick);
        assertEquals("天河区", text(s, R.id.tv_location_city));
        // With the picked area the KTV search yields only the other city's shop.
        search(s, "KTV ", 1);
        assertEquals("天河星空KTV", text(row((ListView) s.findViewById(R.id.search_lv), 0), R.id.tv_shop_name));
    }

    @Test
    public void resultsPageToTheLastAndANoMatchShowsNothing() throws Exception {
        // Eight copies of the first product with proids "300" to "307" and names "电视机0" to "电视机7",
        // so "电" matches 12 products: a full page of 10, then 2 on the second page.
        for (int i = 0; i < 8; i++) {
            JsonObject p = mall.db.getAsJsonArray("products").get(0).getAsJsonObject().deepCopy();
            p.addProperty("proid", "30" + i);
            p.addProperty("names", "电视机" + i);
            mall.db.getAsJsonArray("products").add(p);
        }
        MainActivity main = startHome().get();
        main.findViewById(R.id.tv_home_search).performClick();
        MainSearchAct s = launch(nextStarted(main));
        ListView lv = (ListView) s.findViewById(R.id.search_lv);
        search(s, "电", 10);
        lv.setSelection(lv.getCount() - 1);
        waitFor("page 2", () -> count(lv) == 12 && find(lv, "没有更多了") != null);
        // Row 11 is the last row of page 2, the last copy added.
        assertEquals("电视机7", text(row(lv, 11), R.id.tv_shop_name));

        ((EditText) s.findViewById(R.id.et_search)).setText("没有这个");
        // A keyword with no match empties the list, and the footer still shows "没有更多了".
        waitFor("no match", () -> count(lv) == 0 && find(lv, "没有更多了") != null);
    }
}
