/*
 * On start the screen shows the progress HUD, reads every phone number from the contacts provider,
 * and posts them with the user id and token to CHECK_PHONES in one request. A reply with code
 * 10000 is parsed into a Contact, its list is sorted by sort letter, and the result goes to the
 * adapter. Code 20002 closes the screen. The HUD is dismissed on success and on network error; the
 * static instance gives the adapter the same dismiss call.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuFriendsContactAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Contact;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机通讯录: sends the phone's contacts to the server, which tells for each number whether it
 * belongs to a user (加好友 / 待确认 / 已添加) or not (推荐 by SMS), and lists them by sort letter.
 */
public class MenuFriendsContactListAct extends BaseActivity {
    @ViewInject(R.id.lv)
    private ListView lv;

    /**
     * Last parsed reply; replaced whole on each successful check.
     */
    private Contact mContact;
    private MenuFriendsContactAdapter mAdapter;

    /**
     * Request type passed to JYHttpRequest and switched on in the callback to route the reply.
     */
    private final int HTTP_CHECK_PHONES = 1001;

    /**
     * Set in initActViews; the contact adapter reaches this screen's progress HUD through it.
     */
    private static MenuFriendsContactListAct instance;

    /**
     * Lets other code hide this screen's progress HUD.
     */
    public void dismissShowPG() {
        mSVProgressHUD.dismiss();
    }

    public static MenuFriendsContactListAct getInstance() {
        return instance;
    }

    @Override
    protected View initSetContentView() {
        // The HUD stays up from here until the CHECK_PHONES reply or error arrives.
        showPG(0, "");
        tv_baseTitle.setText("通讯录");
        return UiUtils.inflate(R.layout.act_menu_friends_contact_list);
    }

    @Override
    protected void initActViews() {
        instance = this;
    }

    @Override
    protected void initActDatas() {
        // Contacts are read on the calling thread before the request is sent, so a large address
        // book delays the first request.
        checkPhones(readContacts());
    }

    /**
     * 读取手机联系人: one {usernames, mobile} entry per phone number in the contacts provider.
     */
    private JSONArray readContacts() {
        JSONArray phones = new JSONArray();
        // The projection order fixes the column indexes used below: 0 is the display name, 1 is
        // the number.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // With no cursor, an empty array is still sent, so the server answers with an empty list
        // rather than the screen failing.
        if (cursor == null) {
            return phones;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                // Rows without a number are skipped, since the server matches on the number.
                if (number == null) {
                    continue;
                }
                JSONObject phone = new JSONObject();
                phone.put("usernames", cursor.getString(0));
                // Numbers are stored as typed, e.g. "138 0013-8000"; the server matches digits.
                phone.put("mobile", number.replace(" ", "").replace("-", ""));
                phones.put(phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs whether reading finished or stopped early, so the cursor is always released.
            cursor.close();
        }
        return phones;
    }

    private void checkPhones(JSONArray phones) {
        Map map = new HashMap();
        map.put("phones", phones);
        // With no stored user id, an empty string is sent.
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_CHECK_PHONES, HttpUrl.CHECK_PHONES, map);
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_CHECK_PHONES:
                        setContactList(result);
                        break;
                }
                // Dismissed after the reply is handled, whatever the result code was.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case HTTP_CHECK_PHONES:
                        UiUtils.showToast(0, "获取通讯录失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setContactList(String result) {
        // checkToken gives back the reply's result code; only 10000 and 20002 are acted on here,
        // and any other code leaves the list as it was.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            mContact = gson.fromJson(result, Contact.class);
            // Rows with the same sort letter must be next to each other for the letter sections.
            if (mContact.getList() != null) {
                Collections.sort(mContact.getList(), new Comparator<Contact.ListEntity>() {
                    @Override
                    public int compare(Contact.ListEntity lhs, Contact.ListEntity rhs) {
                        // String.compareTo orders by character code, so for example "A" rows come
                        // before "B" rows and equal letters end up adjacent.
                        return lhs.getSortLetters().compareTo(rhs.getSortLetters());
                    }
                });
            }
            // The adapter is made once and bound to the ListView; later replies only refresh its
            // data.
            if (mAdapter == null) {
                mAdapter = new MenuFriendsContactAdapter(this, mContact);
                lv.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mContact);
            }
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }
}
