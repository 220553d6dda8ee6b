// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Members {

    private final Channel channel;

    Members(Channel channel) { this.channel = channel; }

    public List<Member> getMembersList() {
        List<Member> list = new ArrayList<>();
        synchronized (ChatService.LOCK) {
            for (Map.Entry<String, Long> entry : channel.record.members.entrySet()) {
                list.add(new Member(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    /** The member with this identity, or null. */
    public Member getMember(String identity) {
        synchronized (ChatService.LOCK) {
            return channel.record.members.containsKey(identity)
                    ? new Member(identity, channel.record.members.get(identity)) : null;
        }
    }

    /** Adds a member; error 50404 when it already is one. */
    public void addByIdentity(final String identity, final StatusListener listener) {
        final boolean added;
        synchronized (ChatService.LOCK) {
            added = !channel.record.members.containsKey(identity);
            if (added) {
                channel.record.members.put(identity, null);
            }
        }
        if (!added) {
            ChatService.post(() -> listener.onError(new ErrorInfo(50404, "Member already exists")));
            return;
        }
        final Member member = new Member(identity, null);
        ChatService.post(() -> {
            listener.onSuccess();
            ChatService.deliver(channel.record, (c, l) -> l.onMemberAdded(member));
            // The added user's own clients are told they joined.
            for (ChatClient client : ChatService.clients()) {
                if (client.identity.equals(identity) && client.getListener() != null) {
                    client.getListener().onChannelJoined(client.channel(channel.record));
                }
            }
        });
    }
}
