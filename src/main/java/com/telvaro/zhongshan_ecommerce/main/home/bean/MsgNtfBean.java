/*
 * Holds one page of message notifications as a list of entries, each with its id, time, title,
 * type, content and read state as strings. Apart from state, the fields have no setters, so they
 * are only read once filled. The one setter lets the read flag change locally after loading.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 消息通知列表: one page of messages.
 */
public class MsgNtfBean {

    private List<MessagesEntity> messages;

    public List<MessagesEntity> getMessages() {
        return messages;
    }

    /**
     * state "0" is unread, "1" read.
     */
    public static class MessagesEntity {
        private String ids;
        private String addtime;
        private String title;
        private String type;
        private String content;
        private String state;

        public String getIds() {
            return ids;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getState() {
            return state;
        }

        /**
         * Changes only this object; nothing in this class sends the new state anywhere.
         */
        public void setState(String state) {
            this.state = state;
        }
    }
}
