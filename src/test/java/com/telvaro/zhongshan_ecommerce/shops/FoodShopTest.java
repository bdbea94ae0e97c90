/*
 * Robolectric tests of the food shop's menu screen: the category and product grids, the cart bar
 * and its dialog, ordering through the commit screen, takeaway address picking, and the comment
 * and shop-info tabs. food opens a shop from the nearby 美食 list and waits until the menu is shown.
 * plus taps a row's button and waits for the bar, and pickAddress runs the address picker by hand
 * and hands its result back. Assertions read the mall fake's shopCarts, orders and addresses
 * tables.
 */
package com.telvaro.zhongshan_ecommerce.shops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.home.activity.KTVTencentNavigationAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateCommitOrderAct;
import com.telvaro.zhongshan_ecommerce.main.home.bean.CommitOrderResult;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The food shop's menu, cart, order, and its comments and shop-info tabs. */
public class FoodShopTest extends ShopsCase {

    static MenuShopsCateAct food(String account, String shop) throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as a finger taps its way in
        MenuShopsCateAct cate = tap(list(account, "附近商家", "美食"), R.id.lv, shop);
        // Both the right grid's children and the root layout must be up, because the scroll check
        // below and the callers' taps rely on the laid-out menu.
        waitFor("menu", () -> ((GridView) cate.findViewById(R.id.gv_right)).getChildCount() > 0 && cate.findViewById(R.id.relativer_root).isShown());
        assertEquals("opens at its top", 0, cate.findViewById(R.id.scroll_root).getScrollY());
        return cate;
    }

    /** Taps plus (or minus) on the product in the grid and waits for the bar's new count. */
    static void plus(MenuShopsCateAct cate, String product, int button, String count) {
        ((View) find(cate.findViewById(R.id.gv_right), product).getParent()).findViewById(button).performClick();
        // count is the bar's total across all products, not this product's own quantity.
        waitFor(product + " to " + count, () -> count.equals(text(cate, R.id.tv_carts_count)));
    }

    /** Picks the address with this text in MyReceiptAddressAct, as the order screen asks for it. */
    static void pickAddress(Activity order, int button, String address) throws Exception {
        // The button starts the address picker, which is launched from the captured intent, not by
        // the shell.
        order.findViewById(button).performClick();
        Intent pick = nextStarted(order);
        Activity picker = launch(pick);
        View list = picker.getWindow().getDecorView();
        waitFor("addresses", () -> find(list, address) != null);
        click(find(list, address));
        // The result is handed back with the same request intent, so the order screen's
        // onActivityResult receives the picked address.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void plusMinusAndClearTheCart() throws Exception {
        MenuShopsCateAct cate = food("13800000001", "美味餐厅");
        assertEquals("购物车是空的", text(cate, R.id.tv_carts_price));
        // The bar reads 1, 2, then 1 again after minus, so minus lowers the count it shares with
        // plus.
        plus(cate, "宫保鸡丁", R.id.img_count_plus, "1");
        plus(cate, "宫保鸡丁", R.id.img_count_plus, "2");
        plus(cate, "宫保鸡丁", R.id.img_count_sub, "1");
        // Switching the left list to 饮品 puts 柠檬茶 into the grid, and the bar then reads 2 because
        // it sums both products (1 + 1).
        tapRow((ListView) cate.findViewById(R.id.lv_left), "饮品");
        plus(cate, "柠檬茶", R.id.img_count_plus, "2");
        assertEquals("¥36", text(cate, R.id.tv_carts_price));
        // One cart row per product, not one per tap, even after three taps on the first product.
        assertEquals(2, mall.db.getAsJsonArray("shopCarts").size());
        cate.findViewById(R.id.frame_carts).performClick();
        Dialog carts = ShadowDialog.getLatestDialog();
        assertEquals(2, count((ListView) carts.findViewById(R.id.dialog_lv)));
        carts.findViewById(R.id.dialog_tv_clear_carts).performClick();
        waitFor("cleared", () -> "购物车是空的".equals(text(cate, R.id.tv_carts_price)));
        assertEquals(0, mall.db.getAsJsonArray("shopCarts").size());
    }

    @Test
    public void twoTapsBeforeTheRepliesCountEachProduct() throws Exception {
        MenuShopsCateAct cate = food("13800000001", "美味餐厅");
        View grid = cate.findViewById(R.id.gv_right);
        for (String product : new String[]{"宫保鸡丁", "白切鸡"}) {
            ((View) find(grid, product).getParent()).findViewById(R.id.img_count_plus).performClick();
        }
        waitFor("each counted once", () -> "2".equals(text(cate, R.id.tv_carts_count))
                && "1".equals(text((View) find(grid, "宫保鸡丁").getParent(), R.id.tv_count))
                && "1".equals(text((View) find(grid, "白切鸡").getParent(), R.id.tv_count)));
    }

    @Test
    public void orderOfTheCartGoesToPayment() throws Exception {
        MenuShopsCateAct cate = food("13800000001", "美味餐厅");
        plus(cate, "白切鸡", R.id.img_count_plus, "1");
        plus(cate, "白切鸡", R.id.img_count_plus, "2");
        MenuShopsCateCommitOrderAct commit = open(cate, R.id.tv_commit_order);
        // ¥96元 is the total for the two 白切鸡 in the cart.
        assertEquals("¥96元", text(commit, R.id.tv_procudt_price));
        commit.findViewById(R.id.tv_ktv_commit_order).performClick();
        waitFor("payment", commit::isFinishing);
        Intent pay = nextStarted(commit);
        assertEquals(MyMethodPaymentAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(4, pay.getIntExtra("type", -1));
        JsonObject order = mall.db.getAsJsonArray("orders").get(0).getAsJsonObject();
        // The order number inside the serialized CommitOrderResult must match the tranno stored on
        // the order.
        assertEquals(order.get("tranno").getAsString(), ((CommitOrderResult) pay.getSerializableExtra("mCommitResult")).getData().getOrderNo());
        assertEquals("96", order.get("totalamount").getAsString());
        assertEquals("2", order.getAsJsonArray("items").get(0).getAsJsonObject().get("proqty").getAsString());
        // Ordering empties the cart table.
        assertEquals(0, mall.db.getAsJsonArray("shopCarts").size());
    }

    @Test
    public void takeawayNeedsAnAddressAndSendsThePickedOne() throws Exception {
        MenuShopsCateAct cate = food("13800000002", "快乐外卖");
        plus(cate, "叉烧饭", R.id.img_count_plus, "1");
        MenuShopsCateCommitOrderAct commit = open(cate, R.id.tv_commit_order);
        // tv_select_address only shows when this account has no address, and committing then stops
        // at the 请选择地址！ toast.
        waitFor("no address", () -> commit.findViewById(R.id.tv_select_address).isShown());
        commit.findViewById(R.id.tv_ktv_commit_order).performClick();
        assertEquals("请选择地址！", lastToast());
        // An address copied from record "1" as "9" is given to "ui2" with its own street, so the
        // picker has something to list.
        copy("addresses", "1", "9", "userinfoids", "ui2").addProperty("address", "中山一路9号");
        pickAddress(commit, R.id.tv_select_address, "中山一路9号");
        commit.findViewById(R.id.tv_ktv_commit_order).performClick();
        waitFor("payment", commit::isFinishing);
        // The stored address adds the city and district before the street that was picked.
        assertEquals("中山市石岐区中山一路9号", mall.db.getAsJsonArray("orders").get(0).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void guestIsSentToLogInAndReadsTheCommentAndShopTabs() throws Exception {
        // Ten comments are copied from record "4", each with a createdate that differs only in its
        // last digit, so they sort and page as twelve together with the seeded ones.
        for (int i = 0; i < 10; i++) {
            copy("comments", "4", "c" + i, "createdate", "2024-04-0" + i);
        }
        // A null account opens the shop as a guest.
        MenuShopsCateAct cate = food(null, "美味餐厅");
        ((View) find(cate.findViewById(R.id.gv_right), "宫保鸡丁").getParent()).findViewById(R.id.img_count_plus).performClick();
        // idle runs the main looper so the login toast and the start of LoginAct have happened
        // before they are checked.
        idle();
        assertEquals("请先登录", lastToast());
        assertEquals(LoginAct.class.getName(), nextStarted(cate).getComponent().getClassName());

        // 12 comments, newest first: ten, and the rest at the bottom of the scroll
        cate.findViewById(R.id.relative_two).performClick();
        ListView comments = (ListView) cate.findViewById(R.id.lv_comment);
        waitFor("comments", () -> count(comments) == 10 && find(comments.getChildAt(0), "上菜快") != null);
        // Scrolling far past the end reaches the bottom of the scroll view, which loads the next
        // page of comments.
        cate.findViewById(R.id.scroll_root).scrollTo(0, 100000);
        waitFor("second page", () -> count(comments) == 12);

        cate.findViewById(R.id.relative_three).performClick();
        // The shop-info tab gives the distance with one decimal, as the shop list shows it.
        waitFor("distance", () -> find(cate.findViewById(R.id.frame_details), "距离我303.0米") != null);
        cate.findViewById(R.id.img_call_phone).performClick();
        Dialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800000002", ((TextView) call.findViewById(R.id.tv_phone)).getText().toString());
        call.findViewById(R.id.tv_confirm).performClick();
        // Confirming the call dialog starts the dialer from the application, with the shop's phone
        // number as a tel: URI.
        assertEquals("tel:13800000002", shadowOf((Application) app()).getNextStartedActivity().getDataString());
        KTVTencentNavigationAct map = open(cate, R.id.img_navigation);
        // The navigation screen receives the latitude as a string with four decimals.
        assertEquals("22.5150", map.getIntent().getStringExtra("lat"));
    }
}
