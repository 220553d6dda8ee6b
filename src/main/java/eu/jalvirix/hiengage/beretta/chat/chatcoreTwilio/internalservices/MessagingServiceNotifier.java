package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ServiceWithListenersBase;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;

/**
 * Tells the listeners of one conversation when its state changes. Each change is sent as a new
 * Conversation with the same participants, since Conversation itself cannot be changed.
 */
public class MessagingServiceNotifier extends ServiceWithListenersBase<MessagingServiceNotifier.Listener> {

    @NonNull
    private Conversation mConversation;

    public MessagingServiceNotifier(@NonNull Conversation conversation) {
        mConversation = conversation;
    }

    /**
     * Sends the conversation with its new unread message count to every listener.
     */
    public void sendUnreadMessageCount(int count) {
        mConversation = new Conversation(mConversation.getParticipants(), count);
        for (Listener listener : getListeners()) {
            listener.onConversationChanged(mConversation);
        }
    }

    public interface Listener {
        void onConversationChanged(@NonNull Conversation conversation);
    }
}
