// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One user's connection. The identity is taken from the access token: the backend issues
 * "chat-<identity>-<nonce>"; a token without two dashes is the identity itself.
 */
public class ChatClient {

    public enum SynchronizationStatus { STARTED, COMPLETED }

    public enum ConnectionState { CONNECTING, CONNECTED, DISCONNECTED }

    public static class Properties {
        public static class Builder {
            public Properties createProperties() { return new Properties(); }
        }
    }

    final String identity;
    private String token;
    private String fcmToken;
    private ChatClientListener listener;
    private final Map<String, Channel> openChannels = new HashMap<>();
    private final Channels channels = new Channels(this);
    private final Users users = new Users(this);

    private ChatClient(String identity, String token) {
        this.identity = identity;
        this.token = token;
    }

    public static void create(Context context, String token, Properties properties, final CallbackListener<ChatClient> listener) {
        if (token == null || token.isEmpty()) {
            ChatService.post(() -> listener.onError(new ErrorInfo(20101, "Invalid access token")));
            return;
        }
        int first = token.indexOf('-');
        int last = token.lastIndexOf('-');
        final ChatClient client = new ChatClient(first >= 0 && last > first ? token.substring(first + 1, last) : token, token);
        synchronized (ChatService.LOCK) { ChatService.CLIENTS.add(client); }
        ChatService.post(() -> listener.onSuccess(client));
    }

    /** The listener is told at once (on the main thread) that the client is connected and synchronized. */
    public void setListener(final ChatClientListener listener) {
        this.listener = listener;
        ChatService.post(() -> {
            listener.onConnectionStateChange(ConnectionState.CONNECTED);
            listener.onClientSynchronization(SynchronizationStatus.COMPLETED);
        });
    }

    ChatClientListener getListener() { return listener; }
    public Channels getChannels() { return channels; }
    public Users getUsers() { return users; }

    /** Records the push token: new messages in this user's channels are then notified to the listener. */
    public void registerFCMToken(String token, StatusListener listener) {
        fcmToken = token;
        ChatService.post(listener::onSuccess);
    }

    /** Forgets the push token if it is the one registered; another token is refused and the registered one stays. */
    public void unregisterFCMToken(String token, StatusListener listener) {
        if (fcmToken == null || !fcmToken.equals(token)) {
            ChatService.post(() -> listener.onError(new ErrorInfo(20404, "push token not registered")));
            return;
        }
        fcmToken = null;
        ChatService.post(listener::onSuccess);
    }

    boolean hasPushToken() { return fcmToken != null; }

    public void updateToken(String token, StatusListener listener) {
        this.token = token;
        ChatService.post(listener::onSuccess);
    }

    /** Disconnects: the client gets no more events. */
    public void shutdown() {
        synchronized (ChatService.LOCK) {
            ChatService.CLIENTS.remove(this);
            openChannels.clear();
        }
        listener = null;
    }

    /** This client's object for a channel, made on first use (so the same object is always returned). */
    Channel channel(ChatService.ChannelRecord record) {
        synchronized (ChatService.LOCK) {
            Channel channel = openChannels.get(record.sid);
            if (channel == null) {
                channel = new Channel(this, record);
                openChannels.put(record.sid, channel);
            }
            return channel;
        }
    }

    /** This client's object for a channel if it has one. */
    Channel openChannel(ChatService.ChannelRecord record) {
        synchronized (ChatService.LOCK) { return openChannels.get(record.sid); }
    }
}
