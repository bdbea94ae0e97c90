/*
 * Runs the order jobs end to end on the test runner. Each test seeds orders for ui1 with
 * OrdersCase.order, enters from the app's start through myOrders, or through meTab and
 * sellerOrders, then taps rows, tabs and buttons. It checks the shown text, the started Intents
 * and the data afterwards. After a tap the tests read state(...) from the object order returned,
 * so they rely on it showing the app's changes to mall.db. Screens update once their requests
 * finish, so each step waits on a condition through waitFor instead of asserting at once.
 */
package com.telvaro.zhongshan_ecommerce.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.view.PaymentGridPasswordView;
import com.telvaro.zhongshan_ecommerce.common.view.SwipeMenuListView;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsKTVAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderEvaluateAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderReturnOfTheGoodsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderSearchAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrdersAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderDeatilsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderDeatilsKTVAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderMallDeatilsClothingAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopOrderManagementAct;

import mall.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs of the orders, each from the app's start (me tab -> 我的订单, or a seller's shop). */
public class OrdersJobsTest extends OrdersCase {

    @Test
    public void orderListByTabWithPagingAndPayingAnOrder() throws Exception {
        // Eleven paid orders and one unpaid one make 12, more than the first page's 10 rows. The
        // unpaid 1007 order is made last and heads the list. Its ¥59.00 is order()'s money total:
        // price times 1 plus the product's postage.
        for (int i = 0; i < 11; i++) {
            order("1001", 1, "1");
        }
        JsonObject fan = order("1007", 1, "0");
        MyAllOrdersAct list = myOrders(10);
        assertEquals("待付款 去支付 取消订单", buttons(row(list, 0)));
        assertEquals("台式小风扇", text(row(list, 0), R.id.tv_product_details));
        assertEquals("¥59.00", text(row(list, 0), R.id.tv_real_payment));
        assertEquals("待发货 提醒发货 取消订单", buttons(row(list, 1)));
        SwipeMenuListView lv = (SwipeMenuListView) list.findViewById(R.id.re_all_order);
        // Reporting first item 1 with 10 visible out of 11 puts the list at its bottom (1 + 10 =
        // 11, the 10 rows plus the footer). That loads the second page and brings the rows to all
        // 12.
        lv.onScroll(lv, 1, 10, 11);
        waitFor("second page", () -> rows(list) == 12);

        // The 待付款 tab keeps only unpaid orders, so only the fan order remains.
        list.findViewById(R.id.tv_for_the_payment).performClick();
        waitFor("to pay", () -> rows(list) == 1);
        row(list, 0).findViewById(R.id.tv_completion_status).performClick();
        Intent intent = nextStarted(list);
        // Type 5 and the order's orderno, tranno and money are what the payment screen is started
        // with; money is the same 59.00 as totalamount.
        assertEquals(5, intent.getIntExtra("type", 0));
        assertEquals(Data.s(fan, "orderno") + " " + Data.s(fan, "tranno") + " 59.00",
                intent.getStringExtra("orderno") + " " + intent.getStringExtra("tranno") + " " + intent.getStringExtra("money"));
        MyMethodPaymentAct pay = launch(intent);
        waitFor("balance", () -> "¥1000.00".equals(text(pay, R.id.tv_user_money)));
        pay.findViewById(R.id.relative_price).performClick();
        // Tapping the balance row opens a dialog holding the password grid. Committing six digits
        // through its input connection types the password as a keyboard would.
        PaymentGridPasswordView grid = (PaymentGridPasswordView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.payment_grid_password);
        grid.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("654321", 1);
        // Once paid, the order leaves state 0, so the still-open to-pay tab drops to no rows.
        waitFor("paid, and the tab follows", () -> "支付成功".equals(lastToast()) && rows(list) == 0);
        // The order is now state 1, and ui1's balance fell from 1000.00 by the 59.00 total to
        // 941.00.
        assertEquals("1 941.00", state(fan) + " " + Data.s(user("ui1").getAsJsonObject("wallet"), "balance"));
    }

    /**
     * Sets the text, then sends Enter, the key the search box acts on.
     */
    private static void enter(EditText box, String text) {
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchByKeyword() throws Exception {
        // One points-mall order (1001) and one food-shop order (301), so a keyword can match
        // either a product name or a shop name.
        order("1001", 1, "1");
        order("301", 2, "1");
        MyAllOrderSearchAct search = open(myOrders(2), R.id.img_search);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        enter(box, "电饭煲");
        waitFor("found by product", () -> rows(search) == 1 && "智能电饭煲 4L".equals(text(row(search, 0), R.id.tv_product_details)));
        enter(box, "美味");
        // 美味 matches only the shop's name; a paid shop order shows as 待消费 with no buttons.
        waitFor("found by shop", () -> rows(search) == 1 && "待消费 - -".equals(buttons(row(search, 0))));
        enter(box, "没有的东西");
        // With no match the list is empty and tv_data_null is shown in its place.
        waitFor("nothing found", () -> rows(search) == 0 && search.findViewById(R.id.tv_data_null).isShown());
    }

    @Test
    public void pointsMallDetailShowsFreightAndTotalAndPaysTheTotal() throws Exception {
        JsonObject fan = order("1007", 1, "0");
        MyAllOrdersAct list = myOrders(1);
        MyOrderDeatilsAct detail = openRow(list, 0);
        waitFor("detail", () -> detail.findViewById(R.id.linear_root).isShown());
        // Mall goods show the shop name 积分商城自营, and state 0 shows as 待付款. Freight ￥10.00 is the
        // order's postage, and both ￥59.00 values equal totalamount.
        assertEquals("积分商城自营 待付款 ￥10.00 ￥59.00 ￥59.00", text(detail, R.id.tv_store_name) + " " + text(detail, R.id.tv_state)
                + " " + text(detail, R.id.tv_freight) + " " + text(detail, R.id.tv_moneys) + " " + text(detail, R.id.tv_total));
        assertEquals("订单号：" + Data.s(fan, "orderno"), text(detail, R.id.tv_orderno));
        assertNotNull(findAny(detail.findViewById(R.id.layout), "台式小风扇"));
        // From the detail, 去支付 starts the payment screen with the same money and tranno the order
        // carries.
        detail.findViewById(R.id.tv_completion_status).performClick();
        Intent pay = nextStarted(detail);
        assertEquals(MyMethodPaymentAct.class.getName(), pay.getComponent().getClassName());
        assertEquals("59.00 " + Data.s(fan, "tranno"), pay.getStringExtra("money") + " " + pay.getStringExtra("tranno"));
    }

    @Test
    public void shopOrderDetailPaysAndOpensTheShop() throws Exception {
        // Two of KTV package 101 at ¥98.00 each. The KTV shop's mould is not 3, so order() sets
        // postage 0 and the total is 98 × 2 = 196.00.
        JsonObject ktv = order("101", 2, "0");
        MyAllOrdersAct list = myOrders(1);
        MyOrderMallDeatilsClothingAct detail = openRow(list, 0);
        waitFor("detail", () -> detail.findViewById(R.id.relative_root).isShown());
        View v = detail.getWindow().getDecorView();
        assertEquals("星光KTV 待付款 ¥196.00", text(v, R.id.tv_shopname) + " " + text(v, R.id.tv_orderstate) + " " + text(v, R.id.tv_order_total));
        // The consume date comes from the order's consumedate, which order() sets only for shop
        // products without skus.
        assertEquals("消费时间:2030-01-02 3小时", text(v, R.id.tv_consumedate));
        assertEquals("联系卖家:13800000003", text(v, R.id.tv_shop_call));
        View item = ((ViewGroup) v.findViewById(R.id.layout)).getChildAt(0);
        assertEquals("欢唱套餐(小包) ¥98.00 X2 ¥196.00", text(item, R.id.tv_shopname) + " " + text(item, R.id.tv_shopmoney) + " " + text(item, R.id.tv_shoptotal));
        detail.findViewById(R.id.tv_completion_status).performClick();
        Intent pay = nextStarted(detail);
        assertEquals(5, pay.getIntExtra("type", 0));
        // Here money arrives as the bare 196, not 196.00.
        assertEquals(Data.s(ktv, "orderno") + " 196", pay.getStringExtra("orderno") + " " + pay.getStringExtra("money"));
        // re_look_shop opens the KTV shop screen for the order's shop, ids 1, with roottypeflag
        // ktv.
        detail.findViewById(R.id.re_look_shop).performClick();
        Intent shop = nextStarted(detail);
        assertEquals(MenuShopsKTVAct.class.getName(), shop.getComponent().getClassName());
        assertEquals("1 ktv", shop.getStringExtra("ids") + " " + shop.getStringExtra("roottypeflag"));
    }

    @Test
    public void reviewWithScoreAndPhotoShowsInMyEvaluations() throws Exception {
        // A consumed KTV order (state 3) is one waiting for a review, so it sits in the 待评价 tab.
        JsonObject ktv = order("101", 1, "3");
        MyAllOrdersAct list = myOrders(1);
        list.findViewById(R.id.tv_to_evaluate).performClick();
        waitFor("to review", () -> rows(list) == 1);
        row(list, 0).findViewById(R.id.tv_completion_status).performClick();
        MyAllOrderEvaluateAct review = launch(nextStarted(list));
        EditText box = (EditText) review.findViewById(R.id.et_evaluate);
        box.setText("很好");
        // Two characters fall short of the ten the screen requires, so it toasts and posts
        // nothing.
        review.findViewById(R.id.tv_baseText).performClick();
        assertEquals("至少需要10个字才能发表评价喔~", lastToast());
        // This text has thirteen characters, enough to pass the length check.
        box.setText("音响效果很好，服务也很周到");
        ((RatingBar) review.findViewById(R.id.rb_rating)).setRating(4f);
        review.findViewById(R.id.img_add).performClick();
        // img_add and then pickPhotos attach one picture, which the stored comment's images array
        // counts as 1.
        pickPhotos(review, photoUri("p.png"));
        review.findViewById(R.id.tv_baseText).performClick();
        waitFor("reviewed, and the tab follows", () -> "评论成功!".equals(lastToast()) && rows(list) == 0);
        // The newest comment is the last one in mall.db's comments.
        JsonObject c = mall.db.getAsJsonArray("comments").get(mall.db.getAsJsonArray("comments").size() - 1).getAsJsonObject();
        assertEquals("ui1 1 101 4 1", Data.s(c, "userinfoids") + " " + Data.s(c, "businessids") + " " + Data.s(c, "proids")
                + " " + Data.s(c, "score") + " " + c.getAsJsonArray("images").size());
        // The comment points at the order, the order has moved to state 6, and shop 1's zone field
        // reads 4 afterwards.
        assertEquals(Data.s(ktv, "ids") + " 6 4", Data.s(c, "orderids") + " " + state(ktv) + " "
                + Data.s(Data.find(mall.db.getAsJsonArray("shops"), "ids", "1"), "zone"));
        // The me tab's tv_evaluation screen lists the new comment's text.
        Activity mine = open(main, R.id.tv_evaluation);
        waitFor("my evaluations", () -> findAny(mine.findViewById(R.id.mlistview), "音响效果很好，服务也很周到") != null);
    }

    @Test
    public void returnGoodsWithReasonDescriptionAndPhoto() throws Exception {
        // A shipped points-mall order (state 2) is the one that offers a return.
        JsonObject cooker = order("1001", 1, "2");
        MyAllOrdersAct list = myOrders(1);
        list.findViewById(R.id.tv_for_the_goods).performClick();
        waitFor("to receive", () -> rows(list) == 1);
        assertEquals("待收货 确认收货 申请退货", buttons(row(list, 0)));
        // The second button, 申请退货, opens the return screen.
        row(list, 0).findViewById(R.id.tv_evaluate).performClick();
        MyAllOrderReturnOfTheGoodsAct ret = launch(nextStarted(list));
        ret.findViewById(R.id.tv_return_reson).performClick();
        assertEquals("请输入退货原因", lastToast());
        // The tap sits inside the condition, so it is repeated on each check until a popup exists.
        waitFor("reasons", () -> {
            ret.findViewById(R.id.tv_reason).performClick();
            return popup() != null;
        });
        ListView reasons = (ListView) popup().getContentView().findViewById(R.id.popup_return_goods_list);
        assertEquals(4, reasons.getAdapter().getCount());
        // Position 2 of the four reasons is 发错货或少件, which fills tv_reason.
        reasons.performItemClick(null, 2, 2);
        assertEquals("发错货或少件", text(ret, R.id.tv_reason));
        ret.findViewById(R.id.tv_return_reson).performClick();
        // With a reason but no description, the screen asks for the description next.
        assertEquals("请输入退货描述", lastToast());
        ((EditText) ret.findViewById(R.id.et_return_reason)).setText("收到的是黑色");
        ret.findViewById(R.id.img_add).performClick();
        pickPhotos(ret, photoUri("p.png"));
        ret.findViewById(R.id.tv_return_reson).performClick();
        waitFor("applied, and the tab follows", () -> "申请退货成功！".equals(lastToast()) && rows(list) == 0);
        JsonObject r = mall.db.getAsJsonArray("returns").get(0).getAsJsonObject();
        // The order goes to state 4. The first returns record carries seller m1, the reason, the
        // description and one image.
        assertEquals("4 m1 发错货或少件 收到的是黑色 1", state(cooker) + " " + Data.s(r, "sellerids") + " " + Data.s(r, "reason")
                + " " + Data.s(r, "desc") + " " + r.getAsJsonArray("images").size());
        list.findViewById(R.id.tv_of_the_goods).performClick();
        // The 退货 tab lists the state-4 order as 退货中 with no buttons.
        waitFor("returns", () -> rows(list) == 1 && "退货中 - -".equals(buttons(row(list, 0))));
    }

    @Test
    public void sellerOpensAKtvOrderAndMarksItConsumed() throws Exception {
        // A paid KTV order. Account 13800000003 is the KTV shop's seller, and sellerOrders waits
        // for its mould 1.
        JsonObject ktv = order("101", 1, "1");
        meTab("13800000003");
        MyShopOrderManagementAct orders = sellerOrders("1");
        MyOrderDeatilsKTVAct detail = firstOrder(orders);
        // Both views are waited on, as the consume button shows only once the detail has loaded.
        waitFor("detail", () -> detail.findViewById(R.id.linear_root).isShown() && detail.findViewById(R.id.tv_completion_status).isShown());
        assertEquals("欢唱套餐(小包) 1 ￥98", text(detail, R.id.tv_goods_name) + " " + text(detail, R.id.tv_goods_number) + " " + text(detail, R.id.tv_goods_money));
        assertEquals("消费时间:  2030-01-02 3小时", text(detail, R.id.tv_consumedate));
        assertEquals("订单号:  " + Data.s(ktv, "orderno") + " 姓名:  张三", text(detail, R.id.tv_orderno) + " " + text(detail, R.id.tv_nick));
        detail.findViewById(R.id.tv_completion_status).performClick();
        confirm();
        waitFor("consumed", () -> "消费订单成功！".equals(lastToast()) && detail.isFinishing());
        // After the confirm the detail finishes and the order is in state 3, ready for the buyer's
        // review.
        assertEquals("3", state(ktv));
    }
}
