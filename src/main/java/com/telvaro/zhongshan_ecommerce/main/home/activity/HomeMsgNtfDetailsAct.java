/*
 * Loads one notification message, identified by the "ids" extra, and shows its time, title and
 * content. initActDatas hides the root, reads the extra and sends the request. A successful
 * response is parsed into mList, and a message to mHandler fills the text views and reveals the
 * root. A failed request reveals the root with the fields left empty.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MsgNtfDetailsBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**消息通知详情*/
public class HomeMsgNtfDetailsAct extends BaseActivity {

    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    /**
     * Passed as the request type and matched in onSuccess to route the response to jsonDetails.
     */
    private static final int REQUEST_MSG_DETAILS = 0X2711;//消息详情

    /**
     * Set only by a successful response and read by mHandler right after.
     */
    private MsgNtfDetailsBean mList;
    private String msgids;//消息的ids
    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("消息详情");
        return UiUtils.inflate(R.layout.act_home_msgntf_derails);
    }
    @Override
    protected void initActViews() {

    }
    @Override
    protected void initActDatas() {
        // Hidden until the handler has filled in the text fields, or the request fails.
        linear_root.setVisibility(View.GONE);
        // The caller must pass extras that contain "ids", as HomeMsgNtfAct does. Without any
        // extras, getExtras() returns null and this line throws.
        msgids = getIntent().getExtras().getString("ids");
        onSelectMSG(REQUEST_MSG_DETAILS);
    }

    /**查看消息*/
    private void onSelectMSG(int type) {
        Map map = new HashMap<>();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("msgids", msgids);
        httpNet(type, HttpUrl.GET_SELECT_MEG, map);
    }

    private void httpNet(int type, String Url, Map map) {
        JYHttpRequest.sendHttp(type, Url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case REQUEST_MSG_DETAILS://消息详情返回值
                        jsonDetails(result);
                        break;
                }
                // The HUD is dismissed for every successful response, even one whose code makes
                // jsonDetails do nothing.
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {}
            @Override
            public void onError(Throwable throwable, boolean b) {
                // An error shows the layout with empty fields rather than leaving it hidden.
                linear_root.setVisibility(View.VISIBLE);
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onFinished() {}
        });
    }

    /**消息通知详情 返回*/
    private void jsonDetails(String result){
        String resultcode = UiUtils.checkToken(result, HomeMsgNtfDetailsAct.this);
        // For any other code, mHandler is not messaged and the root stays hidden.
        if (resultcode.equals("10000")) {
            mList = gson.fromJson(result, MsgNtfDetailsBean.class);
            // The text views are updated through the handler rather than directly in the callback.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper. Any
     * message it receives reveals the root, but only what == 0 copies the fields from mList.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://消息详情，数据处理
                    tv_time.setText(mList.getMessages().getAddtime());
                    tv_title.setText(mList.getMessages().getTitle());
                    tv_content.setText(mList.getMessages().getContent());
                    break;
            }
            // Runs for every message, so the layout appears even if msg.what matched no case.
            linear_root.setVisibility(View.VISIBLE);
        }
    };
}
