/*
 * Declares where chat services come from: one messaging service per conversation, plus a
 * notification service and a conversations service.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;

public interface IChatServiceFactory {

    @NonNull
    IMessagingService getMessagingService(@NonNull Conversation conversation);

    @NonNull
    INotificationService getNotificationService();

    @NonNull
    IConversationsService getConversationsService();
}
