/*
 * Serializable description of a chat participant: an id, a display name and an optional avatar
 * URL. Being Serializable lets it be stored inside a Serializable Conversation's participant list.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class ParticipantInfo implements Serializable {

    /**
     * The id is the key used for lookups in getParticipant and for sorting participants and
     * building ids in Conversation.
     */
    private final String mUserId;
    private String mUserName;
    private String mAvatarUrl;

    public ParticipantInfo(@NonNull String userId, @NonNull String userName, @Nullable String avatarUrl) {
        mUserId = userId;
        mUserName = userName;
        mAvatarUrl = avatarUrl;
    }

    @NonNull
    public String getId() {
        return mUserId;
    }

    @NonNull
    public String getName() {
        return mUserName;
    }

    @Nullable
    public String getAvatarUrl() {
        return mAvatarUrl;
    }

}
