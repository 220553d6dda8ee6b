/*
 * Callbacks through which a messaging service pushes received messages as lists, messaging errors,
 * and changes to a participant's status out to its listeners.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.error.MessagingError;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantStatus;

import java.util.List;

public interface IMessagingServiceListener {

    void onMessagesReceived(@NonNull List<Message> messages);

    void onMessagingError(@NonNull MessagingError error);

    void onParticipantStatusChanged(@NonNull ParticipantStatus status);
}
