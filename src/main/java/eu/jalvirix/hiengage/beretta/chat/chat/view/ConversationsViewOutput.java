/*
 * Actions the conversation list screen reports to its presenter: a selection, a reset request, and
 * its own destruction, which ends listening.
 */
package eu.jalvirix.hiengage.beretta.chat.chat.view;

import android.content.Context;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;

public interface ConversationsViewOutput {

    void conversationSelected(@NonNull Conversation item);

    void chatResetRequested(@NonNull Context context, @NonNull String userId);

    void viewDestroyed();
}
