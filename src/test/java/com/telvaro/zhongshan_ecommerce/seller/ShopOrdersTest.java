/*
 * Checks the seller's order management for 美味餐厅 against 17 orders created before each test. It
 * covers the state counters, paging ten rows at a time through a simulated scroll, the state tabs
 * and the 更多 popup. It also covers marking an order consumed, opening a food order's detail, and
 * the separate search by order number, buyer or product. placeOrders creates the orders through
 * Orders.create, so the screens read them from mall.db. The row helpers subtract footer views, so
 * a loading footer is never counted as a row.
 */
package com.telvaro.zhongshan_ecommerce.seller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderDeatilsCateAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopOrderManagementAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopOrderSearchAct;

import mall.Data;
import mall.Orders;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The seller's orders by state with counters and paging, marking consumed, and the search. */
public class ShopOrdersTest extends SellerCase {

    /**
     * Orders placed at 美味餐厅 (ui2's shop): 12 paid by 张三 (宫保鸡丁), one to pay, two received and
     * one returning by 王五 (白切鸡), one finished by 张三.
     */
    @Before
    public void placeOrders() {
        // Indices 0-11 are in state 1, index 12 in state 0, 13 and 14 in state 3, 15 in state 4
        // and 16 in state 6. Order numbers run from NO2024100 to NO2024116 in the same order.
        String[] states = {"1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "0", "3", "3", "4", "6"};
        for (int i = 0; i < states.length; i++) {
            // Orders 12 to 15 go to ui3 with product 302; all the others go to ui1 with product
            // 301.
            boolean wang = i >= 12 && i < 16;
            JsonObject item = new JsonObject();
            item.addProperty("proids", wang ? "302" : "301");
            item.addProperty("proname", wang ? "白切鸡" : "宫保鸡丁");
            item.addProperty("proqty", "1");
            item.addProperty("imagetitle", mall.url() + "/img/p301.png");
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject f = new JsonObject();
            f.addProperty("orderno", "NO2024" + (100 + i));
            f.addProperty("type", "1");
            f.addProperty("productflag", "2");
            f.addProperty("mould", "2");
            f.addProperty("sellerids", "ui2");
            f.addProperty("shopid", "3");
            f.addProperty("shopname", "美味餐厅");
            f.addProperty("paykind", "amount");
            f.addProperty("totalamount", "28.00");
            f.addProperty("state", states[i]);
            f.add("items", items);
            Orders.create(mall, user(wang ? "ui3" : "ui1"), f);
        }
    }

    private static int rows(android.app.Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.mlistview);
        // The adapter's count includes footer views, so they are subtracted; -1 means no adapter
        // has been set yet.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static View row(android.app.Activity a, int i) {
        ListView lv = (ListView) a.findViewById(R.id.mlistview);
        // Position i is taken straight from the list's adapter, with no header unwrapping.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Scrolls the list to its last row, as a user does to load the next page. */
    private static void scrollToEnd(android.app.Activity a) {
        LoadMoreListView lv = (LoadMoreListView) a.findViewById(R.id.mlistview);
        int total = lv.getAdapter().getCount();
        // Reports rows 1 to total-1 as visible out of total, so the first row plus the visible
        // count equals total. For a count of 11 that is 1 + 10 = 11, so the last row counts as
        // visible.
        lv.onScroll(lv, 1, total - 1, total);
    }

    private static MyShopOrderManagementAct orders() throws Exception {
        // Item 2 of the seller home's grid opens the order list, and a first page of 10 rows marks
        // it as loaded.
        MyShopOrderManagementAct orders = launch(tapFunction(sellerHome("13800000002", "美味餐厅"), 2));
        waitFor("first page", () -> rows(orders) == 10);
        return orders;
    }

    @Test
    public void ordersByStateWithPagingAndConsume() throws Exception {
        MyShopOrderManagementAct orders = orders();
        View v = orders.getWindow().getDecorView();
        // The counters follow placeOrders: 12 orders in state 1, one in state 0 and two in state
        // 3.
        assertEquals("(12)", text(v, R.id.weixiaofei));
        assertEquals("(1)", text(v, R.id.daifukuan));
        assertEquals("(2)", text(v, R.id.daipingjia));
        // The newest order, NO2024116, is listed first.
        assertEquals("NO2024116", text(row(orders, 0), R.id.tv_ordernostr));
        scrollToEnd(orders);
        // The second page brings the other 7 orders, making all 17, and the 待评价 counter stays at 2
        // after paging.
        waitFor("second page", () -> rows(orders) == 17);
        assertEquals("(2)", text(v, R.id.daipingjia));
        scrollToEnd(orders);
        // A further scroll with nothing left sets the footer's text to 没有更多了. The text is read
        // from the list's tv_foot_view field, without waiting.
        assertEquals("没有更多了", ((TextView) ReflectionHelpers.getField(orders.findViewById(R.id.mlistview), "tv_foot_view")).getText().toString());

        // 待付款, then 待评价 (state 3)
        v.findViewById(R.id.tv_pending_pay).performClick();
        waitFor("to pay", () -> rows(orders) == 1);
        assertEquals("待付款", text(row(orders, 0), R.id.tv_state));
        v.findViewById(R.id.linear_refunds).performClick();
        // linear_refunds lists the two orders in state 3.
        waitFor("to review", () -> rows(orders) == 2);

        // 未消费: mark the newest consumed
        v.findViewById(R.id.linear_back_chase).performClick();
        waitFor("paid", () -> rows(orders) == 10);
        // Orders 12 to 16 are not in state 1, so the newest order in this tab, and the one
        // consumed, is NO2024111.
        View paid = row(orders, 0);
        assertEquals("确认消费", text(paid, R.id.tv_state));
        paid.findViewById(R.id.tv_state).performClick();
        confirm();
        waitFor("consumed", () -> "消费订单成功！".equals(lastToast()));
        JsonObject o = Data.find(mall.db.getAsJsonArray("orders"), "orderno", "NO2024111");
        assertEquals("3", Data.s(o, "state"));
        // Consuming moves one order out of 未消费 and into 待评价: 12 becomes 11 and 2 becomes 3.
        waitFor("counters", () -> "(11)".equals(text(v, R.id.weixiaofei)) && "(3)".equals(text(v, R.id.daipingjia)));

        // 更多: 已完成
        v.findViewById(R.id.tv_more).performClick();
        PopupWindow more = popup();
        // 已完成 counts the one state-6 order, and that order's row shows 已关闭.
        assertEquals("已完成(1)", text(more.getContentView(), R.id.tv_already_closed));
        more.getContentView().findViewById(R.id.tv_already_closed).performClick();
        waitFor("finished", () -> rows(orders) == 1 && "已关闭".equals(text(row(orders, 0), R.id.tv_state)));

        // a row opens the seller-side detail of a food order
        ListView lv = (ListView) orders.findViewById(R.id.mlistview);
        lv.performItemClick(null, 0, 0);
        Intent detail = nextStarted(orders);
        assertEquals(MyOrderDeatilsCateAct.class.getName(), detail.getComponent().getClassName());
        // The orderno extra carries the order's stored ids, not its order number text.
        assertEquals(Data.s(Data.find(mall.db.getAsJsonArray("orders"), "orderno", "NO2024116"), "ids"), detail.getStringExtra("orderno"));
    }

    @Test
    public void searchByNumberBuyerOrProduct() throws Exception {
        MyShopOrderManagementAct orders = orders();
        orders.findViewById(R.id.img_baseText).performClick();
        MyShopOrderSearchAct search = launch(nextStarted(orders));
        EditText box = (EditText) search.findViewById(R.id.et_search);
        search.findViewById(R.id.tv_search).performClick();
        // An empty search is refused with a toast.
        waitFor("text asked", () -> "请输入需要筛选的内容".equals(lastToast()));

        box.setText("NO2024105");
        search.findViewById(R.id.tv_search).performClick();
        // Searching by number finds the single order NO2024105.
        waitFor("by number", () -> rows(search) == 1 && "NO2024105".equals(text(row(search, 0), R.id.tv_ordernostr)));

        search.findViewById(R.id.img_search_icon).performClick();
        popup().getContentView().findViewById(R.id.tv_nick).performClick();
        assertEquals("买家昵称", text(search.getWindow().getDecorView(), R.id.img_search_icon));
        box.setText("张三");
        search.findViewById(R.id.tv_search).performClick();
        // ui1 has 13 orders, the 12 paid plus the finished one. So the search for 张三 shows 10 on
        // its first page, and a scroll brings the last 3.
        waitFor("by buyer", () -> rows(search) == 10);
        scrollToEnd(search);
        waitFor("buyer's second page", () -> rows(search) == 13);

        // a new search starts from its first page
        search.findViewById(R.id.img_search_icon).performClick();
        popup().getContentView().findViewById(R.id.tv_title).performClick();
        box.setText("白切鸡");
        search.findViewById(R.id.tv_search).performClick();
        // 白切鸡 matches ui3's four orders, 12 to 15, and their buyer is shown as 王五.
        waitFor("by product", () -> rows(search) == 4);
        assertEquals("王五", text(row(search, 0), R.id.tv_consigneestr));
    }
}
