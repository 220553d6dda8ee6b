// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

/** Client-wide events. This stand-in calls onConnectionStateChange, onClientSynchronization,
 * onChannelJoined, onUserUpdated and onNewMessageNotification; the others never happen in memory. */
public interface ChatClientListener {

    void onChannelJoined(Channel channel);
    void onChannelInvited(Channel channel);
    void onChannelAdded(Channel channel);
    void onChannelUpdated(Channel channel, Channel.UpdateReason updateReason);
    void onChannelDeleted(Channel channel);
    void onChannelSynchronizationChange(Channel channel);
    void onError(ErrorInfo errorInfo);
    void onUserUpdated(User user, User.UpdateReason updateReason);
    void onUserSubscribed(User user);
    void onUserUnsubscribed(User user);
    void onClientSynchronization(ChatClient.SynchronizationStatus synchronizationStatus);
    void onNewMessageNotification(String channelSid, String messageSid, long messageIndex);
    void onAddedToChannelNotification(String channelSid);
    void onInvitedToChannelNotification(String channelSid);
    void onRemovedFromChannelNotification(String channelSid);
    void onNotificationSubscribed();
    void onNotificationFailed(ErrorInfo errorInfo);
    void onConnectionStateChange(ChatClient.ConnectionState connectionState);
    void onTokenExpired();
    void onTokenAboutToExpire();
}
