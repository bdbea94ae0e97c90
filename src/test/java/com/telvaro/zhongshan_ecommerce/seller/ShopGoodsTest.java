/*
 * Exercises the seller's goods screens for several seeded shops, each opened from item 1 of the
 * shop home's function grid. It changes shelf state both from the list and from a product's
 * details, adds a food product under a new category, and reads KTV and clothes product details.
 * Screens are driven by clicks and launched from the intents they start. Results are checked on
 * screen and in mall.db's shops and shopProducts arrays, and buyersMenu shows what the buyer side
 * returns after a change. The row helpers unwrap the list's header adapter and build row views on
 * demand, so clicks on them can be performed directly.
 */
package com.telvaro.zhongshan_ecommerce.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopAddClassifyAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopAddGoodsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopAddShopTypeAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopCateChangeAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopCateDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopClothesDeatilsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopGoodsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopKTVDetailsAct;

import mall.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The shop's goods with their shelf state, adding food goods, and the seller's product details. */
public class ShopGoodsTest extends SellerCase {

    /**
     * Looks a product up by its ids in the shared shopProducts array, so each call sees the state
     * as the screens have changed it.
     */
    private static JsonObject product(String ids) {
        return Data.find(mall.db.getAsJsonArray("shopProducts"), "ids", ids);
    }

    /** The goods screen from the shop home's grid, once its first page shows the expected rows. */
    private static MyShopGoodsAct goods(String account, String shopName, int rows) throws Exception {
        // The wait holds until the goods list's first load shows exactly the given number of rows.
        MyShopGoodsAct goods = launch(tapFunction(sellerHome(account, shopName), 1));
        waitFor("goods", () -> rowCount(goods) == rows);
        return goods;
    }

    private static ListAdapter rows(MyShopGoodsAct goods) {
        ListView lv = (ListView) goods.findViewById(R.id.mlistview);
        // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter is returned to
        // count and render only goods rows; before any adapter is set this returns null.
        return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static int rowCount(MyShopGoodsAct goods) {
        // Returns -1 while no adapter exists, so a wait for 0 rows cannot pass before the list has
        // loaded.
        return rows(goods) == null ? -1 : rows(goods).getCount();
    }

    private static View row(MyShopGoodsAct goods, int i) {
        // A fresh view is built each time with nothing to reuse, so what is asserted or clicked
        // reflects the adapter's data for position i at that moment.
        return rows(goods).getView(i, null, (ListView) goods.findViewById(R.id.mlistview));
    }

    /** What a buyer's menu of the shop answers (GET_STORE_INFO), as the app asks for it. */
    private static String buyersMenu(String shopids) throws Exception {
        // Posts the buyer-side store query with ui1 as the buyer and returns the raw answer text,
        // which the tests only search for names.
        return post("GET_STORE_INFO", "{\"shopids\":\"" + shopids + "\",\"buyerids\":\"ui1\"}");
    }

    /**
     * Takes 柠檬茶, product 303, off the shelf and puts it back. It checks the product's stored
     * state, the counters, the off-shelf tab and the buyer's menu.
     */
    @Test
    public void goodsOnSaleAndOffTheShelf() throws Exception {
        MyShopGoodsAct goods = goods("13800000002", "美味餐厅", 3);
        assertEquals("3\n全部宝贝", text(goods.getWindow().getDecorView(), R.id.tv_allbaby));
        assertEquals("3\n在售", text(goods.getWindow().getDecorView(), R.id.tv_newshelves));
        assertEquals("0\n下架", text(goods.getWindow().getDecorView(), R.id.tv_offerbaby));
        View first = row(goods, 0);
        assertEquals("柠檬茶", text(first, R.id.tv_name));
        assertEquals("在售", text(first, R.id.tv_under_shelf));
        first.findViewById(R.id.linear_under_shelf).performClick();
        // The shelf change asks for confirmation first, and the state only changes after
        // confirm().
        confirm();
        waitFor("taken off", () -> "下架成功".equals(lastToast()));
        assertEquals("0", Data.s(product("303"), "state"));
        // The counters move from 3 on sale and 0 off to 2 and 1 without the screen being reopened.
        waitFor("counts", () -> "2\n在售".equals(text(goods.getWindow().getDecorView(), R.id.tv_newshelves))
                && "1\n下架".equals(text(goods.getWindow().getDecorView(), R.id.tv_offerbaby)));
        // Once off the shelf, the product no longer appears in the buyer's menu answer.
        assertTrue(!buyersMenu("3").contains("柠檬茶"));

        goods.getWindow().getDecorView().findViewById(R.id.tv_offerbaby).performClick();
        // The off-shelf tab lists only the one product taken off.
        waitFor("off the shelf", () -> rowCount(goods) == 1);
        View off = row(goods, 0);
        assertEquals("下架", text(off, R.id.tv_under_shelf));
        off.findViewById(R.id.linear_under_shelf).performClick();
        confirm();
        waitFor("back on sale", () -> "上架成功".equals(lastToast()));
        // Put back on sale, product 303's state becomes 1, and the off-shelf list reloads to zero
        // rows.
        assertEquals("1", Data.s(product("303"), "state"));
        waitFor("none off", () -> rowCount(goods) == 0);

        goods.findViewById(R.id.tv_baseText).performClick();
        // tv_baseText opens a dialog; the test checks only that it is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        goods.getWindow().getDecorView().findViewById(R.id.tv_allbaby).performClick();
        waitFor("all goods", () -> rowCount(goods) == 3);
        // Row 2 of all goods is product 301, and its details link starts MyShopCateDetailsAct with
        // 301 in the ids extra.
        row(goods, 2).findViewById(R.id.tv_deatils).performClick();
        Intent detail = nextStarted(goods);
        assertEquals(MyShopCateDetailsAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("ids"));
    }

    /**
     * Adds 老火靓汤 to shop 3 under a new category, 汤品, created from the category picker. It then
     * checks the stored product, its menu link, the seller's list and the buyer's menu.
     */
    @Test
    public void addFoodGoodsWithANewCategory() throws Exception {
        MyShopGoodsAct goods = goods("13800000002", "美味餐厅", 3);
        goods.findViewById(R.id.tv_add_goods).performClick();
        MyShopAddGoodsAct add = launch(nextStarted(goods));

        // two pictures from the host gallery through the image selector
        add.findViewById(R.id.img_seletion_photo).performClick();
        // pickPhotos feeds two host images through the selector, after which the picture grid
        // holds two entries.
        pickPhotos(add, photoUri("dish-a.png"), photoUri("dish-b.png"));
        assertEquals(2, ((android.widget.GridView) add.findViewById(R.id.rv)).getAdapter().getCount());

        // a new category 汤品, then chosen
        add.findViewById(R.id.relative_classification).performClick();
        Intent classifyReq = nextStarted(add);
        MyShopAddClassifyAct classify = launch(classifyReq);
        ListView menus = (ListView) classify.findViewById(R.id.mListview);
        // Shop 3 starts with two categories; adding one reloads the picker's list to three.
        waitFor("categories", () -> menus.getAdapter() != null && menus.getCount() == 2);
        classify.findViewById(R.id.tv_baseText).performClick();
        MyShopAddShopTypeAct newType = launch(nextStarted(classify));
        ((EditText) newType.findViewById(R.id.et_commit)).setText("汤品");
        newType.findViewById(R.id.tv_baseText).performClick();
        waitFor("category added", () -> "添加商品类别成功！".equals(lastToast()));
        waitFor("categories reloaded", () -> menus.getAdapter() != null && menus.getCount() == 3);
        // Position 2 is the new category, listed after the two existing ones.
        menus.performItemClick(null, 2, 2);
        // After answer is given the add form, the request and the picker, the add form's type
        // label reads 汤品.
        answer(add, classifyReq, classify);
        assertEquals("汤品", text(add.getWindow().getDecorView(), R.id.tv_type));

        ((EditText) add.findViewById(R.id.et_shop_name)).setText("老火靓汤");
        ((EditText) add.findViewById(R.id.et_shop_content)).setText("每日现煲");
        ((EditText) add.findViewById(R.id.et_shop_price)).setText("18.5");
        add.findViewById(R.id.tv_release_product).performClick();
        waitFor("product added", () -> "添加商品成功！".equals(lastToast()));
        JsonArray all = mall.db.getAsJsonArray("shopProducts");
        // The new product is taken to be the last entry of shopProducts.
        JsonObject p = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("老火靓汤", Data.s(p, "snames"));
        // The price typed as 18.5 is stored as that same text.
        assertEquals("18.5", Data.s(p, "currentprice"));
        assertEquals(2, p.getAsJsonArray("pics").size());
        JsonObject soup = Data.find(Data.find(mall.db.getAsJsonArray("shops"), "ids", "3").getAsJsonArray("menus"), "names", "汤品");
        // The product's menuids must equal the ids that the new 汤品 menu got in shop 3, which ties
        // the product to the category made above.
        assertEquals(Data.s(soup, "ids"), Data.s(p, "menuids"));
        // The goods list grows to 4 rows, with the new product first.
        waitFor("goods list", () -> rowCount(goods) == 4 && "老火靓汤".equals(text(row(goods, 0), R.id.tv_name)));
        String menu = buyersMenu("3");
        assertTrue(menu, menu.contains("汤品") && menu.contains("老火靓汤"));
    }

    /** The goods form's and the category form's checks send nothing. */
    @Test
    public void addGoodsChecks() throws Exception {
        MyShopGoodsAct goods = goods("13800000002", "美味餐厅", 3);
        goods.findViewById(R.id.tv_add_goods).performClick();
        MyShopAddGoodsAct add = launch(nextStarted(goods));
        // Releasing an empty form asks for pictures before anything else.
        add.findViewById(R.id.tv_release_product).performClick();
        waitFor("pictures asked", () -> "请选择商品图片！".equals(lastToast()));
        add.findViewById(R.id.relative_classification).performClick();
        MyShopAddClassifyAct classify = launch(nextStarted(add));
        classify.findViewById(R.id.tv_baseText).performClick();
        MyShopAddShopTypeAct newType = launch(nextStarted(classify));
        // Saving an empty category name is refused with a toast.
        newType.findViewById(R.id.tv_baseText).performClick();
        waitFor("name asked", () -> "请输入需添加的商品类名！".equals(lastToast()));
        // Shop 3 still has its 2 menus and the catalogue still has its 10 products, so neither
        // refused form stored anything.
        assertEquals(2, Data.find(mall.db.getAsJsonArray("shops"), "ids", "3").getAsJsonArray("menus").size());
        assertEquals(10, mall.db.getAsJsonArray("shopProducts").size());
    }

    /**
     * Opens product 301's details from the goods list and takes the product off the shelf there.
     * It then changes its description and price through the change form.
     */
    @Test
    public void foodDetailsShelfAndChange() throws Exception {
        MyShopGoodsAct goods = goods("13800000002", "美味餐厅", 3);
        row(goods, 2).findViewById(R.id.tv_deatils).performClick();
        MyShopCateDetailsAct detail = launch(nextStarted(goods));
        waitFor("details", () -> detail.findViewById(R.id.relative_root).isShown());
        View d = detail.getWindow().getDecorView();
        assertEquals("28元", text(d, R.id.rv_unit_price));
        assertEquals("微辣", text(d, R.id.tv_content));
        assertEquals("1/1", text(d, R.id.tv_current_position));
        // The button names the action it offers: 下架 while the product is on sale, and 上架 once it
        // has been taken off.
        assertEquals("下架", text(d, R.id.tv_under_shelf));
        d.findViewById(R.id.tv_under_shelf).performClick();
        confirm();
        waitFor("taken off", () -> "下架成功".equals(lastToast()) && "上架".equals(text(d, R.id.tv_under_shelf)));
        assertEquals("0", Data.s(product("301"), "state"));
        // The goods list behind the details screen refreshes its off-shelf counter to 1.
        waitFor("goods list reloaded", () -> "1\n下架".equals(text(goods.getWindow().getDecorView(), R.id.tv_offerbaby)));

        d.findViewById(R.id.tv_change).performClick();
        MyShopCateChangeAct change = launch(nextStarted(detail));
        // The change form is prefilled with the product's name and price; the price appears as 28,
        // without the 元 unit.
        assertEquals("宫保鸡丁", ((EditText) change.findViewById(R.id.et_shop_name)).getText().toString());
        assertEquals("28", ((EditText) change.findViewById(R.id.et_shop_price)).getText().toString());
        ((EditText) change.findViewById(R.id.et_shop_content)).setText("");
        change.findViewById(R.id.tv_change_product).performClick();
        // An empty description is refused with 请输入描述 before anything is saved.
        waitFor("description asked", () -> "请输入描述".equals(lastToast()));
        ((EditText) change.findViewById(R.id.et_shop_content)).setText("中辣");
        ((EditText) change.findViewById(R.id.et_shop_price)).setText("30");
        change.findViewById(R.id.tv_change_product).performClick();
        // A successful save finishes both the change form and the details screen it was opened
        // from.
        waitFor("changed", () -> change.isFinishing() && detail.isFinishing());
        // The stored product takes the new price 30 and the description 中辣.
        assertEquals("30", Data.s(product("301"), "currentprice"));
        assertEquals("中辣", Data.s(product("301"), "sdesc"));
    }

    @Test
    public void ktvProductDetails() throws Exception {
        // Account 13800000003 opens 星光KTV with two goods, and this shop's goods screen hides the
        // add button.
        MyShopGoodsAct goods = goods("13800000003", "星光KTV", 2);
        assertEquals(View.GONE, goods.findViewById(R.id.tv_add_goods).getVisibility());
        row(goods, 1).findViewById(R.id.tv_deatils).performClick();
        MyShopKTVDetailsAct ktv = launch(nextStarted(goods));
        View d = ktv.getWindow().getDecorView();
        waitFor("ktv product", () -> "￥98".equals(text(d, R.id.tv_price)));
        assertEquals("门市价:168", text(d, R.id.tv_sell_price));
        assertEquals("3小时", text(d, R.id.tv_ktv_show_time));
        // two comments of 5 and 3: the grade is their average
        assertEquals("4 2条评论", text(d, R.id.tv_grade) + " " + text(d, R.id.tv_comment_count));
        // The rating bar must hold exactly 4, since the comparison has no tolerance.
        assertEquals(4f, ((RatingBar) d.findViewById(R.id.rb_evaluate)).getRating(), 0f);
        Activity comments = open(ktv, R.id.look_all_evaluate);
        // The comments screen opened from look_all_evaluate lists the same two comments.
        waitFor("the product's comments", () -> count((ListView) comments.findViewById(R.id.lv)) == 2);
    }

    @Test
    public void clothesProductDetails() throws Exception {
        // Shop 5 is given to ui1 and to account 13800000001, so that account's seller home opens
        // 时尚服装店.
        Data.find(mall.db.getAsJsonArray("shops"), "ids", "5").addProperty("userinfoids", "ui1");
        Data.find(mall.db.getAsJsonArray("shops"), "ids", "5").addProperty("username", "13800000001");
        MyShopGoodsAct goods = goods("13800000001", "时尚服装店", 2);
        assertEquals("2\n在售", text(goods.getWindow().getDecorView(), R.id.tv_newshelves));
        View tee = row(goods, 1);
        assertEquals("纯棉T恤", text(tee, R.id.tv_name));
        tee.findViewById(R.id.tv_deatils).performClick();
        MyShopClothesDeatilsAct clothes = launch(nextStarted(goods));
        View d = clothes.getWindow().getDecorView();
        waitFor("clothes product", () -> "纯棉T恤".equals(text(d, R.id.tv_commodity_content)));
        // The price is shown with two decimals, and the stock as 库存30件.
        assertEquals("￥59.00", text(d, R.id.tv_commodity_price));
        assertEquals("库存30件", text(d, R.id.tv_sell_count));
        assertEquals("1/2", text(d, R.id.tv_current_position));
        // Two parameter rows are built, and after tv_params is tapped their block is visible.
        assertEquals(2, ((android.view.ViewGroup) d.findViewById(R.id.linear_params)).getChildCount());
        d.findViewById(R.id.tv_params).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_params).getVisibility());
    }
}
