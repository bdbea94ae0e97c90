/*
 * Runs each shopping job end to end from a fresh startApp: the category tab, and the product
 * list's sort, paging, layout and brand filter. It also covers the details screen, choosing specs
 * into the cart, a single points exchange, cart edit mode, and checkout by points or by money.
 * Tests that need extra products or cart rows add them to mall.db before the app starts. After
 * each payment a test checks both the screen that opens and the records left behind: wallet
 * points, orders, stock and cart rows. User ui1 (13800000001) starts with 50000 points and pays
 * with 654321, so each points result below is 50000 minus the order.
 */
package com.telvaro.zhongshan_ecommerce.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.view.HeaderAndFooterRecyclerViewAdapter;
import com.telvaro.zhongshan_ecommerce.common.view.LoadingFooter;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.category.activity.CategoryListAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.ExchangeCommodityAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.ShoppingCartAct;
import com.telvaro.zhongshan_ecommerce.main.category.bean.ChildCategory;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrdersAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.shopping.activity.ShoppingCommitOrderAct;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingOrederFreight;

import mall.Data;

import org.junit.Test;

/** The jobs of the category tab, product details, cart and checkout, each from the app's start. */
public class ShoppingJobsTest extends ShoppingCase {

    @Test
    public void categoryTabShowsSubCategoriesAndOpensTheirList() throws Exception {
        // the category buttons' generated ids then start at an even number, not at 1
        while (View.generateViewId() % 2 == 0) {
        }
        MainActivity main = startApp();
        ((RadioButton) main.findViewById(R.id.tab_rb_b)).performClick();
        View page = main.findViewById(R.id.frame_content);
        waitFor("first category's children", () -> findAny(page.findViewById(R.id.el), "厨房电器") != null);
        assertNotNull(findAny(page.findViewById(R.id.el), "电风扇"));
        RadioGroup rg = (RadioGroup) page.findViewById(R.id.rg);
        ((RadioButton) rg.getChildAt(1)).performClick();
        waitFor("second category's children", () -> findAny(page.findViewById(R.id.el), "休闲零食") != null);
        // The first category's children are gone, so the list was replaced rather than added to.
        assertNull(findAny(page.findViewById(R.id.el), "厨房电器"));
        clickRow(page.findViewById(R.id.el), "坚果");
        ChildCategory.ListEntity.ProtsEntity prots = (ChildCategory.ListEntity.ProtsEntity)
                nextStarted(main).getExtras().getSerializable("protsEntity");
        assertEquals("020101", prots.getFlag());
    }

    @Test
    public void productListSortsPagesTogglesAndFilters() throws Exception {
        // nine more rice cookers, so that the list has a second page
        for (int i = 0; i < 9; i++) {
            // The copies get proids 200 to 208, names 电饭煲0 to 电饭煲8 and prices 100 to 108. Together
            // with the existing products this makes the eleven rows counted below.
            JsonObject p = product("1005").deepCopy();
            p.addProperty("proid", "20" + i);
            p.addProperty("names", "电饭煲" + i);
            p.addProperty("price", String.valueOf(100 + i));
            mall.db.getAsJsonArray("products").add(p);
        }
        CategoryListAct list = openList(startApp(), "家用电器", "电饭煲");
        // The first page shows ten rows; the eleventh arrives only with the second page.
        assertEquals(10, rows(list));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_grid);
        list.findViewById(R.id.tv_price).performClick();
        // 电饭煲0, at 100, is the cheapest, so after one tap on the price header it must be in the
        // first shown child.
        waitFor("cheapest first", () -> findAny(rv, "电饭煲0") != null && rv.getChildCount() > 0 && findAny(rv.getChildAt(0), "电饭煲0") != null);
        list.findViewById(R.id.tv_price).performClick();
        // A second tap reverses the order and puts 智能电饭煲 4L, at 299, first.
        waitFor("dearest first", () -> rv.getChildCount() > 0 && findAny(rv.getChildAt(0), "智能电饭煲 4L") != null);
        // to the bottom: the last row comes, then the end
        swipeUp(rv);
        // The first swipe loads page two, which has one row, so the count goes from 10 to 11.
        waitFor("second page", () -> rows(list) == 11);
        swipeUp(rv);
        // The second swipe finds nothing more, and the footer switches to TheEnd.
        waitFor("end of the list", () -> ((LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) rv.getAdapter()).getFooterView()).getState() == LoadingFooter.State.TheEnd);
        // list layout shows the prices
        list.findViewById(R.id.img_changed_layout_manager).performClick();
        waitFor("list rows with prices", () -> findAny(rv, "¥299.0") != null);
        for (int id : new int[]{R.id.tv_content, R.id.tv_integral, R.id.tv_salesvolume}) {
            TextView t = (TextView) rv.getChildAt(0).findViewById(id);
            // Each text view must be at least as wide as its text laid out on one line, so a
            // cut-off label fails with its text in the message.
            assertTrue(t.getText() + " cut", t.getWidth() >= Layout.getDesiredWidth(t.getText(), t.getPaint()));
        }
        // filter by brand: only 美的
        list.findViewById(R.id.tv_filtrate).performClick();
        // popup() returns the popup showing at the time. It is called again after the group tap
        // because the brand list opens a popup of its own.
        View filters = popup().getContentView();
        ListView groups = (ListView) filters.findViewById(R.id.popup_lv);
        waitFor("brand group", () -> groups.getChildCount() == 1);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        View brands = popup().getContentView();
        RecyclerView brandRows = (RecyclerView) brands.findViewById(R.id.popup_condition_rv);
        waitFor("brands", () -> findAny(brandRows, "美的") != null);
        clickRow(brandRows, "美的");
        // The brand popup's commit applies the choice, then the filter popup's commit reloads the
        // list with only the 美的 product.
        brands.findViewById(R.id.popup_tv_condition_commit).performClick();
        filters.findViewById(R.id.popup_tv_commit).performClick();
        waitFor("filtered list", () -> rows(list) == 1);
        assertNotNull(findAny(rv, "智能电饭煲 4L"));
    }

    @Test
    public void detailsShowTabsCommentsAndCollect() throws Exception {
        MainActivity main = startApp();
        // User 0's collection already holds 1001, the id this list row leads to, so the collect
        // icon starts as collected.
        logIn(main, "13800000001", "123456");
        IntegralProductDetailsAct details = openDetails(openList(main, "家用电器", "电饭煲"), "智能电饭煲 4L");
        // Price 299.0, 2990.0 points and free shipping are all read from inside the scroll view.
        assertEquals("¥299.0 积分2990.0 包邮", text(details.findViewById(R.id.scroll), R.id.tv_commodity_price) + " "
                + text(details.findViewById(R.id.scroll), R.id.tv_commodity_integral) + " " + text(details.findViewById(R.id.scroll), R.id.tv_freight_info));
        View page = details.findViewById(R.id.scroll);
        // The image pager shows the first of two images.
        assertEquals("1/2", text(page, R.id.tv_current_position));
        details.findViewById(R.id.tv_params).performClick();
        // Unlike the comments tab, the parameters panel shows at once on the tab tap, with no
        // reply to wait for.
        assertEquals(View.VISIBLE, details.findViewById(R.id.linear_params).getVisibility());
        assertNotNull(findAny(details.findViewById(R.id.linear_params), "容量     4L"));
        details.findViewById(R.id.tv_evaluate).performClick();
        TextView evaluate = (TextView) details.findViewById(R.id.tv_evaluate);
        // The comments load on the tab tap; the tab title then carries their count of 2.
        waitFor("comments", () -> "评价(2)".equals(evaluate.getText().toString()));
        waitFor("comment rows", () -> findAny(page, "送货很快") != null);
        assertNotNull(findAny(page, "李四"));
        assertNotNull(findAny(page, "*****"));
        // 1001 is in the user's collection: the icon says so; a tap takes it out, another puts it back
        TextView collect = (TextView) details.findViewById(R.id.tv_is_collect);
        waitFor("collected icon", () -> icon(collect) == R.mipmap.icon_details_collect_yes);
        collect.performClick();
        waitFor("not collected", () -> icon(collect) == R.mipmap.icon_details_collect_no);
        // The tap removes the record from mall.db collects, not only the icon. The count for 1001
        // goes to 0 and comes back to 1 on the next tap.
        assertEquals(0, collects("1001"));
        collect.performClick();
        waitFor("collected again", () -> icon(collect) == R.mipmap.icon_details_collect_yes);
        assertEquals(1, collects("1001"));
    }

    @Test
    public void specsSetPriceAndStockAndTheItemGoesToTheCart() throws Exception {
        MainActivity main = startApp();
        logIn(main, "13800000001", "123456");
        IntegralProductDetailsAct details = openDetails(openList(main, "家用电器", "电饭煲"), "智能电饭煲 4L");
        // tv_add_to_shopping opens the spec popup for adding to the cart. tv_add_to_shopping_cart,
        // used in the exchange test, leads instead to the exchange screen.
        details.findViewById(R.id.tv_add_to_shopping).performClick();
        View size = popup().getContentView();
        chooseSpecs(size, "白色", "尊享版");
        // Stock, price and points follow the chosen pair: 白色 with 尊享版 has 2 in stock and costs
        // 359.0, or 3590.0 points.
        waitFor("stock of the pair", () -> "库存2件".equals(text(size, R.id.popup_tv_stock)));
        assertEquals("¥359.0", text(size, R.id.popup_tv_price));
        assertEquals("积分:3590.0", text(size, R.id.popup_tv_integral));
        size.findViewById(R.id.popup_img_plus).performClick();
        size.findViewById(R.id.popup_img_plus).performClick();
        // Two taps on plus reach 2, which is the pair's whole stock.
        assertEquals("2", text(size, R.id.popup_tv_select_count));
        size.findViewById(R.id.popup_tv_commit).performClick();
        waitFor("added", () -> "添加购物车成功".equals(lastToast()));
        assertFalse(popup().isShowing());
        JsonObject cart = mall.db.getAsJsonArray("carts").get(0).getAsJsonObject();
        // The row stores user ui1, product 1001, both spec values, the count of 2 and the unit
        // points of 3590, not the points multiplied by the count.
        assertEquals("ui1 1001 白色 尊享版 2 3590", String.join(" ", Data.s(cart, "userinfoids"), Data.s(cart, "proids"),
                Data.s(cart, "value1"), Data.s(cart, "value2"), Data.s(cart, "proqty"), Data.s(cart, "integral")));
        // the details' cart button shows it
        details.findViewById(R.id.tv_back_shopping_cart).performClick();
        // The cart button opens a separate ShoppingCartAct, which lists the new row with both
        // specs and x 2.
        ShoppingCartAct cartAct = launchNext(details);
        waitFor("cart screen", () -> findAny(cartAct.findViewById(R.id.ex_lv), "颜色   白色 版本   尊享版") != null);
        assertNotNull(findAny(cartAct.findViewById(R.id.ex_lv), "x 2"));
    }

    @Test
    public void exchangeOneItemForPoints() throws Exception {
        MainActivity main = startApp();
        logIn(main, "13800000001", "123456");
        IntegralProductDetailsAct details = openDetails(openList(main, "家用电器", "电饭煲"), "智能电饭煲 4L");
        details.findViewById(R.id.tv_add_to_shopping_cart).performClick();
        View size = popup().getContentView();
        chooseSpecs(size, "白色", "标准版");
        waitFor("stock of the pair", () -> "库存5件".equals(text(size, R.id.popup_tv_stock)));
        size.findViewById(R.id.popup_tv_commit).performClick();
        // The exchange screen fills in the user's default address after its own reply.
        ExchangeCommodityAct exchange = launchNext(details);
        waitFor("default address", () -> "张三".equals(text(exchange.getWindow().getDecorView(), R.id.tv_user_name)));
        assertEquals("中山市石岐区孙文中路1号", text(exchange.getWindow().getDecorView(), R.id.tv_user_address));
        // Committing without a plus tap exchanges one item, at 2990 points.
        assertEquals("合计积分 2990.0", text(exchange.getWindow().getDecorView(), R.id.tv_cart_price));
        exchange.findViewById(R.id.tv_clearing).performClick();
        // pay waits for the password dialog and types into it.
        pay("654321");
        waitFor("paid", () -> "支付成功".equals(lastToast()));
        assertEquals(MyAllOrdersAct.class.getName(), nextStarted(exchange).getComponent().getClassName());
        // 50000 - 2990 = 47010 points are left.
        assertEquals("47010", points(0));
        JsonObject order = mall.db.getAsJsonArray("orders").get(0).getAsJsonObject();
        // The order is paid (state 1) with points, for 2990.
        assertEquals("1 point 2990", Data.s(order, "state") + " " + Data.s(order, "paykind") + " " + Data.s(order, "totalamount"));
        // The exchange takes one unit off the first sku, leaving 4 of the 5 the popup showed.
        assertEquals("4", Data.s(product("1001").getAsJsonArray("skus").get(0).getAsJsonObject(), "stock"));
    }

    @Test
    public void cartListsByShopSelectsEditsAndEmpties() throws Exception {
        // Adds two kettles (1002) and one bag of nuts (1004) for ui1, in two shops, before the app
        // starts.
        fillCart("ui1");
        MainActivity main = startApp();
        logIn(main, "13800000001", "123456");
        View cart = openCart(main);
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.ex_lv);
        assertNotNull(findAny(list, "积分商城自营"));
        assertNotNull(findAny(list, "零食专营店"));
        // select all, then one shop off
        cart.findViewById(R.id.relative_all_state).performClick();
        // Selecting all gives 2 × 890 + 990 = 2770 points over two rows.
        assertEquals("合计积分 2770.0", text(cart, R.id.tv_sum));
        assertEquals("结算(2)", text(cart, R.id.tv_count));
        childRow(list, "零食专营店").findViewById(R.id.cb_is_check).performClick();
        // With the nut shop unchecked only the kettles count, 2 × 890 = 1780, and select-all
        // unchecks.
        assertEquals("合计积分 1780.0", text(cart, R.id.tv_sum));
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_all_state)).isChecked());
        // edit mode: plus, minus (not below 1)
        childRow(list, "积分商城自营").findViewById(R.id.tv_edit).performClick();
        waitFor("edit mode", () -> childRow(list, "不锈钢电水壶").findViewById(R.id.tv_plus).getVisibility() == View.VISIBLE);
        childRow(list, "不锈钢电水壶").findViewById(R.id.tv_plus).performClick();
        waitFor("three kettles", () -> "3".equals(text(childRow(list, "不锈钢电水壶"), R.id.tv_count_sub_plus)));
        // Three kettles at 890 make 2670; the nuts are still unselected.
        assertEquals("合计积分 2670.0", text(cart, R.id.tv_sum));
        // Minus takes the count from 3 to 2, then to 1, and a third tap leaves it at 1.
        for (String count : new String[]{"2", "1", "1"}) {
            childRow(list, "不锈钢电水壶").findViewById(R.id.tv_sub).performClick();
            waitFor(count + " kettles", () -> count.equals(text(childRow(list, "不锈钢电水壶"), R.id.tv_count_sub_plus)));
        }
        // The count change is also written to the cart record.
        assertEquals("1", Data.s(cartRow("1002"), "proqty"));
        // a row opens the product
        childRow(list, "不锈钢电水壶").findViewById(R.id.child_item).performClick();
        // The row starts the details screen with the product id in ids; the intent is only read.
        assertEquals("1002", nextStarted(main).getExtras().getString("ids"));
        // delete both: the empty cart shows
        childRow(list, "不锈钢电水壶").findViewById(R.id.tv_delete).performClick();
        waitFor("kettle gone", () -> findAny(list, "不锈钢电水壶") == null);
        // The nut shop needs its own edit mode before its delete button shows.
        childRow(list, "零食专营店").findViewById(R.id.tv_edit).performClick();
        waitFor("edit mode", () -> childRow(list, "每日坚果 30包").findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
        childRow(list, "每日坚果 30包").findViewById(R.id.tv_delete).performClick();
        waitFor("empty cart", () -> cart.findViewById(R.id.relative_data_null).getVisibility() == View.VISIBLE);
        // Both deletes reach mall.db, leaving no cart rows, and the page switches to its empty
        // view.
        assertEquals(0, mall.db.getAsJsonArray("carts").size());
    }

    @Test
    public void checkoutTheCartWithPoints() throws Exception {
        fillCart("ui1");
        MainActivity main = startApp();
        logIn(main, "13800000001", "123456");
        View cart = openCart(main);
        cart.findViewById(R.id.relative_all_state).performClick();
        cart.findViewById(R.id.tv_count).performClick();
        ShoppingCommitOrderAct commit = launchNext(main);
        View page = commit.getWindow().getDecorView();
        // The commit screen keeps the 2770 total and splits it by shop: 1780 for the kettles and
        // 990 for the nuts.
        assertEquals("合计积分 2770.0", text(page, R.id.tv_cart_price));
        assertNotNull(findAny(page, "零食专营店"));
        assertNotNull(findAny(page, "本店合计积分 1780.0"));
        assertNotNull(findAny(page, "本店合计积分 990.0"));
        waitFor("default address", () -> "中山市石岐区孙文中路1号".equals(text(page, R.id.tv_user_address)));
        ((EditText) commit.findViewById(R.id.et_buyer_remark)).setText("尽快发货");
        // The remark counter counts characters against a cap of 60, so the four-character remark
        // shows 4/60.
        assertEquals("4/60", text(page, R.id.tv_et_size));
        commit.findViewById(R.id.tv_clearing).performClick();
        pay("654321");
        waitFor("my orders", () -> shadowOf(commit).peekNextStartedActivity() != null);
        assertEquals(MyAllOrdersAct.class.getName(), nextStarted(commit).getComponent().getClassName());
        // 50000 - 2770 = 47230 points are left.
        assertEquals("47230", points(0));
        JsonArray orders = mall.db.getAsJsonArray("orders");
        // Checkout creates one order per shop, each paid and carrying the remark; the first is the
        // kettles' order at 1780.
        assertEquals(2, orders.size());
        for (int i = 0; i < 2; i++) {
            JsonObject o = orders.get(i).getAsJsonObject();
            assertEquals("1 尽快发货", Data.s(o, "state") + " " + Data.s(o, "remark"));
        }
        assertEquals("1780", Data.s(orders.get(0).getAsJsonObject(), "totalamount"));
        // the cart is empty and, told so, shows it
        assertEquals(0, mall.db.getAsJsonArray("carts").size());
        // The cart page, still open behind, turns to its empty view without being opened again.
        waitFor("empty cart", () -> cart.findViewById(R.id.relative_data_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkoutOfAMoneyProductGoesToThePaymentPage() throws Exception {
        // Product 1007 is paid with money, so checkout leads to the payment page instead of the
        // password dialog.
        mall.db.getAsJsonArray("carts").add(cart("1", "ui1", "1007", "1"));
        MainActivity main = startApp();
        logIn(main, "13800000001", "123456");
        View cart = openCart(main);
        cart.findViewById(R.id.relative_all_state).performClick();
        cart.findViewById(R.id.tv_count).performClick();
        ShoppingCommitOrderAct commit = launchNext(main);
        // tv_select_address is hidden once a default address has loaded, so GONE marks the address
        // as ready.
        waitFor("default address", () -> commit.findViewById(R.id.tv_select_address).getVisibility() == View.GONE);
        commit.findViewById(R.id.tv_clearing).performClick();
        waitFor("payment page", () -> shadowOf(commit).peekNextStartedActivity() != null);
        Intent payment = nextStarted(commit);
        assertEquals(MyMethodPaymentAct.class.getName(), payment.getComponent().getClassName());
        ShoppingOrederFreight freight = (ShoppingOrederFreight) payment.getExtras().getSerializable("shoppingOrederFreight");
        // The freight extra carries the money total of 59 to the payment page.
        assertEquals(59, freight.getMap().getDate().getTotalMoney());
        JsonObject order = mall.db.getAsJsonArray("orders").get(0).getAsJsonObject();
        // The order is stored unpaid (state 0), with paykind amount and 59.00, before any payment.
        assertEquals("0 amount 59.00", Data.s(order, "state") + " " + Data.s(order, "paykind") + " " + Data.s(order, "totalamount"));
    }
}
