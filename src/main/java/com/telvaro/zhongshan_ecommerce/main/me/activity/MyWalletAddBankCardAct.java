/*
 * Binds a bank card: collects cardholder name, card number, issuing bank and region, checks them,
 * then submits a bind request. At start, initActDatas fetches the bank dictionary. getBankData
 * parses it on a pool thread into parallel key and name lists that the bank wheel popup reads by
 * position. onChanged and the popup's confirm button turn the wheel position into bankname, and a
 * SelectCityAct result fills provice, city and regionLevel. getCommit checks the fields in order,
 * then calls onAddBankAccount. When the server reports success, the screen sends a
 * "remove_binding_success" broadcast and closes.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.adapter.BankArrayWheelAdapter;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.City;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.BankOnWheelChangedListener;
import com.telvaro.zhongshan_ecommerce.common.manager.ThreadManager;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.BankWheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加银行卡
 *
 */
public class MyWalletAddBankCardAct extends BaseActivity implements View.OnClickListener, BankOnWheelChangedListener {

    // 选择银行卡开户城市
    private final int SELECT_CITY = 10002;
    // 添加银行卡-开户人，开户卡号
    private static final int REQUEST_ADDBANK_ACCOUNT_CODE = 10001;
    // 获取银行名称
    private static final int REQUEST_GETBANKNAME = 10003;
    @ViewInject(R.id.et_cardholder)
    private EditText et_cardholder;
    @ViewInject(R.id.et_bankcard)
    private EditText et_bankcard;
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;
    /**
     * Declared as a RelativeLayout despite the prefix; tapping it opens the bank wheel popup.
     */
    @ViewInject(R.id.tv_open_account)
    private RelativeLayout tv_open_account;
    /**
     * Shows the bank's display name, while bankname keeps its dictionary key.
     */
    @ViewInject(R.id.tv_open_bankname)
    private TextView tv_open_bankname;
    @ViewInject(R.id.tv_open_address)
    private TextView tv_open_address;
    @ViewInject(R.id.re_open_address)
    private RelativeLayout re_open_address;
    // 省級 城市
    private int regionLevel;
    /**
     * Both stay "" until a city is picked; onActivityResult sets the fields the chosen result
     * type supplies and clears the other.
     */
    private String provice = "";
    private String city = "";
    /**
     * Dictionary key of the confirmed bank, sent as "dictnumber"; null until the popup's confirm
     * button is pressed, so getCommit rejects the form until then.
     */
    private String bankname;
    /**
     * Rebuilt by onPopupWindow on every open, so each open gets a fresh wheel and listeners.
     */
    private PopupWindow mPopupWindow;
    // 存储银行卡名称
    private Map<String, String> mBankData = new LinkedHashMap<>();
    // 银行卡数组
    private volatile String[] mBankArray;
    // 存储银行名称
    private List<String> mBankList = new ArrayList<>();
    // 银行名所对应的key
    private List<String> mBanKey = new ArrayList<>();
    // 选中的银行
    private String mSelectBank;
    // 选中的银行key
    private String mSelectBankKey;


    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("添加银行卡");
        return UiUtils.inflate(R.layout.act_add_bankcard);
    }

    @Override
    protected void initActViews() {
        tv_commit.setOnClickListener(this);
        tv_open_account.setOnClickListener(this);
        re_open_address.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // The bank list loads asynchronously; opening the popup before getBankData finishes finds
        // mBankArray still null.
        onBank(REQUEST_GETBANKNAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 开户行
            case R.id.tv_open_account:
                // Keyboard is hidden from both inputs so it does not cover the bottom popup.
                UiUtils.hideInput(et_cardholder);
                UiUtils.hideInput(et_bankcard);
                // A new popup is built only when none is showing; a tap while it is open does
                // nothing.
                if (mPopupWindow != null) {
                    if (!mPopupWindow.isShowing()) {
                        onPopupWindow();
                    }

                } else {
                    onPopupWindow();
                }
                break;
            // 开户地址
            case R.id.re_open_address:
                Intent intent = new Intent(MyWalletAddBankCardAct.this, SelectCityAct.class);
                // The chosen region comes back in onActivityResult under SELECT_CITY.
                startActivityForResult(intent, SELECT_CITY); // 选择城市
                break;
            // 提交
            case R.id.tv_commit:
                getCommit();
                break;
        }
    }

    /**
     * 网络请求
     *
     * @param type
     * @param url
     * @param map
     */
    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Both failures are only logged; the user gets no message.
                switch (type) {
                    case REQUEST_ADDBANK_ACCOUNT_CODE://添加银行卡
                        LogUtils.e("失败");
                        break;

                    case REQUEST_GETBANKNAME://查看银行名
                        LogUtils.e("失败");
                        break;
                }
                // onCancelled and onFinished do nothing, so the HUD is dismissed only here and in
                // onSuccess.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(final String result) {

                switch (type) {
                    case REQUEST_ADDBANK_ACCOUNT_CODE:
                        setBindBankIsSuccess(result);
                        break;
                    case REQUEST_GETBANKNAME:
                        getBankData(result);
                        break;
                }

                mSVProgressHUD.dismiss();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the earlier region and fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_CITY:// 返回选择的城市
                    Bundle bundle = data.getExtras();
                    int type = bundle.getInt("type");
                    // Type 0 sets provice from the city name and clears city; type 2 sets city
                    // and clears provice.
                    if (type == 0) {// 直辖市
                        City.DataEntity city = (City.DataEntity) bundle.getSerializable("city");
                        assert city != null;
                        String name = city.getName();
                        provice = city.getName();
                        // Qualified with the class name because the local variable city shadows
                        // the field in this branch.
                        MyWalletAddBankCardAct.this.city = "";
                        tv_open_address.setText(name);
                        regionLevel = 0;
                    } else if (type == 1) { // 省
                        // Province name comes from the "city" string extra and the city from the
                        // area entry; the label joins them with a space, e.g. "provice city".
                        City.DataEntity.CityinfochildEntity area = (City.DataEntity.CityinfochildEntity) bundle
                                .getSerializable("area");
                        provice = bundle.getString("city");
                        assert area != null;
                        city = area.getName();
                        tv_open_address.setText(provice + " " + city);
                        regionLevel = 1;
                    } else if (type == 2) { // 當前定位
                        // The located city fills city only, so province is sent as "".
                        city = bundle.getString("location_city");
                        provice = "";
                        tv_open_address.setText(city);
                        regionLevel = 1;
                    }
                    break;
            }

        }
    }

    /**
     * 添加银行卡
     *
     * @param type
     * @param cardholder 持有人
     * @param eankcard   银行卡
     */
    private void onAddBankAccount(int type, String cardholder, String eankcard) {
        // Progress shown here is hidden by httpNet's onSuccess or onError.
        showPG(0, "");
        Map map = new HashMap();
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("usernames", cardholder);
        map.put("bankno", eankcard);
        // Sends the bank's dictionary key, not its display name.
        map.put("dictnumber", bankname);
        map.put("authInfo", GetTokenUtils.toToken());
        // One of province or city may be "", depending on which result type onActivityResult
        // handled.
        map.put("province", provice);
        map.put("city", city);
        httpNet(type, HttpUrl.GET_ADD_BANK_ACCOUNT, map);
    }

    private void onBank(int type) {
        Map map = new HashMap();
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.GET_BANK, map);
    }

    /**
     * 绑定是否成功
     *
     * @param result
     */
    private void setBindBankIsSuccess(String result) {
        // "10000" toasts, broadcasts and closes; "20002" closes silently; "20019" and "20020" only
        // toast; any other code does nothing.
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "成功添加银行卡");

            Intent intent = new Intent();
            // Sent so any receiver registered for this action can refresh its card list.
            intent.setAction("remove_binding_success");
            sendBroadcast(intent);
            finish();
        } else if ("20002".equals(resultcode)) {
            finish();
        } else if ("20019".equals(resultcode)) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请输入正确的银行卡号");
        } else if ("20020".equals(resultcode)) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "该银行卡已经被绑定过了喔！");
        }
    }

    private void getCommit() {
        // Inputs are trimmed, so spaces alone count as empty and are not sent.
        String cardholder = et_cardholder.getText().toString().trim();
        String eankcard = et_bankcard.getText().toString().trim();
        String address = tv_open_address.getText().toString().trim();
        // Checks run in order and only the first failing one shows its toast; each UiUtils.isEmpty
        // check fails when that call returns false.
        if (!UiUtils.isEmpty(cardholder)) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请输入持卡人姓名");
        } else if (!UiUtils.isEmpty(eankcard)) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请输入正确的银行卡号");
        } else if (eankcard.length() < 16 || eankcard.length() > 20) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "银行卡长度为16-20");
        } else if (!UiUtils.isEmpty(bankname)) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请选择开户行");
        } else if (!UiUtils.isEmpty(address)) {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请选择地区");
        } else {
            onAddBankAccount(REQUEST_ADDBANK_ACCOUNT_CODE, cardholder, eankcard);
        }
    }

    private void getBankData(final String result) {
        // Runs on a pool thread from ThreadManager; mBankArray is volatile so the UI thread sees
        // the array once it is assigned.
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String resultcode = UiUtils.checkToken(result, MyWalletAddBankCardAct.this);
                if ("10000".equals(resultcode)) {
                    try {
                        JSONObject jsObj = new JSONObject(result);

                        // The dict object maps each bank key to its display name.
                        JSONObject dict = jsObj.optJSONObject("dict");
                        // 遍历全部key值
                        for (Iterator iterator = dict.keys(); iterator.hasNext(); ) {
                            String key = (String) iterator.next();
                            String bankName = dict.optString(key);
                            mBankData.put(key, bankName);
                            mBanKey.add(key);
                            mBankList.add(bankName);
                        }

                        // Copies the names into an array for BankArrayWheelAdapter; its positions
                        // match mBanKey.
                        mBankArray = new String[mBankList.size()];
                        for (int i = 0; i < mBankList.size(); i++) {
                            mBankArray[i] = mBankList.get(i);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * wheelview  --切换银行卡列表
     *
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(BankWheelView wheel, int oldValue, int newValue) {
        // The wheel position indexes both the name array and the key list, which stay aligned
        // because getBankData filled them together.
        mSelectBank = mBankArray[newValue];
        mSelectBankKey = mBanKey.get(newValue);
    }

    /**
     * 开户行弹窗
     */
    private void onPopupWindow() {
        // The popup takes 40% of the display height, e.g. 1920 px gives 768 px.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.popup_bank, null);
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (height * 0.4), true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowBottomStyle);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        // Anchored to the bottom of relative_root.
        mPopupWindow.showAtLocation((View) findViewById(R.id.relative_root), Gravity.BOTTOM, 0, 0);
        final TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) mMenuView.findViewById(R.id.tv_confirm);
        BankWheelView popup_wheel = (BankWheelView) mMenuView.findViewById(R.id.popup_wheel);
        // 弹窗时背景变暗
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        // 第一选中的值
        if (mBankArray != null && mBankArray.length != 0) {
            mSelectBankKey = mBanKey.get(0);
            mSelectBank = mBankArray[0];
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the key for the request and shows the name to the user.
                bankname = mSelectBankKey;
                tv_open_bankname.setText(mSelectBank);
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });

        // This activity receives onChanged as the wheel scrolls, keeping mSelectBank and
        // mSelectBankKey in step.
        popup_wheel.addChangingListener(this);
        popup_wheel.setViewAdapter(new BankArrayWheelAdapter<>(this, mBankArray));
        if (mBankArray != null) {// 设置只显示部分选项
            // Shows half the banks plus one row, e.g. 15 banks give 8 visible rows.
            popup_wheel.setVisibleItems(mBankArray.length / 2 + 1);// 设置显示行数
        }
    }

}
