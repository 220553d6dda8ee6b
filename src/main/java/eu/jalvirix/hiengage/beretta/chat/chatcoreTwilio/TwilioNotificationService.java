/*
 * Registers the FCM token with the Twilio chat client once the client, user id and token are all
 * present. register(userId, token) and onChatClientInitialized each store their part and then try
 * the private register, so registration happens whichever arrives last.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;

import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.CoreExecutor;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.INotificationService;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices.ChatClientProviderService;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

public class TwilioNotificationService implements INotificationService, ChatClientProviderService.Listener {

    static final String TAG = TwilioNotificationService.class.getSimpleName();

    ChatClient mChatClient;
    private String mNotificationToken;
    private String mUserId;

    public TwilioNotificationService(@NonNull ChatClientProviderService chatProviderService){
        chatProviderService.addListener(this);
    }

    @Override
    public void register(@NonNull String userId, @NonNull String token) {
        mUserId = userId;
        mNotificationToken = token;

        register();
    }

    /**
     * The host user plays no part in token registration.
     */
    @Override
    public void onHostUserDescribed(@NonNull ParticipantInfo participantInfo) {

    }

    @Override
    public void onChatClientInitialized(@NonNull ChatClient chatClient) {
        mChatClient = chatClient;
        register();
    }

    /**
     * No retry is scheduled; registration can still happen if a client is delivered later.
     */
    @Override
    public void onInitializationError() {
        Log.e(TAG,"won't register for notifications");
    }

    /**
     * Returns silently unless the client, token and user id are all set; the call runs through
     * executeAsync, success also publishes the client through RuntimeStorageManager, and failures
     * are only logged.
     */
    private void register(){
        if (mChatClient == null || TextUtils.isEmpty(mNotificationToken) || TextUtils.isEmpty(mUserId)){
            return;
        }
        CoreExecutor.executeAsync(() -> {
            mChatClient.registerFCMToken(mNotificationToken, new StatusListener() {
                @Override
                public void onSuccess() {
                    RuntimeStorageManager.getInstance().setChatClient(mChatClient);
                    Log.d(TAG,"TPCS registred");
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    super.onError(errorInfo);
                    Log.d(TAG,"TPCS not registered. Error: " + errorInfo.getMessage());
                }
            });
        });
    }
}
