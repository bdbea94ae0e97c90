/*
 * Shows the user's invitation code, a QR code of the invite link and the list of invited contacts,
 * all filled from one request made when the screen opens. The content root stays hidden until a
 * reply arrives. The progress indicator shown while the layout is built is dismissed on success or
 * error. After a successful reply, invitecode, url and msgcontent feed the share button and the QR
 * screen; before that they hold their initial values.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.encoding.EncodingHandler;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.SharedUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.SetInviteAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.InViteBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：设置-邀请好友
 */
public class MySetInviteFriendsAct extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;// 跟布 二维码
    @ViewInject(R.id.firendlist)
    private ListView firendlist;
    @ViewInject(R.id.img_qrcode)
    private ImageView img_qrcode;
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;
    @ViewInject(R.id.tv_invitation_code)
    private TextView tv_invitation_code;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    private InViteBean model;
    /**
     * The type code passed to sendHttp and matched in both callbacks of GetInvitePeople.
     */
    private final static int REQUEST_INVITEPEOPLE = 1001;
    private SetInviteAdapter adapter;
    private String url = "";
    private String msgcontent = "";
    private String invitecode; // 邀请码

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("邀请好友");
        return UiUtils.inflate(R.layout.act_set_invite_friend);
    }

    @Override
    protected void initActViews() {
        // INVISIBLE rather than GONE, so the root keeps its space in the layout while the request
        // is pending. jsonInvitePeople makes it visible again.
        linear_root.setVisibility(View.INVISIBLE);
        tv_commit.setOnClickListener(this);
        img_qrcode.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        onInvitePeople();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_commit:
                // Shares the invitation code as the title, together with the message and link
                // taken from the last reply.
                SharedUtils.showShared(this,"邀请码 : "+invitecode, msgcontent, url);
                break;
            case R.id.img_qrcode:
                // Hands the invite link and a fixed title to MyQRcodeAct through the intent
                // extras.
                Intent intent = new Intent(this, MyQRcodeAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "我的邀请码");
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
        }
    }

    private void GetInvitePeople(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String code) {
                switch (type) {
                    case REQUEST_INVITEPEOPLE:
                    jsonInvitePeople(code);
                    break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // An error only dismisses the HUD, so the root stays invisible and the fields keep
                // their initial values.
                switch (type) {
                    case REQUEST_INVITEPEOPLE:
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {}

            @Override
            public void onFinished() {}
        });
    }

    /**
     * 获取个好友列表
     */
    private void onInvitePeople() {
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        GetInvitePeople(REQUEST_INVITEPEOPLE, HttpUrl.GET_INVITEPEOPLE,map);
    }

    private void jsonInvitePeople(String result) {
        // The root is made visible before the code check, so it appears even when the reply is
        // rejected, with the code, QR image and list still empty.
        linear_root.setVisibility(View.VISIBLE);
        if (UiUtils.checkToken(result, this).equals("10000")) {
            model = gson.fromJson(result, InViteBean.class);
            invitecode = model.getInvitecode();
            tv_invitation_code.setText(invitecode);
            url = model.getUrl();
            msgcontent = model.msgcontent;
            // 生成二维码
            try {
                // Encodes url into a QR bitmap whose size is 550 dp converted to pixels. An
                // encoding failure is logged and leaves the image empty.
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(url, UiUtils.dp2px(550));
                img_qrcode.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            // An empty mobile list shows the no-data label and builds no adapter. Otherwise the
            // label is removed from the layout and the list is bound.
            if(model.getMobile().size() == 0) {
                tv_nodata.setVisibility(View.VISIBLE);
            }else {
                tv_nodata.setVisibility(View.GONE);
                adapter = new SetInviteAdapter(this,model.getMobile()); // 好多朋友列表
                firendlist.setAdapter(adapter);
            }
        }
    }
}
