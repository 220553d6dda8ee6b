// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

/** A member of a channel, with the index of the last message it consumed (null when none). */
public class Member {

    public enum UpdateReason { LAST_CONSUMED_MESSAGE_INDEX }

    final String identity;
    final Long lastConsumedMessageIndex;

    Member(String identity, Long lastConsumedMessageIndex) {
        this.identity = identity;
        this.lastConsumedMessageIndex = lastConsumedMessageIndex;
    }
}
