package eu.jalvirix.hiengage.beretta.chat.chatcore.error;

/**
 * Errors the conversations service reports to its listeners.
 */
public enum CoreError {
    /**
     * The chat client could not be set up, or the list of users could not be loaded.
     */
    CHAT_CONNECTION_FAILED
}
