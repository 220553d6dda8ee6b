package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;
import com.twilio.chat.User;

import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.CoreExecutor;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ServiceWithListenersBase;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners.ChatClientCallbackListener;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import io.reactivex.schedulers.Schedulers;

/**
 * Creates the one Twilio chat client the chat services share and hands it to them. The client is
 * made with the messaging token the app got at start (RuntimeStorageManager.getMessagingToken);
 * the host user is the given user id with the friendly name Twilio holds for it.
 * <p>
 * A listener added after the client is ready gets the client and the host user straight away,
 * during addListener, which the messaging service relies on. A listener added after a failed
 * start gets onInitializationError instead; retryInit starts again.
 */
public class ChatClientProviderService extends ServiceWithListenersBase<ChatClientProviderService.Listener> {

    private static final String TAG = ChatClientProviderService.class.getSimpleName();

    @Nullable
    private final Context mContext;
    @NonNull
    private final String mUserId;

    @Nullable
    private ChatClient mChatClient;
    @Nullable
    private ParticipantInfo mHostUser;
    private boolean mInitializing = false;
    private boolean mInitializationFailed = false;

    public ChatClientProviderService(@Nullable Context context, @NonNull String userId) {
        mContext = context != null ? context.getApplicationContext() : null;
        mUserId = userId;
        init();
    }

    private void init() {
        final String token = RuntimeStorageManager.getInstance().getMessagingToken();
        if (mContext == null || token == null || token.isEmpty()) {
            Log.e(TAG, "no context or messaging token, the chat client cannot be created");
            onClientError();
            return;
        }

        mInitializing = true;
        mInitializationFailed = false;
        ChatClient.Properties properties = new ChatClient.Properties.Builder().createProperties();
        ChatClient.create(mContext, token, properties, new CallbackListener<ChatClient>() {
            @Override
            public void onSuccess(ChatClient chatClient) {
                CoreExecutor.execute(() -> onClientCreated(chatClient));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.e(TAG, "chat client creation failed: " + errorInfo);
                CoreExecutor.execute(() -> onClientError());
            }
        });
    }

    private void onClientCreated(@NonNull ChatClient chatClient) {
        mInitializing = false;
        mChatClient = chatClient;
        chatClient.setListener(new ChatClientCallbackListener(this));
        mHostUser = describeHost(chatClient);

        for (Listener listener : getListeners()) {
            listener.onChatClientInitialized(chatClient);
            listener.onHostUserDescribed(mHostUser);
        }
    }

    private void onClientError() {
        mInitializing = false;
        mInitializationFailed = true;
        for (Listener listener : getListeners()) {
            listener.onInitializationError();
        }
    }

    /**
     * The host's name is the friendly name Twilio holds for the user, or the id when there is
     * none.
     */
    @NonNull
    private ParticipantInfo describeHost(@NonNull ChatClient chatClient) {
        String name = mUserId;
        User myUser = chatClient.getUsers() != null ? chatClient.getUsers().getMyUser() : null;
        if (myUser != null && myUser.getFriendlyName() != null && !myUser.getFriendlyName().isEmpty()) {
            name = myUser.getFriendlyName();
        }
        return new ParticipantInfo(mUserId, name, null);
    }

    /**
     * Starts again after a failure. Does nothing while a start is running or once the client
     * exists.
     */
    public void retryInit() {
        if (mChatClient == null && !mInitializing) {
            init();
        }
    }

    /**
     * The old token no longer works: get a new one and give it to the client.
     */
    public void onTokenExpired() {
        refreshToken();
    }

    /**
     * Gets the new token while the old one still works, so the client is not cut off.
     */
    public void onTokenAboutToExpire() {
        refreshToken();
    }

    private void refreshToken() {
        if (mContext == null) {
            return;
        }
        BerettaAPI.getInstance(mContext).getTwilioToken()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    String token = response.response.token;
                    RuntimeStorageManager.getInstance().setMessagingToken(token);
                    CoreExecutor.execute(() -> {
                        if (mChatClient != null) {
                            mChatClient.updateToken(token, new StatusListener() {
                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "chat token updated");
                                }

                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                    Log.e(TAG, "chat token update failed: " + errorInfo);
                                }
                            });
                        }
                    });
                }, error -> Log.e(TAG, "new chat token not received", error));
    }

    @Override
    protected void provideInfoToNewListener(@NonNull Listener listener) {
        if (mChatClient != null && mHostUser != null) {
            listener.onChatClientInitialized(mChatClient);
            listener.onHostUserDescribed(mHostUser);
        } else if (mInitializationFailed) {
            listener.onInitializationError();
        }
    }

    public interface Listener {
        void onChatClientInitialized(@NonNull ChatClient chatClient);

        void onHostUserDescribed(@NonNull ParticipantInfo participantInfo);

        void onInitializationError();
    }
}
