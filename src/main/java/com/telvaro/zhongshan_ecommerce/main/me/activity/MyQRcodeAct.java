/*
 * Draws a QR code for the text passed in the "url" extra and shows it with the title from the
 * "title" extra, sized at 550 dp converted to pixels.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.encoding.EncodingHandler;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * @description 二维码展示
*/
public class MyQRcodeAct extends BaseActivity {

    /**
     * Overwritten with the "url" extra when the screen starts.
     */
    private String strmyqrcode = "";//二维码链接的内容
    @ViewInject(R.id.img_receivables)
    private ImageView img_receivables;//二维码


    @Override
    protected View initSetContentView() {
        return UiUtils.inflate(R.layout.act_my_qrcode);
    }

    @Override
    protected void initActViews() {
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
    }

    //得到界面传递的参数
    private void getIntentExtras() {
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("title", "");
        tv_baseTitle.setText(title);
        strmyqrcode = extras.getString("url");

        // No image is drawn if "url" is missing. If encoding throws WriterException, the view
        // stays empty.
        if (strmyqrcode != null) {//生成二维码
            Bitmap qrCode = null;
            try {
                qrCode = EncodingHandler.createQRCode(strmyqrcode, UiUtils.dp2px(550));
                img_receivables.setImageBitmap(qrCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

}
