/*
 * Holds string keys for the chat module on top of those inherited from EaseConstant: list item
 * names for new friends, groups, chat rooms and robots, plus account-state and broadcast action
 * values.
 */
package com.telvaro.zhongshan_ecommerce.common.chat;

import com.telvaro.zhongshan_ecommerce.common.chat.easeui.EaseConstant;

public class Constant extends EaseConstant {
    //新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    //群聊
    public static final String GROUP_USERNAME = "item_groups";
    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    //Robot
    public static final String CHAT_ROBOT = "item_robots";
    //ACCOUNT_REMOVED
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    /**
     * Key of the message attribute that holds a robot message type.
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
