/*
 * Delivers the channel's unconsumed message count to the messaging service as its unread count. A
 * failed lookup is only logged and leaves the service's count untouched.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;

import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.TwilioMessagingService;

public class UnconsumedMessageCountListener extends CallbackListener<Long> {

    private static final String TAG = UnconsumedMessageCountListener.class.getSimpleName();

    @NonNull
    private final TwilioMessagingService mService;

    public UnconsumedMessageCountListener(@NonNull final TwilioMessagingService service) {
        mService = service;
    }

    @Override
    public void onSuccess(Long unconsumed) {
        // intValue narrows the long, so a count above Integer.MAX_VALUE would wrap.
        mService.setUnreadMessagesCount(unconsumed.intValue());
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Log.e(TAG, "can't retrieve unconsumed message count - nice");
    }
}
