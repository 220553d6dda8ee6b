/*
 * Receives a page of fetched channel messages, converts them to chat-core messages and hands the
 * list to the messaging service, or reports a failed fetch to it as FETCHING_MESSAGES_FAILED.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

import eu.jalvirix.hiengage.beretta.chat.chatcore.error.MessagingError;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.UserListProviderService;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.TwilioMessagingService;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.converters.MessageConverter;

import java.util.List;

public class MessageListCallback extends CallbackListener<List<Message>> {

    private static final String TAG = MessageListCallback.class.getSimpleName();
    private final TwilioMessagingService mService;
    private final UserListProviderService mUserListProviderService;

    public MessageListCallback(
        @NonNull final TwilioMessagingService service,
        @NonNull final UserListProviderService userListProviderService) {
        mService = service;
        mUserListProviderService = userListProviderService;
    }

    @Override
    public void onSuccess(@NonNull List<Message> twilioMessages) {
        // An empty page is only logged and the service gets no onReceivedMessages for this fetch.
        // The check also keeps the index log below from reading element 0 of an empty list.
        if (twilioMessages.isEmpty()) {
            Log.e(TAG, "received empty messages");
        } else {
            Log.d(TAG, "received impl list from " + twilioMessages.get(0).getMessageIndex() + " to " + twilioMessages.get(twilioMessages.size() - 1).getMessageIndex());
            // The converter drops messages it cannot convert, so the list passed on can be shorter
            // than the page; for example, 20 fetched with one lacking a known author gives 19.
            mService.onReceivedMessages(MessageConverter.getChatCoreMessages(twilioMessages, mUserListProviderService));
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Log.e(TAG, errorInfo.toString());
        mService.propagateError(MessagingError.FETCHING_MESSAGES_FAILED);
    }
}
