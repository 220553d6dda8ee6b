/*
 * Tracks the result of sending one message: success is only logged, while failure is logged and
 * reported to the messaging service as SENDING_FAILED.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

import eu.jalvirix.hiengage.beretta.chat.chatcore.error.MessagingError;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.TwilioMessagingService;

public class MessageStatusListener extends CallbackListener<Message> {

    private static final String TAG = MessageStatusListener.class.getSimpleName();

    private final TwilioMessagingService mService;

    public MessageStatusListener(@NonNull final TwilioMessagingService service) {
        mService = service;
    }

    @Override
    public void onSuccess(Message message) {
        Log.d(TAG, "sent message from " + message.getDateCreated());
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Log.e(TAG, errorInfo.toString());
        mService.propagateError(MessagingError.SENDING_FAILED);
    }
}
