/*
 * Robolectric tests of the KTV-kind shop page: its banner, hot products, nearby shops and
 * comments, a product's calendar of days, and the room order screen with its cap on quantity. ktv
 * and product open the screens from list rows and wait for their root layout, and buy captures the
 * order intent that the buy tap starts. Orders written to the mall fake change the rooms the next
 * buy offers for that day.
 */
package com.telvaro.zhongshan_ecommerce.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsKTVCommitOrderAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsTypeAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.time.LocalDate;

import org.junit.Test;

/** The KTV-kind shop page, its products and comments, a product, its rooms and its order. */
public class KtvShopTest extends ShopsCase {

    /** Opens the shop from the list and waits for its page. */
    static Activity ktv(Activity list, String shop) throws Exception {
        // tap opens the row with this text from the list's lv.
        Activity ktv = tap(list, R.id.lv, shop);
        // linear_root is only shown once the shop's data is in, so the assertions after this read
        // loaded views.
        waitFor("shop page", () -> ktv.findViewById(R.id.linear_root).isShown());
        return ktv;
    }

    /**
     * Opens a product row from the shop's commodity list and waits for the product screen's root
     * layout to show.
     */
    static Activity product(Activity ktv, String product) throws Exception {
        Activity details = tap(ktv, R.id.lv_commodity, product);
        waitFor("product", () -> details.findViewById(R.id.linear_root).isShown());
        return details;
    }

    /** Taps 立即购买 and answers the order screen it starts. */
    static Intent buy(Activity details) {
        details.findViewById(R.id.tv_buy).performClick();
        // The order screen only starts after a reply, so the intent is peeked at until it appears
        // and then taken.
        waitFor("order page", () -> shadowOf(details).peekNextStartedActivity() != null);
        return nextStarted(details);
    }

    @Test
    public void shopPageWithAllProductsAndCommentsWithPhotos() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of product "102" bring the all-products page to 12, which pages in as 10
            // and then 2.
            copy("shopProducts", "102", "11" + i, "alreadysold", "0");
        }
        Activity ktv = ktv(list(null, "附近商家", "ktv"), "星光KTV");
        // The shop page shows whole metres with "m", unlike the list's one-decimal form.
        assertEquals("距离我454m", text(ktv, R.id.tv_distance));
        assertEquals(2, ((ViewPager) ktv.findViewById(R.id.vp_banner)).getAdapter().getCount());
        assertEquals("店铺热卖 ( 3 )", text(ktv, R.id.tv_commodity_count));
        assertEquals("查看全部3条评论", text(ktv, R.id.tv_comment_count));
        assertNotNull(find(ktv.findViewById(R.id.lv_comment), "*****"));
        ListView nearby = (ListView) ktv.findViewById(R.id.lv_nearby_shop);
        assertEquals(3, count(nearby));
        assertNotNull(find(nearby.getChildAt(0), "幸福物业"));
        // A guest is stopped at buying with the login toast, and no order screen starts.
        product(ktv, "欢唱套餐(小包)").findViewById(R.id.tv_buy).performClick();
        assertEquals("请先登录", lastToast());

        ListView products = (ListView) open(ktv, R.id.relative_comment).findViewById(R.id.lv);
        waitFor("first page", () -> count(products) == 10);
        // Selecting the last row reaches the end of the list, which loads the second page.
        products.setSelection(products.getCount() - 1);
        waitFor("second page", () -> count(products) == 12);

        Activity comments = open(ktv, R.id.tv_comment_count);
        ListView lv = (ListView) comments.findViewById(R.id.lv);
        waitFor("all comments", () -> count(lv) == 3);
        // The photo tab's label counts the one comment that has photos, and checking it filters
        // the list to that comment.
        assertEquals("晒图 (1)", text(comments, R.id.rb_photo_comment));
        ((RadioButton) comments.findViewById(R.id.rb_photo_comment)).setChecked(true);
        waitFor("comments with photos", () -> count(lv) == 1 && find(lv, "音响很好") != null);
    }

    @Test
    public void roomsOfTheDayBoughtUpToWhatIsLeft() throws Exception {
        Activity details = product(ktv(list("13800000001", "附近商家", "ktv"), "星光KTV"), "欢唱套餐(小包)");
        assertEquals("2人评价", text(details, R.id.tv_comment_count));
        ListView nearby = (ListView) details.findViewById(R.id.lv_nearby_shop);
        assertEquals(3, count(nearby));
        assertNotNull(find(nearby.getChildAt(0), "幸福物业"));
        Intent order = buy(details);
        // Five rooms are left today, and the order screen receives that as its count.
        assertEquals(5, order.getIntExtra("count", 0));
        MenuShopsKTVCommitOrderAct commit = launch(order);
        // Six plus taps stop at 5, the count passed in.
        for (int i = 0; i < 6; i++) {
            commit.findViewById(R.id.img_count_plus).performClick();
        }
        assertEquals("5", text(commit, R.id.tv_count));
        commit.findViewById(R.id.img_count_sub).performClick();
        commit.findViewById(R.id.img_count_sub).performClick();
        // Two minus taps leave 3 rooms, for ¥294 in total.
        assertEquals("¥294", text(commit, R.id.tv_product_price));
        commit.findViewById(R.id.tv_ktv_commit_order).performClick();
        waitFor("payment", commit::isFinishing);
        Intent pay = nextStarted(commit);
        assertEquals(MyMethodPaymentAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(4, pay.getIntExtra("type", -1));
        JsonObject o = mall.db.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("294", o.get("totalamount").getAsString());
        // The order is booked for today's date in ISO form.
        assertEquals(LocalDate.now().toString(), o.get("consumedate").getAsString());
        // With 3 booked, a new buy offers 5 - 3 = 2 rooms for today.
        assertEquals(2, buy(details).getIntExtra("count", 0));
        // the next day in the calendar still has all five
        AbsListView days = (AbsListView) details.findViewById(R.id.gv_calendar);
        // The day after the 今天 cell is found by its grid position, and clicking it with a null
        // view selects that day.
        int tomorrow = days.getPositionForView(find(days, "今天")) + 1;
        days.performItemClick(null, tomorrow, tomorrow);
        Intent next = buy(details);
        assertEquals(5, next.getIntExtra("count", 0));
        assertEquals(LocalDate.now().plusDays(1).toString(), next.getStringExtra("clickCalendarTime"));
    }

    @Test
    public void soldOutDayAndTheKindsWithoutADate() throws Exception {
        // An order for product "102" consumed today is seeded before the list opens, so that
        // product reports today as sold out.
        mall.db.getAsJsonArray("orders").add(JsonParser.parseString("{'ids':'1','state':'1','consumedate':'" + LocalDate.now()
                + "','items':[{'proids':'102','proqty':'1'}]}"));
        MenuShopsTypeAct list = list("13800000001", "附近商家", "ktv");
        Activity details = product(ktv(list, "星光KTV"), "欢唱套餐(大包)");
        details.findViewById(R.id.tv_buy).performClick();
        waitFor("sold out", () -> "这天已经售罄咯".equals(lastToast()));

        // 健身, from the category popup: no calendar and no time on the order
        pick(popupOf(list.findViewById(R.id.rl_category)), "健身");
        waitFor("健身", () -> find(list.findViewById(R.id.lv), "动感健身") != null);
        Activity card = product(ktv(list, "动感健身"), "健身月卡");
        // This kind of product has no calendar, and its order screen hides the time.
        assertEquals(View.GONE, card.findViewById(R.id.frame_calendar).getVisibility());
        Activity commit = launch(buy(card));
        assertEquals(View.INVISIBLE, commit.findViewById(R.id.tv_procudt_time).getVisibility());
    }
}
