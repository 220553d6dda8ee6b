/*
 * Builds the host's conversation list once three inputs are present: an initialized chat client,
 * the host's own participant info, and a user list. Each callback that supplies one of these
 * stores it and calls loadConversations, which returns early until all three are set. It then
 * builds one two-person conversation per other user off the calling thread. setConversations
 * publishes the result through CoreExecutor, subscribes to each conversation's messaging-service
 * notifier so per-conversation changes are forwarded, and notifies listeners. The failure
 * callbacks set flags that make the next loadConversations call trigger a retry.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.twilio.chat.ChatClient;

import eu.jalvirix.hiengage.beretta.chat.chatcore.error.CoreError;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ChatAPI;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.CoreExecutor;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ServiceWithListenersBase;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.UserListProviderService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantStatus;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IConversationsService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IConversationsServiceListener;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices.ChatClientProviderService;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices.MessagingServiceNotifier;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TwilioConversationsService extends ServiceWithListenersBase<IConversationsServiceListener> implements IConversationsService, MessagingServiceNotifier.Listener, ChatClientProviderService.Listener, UserListProviderService.Listener {
    private static final String TAG = TwilioConversationsService.class.getSimpleName();

    @Nullable
    private ChatClient mChatClient;
    /**
     * Replaced wholesale by setConversations and copied before being handed out, so a listener
     * changing its list leaves this one unchanged.
     */
    private ArrayList<Conversation> mConversations = new ArrayList<>();
    /**
     * Set by onInitializationError and cleared by loadConversations, which then asks the client
     * provider to retry.
     */
    private boolean mInitializationFailed = false;
    /**
     * Set by onUsersUnavailable and cleared by loadConversations, which then reloads the user
     * list.
     */
    private boolean mUserListFailed = false;
    @Nullable
    private ParticipantInfo mHostUser;
    @Nullable
    private List<ParticipantInfo> mUserList;
    @NonNull
    private final TwilioChatServiceFactory mTwilioChatServiceFactory;
    @NonNull
    private final UserListProviderService mUserListProviderService;
    @NonNull
    private final ChatClientProviderService mChatClientProviderService;

    public TwilioConversationsService(@NonNull ChatClientProviderService chatClientProviderService, @NonNull UserListProviderService userListProviderService, @NonNull TwilioChatServiceFactory twilioChatServiceFactory) {
        mTwilioChatServiceFactory = twilioChatServiceFactory;
        mUserListProviderService = userListProviderService;

        mChatClientProviderService = chatClientProviderService;
        // Registration happens in the constructor, so callbacks can arrive as soon as the
        // providers fire, even before any listener has been added here.
        mChatClientProviderService.addListener(this);
        userListProviderService.addListener(this);
    }

    @Override
    public void onChatClientInitialized(@NonNull ChatClient chatClient) {
        // Clearing the flag keeps provideInfoToNewListener from reporting a connection error after
        // a later initialization succeeds.
        mInitializationFailed = false;
        mChatClient = chatClient;
        loadConversations();
    }

    @Override
    public void onHostUserDescribed(@NonNull ParticipantInfo hostUser) {
        mHostUser = hostUser;
        loadConversations();
    }

    @Override
    public void onUsersReceived(@NonNull List<ParticipantInfo> users) {
        mUserList = users;
        loadConversations();
    }

    @Override
    public void onUsersUnavailable() {
        // provideInfoToNewListener checks only mInitializationFailed, so a listener added after
        // this point is not told about the user-list failure.
        mUserListFailed = true;
        for (IConversationsServiceListener listeners: getListeners()) {
            listeners.onCoreError(CoreError.CHAT_CONNECTION_FAILED);
        }
    }

    @Override
    public void onInitializationError() {
        mInitializationFailed = true;
        for (IConversationsServiceListener listener: getListeners()) {
            listener.onCoreError(CoreError.CHAT_CONNECTION_FAILED);
        }
    }

    @Override
    public void onUserStatusChanged(@NonNull ParticipantStatus status) {
        Log.d(TAG, "didn't handle " );
    }

    /**
     * Reached through the messaging-service notifiers subscribed in setConversations, and passed
     * on unchanged to every listener.
     */
    @Override
    public void onConversationChanged(@NonNull Conversation conversation) {
        for (IConversationsServiceListener listener: getListeners()) {
            listener.onConversationChanged(conversation);
        }
    }

    @Override
    protected void provideInfoToNewListener(@NonNull IConversationsServiceListener listener) {
        // Queued through CoreExecutor.execute, as setConversations is. A new listener gets either
        // the connection error or a copy of the current list. With no failure and no conversations
        // yet it gets nothing and waits for the next broadcast.
        CoreExecutor.execute(() -> {
            if(mInitializationFailed){
                listener.onCoreError(CoreError.CHAT_CONNECTION_FAILED);
            }else if(!mConversations.isEmpty()){
                listener.onConversationsReceived(new ArrayList<>(mConversations));
            }
        });
    }

    @Override
    public void loadConversations() {
        // Any call to loadConversations, including one from a caller refreshing the list, restarts
        // a failed initialization. The flag is cleared first, so repeated calls do not request
        // more retries until onInitializationError sets it again.
        if (mInitializationFailed) {
            mInitializationFailed = false;
            mChatClientProviderService.retryInit();
        }
        if (mUserListFailed) {
            mUserListFailed = false;
            // The list is refilled synchronously from ChatAPI and a provider fetch is also
            // requested. When ChatAPI returns a list, the readiness check below can pass during
            // this same call.
            mUserList = ChatAPI.getUserList(RuntimeStorageManager.getInstance().getUserID());
            mUserListProviderService.fetchUserList();
        }
        // Not an error: each missing piece arrives through a callback that calls loadConversations
        // again.
        if(mChatClient == null || mHostUser == null || mUserList == null) {
            Log.d(TAG, "will retry naturally when required data is fetched");
            return;
        }
        // Whatever list onUsersReceived stored is replaced here by a fresh ChatAPI lookup for the
        // stored user id before the conversations are built.
        mUserList = ChatAPI.getUserList(RuntimeStorageManager.getInstance().getUserID());
        // The lambda reads mUserList and mHostUser when it runs, not when it is queued.
        CoreExecutor.executeAsync(() -> {
            ArrayList<Conversation> conversations = new ArrayList<>();
            for (ParticipantInfo participant: mUserList) {
                // The host is skipped by id. With users [host, A, B] this gives two conversations,
                // host–A and host–B, each created with 0 as its second argument.
                if(!mHostUser.getId().equals(participant.getId()))
                conversations.add(new Conversation(Arrays.asList(mHostUser,participant),0));
            }
            setConversations(conversations);
        });
    }

    private void setConversations(ArrayList<Conversation> conversations) {
        CoreExecutor.execute(() -> {
            mConversations = conversations;
            for (Conversation c: conversations) {
                // The cast depends on this factory returning TwilioMessagingService. Because the
                // factory caches by conversation id, each reload reaches the same services, and
                // addListener is called on their notifiers again.
                TwilioMessagingService messagingService = (TwilioMessagingService) mTwilioChatServiceFactory.getMessagingService(c);
                messagingService.getNotifier().addListener(TwilioConversationsService.this);
            }
            for (IConversationsServiceListener listener: getListeners()) {
                // Each listener gets its own copy, built after all notifier subscriptions are in
                // place.
                listener.onConversationsReceived(new ArrayList<>(mConversations));
            }
        });
    }

    @Nullable
    @Override
    public ParticipantInfo getOtherParticipant(@NonNull Conversation conversation) {
        // Returns null until onHostUserDescribed has run. Unlike CoreUtil.findOtherUserIn, this
        // compares against the host info from the callback, not ChatCore's host id, and returns
        // the first participant whose id differs.
        if(mHostUser == null){
            return null;
        }
        for (ParticipantInfo participant: conversation.getParticipants()) {
            if(!mHostUser.getId().equals(participant.getId())){
                return participant;
            }
        }
        return null;
    }
}
