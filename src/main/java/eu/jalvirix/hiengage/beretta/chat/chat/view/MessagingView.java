/*
 * Operations a messaging screen offers its presenter: adding messages, three error notices, and
 * showing conversation info, availability and typing state. MessagingPresenter calls only
 * addMessages and the three notices.
 */
package eu.jalvirix.hiengage.beretta.chat.chat.view;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantStatus;

import java.util.List;

public interface MessagingView {
    void addMessages(@NonNull List<Message> items);

    void notifyCanFetchLater();

    void notifySendingFailed();

    void notifyConversationUnavailable();

    void showConversationInfo(@NonNull Conversation conversation);

    void updateAvailabilityState(@NonNull ParticipantStatus status);

    void updateTypingState(@NonNull ParticipantStatus status);
}
