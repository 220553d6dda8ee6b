/*
 * Listens to client-wide chat events and forwards only the two token lifetime events to the
 * provider service. Every other event is only written to the log: channel and user changes,
 * errors, connection and synchronization changes, and push notification events. Channel deletion,
 * removal from a channel, client errors and notification failures are logged at error level, the
 * rest at debug level.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.twilio.chat.Channel;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ChatClientListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.User;

import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices.ChatClientProviderService;

public class ChatClientCallbackListener implements ChatClientListener {

    private static final String TAG = ChatClientCallbackListener.class.getSimpleName();
    /**
     * The only collaborator, so no event other than the two token events changes any state.
     */
    @NonNull
    private final ChatClientProviderService mService;

    public ChatClientCallbackListener(@NonNull final ChatClientProviderService service) {
        mService = service;
    }

    @Override
    public void onChannelJoined(Channel channel) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onChannelInvited(Channel channel) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onChannelAdded(Channel channel) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onChannelUpdated(Channel channel, Channel.UpdateReason updateReason) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onChannelDeleted(Channel channel) {
        Log.e(TAG, "didn't handle ");
    }

    @Override
    public void onChannelSynchronizationChange(Channel channel) {
        Log.d(TAG, "didn't handle ");
    }

    /**
     * Client errors only reach the log here; nothing is retried or passed on to the service.
     */
    @Override
    public void onError(ErrorInfo errorInfo) {
        Log.e(TAG, "didn't handle : " + errorInfo.toString());
    }

    @Override
    public void onUserUpdated(User user, User.UpdateReason updateReason) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onUserSubscribed(User user) {
        Log.d(TAG, "didn't handle : " + user.getIdentity());
    }

    @Override
    public void onUserUnsubscribed(User user) {
        Log.d(TAG, "didn't handle : " + user.getIdentity());
    }

    /**
     * Client synchronization status is only logged; the messaging service is told a channel is
     * usable by TwilioChannelListener.onSynchronizationChanged, not from here.
     */
    @Override
    public void onClientSynchronization(ChatClient.SynchronizationStatus synchronizationStatus) {
        Log.d(TAG, "didn't handle  " + synchronizationStatus.toString());
    }

    @Override
    public void onNewMessageNotification(String s, String s1, long l) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onAddedToChannelNotification(String s) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onInvitedToChannelNotification(String s) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onRemovedFromChannelNotification(String s) {
        Log.e(TAG, "didn't handle ");
    }

    @Override
    public void onNotificationSubscribed() {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onNotificationFailed(ErrorInfo errorInfo) {
        Log.e(TAG, "didn't handle : " + errorInfo.toString());
    }

    @Override
    public void onConnectionStateChange(ChatClient.ConnectionState connectionState) {
        Log.d(TAG, "didn't handle  " + connectionState.toString());
    }

    /**
     * Forwards the lapse of the access token to the provider service; this and
     * onTokenAboutToExpire are the only methods that call into it.
     */
    @Override
    public void onTokenExpired() {
        Log.d(TAG, "");
        mService.onTokenExpired();
    }

    /**
     * Forwards the advance warning that the token is near expiry to the provider service.
     */
    @Override
    public void onTokenAboutToExpire() {
        Log.d(TAG, "");
        mService.onTokenAboutToExpire();
    }
}
