// Stand-in for the Hyphenate chat SDK (not the vendor's code): conversations and sending. They are
// kept in memory for the life of the process, per signed-in user; there is no chat server, so a
// sent message is stored in the sender's conversation and nothing is received.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The conversations of the signed-in user, keyed by the peer's user name.
 */
public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Loads the conversations from the local store; here they are in memory already. */
    public void loadAllConversations() {
    }

    /**
     * The conversation with a peer, made if missing and createIfNotExists; null when nobody is
     * signed in or it is missing.
     */
    public EMConversation getConversation(String username, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null) {
            return null;
        }
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Sends a message: it fails (status FAIL) when nobody is signed in, else it is added to the
     * conversation with its receiver and its status is SUCCESS.
     */
    public void sendMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.getTo(), true);
        if (conversation == null) {
            message.setStatus(EMMessage.Status.FAIL);
            return;
        }
        conversation.appendMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
    }
}
