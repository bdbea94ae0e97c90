/*
 * Shows one screen for giving points or account balance to a friend, paying a scanned bill and
 * collecting a payment, and picks the mode from the intent's "type" extra. Setup reads the extras,
 * requests the wallet and registers the password listener. The confirm click checks the input
 * against the stored balance or points, then shows the pay dialog, except for type "3", which
 * sends its request at once. A six-digit password sends the transfer request. Every request goes
 * through httpNet, whose callback passes the reply to a handler chosen by request code; on success
 * the handlers close this screen and, in some modes, an earlier one.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.pay.PayDialog;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWallectBean;
import com.zbar.lib.CaptureAct;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 赠送积分
 */

public class MyWalletComplimentaryPointsAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.account_integration)
    private TextView account_integration;

    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;

    @ViewInject(R.id.et_money)
    private EditText et_money;

    @ViewInject(R.id.et_point)
    private EditText et_point;

    @ViewInject(R.id.et_remark)
    private EditText et_remark;

    @ViewInject(R.id.img_friend_head)
    private CircleImageView img_friend_head;

    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;

    @ViewInject(R.id.tv_friend_nick)
    private TextView tv_friend_nick;

    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;

    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;

    @ViewInject(R.id.tv_moneys)
    private TextView tv_moneys;

    /**
     * Amount typed in et_money. It is read on each confirm click, normalized by getTextChange and
     * sent as "amount" or "account"; for type "4" it is first filled from the "account" extra.
     */
    private String payMoney;

    private String usermoblie;

    private String userhead;

    /**
     * Points to give, read from et_point on each confirm click and sent as "amount" to the points
     * endpoint.
     */
    private String payPoint;

    /**
     * point and balance stay null until jsonWallect handles a "10000" reply, and onClick stops
     * while either is null.
     */
    private String point;

    private String nick;

    private String friendinfoids;

    /**
     * Mode from the "type" extra: "intergrl" and "intergrlFriend" give points, "accounts" and
     * "accountsFriend" move balance, "4" pays and "3" collects. Each plain mode and its "Friend"
     * variant differ only in what the result handlers do after success.
     */
    private String typePayment;

    /**
     * Starts empty, so a request sent before any remark edit carries an empty string; the remark
     * watcher keeps it current.
     */
    private String remark = "";

    private String balance;

    /**
     * Parsed wallet reply. setComplimentTary reads balance and point from it again, so it must be
     * set before a confirm click passes the null check.
     */
    private MyWallectBean model;

    /**
     * Request codes passed to httpNet; the callback switches on them to pick the reply handler,
     * and only REQUSET_PAYMONEY and REQUSET_COMPLIMENTARY get the network-error toast.
     */
    private static final int REQUSET_COMPLIMENTARY = 10001;

    private static final int REQUSET_PAYMONEY = 10002;

    /**
     * Broadcast action sent after a successful "intergrl" or "accounts" transfer.
     */
    public final static String BRO_POINT_SUCCESS = "complimentary_point";

    public static final int REQUEST_WALLECT = 10003;

    public static final int REQUEST_PAYBUSSINESS = 10004;

    /**
     * Serial number from the extras for types "3" and "4"; type "4" sends it in place of a
     * generated one.
     */
    private String serialNo;


    @Override
    protected View initSetContentView() {
        // Starts the progress HUD, which httpNet dismisses when a request finishes or fails.
        showPG(0, "");
        return UiUtils.inflate(R.layout.act_complimentary_friends);
    }

    @Override
    protected void initActViews() {
        // Moves each cursor to the end of its trimmed text.
        et_money.setSelection((et_money.getText().toString().trim()).length());
        et_remark.setSelection((et_remark.getText().toString().trim()).length());
        et_point.setSelection((et_point.getText().toString().trim()).length());
        // Content stays hidden until the wallet reply, or any request error, makes it visible.
        relative_root.setVisibility(View.GONE);
        tv_confirm.setOnClickListener(this);
        onTextChangeRemark();
    }

    @Override
    protected void initActDatas() {
        // Extras are read first because the wallet reply handler and the password listener branch
        // on typePayment.
        getIntentExtras();
        //获取积分余额
        onWallect(REQUEST_WALLECT);
        //数字密码键盘监听
        listenerUserInputPassword();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Points are trimmed but the money text is not; getTextChange normalizes the money
                // text.
                payPoint = et_point.getText().toString().trim();
                payMoney = et_money.getText().toString();
                // Money checks run only for money modes. getTextChange returns true after it has
                // already shown an error; otherwise its normalized value, e.g. ".5" turned into
                // "0.50", is written back to the field.
                if(!"intergrl".equals(typePayment) && !"intergrlFriend".equals(typePayment)){
                    if(!getTextChange()){
                        et_money.setText(payMoney);
                    }else {
                        break;
                    }
                }
                // Precondition: jsonWallect must have handled a "10000" wallet response, otherwise
                // balance and point are null and the click stops here.
                if (balance == null || point == null) {
                    break;
                }
                Double payDouble = Double.valueOf(balance);
                Double paypointDouble = Double.valueOf(point);

                // Checks per mode. Every failing branch shows a message and breaks before
                // setComplimentTary; giving 50 points with 30 available shows the low-points
                // dialog.
                if ("intergrl".equals(typePayment) || "intergrlFriend".equals(typePayment)) {
                    if ("0".equals(payPoint) || "".equals(payPoint)) {
                        UiUtils.showToast(Toast.LENGTH_SHORT, "请输入要赠送的积分");
                        break;
                    }
                    Double aDouble2 = Double.valueOf(payPoint);
                    if(aDouble2 > paypointDouble){
                        UiUtils.alertLackIntegralDialog(this);
                        break;
                    }
                }else if("accounts".equals(typePayment) || "accountsFriend".equals(typePayment)){
                    // Any amount equal to zero is refused, e.g. "0.00" or "00".
                    if ("".equals(payMoney) || Double.valueOf(payMoney) == 0) {
                        UiUtils.showToast(Toast.LENGTH_SHORT, "金额不能为0");
                        break;
                    }else {
                        Double aDouble = Double.valueOf(payMoney);
                        if(aDouble > payDouble){
                            UiUtils.showToast(Toast.LENGTH_SHORT, "余额不足");
                            break;
                        }
                    }
                }else if("4".equals(typePayment)){
                    Double aDouble = Double.valueOf(payMoney);
                    if (aDouble == 0) {
                        UiUtils.showToast(Toast.LENGTH_SHORT, "金额不能为0");
                        break;
                    }
                    if(aDouble > payDouble){
                        UiUtils.showToast(Toast.LENGTH_SHORT, "余额不足");
                        break;
                    }
                }else if("3".equals(typePayment)){
                    if (Double.valueOf(payMoney) == 0) {
                        UiUtils.showToast(Toast.LENGTH_SHORT, "金额不能为0");
                        break;
                    }
                }
                setComplimentTary();
                break;
        }
    }

    /**
     * 网络请求
     */
    private void httpNet(final int type, String url, Map map) {
        // Every request shares this callback. type picks the handler, and the progress HUD is
        // dismissed after the handler returns.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUSET_COMPLIMENTARY:
                        httpPockrtResult(result);
                        break;
                    case REQUSET_PAYMONEY:
                        httpPayResult(result);
                        break;
                    case REQUEST_WALLECT:
                        jsonWallect(result);
                        break;
                    case REQUEST_PAYBUSSINESS:
                        payMoneyBussiness(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only the password-protected requests stop the pay dialog's progress and show the
                // network toast; any error still reveals the content.
                if (type == REQUSET_PAYMONEY || type == REQUSET_COMPLIMENTARY) {
                    PayDialog.stopProgress();
                    UiUtils.showToast(Toast.LENGTH_SHORT, "网络异常，请稍后重试");
                }
                relative_root.setVisibility(View.VISIBLE);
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


    private void getIntentExtras() {
        // The intent must carry extras, since bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        typePayment = bundle.getString("type");

        friendinfoids = bundle.getString("friendinfoids");

        nick = bundle.getString("nick");
        tv_friend_nick.setText(nick);
        usermoblie = bundle.getString("usermoblie");
        userhead = bundle.getString("userinformation");
        String maskNumber = UiUtils.maskNumber(usermoblie);

        tv_mobile.setText(maskNumber);
        //** 收付款 **//
        if("3".equals(typePayment)){
            serialNo = bundle.getString("serialNo");
            tv_baseTitle.setText("收款");
            account_integration.setText("账户余额");
            tv_confirm.setText("确认收款");
            et_money.setHint("收款金额");
        }else if("4".equals(typePayment)){
            serialNo = bundle.getString("serialNo");
            // Paying fills the amount from the "account" extra and disables the field when
            // UiUtils.isEmpty(payMoney) returns true.
            payMoney = bundle.getString("account");
            if(UiUtils.isEmpty(payMoney)){
                et_money.setEnabled(false);
            }
            et_money.setText(payMoney);
            tv_baseTitle.setText("付款");
            account_integration.setText("账户余额");
            tv_confirm.setText("确认付款");
        }else if("accounts".equals(typePayment) || "accountsFriend".equals(typePayment)){
            tv_baseTitle.setText("转账");
            account_integration.setText("账户余额");
        }else if("intergrl".equals(typePayment) || "intergrlFriend".equals(typePayment)){
            tv_moneys.setText("积分");
            tv_baseTitle.setText("积分赠送");
            tv_confirm.setText("确认赠送");
            account_integration.setText("账户积分");
            et_point.setText(payPoint);
            et_point.setVisibility(View.VISIBLE);
            et_money.setVisibility(View.GONE);
        }
        if("3".equals(typePayment) && "0".equals(payMoney)){

        }
        JYHttpRequest.loadImage(img_friend_head, userhead, R.mipmap.head_portrait, R.mipmap.head_portrait);
    }

    /**
     * 点击提交赠送积分或付款，先判断余额，然后弹出支付密码框
     */
    private void setComplimentTary() {
        // Reads balance and point from model rather than the fields and checks the amount once
        // more. The pay dialog then shows a label such as "¥12.50" for money or the bare count for
        // points.
        String balance = model.getWalletInfo().getBalance();
        String point = model.getWalletInfo().getPoint();

        double account = Double.valueOf(balance);
        double pointnum = Double.valueOf(point);

        if("accounts".equals(typePayment) || "accountsFriend".equals(typePayment)){
            double payment = Double.valueOf(payMoney);
            if(payment > account){
                UiUtils.showToast(Toast.LENGTH_SHORT, "余额不足");
            }else {
                PayDialog.showPayDialog(this,"¥"+payMoney,"转账");
            }
        }else if("intergrl".equals(typePayment) || "intergrlFriend".equals(typePayment)){

            double paypoint = Double.valueOf(payPoint);

            if(paypoint > pointnum){
                UiUtils.alertLackIntegralDialog(this);
            }else {
                PayDialog.showPayDialog(this,payPoint,"赠送给"+nick);
            }
        }else if("4".equals(typePayment)){

            double payment = Double.valueOf(payMoney);
            if(payment > account){
                UiUtils.showToast(Toast.LENGTH_SHORT, "余额不足");
            }else {
                PayDialog.showPayDialog(this,"¥"+payMoney,"零钱支付");
            }
        }else if("3".equals(typePayment)){

            // Collecting needs no password, so the request is sent straight away.
            httpPayBussiness(REQUEST_PAYBUSSINESS);
        }
    }

    /**
     * 收付款
     * @param type
     */
    private void httpPayBussiness(int type){
        // The friend is the payer here: fromuserinfoids is friendinfoids and touserinfoids is the
        // stored user id, the reverse of the transfer requests.
        Map map = new HashMap();
        map.put("fromuserinfoids", friendinfoids);
        map.put("touserinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("account",payMoney);
        map.put("remark", remark);
        map.put("serialNo",serialNo);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.PAYMENT_BUSSINESS, map);
    }

    /**
     * Requests the current user's wallet; jsonWallect handles the reply.
     */
    private void onWallect(int type) {
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());

        httpNet(type, HttpUrl.GET_WALLET_INFO, map);
    }

    /**
     * 赠送积分支付
     *
     * @param psw   支付密码
     * @param type
     */
    private void httpPocketMoney(String psw, int type) {
        // Sends payPoint from the stored user to the friend, together with the six-digit password.
        Map map = new HashMap();
        map.put("fromuserinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("touserinfoids", friendinfoids);
        map.put("amount", payPoint);
        map.put("remark", remark);
        map.put("pasword", psw);
        httpNet(type, HttpUrl.GET_GIVE_INTEGRAL, map);
    }


    /**
     * 付款
     *
     * @param psw
     * @param type
     */
    private void httpPayMoney(String psw, int type) {

        // Builds a serial from the last ten digits of the millisecond clock plus a random number
        // from 0 to 999999, appended without padding. For example, clock digits ending
        // "1234567890" with random 4321 give "12345678904321", so the length varies from 11 to 16
        // characters.
        Date date = new Date();
        long time = date.getTime();
        String serialNoText = time+"";
        if(serialNoText.length() >= 10){
            serialNoText = serialNoText.substring(serialNoText.length()-10);
        }
        int i = (int)(Math.random()*1E06);
        serialNoText =serialNoText+i;

        Map map = new HashMap();
        map.put("fromuserinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("touserinfoids", friendinfoids);
        map.put("amount", payMoney);
        map.put("remark", remark);

        // Paying a scanned bill sends type "1" with the serial from the extras; transfers send
        // type "0" with the generated serial.
        if("4".equals(typePayment)){
            map.put("type", "1");
            map.put("serialNo",serialNo);
        }else{
            map.put("type", "0");
            map.put("serialNo",serialNoText);
        }
        map.put("pasword", psw);
        httpNet(type, HttpUrl.GET_GIVE_AMOUNT, map);
    }


    private void jsonWallect(String result) {
        // checkToken yields the result code. Only "10000" fills model, balance and point, but the
        // content is shown for any code.
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            model = gson.fromJson(result, MyWallectBean.class);
            balance = model.getWalletInfo().getBalance();
            point = model.getWalletInfo().getPoint();

            // The balance line shows money with a ¥ prefix in money modes and the raw point count
            // in points modes.
            if("accounts".equals(typePayment) || "accountsFriend".equals(typePayment)){
                tv_balance.setText("¥"+balance);
            }else if("intergrl".equals(typePayment) || "intergrlFriend".equals(typePayment)){
                tv_balance.setText(point);
            }else if("4".equals(typePayment)){
                tv_balance.setText("¥"+balance);
            }else if("3".equals(typePayment)){
                tv_balance.setText("¥"+balance);
            }
        } else if ("20002".equals(resultcode)) {

        }
        relative_root.setVisibility(View.VISIBLE);
    }


    /**
     * 再次确认支付，支付
     *
     * @param result
     */
    private void httpPockrtResult(String result) {
        // The pay dialog's progress stops for every reply code.
        String resultcode = UiUtils.checkToken(result,this);

        PayDialog.stopProgress();
        if (resultcode.equals("10000")) {
            // On success, "intergrl" broadcasts BRO_POINT_SUCCESS and also finishes the
            // MyWalletSelecionFriendPoint instance, while "intergrlFriend" closes only this
            // screen; only the points modes send this request.
            if("intergrl".equals(typePayment)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "成功转赠积分");
                //发送广播
                Intent intent = new Intent();
                intent.setAction(BRO_POINT_SUCCESS);
                sendBroadcast(intent);
                //关闭
                MyWalletSelecionFriendPoint.getInstance().finish();
                finish();
            }else if("intergrlFriend".equals(typePayment)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "成功转赠积分");
                //关闭
                finish();
            }
        } else if ("20017".equals(resultcode)) {
            // Code "20017" clears the typed password and opens MySetModifyPasscord with title
            // "payment" so a pay password can be set.
            PayDialog.clearPassword();
            UiUtils.showToast(Toast.LENGTH_SHORT, "请先设置支付密码");
            Intent intent = new Intent(activity, MySetModifyPasscord.class);
            intent.putExtra("title", "payment");
            UiUtils.startActivity(intent);
        }
    }


    /**
     * 再次确认支付，支付
     *
     * @param result
     */
    private void httpPayResult(String result) {
        // The pay dialog's progress stops before the code is checked, so it stops for every reply.
        PayDialog.stopProgress();
        String resultcode = UiUtils.checkToken(result,this);
        if (resultcode.equals("10000")) {
            // Type "4" also finishes the CaptureAct instance, "accounts" broadcasts and finishes
            // the friend-selection screen, and "accountsFriend" closes only this screen.
            if("4".equals(typePayment)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "付款成功！");

                CaptureAct.getInstance().finish();

                finish();
            }else if("accounts".equals(typePayment)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "成功转赠零钱");
                //发送广播
                Intent intent = new Intent();
                intent.setAction(BRO_POINT_SUCCESS);
                sendBroadcast(intent);
                //关闭
                MyWalletSelecionFriendPoint.getInstance().finish();
                finish();
            }else if("accountsFriend".equals(typePayment)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "成功转赠零钱");
                //关闭
                finish();
            }
        } else if ("20017".equals(resultcode)) {
            PayDialog.clearPassword();
            UiUtils.showToast(Toast.LENGTH_SHORT, "请先设置支付密码");
            Intent intent = new Intent(activity, MySetModifyPasscord.class);
            intent.putExtra("title", "payment");
            UiUtils.startActivity(intent);
        }
    }

    /**
     * 收款
     *
     * @param result
     */
    private void payMoneyBussiness(String result) {
        // Only code "10000" with type "3" is handled: it finishes CaptureAct and this screen, and
        // other codes are not handled here.
        String resultcode = UiUtils.checkToken(result,this);
        if (resultcode.equals("10000")) {
            if("3".equals(typePayment)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "收款成功！");
                CaptureAct.getInstance().finish();
                finish();
            }
        }
    }

    private void listenerUserInputPassword() {
        // Registers the password callback on a new PayDialog. It acts only when the password has
        // six characters, and type "3" has no branch because it never shows the dialog.
        PayDialog payDialog = new PayDialog();
        payDialog.setOnInputPayPassword(new PayDialog.OnInputPayPassword() {

            @Override
            public void onInput(String password) {
                if(password.length() == 6){
                    //付款
                    if("accounts".equals(typePayment) || "accountsFriend".equals(typePayment)){
                        httpPayMoney(password, REQUSET_PAYMONEY);
                    }else //赠送积分
                        if("intergrl".equals(typePayment) || "intergrlFriend".equals(typePayment)){
                        httpPocketMoney(password, REQUSET_COMPLIMENTARY);
                    }else if("4".equals(typePayment)){
                        httpPayMoney(password, REQUSET_PAYMONEY);
                    }
                }
            }
        });
    }



    private void onTextChangeRemark() {
        et_remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // remark is refreshed on every edit. Past 20 characters the toast is shown, but
                // the text is still kept; the length is checked before trimming.
                remark = et_remark.getText().toString().trim();
                if(et_remark.getText().toString().length() > 20){
                    UiUtils.showToast(Toast.LENGTH_SHORT, "备注请控制在20字以内");
                }
            }
        });
    }



    /**
     * 判断文本内容
     */
    private boolean getTextChange(){
        // Returns true when an error message was shown and false when payMoney is accepted,
        // possibly rewriting payMoney into two-decimal form. When UiUtils.isEmpty(payMoney)
        // returns false, only the mode's enter-amount prompt is shown and true is returned.
        boolean hasError = true;
        if(!UiUtils.isEmpty(payMoney)){
            if("4".equals(typePayment)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "请输入付款金额");
            }else if("3".equals(typePayment)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "请输入收款金额");
            }else {
                UiUtils.showToast(Toast.LENGTH_SHORT, "请输入要转账的金额");
            }
        }else{
            // Only the exact text "0" is caught here. "0.00" is handled below, and "00" falls
            // through to onClick's zero check.
            if("0".equals(payMoney)){
                UiUtils.showToast(Toast.LENGTH_SHORT, "您输入的金额不能为0");
            }else {
                if(payMoney.contains(".")){
                    // Limit -1 keeps an empty trailing part, e.g. ".5" splits to ["", "5"]; the
                    // split is taken before any "0" is prefixed.
                    String[] split = payMoney.split("\\.", -1);
                    String index = payMoney.substring(0,1);
                    String lest = payMoney.substring(payMoney.length()-1,payMoney.length());
                    // A leading dot gets a zero in front: ".5" becomes "0.5" and then "0.50"
                    // because its fraction has one digit, while "." becomes "0." and is refused.
                    if(index.equals(".")){
                        payMoney = "0"+ payMoney;
                        String pricejiao = split[1];
                        if("0.".equals(payMoney) || "0.00".equals(payMoney) || "0.0".equals(payMoney)){
                            UiUtils.showToast(Toast.LENGTH_SHORT, "您输入的金额不为0");
                            return hasError;
                        }
                        if(pricejiao.length() == 1){
                            payMoney = payMoney+"0";
                        }
                        if(pricejiao.length() > 2){
                            UiUtils.showToast(Toast.LENGTH_SHORT, "小数点只能后两位");
                        }else {
                            hasError = false;
                        }
                    }else if(lest.equals(".")){
                        payMoney = payMoney+"00";
                        hasError = false;
                    }else {
                        // Other decimals: "1.5" becomes "1.50", "3.456" is refused for having more
                        // than two decimals, and "0.0" or "0.00" is refused as zero.
                        String pricejiao = split[1];
                        if("0.00".equals(payMoney) || "0.0".equals(payMoney)){
                            UiUtils.showToast(Toast.LENGTH_SHORT, "您输入的金额不为0");
                            return hasError;
                        }
                        if(pricejiao.length() == 1){
                            payMoney = payMoney+"0";
                        }
                        if(pricejiao.length() > 2){
                            UiUtils.showToast(Toast.LENGTH_SHORT, "小数点只能后两位");
                        }else {
                            hasError = false;

                        }
                    }
                }else {
                    // Whole numbers such as "25" pass unchanged.
                    hasError = false;
                }
            }
        }

        return hasError;
    }



}
