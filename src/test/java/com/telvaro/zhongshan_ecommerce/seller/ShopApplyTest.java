/*
 * Drives the shop application from the me tab's shop row, labelled 申请店铺 for an account without
 * one. pickAll goes through the type, city and address screens in turn, each started from the
 * form, used, and answered back to it, and fill types the three text fields and submits. The
 * located address comes from the location.* system properties, which each test sets before the
 * address screen opens and the @After clears. A good submission stores one entry in mall.db's
 * shopApplies and leads on to the certification screens; a refused one stores nothing.
 */
package com.telvaro.zhongshan_ecommerce.seller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAuthenticationInformationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAuthenticationShopsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyCertificationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyCompleteDataAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyEntityAuthenticationAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySelectShopAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyShopSelectionTypeAct;

import mall.Data;

import org.junit.After;
import org.junit.Test;

/** The shop application from the me tab's shop row, and the checks it rests on. */
public class ShopApplyTest extends SellerCase {

    /**
     * Clears the location properties so a test's located address does not carry into the next one.
     */
    @After
    public void clearLocation() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        System.clearProperty("location.address");
    }

    /** Picks type, city and address through their screens; gives the application screen. */
    private static MyCompleteDataAct pickAll(MyCompleteDataAct apply) throws Exception {
        apply.findViewById(R.id.linear_user_phone).performClick();
        Intent typeReq = nextStarted(apply);
        MyShopSelectionTypeAct types = launch(typeReq);
        ListView typeList = (ListView) types.findViewById(R.id.mListview);
        // Waits until all three shop types have loaded before choosing.
        waitFor("shop types", () -> typeList.getAdapter() != null && typeList.getCount() == 3);
        int cate = -1;
        // Finds 餐饮美食 by its text rather than its place in the list.
        for (int i = 0; i < typeList.getCount(); i++) {
            if ("餐饮美食".equals(typeList.getAdapter().getItem(i))) {
                cate = i;
            }
        }
        typeList.performItemClick(null, cate, cate);
        answer(apply, typeReq, types);

        apply.findViewById(R.id.linear_user_city).performClick();
        Intent cityReq = nextStarted(apply);
        SelectCityAct cities = launch(cityReq);
        ListView cityList = (ListView) cities.findViewById(R.id.lv);
        waitFor("cities", () -> cityList.getAdapter() != null && cityList.getCount() == 3);
        // Picks the first city and then its first area, which the form shows as 中山市 石岐区.
        cityList.performItemClick(null, 0, 0);
        ListView areas = (ListView) cities.findViewById(R.id.lv_area);
        areas.performItemClick(null, 0, 0);
        answer(apply, cityReq, cities);

        apply.findViewById(R.id.img_select_shop_address).performClick();
        Intent addrReq = nextStarted(apply);
        MySelectShopAddressAct addr = launch(addrReq);
        EditText where = (EditText) addr.findViewById(R.id.et_shop_address);
        // The address screen fills this field from location.address, as the form's et_address
        // later shows.
        waitFor("located address", () -> where.getText().length() > 0);
        addr.findViewById(R.id.tv_commit).performClick();
        answer(apply, addrReq, addr);
        return apply;
    }

    /**
     * Every call submits the form, so each one ends in a toast.
     */
    private static void fill(MyCompleteDataAct apply, String name, String phone, String intro) {
        ((EditText) apply.findViewById(R.id.et_shop)).setText(name);
        ((EditText) apply.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) apply.findViewById(R.id.et_introduction)).setText(intro);
        apply.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void applyForAShop() throws Exception {
        System.setProperty("location.lat", "22.517");
        System.setProperty("location.lng", "113.392");
        System.setProperty("location.address", "广东省中山市石岐区孙文中路1号");
        // Account 13800000001 has no application yet, so its shop row reads 申请店铺 and opens the
        // form.
        MyCompleteDataAct apply = pickAll(openShopRow("13800000001", "申请店铺"));
        assertEquals("餐饮美食", ((TextView) apply.findViewById(R.id.tv_shop_type)).getText().toString());
        assertEquals("中山市 石岐区", ((TextView) apply.findViewById(R.id.tv_shop_city)).getText().toString());
        assertEquals("广东省中山市石岐区孙文中路1号", ((EditText) apply.findViewById(R.id.et_address)).getText().toString());
        fill(apply, "张三面馆", "0760-8888888", "手工拉面");
        waitFor("application sent", () -> "店铺基本资料提交成功！".equals(lastToast()));
        // A stored application leads to the information screen, where both certifications are
        // still to do.
        MyAuthenticationInformationAct info = launch(nextStarted(apply));
        TextView real = (TextView) info.findViewById(R.id.accreditation_system_names);
        TextView store = (TextView) info.findViewById(R.id.accreditation_system_shop);
        waitFor("certifications to do", () -> "未认证".equals(real.getText().toString()) && "未认证".equals(store.getText().toString()));
        // The me tab's shop row changes to 认证店铺 once the application is stored.
        waitFor("shop row", () -> "认证店铺".equals(((TextView) main.findViewById(R.id.tv_shop)).getText().toString()));
        info.findViewById(R.id.linear_entityauth_enticatuin).performClick();
        // Only the screen it starts is checked; the entity-authentication screen is not launched.
        assertEquals(MyEntityAuthenticationAct.class.getName(), nextStarted(info).getComponent().getClassName());
        info.findViewById(R.id.linear_certification).performClick();
        MyCertificationAct cert = launch(nextStarted(info));
        cert.findViewById(R.id.tv_authentication).performClick();
        MyAuthenticationShopsAct about = launch(nextStarted(cert));
        assertEquals("关于商铺认证", ((TextView) about.findViewById(R.id.tv_baseTitle)).getText().toString());

        JsonObject a = mall.db.getAsJsonArray("shopApplies").get(0).getAsJsonObject();
        // ui1 is the id of account 13800000001; city 101 and cate come from the first city and the
        // 餐饮美食 type.
        assertEquals("ui1", Data.s(a, "userinfoids"));
        assertEquals("cate", Data.s(a, "roottypeflag"));
        assertEquals("101", Data.s(a, "city"));
        assertEquals("张三面馆", Data.s(a, "names"));
        // lat is stored from location.lat as set at the start.
        assertEquals("22.517", Data.s(a, "lat"));
    }

    /** The form's checks, in their order: each refusal names the first missing or wrong field. */
    @Test
    public void applicationChecks() throws Exception {
        // Submitted before any pick, the form asks first for the shop type.
        MyCompleteDataAct apply = openShopRow("13800000001", "申请店铺");
        fill(apply, "张三面馆", "0760-8888888", "手工拉面");
        waitFor("type asked", () -> "请选择店铺类型".equals(lastToast()));

        System.setProperty("location.lat", "22.517");
        System.setProperty("location.lng", "113.392");
        System.setProperty("location.address", "中山市孙文中路1号");
        pickAll(apply);
        // Each row is name, phone, introduction and the toast expected; the third name has 33
        // characters, one over the limit of 32.
        String[][] cases = {
                {"", "0760-8888888", "手工拉面", "店铺名称请控制在1-32以内"},
                {"张三面馆", "123456", "手工拉面", "请输入正确的联系电话"},
                {"张三面馆张三面馆张三面馆张三面馆张三面馆张三面馆张三面馆张三面馆张", "0760-8888888", "手工拉面", "店铺名称请控制在1-32以内"},
                {"张三面馆", "0760-8888888", "", "店铺介绍请控制在1-300之间"},
        };
        for (String[] c : cases) {
            fill(apply, c[0], c[1], c[2]);
            waitFor(c[3], () -> c[3].equals(lastToast()));
        }
        ((EditText) apply.findViewById(R.id.et_address)).setText("中山路1");
        fill(apply, "张三面馆", "0760-8888888", "手工拉面");
        waitFor("address refused", () -> "地址长度请控制在6-200以内".equals(lastToast()));
        // No refused submission stored an application.
        assertEquals(0, mall.db.getAsJsonArray("shopApplies").size());
    }
}
