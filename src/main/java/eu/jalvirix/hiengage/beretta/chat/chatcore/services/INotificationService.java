/*
 * Single-call contract that registers a device token under a user id.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;

public interface INotificationService {

    void register(@NonNull String userId, @NonNull String deviceToken);
}
