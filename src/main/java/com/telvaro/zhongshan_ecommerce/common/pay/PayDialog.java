/*
 * Shows a dialog for entering a payment password, with the amount and pay type filled in. All
 * state is static, so only the most recently shown dialog is reachable. showPayDialog builds and
 * shows it and, 100 ms later, focuses the password grid and opens a numeric keyboard. Each
 * password change goes to the registered OnInputPayPassword, and the spinner appears at six
 * digits; callers then use clearPassword and stopProgress to reset.
 */
package com.telvaro.zhongshan_ecommerce.common.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.menu.PasswordType;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.PaymentGridPasswordView;

/*************
 * 功能描述：支付密码输入弹窗
 */

public class PayDialog {
    /**
     * These static views come from the last showPayDialog call, so clearPassword and stopProgress
     * must not run before a dialog has been shown.
     */
    private static PaymentGridPasswordView payment_grid_password;
    private static AlertDialog dialog;
    private static ProgressBar progress;
    private static OnInputPayPassword onInputPayPassword;

    /**
     * This instance setter writes the static listener, so it applies to whichever dialog is shown,
     * and a later call replaces it.
     */
    public void setOnInputPayPassword(OnInputPayPassword onInputPayPassword) {
        PayDialog.onInputPayPassword = onInputPayPassword;
    }

    public interface OnInputPayPassword {
        void onInput(final String psd);
    }

    public static void showPayDialog(Context context, String money, String payType) {
        dialog = new AlertDialog.Builder(context, -3).create();
        View dialog_view = View.inflate(context, R.layout.dialog_pocket_money_pay, null);
        setDialogView(dialog_view,money,payType);
        payment_grid_password.setFocusable(true);
        // Zero spacing on all four sides lets the inflated layout fill the dialog without frame
        // padding.
        dialog.setView(dialog_view, 0, 0, 0, 0);
        dialog.show();
        // The keyboard request runs 100 ms after show() instead of inline.
        UiUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    // 弹出软键盘
    private static void showKeyboard() {
        if (payment_grid_password != null) {
            // 设置可获得焦点
            payment_grid_password.requestFocus();
            payment_grid_password.setFocusableInTouchMode(true);
            payment_grid_password.setPasswordType(PasswordType.NUMBER);
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) payment_grid_password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(payment_grid_password, 0);
        }
    }

    private static void setDialogView(View dialog_view, String money,String payType) {
        ImageView img_close = (ImageView) dialog_view.findViewById(R.id.img_close);
        payment_grid_password = (PaymentGridPasswordView)dialog_view.findViewById(R.id.payment_grid_password);
        TextView tv_pocket_money = (TextView)dialog_view.findViewById(R.id.tv_pocket_money);
        TextView tv_payType = (TextView)dialog_view.findViewById(R.id.tv_payType);
        progress = (ProgressBar)dialog_view.findViewById(R.id.progress);

        tv_pocket_money.setText(money);
        tv_payType.setText(payType);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        payment_grid_password.setOnPasswordChangedListener(new PaymentGridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // The spinner shows only at exactly six characters: "123456" makes it VISIBLE, and
                // deleting back to "12345" hides it again.
                int visibility = psw.length() == 6 ? View.VISIBLE : View.INVISIBLE;
                progress.setVisibility(visibility);
                //eg,输入6位数的密码进行某些操作,
                if (onInputPayPassword != null)
                    onInputPayPassword.onInput(psw);
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });

    }

    public static void clearPassword(){
        payment_grid_password.clearPassword();
    }

    public static void stopProgress(){
        progress.setVisibility(View.INVISIBLE);
    }

}
