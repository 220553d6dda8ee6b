/*
 * Operations a conversation list screen offers its presenter: show a full list, update one
 * conversation, and show an error.
 */
package eu.jalvirix.hiengage.beretta.chat.chat.view;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;

import java.util.List;

public interface ConversationsView {
    void showConversations(@NonNull List<Conversation> items);

    void updateConversation(@NonNull Conversation conversation);

    void showConversationsError();
}
