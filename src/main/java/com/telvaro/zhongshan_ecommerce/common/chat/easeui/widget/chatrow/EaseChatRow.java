/*
 * A horizontal row that inflates a shared layout holding both avatars and the text bubble. For
 * each message it hides the avatar of the unused side and aligns the row left or right. Avatar
 * URLs are read from stored preferences on every bind.
 */
package com.telvaro.zhongshan_ecommerce.common.chat.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;

/**
 * 聊天列表的一行: 文字消息, 发出的靠右带自己的头像, 收到的靠左带对方的头像
 */
public class EaseChatRow extends LinearLayout {
    private ImageView iv_userhead_received;
    private ImageView iv_userhead_sent;
    private TextView tv_chatcontent;

    public EaseChatRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 10dp converted to pixels, for example 20px on a screen with density 2.0.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Attaching the layout to this row makes its views children of the row, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.ease_row_chat, this, true);
        iv_userhead_received = (ImageView) findViewById(R.id.iv_userhead_received);
        iv_userhead_sent = (ImageView) findViewById(R.id.iv_userhead_sent);
        tv_chatcontent = (TextView) findViewById(R.id.tv_chatcontent);
    }

    /**
     * Shows the message. The avatars are the ones saved at login (info_userimagetitle) and by the
     * screen that opened the chat (fromUserImageTitle).
     */
    public void setUpView(EMMessage message) {
        // Every visual property is set for both directions because ListView reuses rows, and a
        // reused row may last have shown the other direction.
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
        tv_chatcontent.setText(message.getBody().getMessage());
        tv_chatcontent.setBackgroundColor(getResources().getColor(sent ? R.color.sdk_chat_sent_bubble : R.color.white));
        iv_userhead_received.setVisibility(sent ? GONE : VISIBLE);
        iv_userhead_sent.setVisibility(sent ? VISIBLE : GONE);
        if (sent) {
            JYHttpRequest.loadImage(iv_userhead_sent, (String) SPUtils.get("info_userimagetitle", ""),
                    R.mipmap.head_portrait, R.mipmap.head_portrait);
        } else {
            JYHttpRequest.loadImage(iv_userhead_received, (String) SPUtils.get("fromUserImageTitle", ""),
                    R.mipmap.head_portrait, R.mipmap.head_portrait);
        }
    }
}
