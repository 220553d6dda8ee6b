/*
 * Handles events on a single channel. Each added message is converted to a chat-core message and
 * appended through the messaging service, and the service is told the channel is synchronized once
 * its status reaches METADATA or ALL. Updates, deletions, member changes and typing events are
 * only logged. The user list provider lets the converter resolve each message author.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;
import com.twilio.chat.Member;
import com.twilio.chat.Message;

import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.UserListProviderService;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.TwilioMessagingService;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.converters.MessageConverter;

public class TwilioChannelListener implements ChannelListener {

    private static final String TAG = TwilioChannelListener.class.getSimpleName();
    private final TwilioMessagingService mService;
    private final UserListProviderService mUserListProviderService;

    public TwilioChannelListener(
        @NonNull final TwilioMessagingService service,
        @NonNull final UserListProviderService userListProviderService) {
        mService = service;
        mUserListProviderService = userListProviderService;
    }

    @Override
    public void onMessageAdded(Message twilioMessage) {
        Log.d(TAG, "message added " + twilioMessage.getDateCreated());
        eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message chatCoreMessage = MessageConverter.getMessage(twilioMessage, mUserListProviderService);
        if (chatCoreMessage != null) {
            mService.addMessage(chatCoreMessage);
        } else {
            Log.e(TAG, "conversion failed");
        }
    }

    @Override
    public void onMessageUpdated(Message twilioMessage, Message.UpdateReason updateReason) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onMessageDeleted(Message twilioMessage) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onMemberAdded(Member member) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onMemberUpdated(Member member, Member.UpdateReason updateReason) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onMemberDeleted(Member member) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onTypingStarted(Channel channel, Member member) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onTypingEnded(Channel channel, Member member) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onSynchronizationChanged(Channel channel) {
        Log.d(TAG, " " + channel.getSynchronizationStatus().toString());
        // Both METADATA and ALL count as synchronized, so a channel that passes through METADATA
        // and then ALL calls onChannelSynchronized twice; lower states are ignored.
        if (channel.getSynchronizationStatus() == Channel.SynchronizationStatus.ALL || channel.getSynchronizationStatus() == Channel.SynchronizationStatus.METADATA) {
            mService.onChannelSynchronized(channel);
        }
    }
}
