/*
 * Builds and owns the Twilio-backed chat services for one user. The constructor creates one
 * chat-client provider and one user-list provider and hands them to the notification and
 * conversations services, so all services share the same client. Messaging services are created
 * lazily and cached by conversation id, so repeated requests for one conversation get the same
 * instance. The conversations service also receives this factory, so it can reach those
 * per-conversation services.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatConfig;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.UserListProviderService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IChatServiceFactory;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IConversationsService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IMessagingService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.INotificationService;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices.ChatClientProviderService;

import java.util.HashMap;

public class TwilioChatServiceFactory implements IChatServiceFactory {
    private final TwilioConversationsService mConversationsService;

    private final UserListProviderService mUserListProviderService;
    private final ChatClientProviderService mChatClientProviderService;
    private final TwilioNotificationService mNotificationService;
    private final ChatConfig mConfig;
    /**
     * Keyed by conversation id. Entries are only ever added, so each conversation keeps a single
     * messaging service for as long as this factory lives.
     */
    private final HashMap<String, TwilioMessagingService> mMessagingServices = new HashMap<>();

    public TwilioChatServiceFactory(@Nullable Context context,
                                    @NonNull String userId,
                                    @NonNull ChatConfig config) {
        mConfig = config;
        mUserListProviderService = new UserListProviderService(userId);
        mChatClientProviderService = new ChatClientProviderService(context, userId);
        mNotificationService = new TwilioNotificationService(mChatClientProviderService);

        // Created last, once both providers exist. It receives this factory so it can fetch
        // per-conversation messaging services, and its own constructor registers it as a listener
        // on both providers.
        mConversationsService = new TwilioConversationsService(mChatClientProviderService, mUserListProviderService, this);
    }

    @NonNull
    @Override
    public IConversationsService getConversationsService() {
        return mConversationsService;
    }

    @NonNull
    @Override
    public IMessagingService getMessagingService(@NonNull Conversation conversation) {
        // The lookup goes by id only. Two Conversation objects with the same id share one service
        // even if their participant lists differ, and the first object passed in is the one the
        // service is built with.
        TwilioMessagingService messagingService = mMessagingServices.get(conversation.getConversationId());
        if (messagingService == null){
            messagingService = new TwilioMessagingService(conversation, mConfig, mChatClientProviderService, mUserListProviderService);
            mMessagingServices.put(conversation.getConversationId(), messagingService);
        }
        return messagingService;
    }

    @NonNull
    @Override
    public INotificationService getNotificationService() {
        return mNotificationService;
    }
}
