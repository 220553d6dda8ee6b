// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The messages of a channel, indexed from 0 in the order they were sent. */
public class Messages {

    private final Channel channel;

    Messages(Channel channel) { this.channel = channel; }

    /** Sends as this client's user; every open copy of the channel then gets onMessageAdded. */
    public void sendMessage(Message.Options options, final CallbackListener<Message> listener) {
        Message.Media media = null;
        if (options.mediaStream != null) {
            final ProgressListener progress = options.mediaProgressListener;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = options.mediaStream.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                media = new Message.Media(bytes.toByteArray());
            } catch (IOException e) {
                ChatService.post(() -> listener.onError(new ErrorInfo(0, e.toString())));
                return;
            }
            if (progress != null) {
                final Message.Media uploaded = media;
                ChatService.post(() -> {
                    progress.onStarted();
                    progress.onProgress(uploaded.getSize());
                    progress.onCompleted(uploaded.sid);
                });
            }
        }
        final ChatService.ChannelRecord record = channel.record;
        final Message message;
        synchronized (ChatService.LOCK) {
            message = new Message(record.sid, record.messages.size(), channel.client.identity, options.body, media);
            record.messages.add(message);
        }
        ChatService.post(() -> {
            listener.onSuccess(message);
            ChatService.deliver(record, (c, l) -> l.onMessageAdded(message));
            // Other members' clients with a push token get a new message notification.
            for (ChatClient client : ChatService.clients()) {
                if (client != channel.client && client.hasPushToken() && client.getListener() != null
                        && isMember(client.identity)) {
                    client.getListener().onNewMessageNotification(record.sid, message.getSid(), message.getMessageIndex());
                }
            }
        });
    }

    private boolean isMember(String identity) {
        synchronized (ChatService.LOCK) { return channel.record.members.containsKey(identity); }
    }

    /** The newest count messages, oldest first. */
    public void getLastMessages(int count, CallbackListener<List<Message>> listener) {
        synchronized (ChatService.LOCK) { reply(channel.record.messages.size(), count, listener); }
    }

    /** The count messages just before the given index (not including it), oldest first. */
    public void getMessagesBefore(long index, int count, CallbackListener<List<Message>> listener) {
        synchronized (ChatService.LOCK) {
            reply((int) Math.min(index, channel.record.messages.size()), count, listener);
        }
    }

    private void reply(int end, int count, final CallbackListener<List<Message>> listener) {
        final List<Message> page = new ArrayList<>(channel.record.messages.subList(Math.max(0, end - count), end));
        ChatService.post(() -> listener.onSuccess(page));
    }

    /** Marks every message consumed by this client's user; the result is the new unconsumed count. */
    public void setAllMessagesConsumedWithResult(CallbackListener<Long> listener) {
        synchronized (ChatService.LOCK) { consume(channel.record.messages.size() - 1L, listener); }
    }

    /** Marks the messages up to the index consumed; the result is the new unconsumed count. */
    public void setLastConsumedMessageIndexWithResult(long index, CallbackListener<Long> listener) {
        synchronized (ChatService.LOCK) { consume(index, listener); }
    }

    private void consume(long index, final CallbackListener<Long> listener) {
        final String identity = channel.client.identity;
        final ChatService.ChannelRecord record = channel.record;
        final Long consumed = index < 0 ? null : index;
        record.members.put(identity, consumed);
        final long unconsumed = record.unconsumedCount(identity);
        ChatService.post(() -> {
            listener.onSuccess(unconsumed);
            final Member member = new Member(identity, consumed);
            ChatService.deliver(record, (c, l) -> l.onMemberUpdated(member, Member.UpdateReason.LAST_CONSUMED_MESSAGE_INDEX));
        });
    }
}
