/*
 * Withdraws wallet balance to a bank card. initActDatas reads the balance passed in, queries the
 * user's bound cards and registers the pay-password callback. Tapping a card row opens
 * MyWalletBankCardAct, and a RESULT_OK reply replaces the chosen card. The withdraw button
 * validates and normalizes the amount in getTextChange, checks it against the balance and shows
 * PayDialog. A six-character password then posts the amount and card, and httpNet sends each
 * response by request code to jsonNet or httpPaymentResult.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.pay.PayDialog;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWalletAddBankCardBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的钱包里面的提现页面
 */

public class MyWalletWithdrawalsAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.relative_nobank)
    private RelativeLayout relative_nobank;
    @ViewInject(R.id.relative_bank)
    private RelativeLayout relative_bank;
    @ViewInject(R.id.tv_point)
    private TextView tv_point;
    @ViewInject(R.id.et_change)
    private EditText et_change;
    @ViewInject(R.id.tv_change)
    private TextView tv_change;
    @ViewInject(R.id.tv_bankname)
    private TextView tv_bankname;
    @ViewInject(R.id.tv_bank_last)
    private TextView tv_bank_last;
    private MyWalletAddBankCardBean mList;
    /**
     * The amount typed at tap time. getTextChange rewrites it into a normalized form, and that
     * form is what httpPayPassword sends.
     */
    private String change="";
    /**
     * The balance string from the intent. It is shown in tv_change and parsed as a Double when the
     * amount is checked.
     */
    String userchange;
    /**
     * Card number and bank name for the withdrawal. They are set by the first card from the bank
     * query or by the card picked in MyWalletBankCardAct, whichever came last.
     */
    private String bankno="";
    private String bankname="";
    private MyWalletAddBankCardBean.ListEntity banklist;
    private static final int REQUSET_PAY_PASSWORD = 10001;
    private static final int REQUEST_USER_BANK_CODE = 10002;

    @Override
    protected View initSetContentView() {
        showPG(0, "");
        tv_baseTitle.setText("提现");
        tv_baseText.setText("提现说明");
        return UiUtils.inflate(R.layout.act_withdrawals);
    }

    @Override
    protected void initActViews() {
        // Focuses the amount field with the keyboard shown and puts the cursor after any preset
        // text.
        UiUtils.showInput(et_change);
        et_change.setSelection(et_change.getText().toString().length());
        // The root stays hidden until the bank query response or error is handled.
        linear_root.setVisibility(View.INVISIBLE);
        relative_bank.setOnClickListener(this);
        relative_nobank.setOnClickListener(this);
        tv_point.setOnClickListener(this);
        tv_baseText.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        onQueryUserBank(REQUEST_USER_BANK_CODE);
        listenerUserInputPassword();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_nobank:
            case R.id.relative_bank:
                Intent intent = new Intent(this,MyWalletBankCardAct.class);
                Bundle bundle =new Bundle();
                bundle.putString("type","backbank");
                intent.putExtras(bundle);
                // The empty row and the filled row open the same card list in picking mode.
                // onActivityResult ignores this request code and reacts only to RESULT_OK.
                startActivityForResult(intent,1001);
                break;
            case R.id.tv_point:
                change = et_change.getText().toString().trim();
                // A card must be chosen before any amount checks; the test applies UiUtils.isEmpty
                // to bankname.
                if(!UiUtils.isEmpty(bankname)){
                    UiUtils.showToast(0,"请先选择银行卡");
                    return;
                }

                    // getTextChange returns true for invalid input after showing its own toast.
                    // For valid input it has already normalized change (for example "12." to
                    // "12.00") before change is parsed here.
                    if(!getTextChange()){
                    Double aDouble = Double.valueOf(userchange);
                    Double aDouble1 = Double.valueOf(change);
                    // Compared as doubles: with a balance of "100.00", "150" is refused while
                    // "100" passes.
                    if (aDouble1>aDouble){
                        UiUtils.showToast(0,"您提现的金额不能大于您的余额");
                        return;
                    }
                    // The dialog shows the normalized amount after a yuan sign; nothing is sent
                    // until the password callback fires.
                    PayDialog.showPayDialog(this,"¥"+change,"零钱支付");
                }
                break;
            case R.id.tv_baseText:
                UiUtils.startActivity(new Intent(this,MyWithdrawalInstructionsAct.class));
                break;
        }
    }

    /**
     * 封装请求网络的方法
     * @param type
     * @param url
     * @param map
     */
    private void httpNet(final int type, String url, Map map) {
        // The request code picks the handler; in every case the HUD is dismissed after the handler
        // returns.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                switch (type){
                    case REQUEST_USER_BANK_CODE:
                        jsonNet(s);
                            break;
                    case REQUSET_PAY_PASSWORD:
                        httpPaymentResult(s);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type){
                    case REQUEST_USER_BANK_CODE:
                        UiUtils.showToast(0,"获取银行卡失败");
                        // The root is still shown after a failed card query, so a card can be
                        // picked by hand.
                        linear_root.setVisibility(View.VISIBLE);
                        break;
                    case REQUSET_PAY_PASSWORD:
                        UiUtils.showToast(0,"提现失败");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is switched on. A cancelled pick leaves the current card as it was, and
        // so does a RESULT_OK whose banklist is null.
        switch (resultCode){
            case Activity.RESULT_OK:
                Bundle bundle = data.getExtras();
                banklist = (MyWalletAddBankCardBean.ListEntity) bundle.getSerializable("banklist");
                if(banklist!=null){
                    bankno = banklist.getBankno();
                    bankname = banklist.getBankname();
                    tv_bankname.setText(bankname);
                    // Shows the last four digits in parentheses, so "6222020012345678" becomes
                    // "(5678)"; bankno must have at least four characters.
                    String s = "(" + bankno.substring(bankno.length() - 4, bankno.length()) + ")";
                    tv_bank_last.setText(s);
                }
                break;
        }
    }

    /**
     * 获取跳转界面传送过来的用户账户的余额
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // The balance comes only from the launching intent's "balance" extra.
        userchange = bundle.getString("balance");
        tv_change.setText("¥"+userchange);
    }

    /**
     * 获取该用户绑定的银行卡
     */
    private void onQueryUserBank(int type) {
        Map map = new HashMap();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("userinfoids",  (String) SPUtils.get("userinfoids", ""));
        httpNet(type, HttpUrl.GET_QUERY_USER_BANK,map);
    }

    /**
     * 确定之后上次到服务器进行钱包提现
     */
    private void httpPayPassword(String psw,int httpcode) {
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo",GetTokenUtils.toToken());
        // amount is change after getTextChange has normalized it, so a typed ".5" is sent as
        // "0.50".
        map.put("amount",change);
        map.put("bankno",bankno);
        map.put("bankname",bankname);
        map.put("pasword",psw);
        httpNet(httpcode,HttpUrl.GET_TRANSFER_ACCOUNT,map);
    }
    private void httpPaymentResult(String result){
        String resultcode = UiUtils.checkToken(result,this);
        // On 10000 a "complimentary_point" broadcast goes out before the screen closes. On 20017
        // the entered password is cleared and the password setup screen opens, while this screen
        // stays open.
        if(resultcode.equals("10000")){
            UiUtils.showToast(0,"提现成功！");
            Intent intent = new Intent();
            intent.setAction("complimentary_point");
            sendBroadcast(intent);
            finish();
        }else if(resultcode.equals("20002")){
            finish();
        }else if (resultcode.equals("20017")){
            PayDialog.clearPassword();
            UiUtils.showToast(0, "请先设置支付密码");
            Intent intent = new Intent(activity, MySetModifyPasscord.class);
            intent.putExtra("title", "payment");
            UiUtils.startActivity(intent);
        }
    }
    /**
     * 解析Json数据
     */
    private void jsonNet(String result) {
        String returnstr = UiUtils.checkToken(result,this);
        if ("10000".equals(returnstr)) {
            mList = gson.fromJson(result, MyWalletAddBankCardBean.class);
            // An empty card list shows the no-card row and hides the card row. Otherwise the first
            // card becomes the default target.
            if(mList.getList().size()==0){
                relative_nobank.setVisibility(View.VISIBLE);
                relative_bank.setVisibility(View.GONE);
            }else{
                MyWalletAddBankCardBean.ListEntity bean = mList.getList().get(0);
                bankno = bean.getBankno();
                bankname = bean.getBankname();
                tv_bankname.setText(bankname);
                String s = "(" + bankno.substring(bankno.length() - 4, bankno.length()) + ")";
                tv_bank_last.setText(s);
            }
        }  else if (returnstr.equals("20002")) {
            finish();
        }
        // Shown for every result code, so the screen appears even when no card data was parsed.
        linear_root.setVisibility(View.VISIBLE);
    }

    /**
     * 这个是用户输入密码的接口回调
     */
    private void listenerUserInputPassword(){
        // The callback is registered on a new PayDialog instance, while the dialog itself is shown
        // through the static showPayDialog.
        PayDialog payDialog = new PayDialog();
        payDialog.setOnInputPayPassword(new PayDialog.OnInputPayPassword() {
            @Override
            public void onInput(String password) {
                // Only a six-character password sends the withdrawal; shorter input from the
                // callback is ignored.
                if(password.length()==6){
                    httpPayPassword(password,REQUSET_PAY_PASSWORD);
                }
            }
        });
    }

    /**
     * 对输入的金额之进行判断是否合法
     * @return 不合法时返回true
     */
    private boolean getTextChange() {
        // Returns true for invalid input, after showing a toast. Any amount equal to zero is
        // caught here.
        if(!UiUtils.isEmpty(change)){
            UiUtils.showToast(0,"请输入需要提现的金额");
            return true;
        }
       // Catches a plain "0"; forms such as "00" or "0." are caught by the final parse.
       if("0".equals(change)){
           UiUtils.showToast(0,"您输入的金额不能为0");
           return true;
       }
        //判断输入的金额里面有没有小数点
        if (change.contains(".")) {
            // split drops trailing empty parts: ".5" gives ["", "5"], "12." gives ["12"] and "."
            // gives an empty array.
            String[] split = change.split("\\.");
            //获取输入金额的第一个字符
            String index = change.substring(0, 1);
            //获取输入金额的最后一个字符
            String lest = change.substring(change.length() - 1, change.length());
            // Leading dot: "." alone is refused, while ".5" becomes "0.5" and then "0.50", because
            // a single decimal digit is padded.
            if (index.equals(".")) {
                if (split.length < 2) {
                    UiUtils.showToast(0, "请输入需要提现的金额");
                    return true;
                }
                change = "0" + change;
                String pricejiao = split[1];
                if ("0.00".equals(change) || "0.0".equals(change)) {
                    UiUtils.showToast(0, "您输入的金额不为0");
                    return true;
                }
                if (pricejiao.length() == 1) {
                    change = change + "0";
                }
                if (pricejiao.length() > 2) {
                    UiUtils.showToast(0, "小数点只能后两位");
                    return true;
                }
            } else if (lest.equals(".")) {
                // Trailing dot: "12." becomes "12.00"; the decimal-digit checks are skipped on
                // this branch.
                change = change + "00";
            } else {
                // Ordinary decimal: "3.5" becomes "3.50", and "3.456" is refused for having more
                // than two decimals.
                String pricejiao = split[1];
                if ("0.00".equals(change) || "0.0".equals(change)) {
                    UiUtils.showToast(0, "您输入的金额不为0");
                    return true;
                }
                if (pricejiao.length() == 1) {
                    change = change + "0";
                }
                if (pricejiao.length() > 2) {
                    UiUtils.showToast(0, "小数点只能后两位");
                    return true;
                }
            }
        }
        // The final parse catches zero forms the string checks miss, such as "00", or "0." after
        // it was padded to "0.00".
        if (Double.valueOf(change) == 0) {
            UiUtils.showToast(0, "您输入的金额不能为0");
            return true;
        }
        return false;
    }
}
