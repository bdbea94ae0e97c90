/*
 * Drives the seller side from the shop home of the user with phone 13800000002, which owns shop 3.
 * The first test checks the preferences and the function grid on the shop home. The second opens
 * the shop profile from the home's shop image, then changes the logo and the name. Each change is
 * checked in the shop record in mall.db and on the screens still open. The remaining profile rows
 * are checked only by the intent each one starts. The QR step depends on the earlier rename,
 * because its url carries the new name.
 */
package com.telvaro.zhongshan_ecommerce.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.main.home.activity.HomeMsgNtfAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyChangeMobileAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyEditViewAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyEntityAuthenticationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyPerfectInformationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyQRcodeAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySellerShopAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopGoodsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopOrderManagementAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAct;

import mall.Data;

import org.junit.Test;

/** The seller's shop home with its function grid, and the shop profile. */
public class ShopProfileTest extends SellerCase {

    /**
     * Reads shop 3's record from mall.db again on each call, so checks made after an upload or an
     * edit see the stored values.
     */
    private static JsonObject shop3() {
        return Data.find(mall.db.getAsJsonArray("shops"), "ids", "3");
    }

    /**
     * Both tests start from the seller shop home that SellerCase.sellerHome builds for this phone
     * and shop name.
     */
    private static MySellerShopAct home() throws Exception {
        return sellerHome("13800000002", "美味餐厅");
    }

    @Test
    public void sellerShopHome() throws Exception {
        MySellerShopAct home = home();
        // Opening the home writes the shop id, mould and root type flag to SPUtils. The goods
        // entry below passes on the same id and mould.
        assertEquals("3", SPUtils.get("shopids", ""));
        assertEquals("2", SPUtils.get("mould", ""));
        assertEquals("cate", SPUtils.get("roottypeflag", ""));
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_shop_function);
        // The five functions are checked by position: 0 profile, 1 goods, 2 order management, 3
        // wallet and 4 message notifications. Reordering the grid breaks these index-based taps.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(MyPerfectInformationAct.class.getName(), tapFunction(home, 0).getComponent().getClassName());
        // Of the five functions, only the goods entry is checked for extras: the shop id, the
        // mould and the address.
        Intent goods = tapFunction(home, 1);
        assertEquals(MyShopGoodsAct.class.getName(), goods.getComponent().getClassName());
        assertEquals("3", goods.getStringExtra("shopids"));
        assertEquals("2", goods.getStringExtra("mould"));
        assertEquals("中山市石岐区孙文西路20号", goods.getStringExtra("shopaddress"));
        assertEquals(MyShopOrderManagementAct.class.getName(), tapFunction(home, 2).getComponent().getClassName());
        assertEquals(MyWalletAct.class.getName(), tapFunction(home, 3).getComponent().getClassName());
        assertEquals(HomeMsgNtfAct.class.getName(), tapFunction(home, 4).getComponent().getClassName());
    }

    @Test
    public void shopProfileLogoAndRows() throws Exception {
        MySellerShopAct home = home();
        home.findViewById(R.id.img_shop_head).performClick();
        MyPerfectInformationAct profile = launch(nextStarted(home));
        // The profile fills in after its reply arrives. Waiting for both the name and the shown
        // root keeps the row reads below from seeing empty views.
        waitFor("profile", () -> "美味餐厅".equals(text(profile, R.id.tv_shop_name)) && profile.findViewById(R.id.linear_root).isShown());
        assertEquals("中山市石岐区孙文西路20号", text(profile, R.id.tv_shop_address));
        assertEquals("粤菜小炒", text(profile, R.id.tv_shop_introduce));
        assertEquals("餐饮美食", text(profile, R.id.tv_shop_type));
        assertEquals("已认证", text(profile, R.id.accreditation_system_names));
        assertEquals("已认证", text(profile, R.id.accreditation_system_shop));

        // logo: album and crop, uploaded; the shop home reloads the new logo
        takePhoto(profile, R.id.img_head, 1);
        // The success hud appears after the upload reply, so the logo path in the record is read
        // only once the hud shows.
        waitFor("logo sent", () -> "头像修改成功".equals(hud(profile)));
        String logo = Data.s(shop3(), "logo");
        assertTrue(logo, logo.contains("/files/logo"));
        // The still-open home reloads the logo by itself and writes it to the shoplogo preference,
        // which this step waits for.
        waitFor("home reloaded", () -> logo.equals(SPUtils.get("shoplogo", "")));

        // shop name edited; the profile and the shop home show it
        profile.findViewById(R.id.linear_shop_name).performClick();
        MyEditViewAct edit = launch(nextStarted(profile));
        // The edit screen opens with the current name already in et_commit. Tapping tv_baseText
        // saves the name and finishes the screen.
        assertEquals("美味餐厅", ((EditText) edit.findViewById(R.id.et_commit)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_commit)).setText("美味餐厅二店");
        edit.findViewById(R.id.tv_baseText).performClick();
        waitFor("name saved", edit::isFinishing);
        // By the time the edit screen is finishing, the record holds the new name. Both screens
        // refresh later, which is why a wait follows.
        assertEquals("美味餐厅二店", Data.s(shop3(), "names"));
        waitFor("profile and home", () -> "美味餐厅二店".equals(text(profile, R.id.tv_shop_name)) && "美味餐厅二店".equals(text(home, R.id.tv_shop_nick)));

        // Each entry lists the title, paraname and content that the row's intent must carry: the
        // record's field name and its current value.
        String[][] rows = {{"2", "shopaddress", "中山市石岐区孙文西路20号"}, {"1", "remark", "粤菜小炒"}};
        int[] ids = {R.id.linear_shop_address, R.id.linear_shop_introduce};
        for (int i = 0; i < rows.length; i++) {
            profile.findViewById(ids[i]).performClick();
            // The intents are only read and never launched, so the profile stays in front for the
            // next row.
            Intent row = nextStarted(profile);
            assertEquals(rows[i][0], row.getStringExtra("title"));
            assertEquals(rows[i][1], row.getStringExtra("paraname"));
            assertEquals(rows[i][2], row.getStringExtra("content"));
        }
        profile.findViewById(R.id.linear_user_phone).performClick();
        assertEquals(MyChangeMobileAct.class.getName(), nextStarted(profile).getComponent().getClassName());
        // both certifications passed: the store form opens read-only
        profile.findViewById(R.id.linear_entityauth_enticatuin).performClick();
        Intent store = nextStarted(profile);
        assertEquals(MyEntityAuthenticationAct.class.getName(), store.getComponent().getClassName());
        // With both certifications passed, agree is 2. getIntExtra falls back to 0 when the extra
        // is missing, which would fail this check.
        assertEquals(2, store.getIntExtra("agree", 0));
        // the shop's QR code
        profile.findViewById(R.id.linear_capture).performClick();
        Intent qr = nextStarted(profile);
        assertEquals(MyQRcodeAct.class.getName(), qr.getComponent().getClassName());
        // The url holds the edited name, so this step depends on the rename earlier in the test.
        assertEquals("0-2-美味餐厅二店-3-ui2", qr.getStringExtra("url"));
        assertEquals("店铺二维码", qr.getStringExtra("title"));
    }
}
