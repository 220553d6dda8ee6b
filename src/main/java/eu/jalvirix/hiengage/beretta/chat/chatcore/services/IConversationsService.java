/*
 * Contract for building the conversation list and finding a conversation's other participant.
 * Loading returns nothing, so its results and errors reach callers only through registered
 * listeners.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;

public interface IConversationsService {


    void loadConversations();

    @Nullable
    ParticipantInfo getOtherParticipant(@NonNull Conversation conversation);

    void addListener(@NonNull IConversationsServiceListener listener);

    void removeListener(@Nullable IConversationsServiceListener listener);
}
