// Stand-in for the Hyphenate chat SDK (not the vendor's code): one chat message. Only text
// messages are made by the app.
package com.hyphenate.chat;

/**
 * A message: sender, receiver, direction, text body, time and send status.
 */
public class EMMessage {
    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, SUCCESS, FAIL
    }

    private final String from;
    private final String to;
    private final Direct direct;
    private final EMTextMessageBody body;
    private final long msgTime;
    private Status status = Status.CREATE;

    private EMMessage(String from, String to, Direct direct, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.direct = direct;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
    }

    /** A text message from the signed-in user to username, to pass to sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, Direct.SEND,
                new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Direct direct() {
        return direct;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
