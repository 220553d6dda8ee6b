/*
 * Pairs a participant with a presence state of active, inactive or typing. Both values are final
 * and set in the constructor, and the type is what
 * UserListProviderService.Listener.onUserStatusChanged receives.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.models;

import androidx.annotation.NonNull;

public class ParticipantStatus {

    public enum State {
        ACTIVE, INACTIVE, TYPING
    }

    private final ParticipantInfo mParticipantInfo;
    private final State mState;

    public ParticipantStatus(@NonNull ParticipantInfo participantInfo, @NonNull State state) {
        mParticipantInfo = participantInfo;
        mState = state;
    }

    @NonNull
    public ParticipantInfo getParticipantInfo() {
        return mParticipantInfo;
    }

    @NonNull
    public State getState() {
        return mState;
    }

}
