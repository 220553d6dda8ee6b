/*
 * User actions a messaging screen reports to its presenter; viewDestroyed lets the presenter stop
 * listening to its service.
 */
package eu.jalvirix.hiengage.beretta.chat.chat.view;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.MediaContent;

public interface MessagingViewOutput {
    void textSent(@NonNull String text);

    void mediaSent(@NonNull MediaContent media);

    void messageRead(long messageIndex);

    void moreMessagesRequired();

    void viewDestroyed();
}
