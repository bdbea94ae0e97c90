package com.telvaro.zhongshan_ecommerce.common.chat.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Row type ids and the type count should agree, since a BaseAdapter expects view types below its
 * reported count.
 */
public interface EaseCustomChatRowProvider {
    /**
     * return the number of item view type
     * @return
     */
    int getCustomChatRowTypeCount();

    /**
     * get item type
     * should not overlap the message type which SDK inner defines {@link EMMessage.Type}
     * @param message
     * @return
     */
    int getCustomChatRowType(EMMessage message);

    /**
     * get chat row view
     * @param message
     * @param position
     * @param adapter
     * @return
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
