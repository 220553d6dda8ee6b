// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

public class Channels {

    private final ChatClient client;

    Channels(ChatClient client) { this.client = client; }

    /** Finds a channel by unique name or sid; error 50300 when there is none. */
    public void getChannel(String channelSidOrUniqueName, final CallbackListener<Channel> listener) {
        ChatService.ChannelRecord found = null;
        synchronized (ChatService.LOCK) {
            for (ChatService.ChannelRecord record : ChatService.CHANNELS.values()) {
                if (record.uniqueName.equals(channelSidOrUniqueName) || record.sid.equals(channelSidOrUniqueName)) {
                    found = record;
                }
            }
        }
        if (found == null) {
            ChatService.post(() -> listener.onError(new ErrorInfo(50300, "Channel not found")));
        } else {
            final Channel channel = client.channel(found);
            ChatService.post(() -> listener.onSuccess(channel));
        }
    }

    public ChannelBuilder channelBuilder() { return new ChannelBuilder(); }

    public class ChannelBuilder {
        private String uniqueName;
        private Channel.ChannelType type = Channel.ChannelType.PUBLIC;

        public ChannelBuilder withUniqueName(String uniqueName) {
            this.uniqueName = uniqueName;
            return this;
        }

        public ChannelBuilder withType(Channel.ChannelType type) {
            this.type = type;
            return this;
        }

        /** Creates the channel, without members; error 50307 when the unique name is taken. */
        public void build(final CallbackListener<Channel> listener) {
            ChatService.ChannelRecord record;
            synchronized (ChatService.LOCK) {
                if (ChatService.CHANNELS.containsKey(uniqueName)) {
                    record = null;
                } else {
                    record = new ChatService.ChannelRecord(uniqueName, type);
                    ChatService.CHANNELS.put(uniqueName, record);
                }
            }
            if (record == null) {
                ChatService.post(() -> listener.onError(new ErrorInfo(50307, "Channel with provided unique name already exists")));
            } else {
                final Channel channel = client.channel(record);
                ChatService.post(() -> listener.onSuccess(channel));
            }
        }
    }
}
