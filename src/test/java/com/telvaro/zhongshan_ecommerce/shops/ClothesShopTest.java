/*
 * Robolectric tests that drive the clothes shop from the nearby list through its tabs, a product's
 * details, the spec popup and the order screen, then check the mall fake's JSON tables. clothes
 * opens the shop, buyTShirt carries on from it to the launched order screen, and both tests start
 * with these two calls in that order. spec picks one value in the popup, and collected reads the
 * collects table that both the product and shop collect taps write.
 */
package com.telvaro.zhongshan_ecommerce.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The clothes shop's tabs, a product with its specs, its order to the default address, and collecting. */
public class ClothesShopTest extends ShopsCase {

    /**
     * Goes through the list reached by account, 附近商家 and 服装, and waits for at least one grid
     * child, because the products load after the activity opens and callers read the grid straight
     * away.
     */
    static Activity clothes(String account) throws Exception {
        Activity shop = tap(list(account, "附近商家", "服装"), R.id.lv, "时尚服装店");
        waitFor("new products", () -> ((GridView) shop.findViewById(R.id.mGridView)).getChildCount() > 0);
        return shop;
    }

    /** From the shop: the T-shirt, collected when asked, 3 of white M through the spec popup. */
    static Activity buyTShirt(Activity shop, boolean collect) throws Exception {
        // The grid row's text finds the product, and tapping it opens the details screen that the
        // rest of this method works on.
        Activity details = tap(shop, R.id.mGridView, "纯棉T恤");
        // its seven requests answered in any order (the specs show nowhere before the popup)
        waitFor("details", () -> "10.00".equals(text(details, R.id.tv_freight)) && "库存30件".equals(text(details, R.id.tv_sell_count))
                && ReflectionHelpers.getField(details, "attr2") != null);
        // Collecting happens before the popup opens, and the wait holds until a collects row with
        // type "1" and target "501" exists for "ui1".
        if (collect) {
            details.findViewById(R.id.tv_is_collect).performClick();
            waitFor("product collected", () -> collected("1", "501"));
        }
        // popupOf opens the spec popup from the buy-now button, and every view below is looked up
        // inside that popup.
        View pop = popupOf(details.findViewById(R.id.tv_bug_now));
        TextView stock = (TextView) pop.findViewById(R.id.popup_tv_stock);
        spec(pop, R.id.popup_rv_one, "白色");
        spec(pop, R.id.popup_rv_two, "L");
        // White L has no stock, and the commit button then has no click listener, so a spec with
        // nothing left cannot be ordered.
        waitFor("none of L", () -> "库存0件".equals(stock.getText().toString()));
        assertFalse(pop.findViewById(R.id.popup_tv_commit).hasOnClickListeners());
        spec(pop, R.id.popup_rv_two, "M");
        waitFor("stock of M", () -> "库存10件".equals(stock.getText().toString()));
        // The quantity starts at 1, so two plus taps give 3, which the started intent's proqty
        // confirms.
        pop.findViewById(R.id.popup_img_plus).performClick();
        pop.findViewById(R.id.popup_img_plus).performClick();
        pop.findViewById(R.id.popup_tv_commit).performClick();
        // Commit only starts the order screen, and launch turns the captured intent into the
        // activity returned to the caller.
        Intent next = nextStarted(details);
        assertEquals(3, next.getIntExtra("proqty", 0));
        return launch(next);
    }

    /**
     * The values load into the popup's list after it opens, so find would return null without the
     * wait.
     */
    static void spec(View pop, int list, String value) {
        waitFor("spec " + value, () -> find(pop.findViewById(list), value) != null);
        click(find(pop.findViewById(list), value));
    }

    /** Whether 张三 has collected the product ("1") or shop ("2") with these ids. */
    static boolean collected(String type, String ids) {
        // Scans every collects row and compares all three fields as strings, so it matches only
        // the user id "ui1".
        for (JsonElement e : mall.db.getAsJsonArray("collects")) {
            JsonObject c = e.getAsJsonObject();
            if ("ui1".equals(c.get("userinfoids").getAsString()) && type.equals(c.get("type").getAsString())
                    && ids.equals(c.get("targetids").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsSpecsAndAnOrderToTheDefaultAddress() throws Exception {
        Activity shop = clothes("13800000001");
        GridView gv = (GridView) shop.findViewById(R.id.mGridView);
        // The count says 2 products, but the grid opens on the new-products tab and shows only
        // one.
        assertEquals("2\n全部宝贝", text(shop, R.id.tv_allbaby));
        assertEquals(1, gv.getCount());
        assertNotNull(find(gv, "月售15件"));
        shop.findViewById(R.id.tv_offerbaby).performClick();
        waitFor("discounted", () -> find(gv, "牛仔裤") != null && gv.getCount() == 1);
        shop.findViewById(R.id.tv_allbaby).performClick();
        waitFor("all", () -> gv.getCount() == 2);
        // The shop's collect writes type "2" with target "5", which is separate from the product's
        // type "1" row.
        shop.findViewById(R.id.img_is_collect).performClick();
        waitFor("shop collected", () -> "已收藏".equals(text(shop, R.id.tv_is_collect)));
        assertTrue(collected("2", "5"));

        Activity refer = buyTShirt(shop, true);
        // The screen shows the total with one decimal, while the stored order below keeps two
        // ("187.00").
        assertEquals("合计总价: 187.0", text(refer, R.id.tv_child_shopping_price));
        waitFor("default address", () -> "中山市石岐区孙文中路1号".equals(text(refer, R.id.tv_user_address)));
        refer.findViewById(R.id.tv_clearing).performClick();
        waitFor("payment", refer::isFinishing);
        assertEquals(MyMethodPaymentAct.class.getName(), nextStarted(refer).getComponent().getClassName());
        JsonObject order = mall.db.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("187.00", order.get("totalamount").getAsString());
        assertEquals("中山市石岐区孙文中路1号", order.get("address").getAsString());
        // Stock falls from the 30 shown on details to 27 after the order of 3.
        assertEquals("27", record("shopProducts", "501").get("stock").getAsString());
    }

    @Test
    public void orderWithoutAnAddressIsRefusedAndTheScreenStaysUsable() throws Exception {
        // This account has no default address, so no product is collected and settlement must be
        // refused.
        Activity refer = buyTShirt(clothes("13800000002"), false);
        refer.findViewById(R.id.tv_clearing).performClick();
        // sv_box is the progress view, and once it is gone the refused request has been answered,
        // so the empty orders and the absent next screen are checked afterwards.
        waitFor("progress gone", () -> refer.findViewById(R.id.sv_box) == null);
        assertEquals(0, mall.db.getAsJsonArray("orders").size());
        assertNull(shadowOf(refer).getNextStartedActivity());
    }
}
