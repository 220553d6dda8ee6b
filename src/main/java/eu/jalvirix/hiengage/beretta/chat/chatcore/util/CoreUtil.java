/*
 * Static helper that finds a conversation's first participant whose id differs from the host id
 * held by ChatCore.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatCore;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;

public class CoreUtil {

    @Nullable
    public static ParticipantInfo findOtherUserIn(@NonNull Conversation conversation) {
        String currentUserId = ChatCore.getHostId();
        // Participants are checked in list order, so only the first non-host is returned, even
        // when there are several. Null comes back when the list is empty or every id equals the
        // host id.
        for (ParticipantInfo participant : conversation.getParticipants()) {
            if (!participant.getId().equals(currentUserId)) {
                return participant;
            }
        }
        return null;
    }
}
