/*
 * Callbacks through which a conversations service delivers the whole conversation list, updates to
 * a single conversation, and core errors such as a failed chat connection.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.error.CoreError;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;

import java.util.List;

public interface IConversationsServiceListener {

    void onConversationsReceived(@NonNull List<Conversation> conversations);

    void onConversationChanged(@NonNull Conversation conversation);

    void onCoreError(@NonNull CoreError error);
}
