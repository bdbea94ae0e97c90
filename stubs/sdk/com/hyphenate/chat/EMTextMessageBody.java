// Stand-in for the Hyphenate chat SDK (not the vendor's code): the text of a text message.
package com.hyphenate.chat;

/**
 * The body of a text message.
 */
public class EMTextMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
