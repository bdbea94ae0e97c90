/*
 * Robolectric tests of the shop lists: the nearby list with its distance filter, the city list
 * with paging and the screen each shop kind opens, and property management opening its room-number
 * fragment. Each test builds the list through the ShopsCase helpers and reads rows through count
 * and find.
 */
package com.telvaro.zhongshan_ecommerce.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.EmptyAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsCateAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsClothesAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsTenementAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsTypeAct;
import com.telvaro.zhongshan_ecommerce.main.home.fragment.SelectRoomNumderFgt;

import org.junit.Test;

/** The shop categories, the shop lists nearby or in the city, property management. */
public class ShopListTest extends ShopsCase {

    @Test
    public void nearbyShopsNearestFirstWithinTheChosenDistance() throws Exception {
        MenuShopsTypeAct list = list(null, "附近商家", "美食");
        ListView lv = (ListView) list.findViewById(R.id.lv);
        assertEquals("美食", text(list, R.id.tv_title));
        assertEquals(2, count(lv));
        // The nearest shop comes first, with its distance given to one decimal.
        assertNotNull(find(lv.getChildAt(0), "303.0m"));
        assertNotNull(find(lv.getChildAt(1), "快乐外卖"));
        // The 1000 filter keeps the one shop within 1 km, and 不限 brings both back.
        pick(popupOf(list.findViewById(R.id.rl_distance)), "1000");
        waitFor("within 1 km", () -> count(lv) == 1);
        pick(popupOf(list.findViewById(R.id.rl_distance)), "不限");
        waitFor("any distance", () -> count(lv) == 2);
        // Tapping a shop passes its id as the string "ids".
        assertEquals("3", tap(list, R.id.lv, "美味餐厅").getIntent().getStringExtra("ids"));
    }

    @Test
    public void cityShopsInPagesEachOpeningItsKindOfScreen() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven copies of shop "5": the first is marketPurchase, the second catering_ktv and
            // the rest storedress, so each opens a different screen.
            copy("shops", "5", "9" + i, "names", "服装店" + i).addProperty("roottypeflag", i == 0 ? "marketPurchase" : i == 1 ? "catering_ktv" : "storedress");
        }
        record("shops", "8").addProperty("type", "storedress");
        MenuShopsTypeAct list = list(null, "商家", "服装");
        ListView lv = (ListView) list.findViewById(R.id.lv);
        // The city list has no distance filter, and its control is invisible.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.rl_distance).getVisibility());
        assertEquals(10, count(lv));
        // Selecting the last row loads the next page of the city list.
        lv.setSelection(lv.getCount() - 1);
        // 12: the shop in 广州市 is not listed
        waitFor("second page", () -> count(lv) == 12);
        // The list is scrolled back to the top and idled so the first rows are laid out again
        // before they are tapped.
        lv.setSelection(0);
        idle();
        // The screen opened follows roottypeflag: marketPurchase gives EmptyAct, catering_ktv
        // gives MenuShopsCateAct and storedress gives MenuShopsClothesAct.
        assertEquals(EmptyAct.class, tap(list, R.id.lv, "服装店0").getClass());
        assertEquals(MenuShopsCateAct.class, tap(list, R.id.lv, "服装店1").getClass());
        assertEquals(MenuShopsClothesAct.class, tap(list, R.id.lv, "时尚服装店").getClass());
    }

    @Test
    public void propertyManagementOpensWithItsRoomNumbers() throws Exception {
        MenuShopsTenementAct tenement = tap(list(null, "商家", "物业管理"), R.id.lv, "幸福物业");
        // idle lets the fragment transaction run before the fragment is looked up.
        idle();
        assertEquals(SelectRoomNumderFgt.class, tenement.getSupportFragmentManager().findFragmentById(R.id.frame_select_number).getClass());
    }
}
