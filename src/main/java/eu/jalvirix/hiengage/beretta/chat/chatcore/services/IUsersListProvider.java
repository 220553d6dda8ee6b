package eu.jalvirix.hiengage.beretta.chat.chatcore.services;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;

import java.util.List;

public interface IUsersListProvider {

    /**
     * The users the hosting participant can talk to, the host included; the returned list is not
     * annotated non-null.
     */
    List<ParticipantInfo> getUserList(@NonNull String hostingParticipantId);
}
