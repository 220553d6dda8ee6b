package eu.jalvirix.hiengage.beretta.chat.chatcore;

/**
 * Settings shared by the chat services.
 */
public class ChatConfig {

    /**
     * Messages fetched per request: the latest ones when a conversation opens, then each older
     * page as the user scrolls back.
     */
    private static final int MESSAGE_BATCH_COUNT = 20;

    public int getMessageBatchCount() {
        return MESSAGE_BATCH_COUNT;
    }
}
