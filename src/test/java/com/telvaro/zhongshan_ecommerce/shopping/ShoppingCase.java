package com.telvaro.zhongshan_ecommerce.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.AppCase;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.view.HeaderAndFooterRecyclerViewAdapter;
import com.telvaro.zhongshan_ecommerce.common.view.PaymentGridPasswordView;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.category.activity.CategoryListAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.shopping.ShoppingCartFragment;

import com.google.gson.JsonObject;

import mall.Data;

import org.robolectric.shadows.ShadowAlertDialog;

/** Ways through the category tab, the product list and the details screen, as a user goes. */
abstract class ShoppingCase extends AppCase {

    /** Clicks the row (the view with a click listener) that holds the text. */
    static void clickRow(View root, String text) {
        click(findAny(root, text));
    }

    /** A finger drawn slowly up over the view, two of its heights, as to see what lies below. */
    static void swipeUp(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() * 0.9f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * v.getHeight() * 0.1f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 2 * v.getHeight(), 0));
    }

    /** Category tab -> the top category's button -> the sub-category's row: the product list. */
    static CategoryListAct openList(MainActivity main, String top, String child) throws Exception {
        ((RadioButton) main.findViewById(R.id.tab_rb_b)).performClick();
        View page = main.findViewById(R.id.frame_content);
        waitFor("categories", () -> findAny(page, top) != null);
        RadioGroup rg = (RadioGroup) page.findViewById(R.id.rg);
        ((RadioButton) findAny(rg, top)).performClick();
        waitFor("sub-category " + child, () -> findAny(page.findViewById(R.id.el), child) != null);
        clickRow(page.findViewById(R.id.el), child);
        CategoryListAct list = launch(nextStarted(main));
        waitFor("product list", () -> rows(list) > 0);
        return list;
    }

    static int rows(CategoryListAct list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_grid);
        return rv.getAdapter() == null ? 0 : ((HeaderAndFooterRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The list's row of the product -> its details screen, once the details have come. */
    static IntegralProductDetailsAct openDetails(Activity list, String name) throws Exception {
        waitFor(name + " in the list", () -> findAny(list.findViewById(R.id.rv_grid), name) != null);
        clickRow(list.findViewById(R.id.rv_grid), name);
        return details(nextStarted(list));
    }

    static IntegralProductDetailsAct details(android.content.Intent intent) throws Exception {
        IntegralProductDetailsAct details = launch(intent);
        // the specs come in a reply of their own; a user takes longer than that to tap
        java.lang.reflect.Field specs = IntegralProductDetailsAct.class.getDeclaredField("attr1");
        specs.setAccessible(true);
        waitFor("details and specs", () -> {
            try {
                return details.findViewById(R.id.scroll).getVisibility() == View.VISIBLE && specs.get(details) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return details;
    }

    /** The product record of the stand-in. */
    static JsonObject product(String proid) {
        return Data.find(mall.db.getAsJsonArray("products"), "proid", proid);
    }

    static String points(int user) {
        return Data.s(mall.db.getAsJsonArray("users").get(user).getAsJsonObject().getAsJsonObject("wallet"), "point");
    }

    /** The resource the left compound drawable was made from. */
    static int icon(TextView v) {
        return shadowOf(v.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** How many users have collected the product. */
    static int collects(String proid) {
        int n = 0;
        for (com.google.gson.JsonElement e : mall.db.getAsJsonArray("collects")) {
            n += proid.equals(Data.s(e.getAsJsonObject(), "targetids")) ? 1 : 0;
        }
        return n;
    }

    /** Taps the spec values in the spec popup's two grids. */
    static void chooseSpecs(View popup, String value1, String value2) {
        RecyclerView one = (RecyclerView) popup.findViewById(R.id.popup_rv_one);
        RecyclerView two = (RecyclerView) popup.findViewById(R.id.popup_rv_two);
        waitFor("spec grids", () -> findAny(one, value1) != null && findAny(two, value2) != null);
        clickRow(one, value1);
        clickRow(two, value2);
    }

    /** Types the pay password into the pay dialog once it shows. */
    static void pay(String password) {
        waitFor("pay dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        PaymentGridPasswordView grid = (PaymentGridPasswordView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.payment_grid_password);
        grid.onCreateInputConnection(new EditorInfo()).commitText(password, 1);
    }

    /** Waits for the screen the activity starts next and starts it. */
    static <T extends Activity> T launchNext(Activity from) throws Exception {
        waitFor("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return launch(nextStarted(from));
    }

    /** A cart row of the user as ADD_TO_CAT makes it, for the product without specs or in its first spec pair. */
    static JsonObject cart(String ids, String user, String proid, String qty) {
        JsonObject p = product(proid);
        JsonObject sku = p.has("skus") ? p.getAsJsonArray("skus").get(0).getAsJsonObject() : p;
        JsonObject shop = Data.find(mall.db.getAsJsonArray("mallShops"), "ids", p.has("shopids") ? Data.s(p, "shopids") : "m1");
        JsonObject c = new JsonObject();
        String[] kv = {"ids", ids, "userinfoids", user, "proids", proid, "protable", Data.s(p, "treeflag"), "proname", Data.s(p, "names"),
                "shopid", Data.s(shop, "ids"), "shopname", Data.s(shop, "names"), "sellerids", Data.s(shop, "sellerids"),
                "price", Data.s(sku, "price"), "integral", Data.s(sku, "integral"), "proqty", qty, "imagetitle", Data.s(p, "imagetitle"),
                "attr1", p.has("spec1") ? "颜色" : "", "value1", p.has("spec1") ? Data.s(p.getAsJsonArray("spec1").get(0).getAsJsonObject(), "attr1value") : "",
                "attr2", "", "value2", "", "addtime", "2024-06-01 10:00:00"};
        for (int i = 0; i < kv.length; i += 2) {
            c.addProperty(kv[i], kv[i + 1]);
        }
        return c;
    }

    /** Two kettles (890 points each, shop 积分商城自营) and a bag of nuts (990, 零食专营店) in the user's cart. */
    static void fillCart(String user) {
        mall.db.getAsJsonArray("carts").add(cart("1", user, "1002", "2"));
        mall.db.getAsJsonArray("carts").add(cart("2", user, "1004", "1"));
    }

    static JsonObject cartRow(String proid) {
        return Data.find(mall.db.getAsJsonArray("carts"), "proids", proid);
    }

    /** The cart tab, once its list has come. */
    static View openCart(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.tab_rb_c)).performClick();
        waitFor("cart tab", () -> cartPage(main) != null);
        View cart = cartPage(main);
        waitFor("cart rows", () -> ((ExpandableListView) cart.findViewById(R.id.ex_lv)).getChildCount() > 1);
        return cart;
    }

    static View cartPage(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingCartFragment && f.getView() != null && f.getView().findViewById(R.id.ex_lv) != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The shown row (group or child) of the list holding the text. */
    static View childRow(ExpandableListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findAny(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }
}
