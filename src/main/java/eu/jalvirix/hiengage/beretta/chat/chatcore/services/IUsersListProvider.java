package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;

import java.util.List;

public interface IUsersListProvider {

    /**
     * Takes a token, not a user id; the returned list is not annotated non-null.
     */
    List<ParticipantInfo> getUserList(@NonNull String token);
}
