package com.telvaro.zhongshan_ecommerce.orders;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrdersAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySellerShopAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopOrderManagementAct;

import java.math.BigDecimal;

import mall.Data;
import mall.Orders;

/**
 * Orders for the tests, made with Orders.create in the shapes the checkout screens leave (ShoppingApi's
 * points-mall orders, ShopsApi's shop orders), and the ways through the order screens.
 */
abstract class OrdersCase extends AppCase {

    static MainActivity main;

    /**
     * An order of ui1 for qty of the product (its first spec pair) as the checkout leaves it: a points-mall
     * one (db.products, sold by m1; points, or money with postage) or a shop's (db.shopProducts).
     */
    static JsonObject order(String proid, int qty, String state) {
        JsonObject p = Data.find(mall.db.getAsJsonArray("products"), "proid", proid);
        boolean mallGoods = p != null;
        p = mallGoods ? p : Data.find(mall.db.getAsJsonArray("shopProducts"), "ids", proid);
        JsonObject shop = mallGoods ? null : Data.find(mall.db.getAsJsonArray("shops"), "ids", Data.s(p, "shopids"));
        boolean points = mallGoods && !"amount".equals(Data.s(p, "paykind"));
        JsonObject sku = p.has("skus") ? p.getAsJsonArray("skus").get(0).getAsJsonObject() : p;
        String price = Data.s(sku, p.has("currentprice") ? "currentprice" : "price");
        String postage = mallGoods ? Data.s(p, "postage") : Data.s(shop, "mould").equals("3") ? Data.s(shop, "postage") : "0";
        postage = postage.isEmpty() ? "0.00" : postage;
        JsonObject item = put(new JsonObject(), "proids", proid, "protable", Data.s(p, "treeflag"), "proname", Data.s(p, p.has("snames") ? "snames" : "names"),
                "imagetitle", Data.s(p, "imagetitle"), "proqty", "" + qty, "currentprice", price, "pointprice", mallGoods ? Data.s(sku, "integral") : "",
                "originalprice", Data.s(p, p.has("originalcost") ? "originalcost" : "price"), "postage", postage);
        for (String spec : new String[]{"1", "2"}) {
            JsonArray values = p.has("spec" + spec) && p.get("spec" + spec).isJsonArray() ? p.getAsJsonArray("spec" + spec) : new JsonArray();
            JsonObject first = values.size() == 0 ? null : values.get(0).getAsJsonObject();
            put(item, "attr" + spec, Data.s(first, "attr1names"), "value" + spec, Data.s(first, "attr1value"));
        }
        BigDecimal total = new BigDecimal(points ? Data.s(sku, "integral") : price).multiply(BigDecimal.valueOf(qty));
        JsonObject f = put(new JsonObject(), "type", mallGoods ? "0" : "1", "paykind", points ? "point" : "amount", "state", state,
                "totalamount", (points ? total : total.add(new BigDecimal(postage))).toPlainString(), "postage", postage,
                "receiver", "张三", "mobile", "13800000001", "sellerids", mallGoods ? "m1" : Data.s(shop, "userinfoids"),
                "shopid", mallGoods ? "m1" : Data.s(shop, "ids"), "shopname", mallGoods ? "积分商城自营" : Data.s(shop, "names"),
                "address", mallGoods || p.has("skus") ? "广东省中山市石岐区孙文中路1号" : "");
        if (!mallGoods) {
            put(f, "productflag", Data.s(shop, "mould"), "mould", Data.s(shop, "mould"), "consumedate", p.has("skus") ? "" : "2030-01-02");
        }
        if (!state.equals("0") && !state.equals("5")) {
            put(f, "paydate", "2030-01-01 10:00:00");
        }
        JsonArray items = new JsonArray();
        items.add(item);
        f.add("items", items);
        return Orders.create(mall, user("ui1"), f);
    }

    static JsonObject put(JsonObject o, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** The app's start, logged in, with the me tab showing. */
    static MainActivity meTab(String account) throws Exception {
        main = startApp();
        logIn(main, account, "123456");
        dropStarted(main);
        return main;
    }

    /** 我的订单 from ui1's me tab, once the list shows the rows. */
    static MyAllOrdersAct myOrders(int rows) throws Exception {
        meTab("13800000001");
        MyAllOrdersAct list = open(main, R.id.tv_my_order);
        waitFor(rows + " orders", () -> rows(list) == rows);
        return list;
    }

    /** The seller's orders, logged in: the me tab's shop row (我的店铺) -> the shop home's 订单. */
    static MyShopOrderManagementAct sellerOrders(String mould) throws Exception {
        waitFor("shop row", () -> "我的店铺".equals(text(main, R.id.tv_shop)));
        MySellerShopAct home = open(main, R.id.tv_shop);
        waitFor("shop kind", () -> mould.equals(SPUtils.get("mould", "")));
        return launch(tapFunction(home, 2));
    }

    /** Taps the row's order and opens the detail screen it starts. */
    static <T extends Activity> T openRow(Activity list, int i) throws Exception {
        row(list, i).findViewById(R.id.linear_item).performClick();
        return launch(nextStarted(list));
    }

    /** Opens the seller-side detail of the newest order of the seller's list. */
    static <T extends Activity> T firstOrder(MyShopOrderManagementAct orders) throws Exception {
        ListView lv = (ListView) orders.findViewById(R.id.mlistview);
        waitFor("seller's orders", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        lv.performItemClick(null, 0, 0);
        return launch(nextStarted(orders));
    }

    /** The order rows of the screen's list (-1 before it has any), footer aside. */
    static int rows(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.re_all_order);
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
    }

    static View row(Activity a, int i) {
        ListView lv = (ListView) a.findViewById(R.id.re_all_order);
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** A row's status, first button and second button, each "-" when not shown. */
    static String buttons(View row) {
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.tv_payment_status, R.id.tv_completion_status, R.id.tv_evaluate}) {
            TextView t = (TextView) row.findViewById(id);
            b.append(b.length() == 0 ? "" : " ").append(t.getVisibility() == View.VISIBLE ? t.getText() : "-");
        }
        return b.toString();
    }

    static String state(JsonObject order) {
        return Data.s(order, "state");
    }
}
