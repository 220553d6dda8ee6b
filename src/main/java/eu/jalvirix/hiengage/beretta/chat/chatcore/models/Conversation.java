package eu.jalvirix.hiengage.beretta.chat.chatcore.models;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class wrapping the participants and unread message count of a conversation
 */
public class Conversation implements Serializable {
    private static final String TAG = Conversation.class.getSimpleName();

    private final ArrayList<ParticipantInfo> mParticipants;
    private final int mUnreadMessages;

    /**
     * Participants are sorted by id.
     * @param participants Must be non-null
     * @param unreadMessages   Number of unread messages
     */
    public Conversation(@NonNull final List<ParticipantInfo> participants,
                        final int unreadMessages) {
        // Copied so that sorting never reorders the caller's list.
        mParticipants = new ArrayList<>(participants);
        mUnreadMessages = unreadMessages;

        // Sorting makes the id independent of input order. Participants "b" and "a" give "CH_a_b"
        // either way.
        Collections.sort(mParticipants, (a, b) -> a.getId().compareTo(b.getId()));

        Log.d(TAG, "created conversation " + getConversationId());
    }

    @NonNull
    public String getConversationId() {
        String id = "CH";

        for (ParticipantInfo info : mParticipants) {
            id += "_" + info.getId();
        }

        return id;
    }

    public int getUnreadMessages() { return mUnreadMessages; }
    /**
     * Returns the internal list itself. Changing it also changes what getConversationId returns.
     */
    public List<ParticipantInfo> getParticipants() { return mParticipants; }
}
