/*
 * Receives the outcome of an asynchronous channel request. On success it hands the channel to the
 * service. On failure it retries by alternately asking the service to create and retrieve the
 * channel, passing this same instance as the callback so the retry count carries across attempts.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ErrorInfo;

import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.TwilioMessagingService;

public class ChannelCallback extends CallbackListener<Channel> {

    private static final String TAG = ChannelCallback.class.getSimpleName();
    private final TwilioMessagingService mService;
    private static final int MAX_RETRIES = 5;
    private int retries = 0;

    public ChannelCallback(@NonNull final TwilioMessagingService service) {
        mService = service;
    }

    @Override
    public void onSuccess(Channel channel) {
        mService.setChannel(channel);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Log.d(TAG, errorInfo.toString());
        // Errors one to six raise retries to 1 through 6 (create, retrieve, create, retrieve,
        // create, retrieve). The seventh error sees 6 > 5 and gives up, so six retries run before
        // onInitializationError, and every later error reports it again.
        if (retries > MAX_RETRIES) {
            Log.e(TAG, "this isn't going to work");
            mService.onInitializationError();
        } else {
            retries++;
            // alternate between creating and retrieving the channel
            if (retries % 2 == 1) {
                mService.createChannel(this);
            } else {
                mService.retrieveChannel(this);
            }
        }
    }
}
