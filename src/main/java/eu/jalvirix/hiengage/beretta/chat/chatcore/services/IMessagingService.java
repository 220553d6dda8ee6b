/*
 * Per-conversation messaging contract: sending text or media, marking messages read, changing the
 * participant's state and loading more messages. Every method returns nothing, so outcomes reach
 * callers only through the IMessagingServiceListener instances added here.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.MediaContent;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantStatus;

public interface IMessagingService {

    void sendText(@NonNull String text);

    void sendMedia(@NonNull MediaContent media);

    void markAllMessagesRead();


    void markMessagesBeforeIdRead(long messageIndex);

    void updateState(@NonNull ParticipantStatus.State state);

    void loadMoreMessages();

    void addListener(@NonNull IMessagingServiceListener listener);

    void removeListener(@Nullable IMessagingServiceListener listener);
}
