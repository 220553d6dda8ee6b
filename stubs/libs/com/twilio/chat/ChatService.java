// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
// The process-wide registry every ChatClient of this process shares, so that two clients (two
// users) can talk: channels by unique name with their members and messages, users' friendly names
// and the connected clients. Results and events are delivered later on the main thread, as the
// real service delivers them asynchronously.
package com.twilio.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ChatService {

    static final Object LOCK = new Object();
    static final Map<String, ChannelRecord> CHANNELS = new HashMap<>();
    static final Map<String, String> FRIENDLY_NAMES = new HashMap<>();
    static final List<ChatClient> CLIENTS = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ChatService() { }
    static void post(Runnable runnable) { MAIN.post(runnable); }
    static String sid(String prefix) { return prefix + UUID.randomUUID().toString().replace("-", ""); }

    /** One channel as the service stores it. */
    static final class ChannelRecord {
        final String sid = sid("CH");
        final String uniqueName;
        final Channel.ChannelType type;
        /** Message index = position in this list. */
        final List<Message> messages = new ArrayList<>();
        /** Member identity -> last consumed message index (null until the member reads any). */
        final Map<String, Long> members = new LinkedHashMap<>();

        ChannelRecord(String uniqueName, Channel.ChannelType type) {
            this.uniqueName = uniqueName;
            this.type = type;
        }

        /** Messages from others after the member's last consumed index. Call with LOCK held. */
        long unconsumedCount(String identity) {
            Long consumed = members.get(identity);
            long count = 0;
            for (Message message : messages) {
                if ((consumed == null || message.getMessageIndex() > consumed) && !identity.equals(message.getAuthor())) {
                    count++;
                }
            }
            return count;
        }
    }

    interface ChannelEvent {
        void deliver(Channel channel, ChannelListener listener);
    }

    static List<ChatClient> clients() {
        synchronized (LOCK) { return new ArrayList<>(CLIENTS); }
    }

    /** Calls the event on the listeners of every client that has this channel open. */
    static void deliver(ChannelRecord record, ChannelEvent event) {
        for (ChatClient client : clients()) {
            Channel channel = client.openChannel(record);
            if (channel != null) {
                for (ChannelListener listener : channel.listeners) {
                    event.deliver(channel, listener);
                }
            }
        }
    }
}
