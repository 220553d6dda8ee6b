/*
 * Loads the participant list for one host user and broadcasts it to registered listeners.
 * fetchUserList, which the constructor also calls, gets the list through ChatAPI on a pool thread
 * and then moves to the main thread. There it records whether the list was empty and gives each
 * listener either a copy of the list or onUsersUnavailable. A newly added listener gets immediate
 * state from provideInfoToNewListener, which asks ChatAPI again rather than reading a cached
 * result. getParticipant also scans a fresh ChatAPI list and falls back to a placeholder.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.impl;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantStatus;

import java.util.ArrayList;
import java.util.List;

public class UserListProviderService extends ServiceWithListenersBase<UserListProviderService.Listener> {

    private static final String TAG = UserListProviderService.class.getSimpleName();

    private final String mHostUserId;
    /**
     * True only once the latest fetch has finished with an empty list; it is reset to false
     * whenever a fetch starts.
     */
    private boolean mReceivedEmpty = false;

    public UserListProviderService(@NonNull String hostUserId) {
        super();
        mHostUserId = hostUserId;
        // The fetch starts before any listener can register. Listeners added before the results
        // arrive still get the broadcast, because getListeners is read when the main-thread task
        // runs.
        fetchUserList();
    }

    public void fetchUserList() {
        mReceivedEmpty = false;
        // Local to this one fetch, and filled only inside the main-thread task.
        final ArrayList<ParticipantInfo> list = new ArrayList<>();

        CoreExecutor.executeAsync(() -> {
            // A blocking provider call, kept on a pool thread and off the main thread.
            final List<ParticipantInfo> userList = ChatAPI.getUserList(mHostUserId);
            for (ParticipantInfo info : userList) {
                Log.d(TAG, info.getId() + " " + info.getName() + " " + info.getAvatarUrl());
            }

            // Posted to the main thread, or run inline when there is no main looper, so the flag
            // update and all listener callbacks happen on one thread.
            CoreExecutor.execute(() -> {
                list.addAll(userList);
                mReceivedEmpty = userList.isEmpty();

                for (Listener listener : getListeners()) {
                    if (mReceivedEmpty) {
                        listener.onUsersUnavailable();
                    } else {
                        // Each listener gets its own copy, so one listener changing its list
                        // cannot affect another.
                        listener.onUsersReceived(new ArrayList<>(list));
                    }
                }
            });
        });
    }

    @Override
    protected void provideInfoToNewListener(@NonNull Listener listener) {
        // When the list is empty and no fetch has yet finished empty, the listener gets nothing
        // now and waits for the broadcast.
        if (!ChatAPI.getUserList(mHostUserId).isEmpty()) {
            listener.onUsersReceived(new ArrayList<>(ChatAPI.getUserList(mHostUserId)));
        } else if (mReceivedEmpty) {
            listener.onUsersUnavailable();
        }
    }

    public @Nullable ParticipantInfo getParticipant(@NonNull final String userId) {
        for (ParticipantInfo info : ChatAPI.getUserList(mHostUserId)) {
            if (info.getId().equals(userId)) {
                return info;
            }
        }

        Log.e(TAG, "didn't find user by id " + userId);

        // An unknown id gives a placeholder with that id and an empty name and avatar URL instead
        // of null.
        return new ParticipantInfo(userId, "", "");
    }

    public interface Listener {
        void onUsersReceived(@NonNull List<ParticipantInfo> participants);
        void onUserStatusChanged(@NonNull ParticipantStatus status);
        void onUsersUnavailable();
    }

}
