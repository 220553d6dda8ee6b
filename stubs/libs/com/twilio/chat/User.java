// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

/** A user, named by its identity; the friendly name is shared by all clients of this process. */
public class User {

    public enum UpdateReason { FRIENDLY_NAME }

    private final ChatClient client;

    User(ChatClient client) { this.client = client; }
    public String getIdentity() { return client.identity; }

    public String getFriendlyName() {
        synchronized (ChatService.LOCK) { return ChatService.FRIENDLY_NAMES.get(client.identity); }
    }

    public void setFriendlyName(String friendlyName, final StatusListener listener) {
        synchronized (ChatService.LOCK) { ChatService.FRIENDLY_NAMES.put(client.identity, friendlyName); }
        ChatService.post(() -> {
            listener.onSuccess();
            if (client.getListener() != null) {
                client.getListener().onUserUpdated(this, UpdateReason.FRIENDLY_NAME);
            }
        });
    }
}
