/*
 * Checks what the shopping flow refuses, and that each refusal leaves mall.db as it was. The
 * refusals covered are no stock, being logged out, and a cart that already holds a pair's whole
 * stock. Also covered are a wrong or unset pay password, too few points and an empty selection.
 * User ui1 (13800000001) holds 50000 points with pay password 654321. User ui2 (13800000002) holds
 * 1000 points and starts with no address. Most tests then carry on along the allowed path to show
 * it works.
 */
package com.telvaro.zhongshan_ecommerce.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.category.activity.CategoryListAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.ExchangeCommodityAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.shopping.activity.ShoppingCommitOrderAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import mall.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the cart and checkout refuse: no stock, logged out, wrong pay password, too few points, nothing selected. */
public class ShoppingRefusalsTest extends ShoppingCase {

    @Test
    public void noStockAndLoggedOutAreRefused() throws Exception {
        // The test starts logged out; the first two refusals come before any log-in.
        MainActivity main = startApp();
        CategoryListAct list = openList(main, "家用电器", "电饭煲");
        // a product without specs and without stock
        IntegralProductDetailsAct details = openDetails(list, "多功能电饭煲 3L");
        details.findViewById(R.id.tv_add_to_shopping).performClick();
        popup().getContentView().findViewById(R.id.popup_tv_commit).performClick();
        // A product without specs goes straight to the stock check when committed.
        waitFor("no stock", () -> "暂无库存".equals(lastToast()));
        // Finishing the details screen lets openDetails start a fresh one from the same list.
        details.finish();
        // a spec pair without stock: nothing to commit; one with stock, logged out: log in first
        details = openDetails(list, "智能电饭煲 4L");
        details.findViewById(R.id.tv_add_to_shopping).performClick();
        View size = popup().getContentView();
        chooseSpecs(size, "黑色", "标准版");
        waitFor("sold out", () -> "库存0件".equals(text(size, R.id.popup_tv_stock)));
        // With 0 in stock the count shows 0, and the commit starts nothing.
        assertEquals("0", text(size, R.id.popup_tv_select_count));
        size.findViewById(R.id.popup_tv_commit).performClick();
        assertTrue(shadowOf(details).peekNextStartedActivity() == null);
        // Only the first spec changes. 标准版 stays chosen, and with 白色 it has 5 in stock.
        clickRow(size.findViewById(R.id.popup_rv_one), "白色");
        waitFor("in stock", () -> "库存5件".equals(text(size, R.id.popup_tv_stock)));
        size.findViewById(R.id.popup_tv_commit).performClick();
        waitFor("log-in asked", () -> "请先登录".equals(lastToast()));
        // When logged out, the commit shows a toast and starts the log-in screen instead of
        // adding.
        assertEquals(LoginAct.class.getName(), nextStarted(details).getComponent().getClassName());
        // logged in, with the last two of a pair in the cart: the stand-in refuses one more
        mall.db.getAsJsonArray("carts").add(cart("1", "ui1", "1001", "2"));
        // cart() leaves value2 empty, so it is set to 尊享版 here. The row then holds 2 of a pair
        // whose stock is 2.
        Data.find(mall.db.getAsJsonArray("carts"), "ids", "1").addProperty("value2", "尊享版");
        logIn(main, "13800000001", "123456");
        details.finish();
        IntegralProductDetailsAct again = openDetails(list, "智能电饭煲 4L");
        again.findViewById(R.id.tv_add_to_shopping).performClick();
        View size2 = popup().getContentView();
        chooseSpecs(size2, "白色", "尊享版");
        waitFor("stock of the pair", () -> "库存2件".equals(text(size2, R.id.popup_tv_stock)));
        size2.findViewById(R.id.popup_tv_commit).performClick();
        // One more on top of the 2 already held is refused, and the row keeps proqty 2.
        waitFor("refused", () -> "库存不足".equals(lastToast()));
        assertEquals("2", Data.s(cartRow("1001"), "proqty"));
    }

    @Test
    public void wrongPayPasswordLeavesTheOrderUnpaid() throws Exception {
        MainActivity main = startApp();
        logIn(main, "13800000001", "123456");
        IntegralProductDetailsAct details = openDetails(openList(main, "家用电器", "电水壶"), "不锈钢电水壶");
        details.findViewById(R.id.tv_add_to_shopping_cart).performClick();
        View size = popup().getContentView();
        waitFor("colours", () -> findAny(size.findViewById(R.id.popup_rv_one), "银色") != null);
        // Only a colour is chosen for the kettle, which costs 890 points.
        clickRow(size.findViewById(R.id.popup_rv_one), "银色");
        waitFor("stock", () -> "库存20件".equals(text(size, R.id.popup_tv_stock)));
        size.findViewById(R.id.popup_tv_commit).performClick();
        ExchangeCommodityAct exchange = launchNext(details);
        waitFor("default address", () -> exchange.findViewById(R.id.tv_select_address).getVisibility() == View.GONE);
        exchange.findViewById(R.id.tv_clearing).performClick();
        pay("111111");
        waitFor("refused", () -> "支付密码错误".equals(lastToast()));
        // The unpaid order exists before payment. The later state check reads this same object
        // again, so it passes only if the record is updated in place.
        JsonObject order = mall.db.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("0", Data.s(order, "state"));
        // The wrong password takes no points.
        assertEquals("50000", points(0));
        // the cleared dialog takes the right one
        pay("654321");
        waitFor("paid", () -> "支付成功".equals(lastToast()));
        assertEquals("1", Data.s(order, "state"));
        // 50000 - 890 = 49110 after the one kettle.
        assertEquals("49110", points(0));
    }

    @Test
    public void tooFewPointsShowTheDialog() throws Exception {
        // ui2's cart holds two bags of nuts at 990 each, 1980 points against the 1000 held.
        mall.db.getAsJsonArray("carts").add(cart("1", "ui2", "1004", "2"));
        MainActivity main = startApp();
        logIn(main, "13800000002", "123456");
        // exchange: 2990 points wanted, 1000 held
        IntegralProductDetailsAct details = openDetails(openList(main, "家用电器", "电饭煲"), "智能电饭煲 4L");
        details.findViewById(R.id.tv_add_to_shopping_cart).performClick();
        View size = popup().getContentView();
        chooseSpecs(size, "白色", "标准版");
        waitFor("stock", () -> "库存5件".equals(text(size, R.id.popup_tv_stock)));
        size.findViewById(R.id.popup_tv_commit).performClick();
        // The shortage shows as an alert dialog rather than a toast, and no screen is started.
        waitFor("lack of points", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您的积分不足！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(shadowOf(details).peekNextStartedActivity() == null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Dismissing and resetting clears the latest dialog, so the cart check below waits for a
        // new dialog instead of passing on this one.
        ShadowAlertDialog.reset();
        // cart: 1980 points wanted
        View cart = openCart(main);
        cart.findViewById(R.id.relative_all_state).performClick();
        cart.findViewById(R.id.tv_count).performClick();
        waitFor("lack of points", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您的积分不足！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
    }

    @Test
    public void checkoutNeedsASelectionAnAddressAndAPayPassword() throws Exception {
        mall.db.getAsJsonArray("carts").add(cart("1", "ui2", "1004", "1"));
        // The copy is taken before the app starts. It is added for ui2 only after the commit
        // screen has shown that ui2 has no address.
        JsonObject address = mall.db.getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
        MainActivity main = startApp();
        logIn(main, "13800000002", "123456");
        View cart = openCart(main);
        cart.findViewById(R.id.tv_count).performClick();
        // With nothing selected, the checkout button shows only a toast.
        waitFor("nothing selected", () -> "请选择至少一件商品".equals(lastToast()));
        cart.findViewById(R.id.relative_all_state).performClick();
        cart.findViewById(R.id.tv_count).performClick();
        ShoppingCommitOrderAct commit = launchNext(main);
        waitFor("no address", () -> commit.findViewById(R.id.tv_select_address).getVisibility() == View.VISIBLE);
        commit.findViewById(R.id.tv_clearing).performClick();
        waitFor("address asked", () -> "请选择收获地址".equals(lastToast()));
        // the user adds one in the address list, and picks it there
        address.addProperty("ids", "2");
        address.addProperty("userinfoids", "ui2");
        address.addProperty("receiver", "李四");
        mall.db.getAsJsonArray("addresses").add(address);
        commit.findViewById(R.id.tv_select_address).performClick();
        Intent pick = nextStarted(commit);
        // isCommitOrder opens the address list for picking, and tapping a row finishes the list
        // with a result.
        assertTrue(pick.getExtras().getBoolean("isCommitOrder"));
        MyReceiptAddressAct addresses = launch(pick);
        RecyclerView rows = (RecyclerView) addresses.findViewById(R.id.re_myreceipt_address);
        waitFor("addresses", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        assertTrue(addresses.isFinishing());
        // receiveResult hands the list's result intent back to the commit screen, which then shows
        // the picked receiver.
        shadowOf(commit).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(commit.getWindow().getDecorView(), R.id.tv_user_name));
        commit.findViewById(R.id.tv_clearing).performClick();
        pay("123456");
        // ui2 has no pay password, so the attempt stops at a toast. The order stays unpaid and the
        // 1000 points are untouched.
        waitFor("no pay password", () -> "请先设置支付密码".equals(lastToast()));
        assertEquals("0", Data.s(mall.db.getAsJsonArray("orders").get(0).getAsJsonObject(), "state"));
        assertEquals("1000", points(1));
    }
}
