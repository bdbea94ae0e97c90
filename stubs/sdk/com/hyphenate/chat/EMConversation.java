// Stand-in for the Hyphenate chat SDK (not the vendor's code): the messages with one peer, kept in
// memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation, its messages in the order they were sent or received.
 */
public class EMConversation {
    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The peer's user name. */
    public String conversationId() {
        return conversationId;
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
