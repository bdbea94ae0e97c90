/*
 * Checks the order rules one at a time: the status and buttons a list row shows for each kind and
 * state, and what cancel, remind, confirm receipt, delete, return and buy-again change in mall.db.
 * Each test seeds orders with OrdersCase.order and opens ui1's order list or a seller's order
 * screen. It then acts and reads the order's state, ui1's wallet, the journal, messages or sku
 * stock. Points-mall orders (1001, 1007) and shop orders (301, 501, 502) name the same states
 * differently, so both kinds are covered.
 */
package com.telvaro.zhongshan_ecommerce.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsClothesAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderEvaluateAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderReturnOfTheGoodsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrdersAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderDeatilsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderDeatilsCateAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderDeatilsClothingAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderMallDeatilsClothingAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopOrderManagementAct;

import mall.Data;

import org.junit.Test;

/** The rules the order jobs rest on: the buttons each state offers and what each change does. */
public class OrdersRulesTest extends OrdersCase {

    private static JsonObject wallet() {
        // Looked up on each call, so balance and point reflect the app's latest changes.
        return user("ui1").getAsJsonObject("wallet");
    }

    @Test
    public void rowButtonsFollowTheKindAndStateAndTheReturnsTabListsReturns() throws Exception {
        // Five points-mall orders and six food-shop orders make 11 in all. The -1 (deleted) one is
        // not listed, so the list shows 10, newest first.
        for (String s : new String[]{"2", "3", "4", "5", "7"}) {
            order("1001", 1, s);
        }
        for (String s : new String[]{"0", "1", "3", "5", "6", "-1"}) {
            order("301", 1, s);
        }
        MyAllOrdersAct list = myOrders(10);
        // Newest first: the shop orders in states 6, 5, 3, 1, 0, then the mall orders in states 7,
        // 5, 4, 3, 2. State 3 reads 待评价 for both kinds, while a shop order in state 1 reads 待消费.
        String[] expected = {"交易完成 删除订单 -", "已取消 - -", "待评价 去评价 -", "待消费 - -", "待付款 去支付 取消订单",
                "退货完成 删除订单 -", "已取消 - -", "退货中 - -", "待评价 去评价 -", "待收货 确认收货 申请退货"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], buttons(row(list, i)));
        }
        // The 退货 tab keeps the returning (4) and returned (7) orders, so it shows two rows.
        list.findViewById(R.id.tv_of_the_goods).performClick();
        waitFor("returning and returned", () -> rows(list) == 2);
    }

    @Test
    public void cancellingRefundsAPaidOrderAndGivesTheGoodsBackButNotOnceShipped() throws Exception {
        // Rows come newest first: unpaid (1007) at 0, shipped at 1, paid at 2.
        JsonObject paid = order("1001", 2, "1");
        JsonObject shipped = order("1001", 1, "1");
        JsonObject unpaid = order("1007", 1, "0");
        MyAllOrdersAct list = myOrders(3);
        // the platform ships one while the list still offers to cancel it
        shipped.addProperty("state", "2");
        // Cancelling the row still shown as paid does not take once the order is in state 2, so it
        // stays 2.
        row(list, 1).findViewById(R.id.tv_evaluate).performClick();
        confirm();
        // Then the unpaid order at row 0 is cancelled, and its row leaves the list.
        row(list, 0).findViewById(R.id.tv_evaluate).performClick();
        confirm();
        waitFor("unpaid one cancelled", () -> "取消订单成功！".equals(lastToast()) && rows(list) == 2);
        // The unpaid order goes to 5 with nothing given back: balance stays 1000.00 and points
        // stay 50000.
        assertEquals("2 5 1000.00 50000", state(shipped) + " " + state(unpaid) + " " + Data.s(wallet(), "balance") + " " + Data.s(wallet(), "point"));
        // With row 0 gone, the paid order has moved up to row 1.
        row(list, 1).findViewById(R.id.tv_evaluate).performClick();
        confirm();
        waitFor("paid one cancelled", () -> rows(list) == 1);
        // 1001 is paid by points, so 2 × 2990 = 5980 come back, giving 50000 + 5980 = 55980. The
        // refund is logged as a 退款 journal entry with isincome 1, and the two units return to the
        // first sku's stock.
        assertEquals("5 55980", state(paid) + " " + Data.s(wallet(), "point"));
        JsonObject refund = mall.db.getAsJsonArray("journal").get(0).getAsJsonObject();
        assertEquals("退款 5980 1", Data.s(refund, "type") + " " + Data.s(refund, "point") + " " + Data.s(refund, "isincome"));
        JsonObject sku = Data.find(mall.db.getAsJsonArray("products"), "proid", "1001").getAsJsonArray("skus").get(0).getAsJsonObject();
        assertEquals("7", Data.s(sku, "stock"));
    }

    @Test
    public void remindConfirmReceiptAndDeleteChangeTheOrder() throws Exception {
        // Rows come newest first: done (state 6) at 0, shipped at 1, paid at 2.
        JsonObject paid = order("1001", 1, "1");
        JsonObject shipped = order("1001", 1, "2");
        JsonObject done = order("1001", 1, "6");
        MyAllOrdersAct list = myOrders(3);
        // The paid order's first button reminds the seller by a message to m1 titled 提醒发货.
        row(list, 2).findViewById(R.id.tv_completion_status).performClick();
        waitFor("reminded", () -> "已经提醒卖家发货！".equals(lastToast()));
        JsonObject m = mall.db.getAsJsonArray("messages").get(mall.db.getAsJsonArray("messages").size() - 1).getAsJsonObject();
        // replaceAll drops everything through the last full-width colon, leaving the order number
        // the message ends with.
        assertEquals("m1 提醒发货 " + Data.s(paid, "orderno"), Data.s(m, "userinfoids") + " " + Data.s(m, "title") + " " + Data.s(m, "content").replaceAll(".*：", ""));
        // Confirming receipt on the shipped order needs a confirm. The order moves to state 3 and
        // the row redraws as 待评价.
        row(list, 1).findViewById(R.id.tv_completion_status).performClick();
        confirm();
        waitFor("received, and the list follows", () -> "确认收货成功！".equals(lastToast()) && "待评价 去评价 -".equals(buttons(row(list, 1))));
        assertEquals("3", state(shipped));
        // Deleting the finished order needs no confirm. It sets state -1, which drops the order
        // from the list.
        row(list, 0).findViewById(R.id.tv_completion_status).performClick();
        waitFor("deleted", () -> rows(list) == 2);
        assertEquals("-1", state(done));
    }

    @Test
    public void eachReplyRemovesTheOrderItWasSentFor() throws Exception {
        // done ends at row 2, the paid order at row 1 and the unpaid one at row 0.
        JsonObject done = order("1001", 1, "6");
        order("1001", 1, "1");
        JsonObject unpaid = order("1007", 1, "0");
        MyAllOrdersAct list = myOrders(3);
        // the last row, as shown before the first one was cancelled, is tapped after that
        View last = row(list, 2);
        row(list, 0).findViewById(R.id.tv_evaluate).performClick();
        confirm();
        waitFor("cancelled", () -> "5".equals(state(unpaid)) && rows(list) == 2);
        // The kept view's delete button must still remove the order it was built for, done, even
        // though the list has shifted to two rows.
        last.findViewById(R.id.tv_completion_status).performClick();
        waitFor("both gone", () -> rows(list) == 1);
        // Only the paid order remains, still 待发货.
        assertEquals("待发货 提醒发货 取消订单", buttons(row(list, 0)));
        assertEquals("-1", state(done));
    }

    @Test
    public void pointsMallDetailOffersWhatItsStateAllows() throws Exception {
        // Two of 1001 in state 2; the courier name and number are set on the stored order before
        // the list loads.
        JsonObject cooker = order("1001", 2, "2");
        cooker.addProperty("expname", "顺丰速运");
        cooker.addProperty("expressnumber", "SF1001");
        MyAllOrdersAct list = myOrders(1);
        MyOrderDeatilsAct detail = openRow(list, 0);
        waitFor("detail", () -> detail.findViewById(R.id.linear_root).isShown());
        // tv_back_now shows the points total 5980 (2 × 2990). In state 2 the cancel-order button
        // reads 申请退货.
        assertEquals("待收货 申请退货 5980 快递公司：顺丰速运 快递单号：SF1001", text(detail, R.id.tv_state) + " " + text(detail, R.id.tv_cancel_order)
                + " " + text(detail, R.id.tv_back_now) + " " + text(detail, R.id.tv_distribution_mode) + " " + text(detail, R.id.tv_courier_number));
        assertNotNull(findAny(detail.findViewById(R.id.layout), "5980积分"));
        detail.findViewById(R.id.tv_cancel_order).performClick();
        assertEquals(MyAllOrderReturnOfTheGoodsAct.class.getName(), nextStarted(detail).getComponent().getClassName());
        // Confirming receipt turns the same button into 去评价. That button then starts the review
        // screen for this order and seller m1.
        detail.findViewById(R.id.tv_completion_status).performClick();
        confirm();
        waitFor("received", () -> "订单状态修改成功！".equals(lastToast()) && "去评价".equals(text(detail, R.id.tv_completion_status)));
        detail.findViewById(R.id.tv_completion_status).performClick();
        Intent review = nextStarted(detail);
        assertEquals(MyAllOrderEvaluateAct.class.getName(), review.getComponent().getClassName());
        assertEquals(Data.s(cooker, "ids") + " m1", review.getStringExtra("orderids") + " " + review.getStringExtra("businessIds"));
    }

    @Test
    public void shopOrderDetailCancelsDeletesAndBuysAgain() throws Exception {
        // The white shirt sku of 501; its stock is kept so the check can show that cancelling
        // gives one back.
        JsonObject white = Data.find(mall.db.getAsJsonArray("shopProducts"), "ids", "501").getAsJsonArray("skus").get(0).getAsJsonObject();
        int stock = Integer.parseInt(Data.s(white, "stock"));
        JsonObject shirt = order("501", 1, "0");
        // jeans (state 6) is newer, so it is row 0.
        JsonObject jeans = order("502", 1, "6");
        MyAllOrdersAct list = myOrders(2);
        MyOrderMallDeatilsClothingAct done = openRow(list, 0);
        waitFor("finished order", () -> done.findViewById(R.id.relative_root).isShown());
        // A finished shop order offers 再次购买. Its total includes shop 5's postage, as that shop's
        // mould is 3.
        assertEquals("交易完成 再次购买 ¥139.00", text(done, R.id.tv_orderstate) + " " + text(done, R.id.tv_cancel_order) + " " + text(done, R.id.tv_order_total));
        // Products with skus get an empty consumedate from order(), so no consume date shows.
        assertFalse(done.findViewById(R.id.tv_consumedate).isShown());
        // 再次购买 opens the clothes shop screen for shop 5.
        done.findViewById(R.id.tv_cancel_order).performClick();
        Intent shop = nextStarted(done);
        assertEquals(MenuShopsClothesAct.class.getName() + " 5", shop.getComponent().getClassName() + " " + shop.getStringExtra("ids"));
        // The first button deletes the finished order and closes the detail, leaving jeans at -1.
        done.findViewById(R.id.tv_completion_status).performClick();
        waitFor("deleted", () -> "删除订单成功！".equals(lastToast()) && done.isFinishing());
        assertEquals("-1", state(jeans));

        waitFor("list follows", () -> rows(list) == 1);
        MyOrderMallDeatilsClothingAct unpaid = openRow(list, 0);
        waitFor("unpaid order", () -> unpaid.findViewById(R.id.relative_root).isShown());
        // Cancelling the unpaid shirt order needs a confirm. It goes to state 5, and the sku's
        // stock rises by the order's quantity of 1.
        unpaid.findViewById(R.id.tv_cancel_order).performClick();
        confirm();
        waitFor("cancelled", () -> "已成功取消订单！".equals(lastToast()) && unpaid.isFinishing());
        assertEquals("5 " + (stock + 1), state(shirt) + " " + Data.s(white, "stock"));
    }

    @Test
    public void sellerDetailsOfFoodAndClothesOrders() throws Exception {
        // A food order of two 301s in state 3. Account 13800000002 owns the food shop, whose mould
        // is 2.
        order("301", 2, "3");
        meTab("13800000002");
        MyShopOrderManagementAct food = sellerOrders("2");
        MyOrderDeatilsCateAct cate = firstOrder(food);
        waitFor("food detail", () -> cate.findViewById(R.id.linear_root).isShown());
        View item = ((ViewGroup) cate.findViewById(R.id.layout)).getChildAt(0);
        assertEquals("美味餐厅 待评价 ￥56 宫保鸡丁 2 ￥35", text(cate, R.id.tv_shop_name) + " " + text(cate, R.id.tv_orderstate) + " " + text(cate, R.id.tv_total)
                + " " + text(item, R.id.tv_goods_name) + " " + text(item, R.id.tv_goods_number) + " " + text(item, R.id.tv_goods_money));
        // 301 has no skus, so order() leaves the address empty and the detail hides it.
        assertFalse(cate.findViewById(R.id.relative_address).isShown());

        // the clothes shop as ui2's only shop
        Data.find(mall.db.getAsJsonArray("shops"), "ids", "3").addProperty("userinfoids", "ui3");
        Data.find(mall.db.getAsJsonArray("shops"), "ids", "5").addProperty("userinfoids", "ui2");
        // A paid order of the white M shirt, which the seller sees as 未消费.
        order("501", 1, "1");
        // sellerOrders runs again on the same main, still logged in as ui2, and waits for mould 3.
        MyShopOrderManagementAct clothes = sellerOrders("3");
        MyOrderDeatilsClothingAct detail = firstOrder(clothes);
        waitFor("clothes detail", () -> detail.findViewById(R.id.relative_root).isShown());
        View shirt = ((ViewGroup) detail.findViewById(R.id.layout)).getChildAt(0);
        // The first spec pairs give 颜色:白色 and 尺码:M. Freight ￥10.00 is shop 5's postage, and 59.00
        // + 10.00 = 69.00 is the total.
        assertEquals("订单状态:  未消费 ￥10.00 ￥69.00 纯棉T恤 59.00 颜色:白色  尺码:M x 1", text(detail, R.id.tv_orderstate) + " " + text(detail, R.id.tv_freight)
                + " " + text(detail, R.id.tv_order_total) + " " + text(shirt, R.id.tv_commodity_name) + " " + text(shirt, R.id.tv_commodity_money)
                + " " + text(shirt, R.id.tv_commodity_color) + " " + text(shirt, R.id.tv_commodity_number));
    }
}
