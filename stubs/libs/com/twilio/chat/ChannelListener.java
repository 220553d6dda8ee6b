// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

/** Events of one channel. This stand-in calls onMessageAdded, onMemberAdded, onMemberUpdated and
 * onSynchronizationChanged; the others never happen in memory. */
public interface ChannelListener {

    void onMessageAdded(Message message);
    void onMessageUpdated(Message message, Message.UpdateReason updateReason);
    void onMessageDeleted(Message message);
    void onMemberAdded(Member member);
    void onMemberUpdated(Member member, Member.UpdateReason updateReason);
    void onMemberDeleted(Member member);
    void onTypingStarted(Channel channel, Member member);
    void onTypingEnded(Channel channel, Member member);
    void onSynchronizationChanged(Channel channel);
}
