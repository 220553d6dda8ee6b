/*
 * Immutable record of one chat message, holding the sender, an optional text body, optional media
 * content, a timestamp and a numeric id. The constructor does not check that a body or content is
 * present, so a message can carry text, media, both or neither. The Date and MediaContent objects
 * are stored as they are given.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

public class Message {

    @NonNull
    private final ParticipantInfo mSender;
    @Nullable
    private final String mBody;
    @Nullable
    private final MediaContent mContent;
    @NonNull
    private final Date mTimestamp;
    private final long mId;

    public Message(@NonNull ParticipantInfo sender, @Nullable String body, @Nullable MediaContent content, @NonNull Date timestamp, long id) {
        mSender = sender;
        mBody = body;
        mContent = content;
        mTimestamp = timestamp;
        mId = id;
    }

    @NonNull
    public ParticipantInfo getSender() {
        return mSender;
    }

    @Nullable
    public String getBody() {
        return mBody;
    }

    @Nullable
    public MediaContent getContent() {
        return mContent;
    }

    @NonNull
    public Date getTimestamp() {
        return mTimestamp;
    }

    public long getId() {
        return mId;
    }
}
