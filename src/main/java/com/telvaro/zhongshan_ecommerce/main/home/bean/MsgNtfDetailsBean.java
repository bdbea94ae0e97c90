/*
 * Holds the detail of one message notification: a single entry rather than a list, with only its
 * time, title and content, all strings read through getters.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

/**
 * 消息通知详情: messages holds the one message asked for.
 */
public class MsgNtfDetailsBean {

    private MessagesEntity messages;

    public MessagesEntity getMessages() {
        return messages;
    }

    public static class MessagesEntity {
        private String addtime;
        private String title;
        private String content;

        public String getAddtime() {
            return addtime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
