package eu.jalvirix.hiengage.beretta.chat.chatcore.error;

/**
 * Errors a conversation's messaging service reports to its listeners.
 */
public enum MessagingError {
    /**
     * The chat client or the conversation's channel is not usable.
     */
    CONNECTION_FAILED,
    /**
     * A page of messages could not be loaded; it can be asked for again later.
     */
    FETCHING_MESSAGES_FAILED,
    /**
     * A message could not be sent.
     */
    SENDING_FAILED
}
