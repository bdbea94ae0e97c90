/*
 * One-to-one chat screen backed by the Hyphenate SDK. The partner's account comes from an Intent
 * extra, the conversation's messages are copied into a local list, and a ListView adapter renders
 * each one as an EaseChatRow. Sending creates a text message and hands it to the chat manager.
 * Unless the status is FAIL, it then clears the input and rereads the conversation.
 */
package com.telvaro.zhongshan_ecommerce.common.chat.demo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.chat.easeui.EaseConstant;
import com.telvaro.zhongshan_ecommerce.common.chat.easeui.widget.chatrow.EaseChatRow;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 单聊界面: 与 userId 的会话消息, 输入框和发送
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lv_chat_messages)
    private ListView lv_chat_messages;
    @ViewInject(R.id.et_chat_message)
    private EditText et_chat_message;
    @ViewInject(R.id.btn_chat_send)
    private Button btn_chat_send;

    // 会话对方的环信账号
    private String toChatUsername;
    /**
     * Shared by refreshMessages() and the adapter. It is refilled in place, so the adapter keeps
     * the same backing list.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected View initSetContentView() {
        // The title is set from the user-name extra, while the account used for messaging comes
        // from the separate user-id extra.
        tv_baseTitle.setText(getIntent().getStringExtra(EaseConstant.EXTRA_USER_NAME));
        return UiUtils.inflate(R.layout.act_chat);
    }

    @Override
    protected void initActViews() {
        // The adapter must exist before initActDatas() calls refreshMessages(), which notifies it.
        adapter = new MessageAdapter();
        lv_chat_messages.setAdapter(adapter);
        btn_chat_send.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Must be read before refreshMessages(), which looks up the conversation by this account.
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        // 从店铺或好友页带来的分享文字先放进输入框, 由用户发送
        String sharedShopContent = (String) SPUtils.get("sharedShopContent", "");
        if (UiUtils.isEmpty(sharedShopContent)) {
            et_chat_message.setText(sharedShopContent);
        }
        refreshMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat_send:
                sendTextMessage(et_chat_message.getText().toString());
                break;
        }
    }

    /**
     * 发送文字消息; 空白内容不发送. 未登录聊天服务器时发送失败, 输入的文字保留
     */
    private void sendTextMessage(String content) {
        if (!UiUtils.isEmpty(content.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        // The status is checked right after sendMessage returns. A FAIL status shows a toast and
        // keeps the typed text so it can be sent again.
        if (message.status() == EMMessage.Status.FAIL) {
            UiUtils.showToast(0, "发送失败");
            return;
        }
        et_chat_message.setText("");
        refreshMessages();
    }

    // 重新读取会话中的消息, 滚到最后一条
    private void refreshMessages() {
        // Clearing first avoids duplicates, since the whole conversation is copied again on every
        // refresh.
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, true);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Jumps to the newest message, which is the last entry.
            lv_chat_messages.setSelection(messages.size() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views of other types are not reused. A recycled EaseChatRow is rebound by setUpView,
            // which resets all of its per-message state.
            EaseChatRow row = convertView instanceof EaseChatRow ? (EaseChatRow) convertView : new EaseChatRow(ChatActivity.this);
            row.setUpView(getItem(position));
            return row;
        }
    }
}
