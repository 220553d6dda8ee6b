// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One client's view of a channel. */
public class Channel {

    public enum ChannelType { PUBLIC, PRIVATE }

    /** A channel object is synchronized (ALL) once a listener has been added to it. */
    public enum SynchronizationStatus { NONE, METADATA, ALL }

    public enum UpdateReason { LAST_MESSAGE }

    final ChatClient client;
    final ChatService.ChannelRecord record;
    final List<ChannelListener> listeners = new CopyOnWriteArrayList<>();
    private volatile SynchronizationStatus synchronizationStatus = SynchronizationStatus.NONE;
    private final Members members;
    private final Messages messages;

    Channel(ChatClient client, ChatService.ChannelRecord record) {
        this.client = client;
        this.record = record;
        members = new Members(this);
        messages = new Messages(this);
    }

    public String getUniqueName() { return record.uniqueName; }
    public SynchronizationStatus getSynchronizationStatus() { return synchronizationStatus; }

    /** The listener then gets onSynchronizationChanged, once the channel is synchronized. */
    public void addListener(final ChannelListener listener) {
        listeners.add(listener);
        ChatService.post(() -> {
            synchronizationStatus = SynchronizationStatus.ALL;
            listener.onSynchronizationChanged(this);
        });
    }

    public void removeListener(ChannelListener listener) { listeners.remove(listener); }
    public Members getMembers() { return members; }
    public Messages getMessages() { return messages; }

    /** Messages from other members that this client's user has not consumed yet. */
    public void getUnconsumedMessagesCount(final CallbackListener<Long> listener) {
        final long count;
        synchronized (ChatService.LOCK) { count = record.unconsumedCount(client.identity); }
        ChatService.post(() -> listener.onSuccess(count));
    }
}
