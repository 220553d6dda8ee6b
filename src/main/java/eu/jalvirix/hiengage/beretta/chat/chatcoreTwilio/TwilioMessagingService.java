/*
 * Keeps one conversation's Twilio chat channel and its message history in step with the app's
 * messaging listeners. The chat client and the host user arrive through provider callbacks, and
 * whichever comes second triggers a channel lookup by conversation id. setChannel attaches a
 * channel listener, and onChannelSynchronized enables loading and sending, adds missing
 * participants and loads the newest batch. Later loads page backwards from the oldest fetched
 * message. Fetched messages are held oldest first, replayed to new listeners, and many state
 * changes run on CoreExecutor. An initialization error marks the service ruined until a chat
 * client is delivered again.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.twilio.chat.Channel;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Members;
import com.twilio.chat.Messages;
import com.twilio.chat.ProgressListener;
import com.twilio.chat.StatusListener;

import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatConfig;
import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatCore;
import eu.jalvirix.hiengage.beretta.chat.chatcore.error.MessagingError;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.CoreExecutor;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ServiceWithListenersBase;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.UserListProviderService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.MediaContent;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantStatus;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IMessagingService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IMessagingServiceListener;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners.ChannelCallback;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners.MessageListCallback;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners.MessageStatusListener;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners.TwilioChannelListener;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.callbacklisteners.UnconsumedMessageCountListener;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices.ChatClientProviderService;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.internalservices.MessagingServiceNotifier;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A messaging service associated with a given conversation that uses
 * Twilio's conversation and messaging APIs to satisfy requests.
 */
final public class TwilioMessagingService
        extends ServiceWithListenersBase<IMessagingServiceListener>
        implements IMessagingService, ChatClientProviderService.Listener, UserListProviderService.Listener {

    private static final String TAG = TwilioMessagingService.class.getSimpleName();

    @NonNull
    private final Conversation mConversation;
    @NonNull
    private final ChatConfig mConfig;
    @NonNull
    private final MessagingServiceNotifier mNotifier;
    @NonNull
    private final UserListProviderService mUserListProviderService;
    /**
     * Messages held so far, oldest first: index 0 is the paging anchor for loadMoreMessages and
     * the overlap boundary in onReceivedMessages, while addMessage appends newer ones at the end.
     */
    @NonNull
    private final ArrayList<Message> mFetchedMessages = new ArrayList<>();

    @Nullable
    private Channel mChannel;
    @Nullable
    private TwilioChannelListener mChannelListener;
    @Nullable
    private ChatClient mChatClient;
    @Nullable
    private ParticipantInfo mHostUser;

    /**
     * Gates sending, read marking and history loading; it is set only in onChannelSynchronized and
     * cleared by onInitializationError.
     */
    private boolean mChannelSynchronized = false;
    /**
     * While set, new listeners get CONNECTION_FAILED and loadMoreMessages retries by re-running
     * onChatClientInitialized, which clears it.
     */
    private boolean mIsRuined = false;

    public TwilioMessagingService(@NonNull Conversation conversation,
                                  @NonNull ChatConfig config,
                                  @NonNull ChatClientProviderService chatClientProviderService,
                                  @NonNull UserListProviderService userListProviderService) {
        mConversation = conversation;
        mConfig = config;
        mUserListProviderService = userListProviderService;

        mNotifier = new MessagingServiceNotifier(conversation);

        // mChatClient and mHostUser are assigned only in listener callbacks, so the check below
        // sees them non-null only if registration delivered both synchronously.
        chatClientProviderService.addListener(this);
        userListProviderService.addListener(this);

        if (mChatClient == null || mHostUser == null) {
            Log.e(TAG, "unexpected - messaging service created but chatclient isn't immediately available");
        } else {
            retrieveChannel(new ChannelCallback(this));
        }
    }

    @NonNull
    public MessagingServiceNotifier getNotifier() {
        return mNotifier;
    }

    @Override
    public void onUsersReceived(@NonNull List<ParticipantInfo> participantInfos) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void onUsersUnavailable() {
        Log.w(TAG, "users unavailable in messaging service - how did we create it, then?");
    }

    @Override
    public void onUserStatusChanged(@NonNull ParticipantStatus participantStatus) {
        Log.d(TAG, "didn't handle ");
    }

    /**
     * Detaches and forgets the channel so a later onChatClientInitialized or onHostUserDescribed,
     * which retrieve only when mChannel is null, looks it up again.
     */
    @Override
    public void onInitializationError() {
        mIsRuined = true;
        if (mChannel != null && mChannelListener != null) {
            mChannel.removeListener(mChannelListener);
        }
        mChannelListener = null;
        mChannel = null;
        mChannelSynchronized = false;

        propagateError(MessagingError.CONNECTION_FAILED);
    }

    /**
     * Returns the first participant whose id differs from the host's, e.g. [host, B] gives B; null
     * when the host is unknown or no other id exists.
     */
    @Nullable
    private ParticipantInfo getOtherParticipant() {
        if (mHostUser == null) {
            return null;
        }

        for (ParticipantInfo p : mConversation.getParticipants()) {
            if (!p.getId().equals(mHostUser.getId())) {
                return p;
            }
        }

        Log.e(TAG, "strange conversation");
        return null;
    }


    /**
     * Comparing unique names drops a repeated delivery of the same channel, so its listener is not
     * attached twice; for a different channel the old listener is removed before the new one is
     * attached.
     */
    public void setChannel(@NonNull final Channel channel) {
        CoreExecutor.execute(() -> {

            if (mChannel != null) {
                if (mChannel.getUniqueName().equals(channel.getUniqueName())) {
                    Log.d(TAG, "dropping duplicate channel update");
                    return;
                }

                if (mChannelListener != null) {
                    mChannel.removeListener(mChannelListener);
                }
            }

            mChannel = channel;
            mChannelListener = new TwilioChannelListener(this, mUserListProviderService);
            mChannel.addListener(mChannelListener);
        });
    }

    public void setUnreadMessagesCount(int remaining) {
        CoreExecutor.execute(() -> mNotifier.sendUnreadMessageCount(remaining));
    }

    /**
     * Marks the channel usable, asks for the unconsumed count, makes sure every conversation
     * participant is a member, then loads the first batch of history.
     */
    public void onChannelSynchronized(@NonNull final Channel channel) {
        CoreExecutor.execute(() -> {
            if (mChannel != channel) {
                Log.e(TAG, "unexpected");
                mChannel = channel;
            }
            mChannelSynchronized = true;

            // TODO this may be in setChannel()...
            channel.getUnconsumedMessagesCount(new UnconsumedMessageCountListener(this));

            Members members = channel.getMembers();
            // With exactly two members the loop stops at the first missing participant, because
            // addParticipantsToChannel adds every missing one in one pass; e.g. members {A, C} and
            // participants {A, B} add B. Any other member count goes straight to adding.
            if (members.getMembersList().size() == 2) {
                Log.d(TAG, "it's a channel with two members, what could possibly be wrong?");

                // still add whoever of the conversation is missing from the channel.
                for (ParticipantInfo p : mConversation.getParticipants()) {
                    if (members.getMember(p.getId()) == null) {

                        Log.e(TAG, "well, we're missing " + p.getId());
                        addParticipantsToChannel(members);
                        break;
                    }
                }
            } else {
                addParticipantsToChannel(members);
            }
            // Runs after mChannelSynchronized is set, so with no history yet it requests the
            // newest batch.
            loadMoreMessages();
        });
    }

    /**
     * Requests asynchronous addition by identity for each participant not yet a member; results
     * arrive in the StatusListener below.
     */
    private void addParticipantsToChannel(@NonNull final Members members) {

        for (final ParticipantInfo participantInfo : mConversation.getParticipants()) {
            if (members.getMember(participantInfo.getId()) == null) {

                members.addByIdentity(participantInfo.getId(),
                        new StatusListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "success adding " + participantInfo.getId());
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {

                                Log.d(TAG, errorInfo.toString() + " for " + participantInfo.getId());

                                // Only error code 50404 is logged and tolerated; any other failure
                                // ruins the service through onInitializationError.
                                if (errorInfo.getCode() != 50404) {
                                    Log.e(TAG, "something is wrong with this channel");
                                    onInitializationError();
                                } else {
                                    Log.w(TAG, "this is fine (but unexpected, because we've checked)");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Acts only on a synchronized channel; the resulting unconsumed count is handed to
     * UnconsumedMessageCountListener.
     */
    @Override
    public void markAllMessagesRead() {
        // TODO this isn't always right - we must consume messages after we have received them.
        if (mChannel != null && mChannelSynchronized) {
            mChannel.getMessages().setAllMessagesConsumedWithResult(new UnconsumedMessageCountListener(this));
        } else {
            Log.w(TAG, "no channel yet, why is consumption reported?");
        }
    }

    /**
     * messageId is passed as the channel's last consumed message index, the same id-as-index use
     * that loadMoreMessages relies on.
     */
    @Override
    public void markMessagesBeforeIdRead(long messageId) {
        // TODO this isn't always right - we must consume messages after we have received them.
        if (mChannel != null && mChannelSynchronized) {
            mChannel.getMessages().setLastConsumedMessageIndexWithResult(messageId, new UnconsumedMessageCountListener(this));
        } else {
            Log.w(TAG, "no channel yet, why is consumption reported?");
        }
    }


    /**
     * Does nothing without a chat client; the conversation id is the channel key, matching the
     * unique name createChannel assigns.
     */
    public void retrieveChannel(@NonNull ChannelCallback listener) {
        if (mChatClient != null) {
            mChatClient.getChannels().getChannel(mConversation.getConversationId(), listener);
        }
    }

    /**
     * Needs both a non-host participant and a chat client; builds a private channel named by the
     * conversation id so retrieveChannel can later find it.
     */
    public void createChannel(@NonNull ChannelCallback callback) {
        if (getOtherParticipant() == null || mChatClient == null) {
            Log.e(TAG, "impossible to create a channel");
            return;
        }

        mChatClient.getChannels().channelBuilder()
                .withUniqueName(mConversation.getConversationId())
                .withType(Channel.ChannelType.PRIVATE)
                .build(callback);
    }

    /**
     * Messages from anyone but the host refresh the unconsumed count; every message is appended as
     * the newest, and each listener gets it as a one-item list.
     */
    public void addMessage(@NonNull Message message) {
        CoreExecutor.execute(() -> {
            if (!message.getSender().getId().equals(ChatCore.getHostId())) {
                if (null != mChannel) {
                    mChannel.getUnconsumedMessagesCount(new UnconsumedMessageCountListener(this));
                }
            }
            mFetchedMessages.add(message);
            for (IMessagingServiceListener listener : getListeners()) {
                listener.onMessagesReceived(Collections.singletonList(message));
            }
        });
    }

    /**
     * Publishes the client through RuntimeStorageManager, pushes the stored friendly name, and
     * clears the ruined flag; the channel is retrieved only when the host user is known and no
     * channel is held.
     */
    @Override
    public void onChatClientInitialized(@NonNull ChatClient chatClient) {
        mChatClient = chatClient;
        RuntimeStorageManager.getInstance().setChatClient(mChatClient);
        mChatClient.getUsers().getMyUser().setFriendlyName(RuntimeStorageManager.getInstance().getFriendlyName(), new StatusListener() {
            @Override
            public void onSuccess() {
                //Do nothing
            }
        });
        mIsRuined = false;

        if (mHostUser != null) {
            if (mChannel == null) {
                retrieveChannel(new ChannelCallback(this));
            }
        }
    }

    /**
     * Mirrors onChatClientInitialized, so the channel lookup starts on whichever of the two
     * callbacks arrives last.
     */
    @Override
    public void onHostUserDescribed(@NonNull ParticipantInfo participantInfo) {
        mHostUser = participantInfo;

        if (mChatClient != null) {
            if (mChannel == null) {
                retrieveChannel(new ChannelCallback(this));
            }
        }
    }

    /**
     * A ruined service replays only the error; otherwise a copy of the history is sent if any
     * exists, and nothing is sent when it is empty.
     */
    @Override
    protected void provideInfoToNewListener(@NonNull IMessagingServiceListener listener) {
        CoreExecutor.execute(() -> {
            if (mIsRuined) {
                listener.onMessagingError(MessagingError.CONNECTION_FAILED);
            } else if (!mFetchedMessages.isEmpty()) {
                listener.onMessagesReceived(new ArrayList<>(mFetchedMessages));
            }
        });
    }

    @Override
    public void updateState(@NonNull ParticipantStatus.State state) {
        Log.d(TAG, "didn't handle ");
    }

    @Override
    public void loadMoreMessages() {
        // Retry path after a failure: re-running client initialization clears mIsRuined and
        // retrieves the channel again if the host user is known.
        if (mIsRuined && mChatClient != null) {
            onChatClientInitialized(mChatClient);
            return;
        }

        if (!mChannelSynchronized) {
            Log.d(TAG, "not synchronized yet");
            return;
        }

        // Reached only after onChannelSynchronized, which also sets mChannel.
        Messages messages = mChannel.getMessages();

        if (mFetchedMessages.isEmpty()) {
            messages.getLastMessages(mConfig.getMessageBatchCount(), new MessageListCallback(this, mUserListProviderService));
        } else {
            // The oldest held id serves as the channel index to page back from; e.g. oldest id 40
            // with a batch count of 20 requests up to 20 messages before index 40, and id 0 means
            // nothing earlier exists.
            long firstMessageIndex = mFetchedMessages.get(0).getId();
            if (firstMessageIndex > 0) {
                messages.getMessagesBefore(firstMessageIndex,
                        mConfig.getMessageBatchCount(),
                        new MessageListCallback(this, mUserListProviderService));
            } else {
                Log.d(TAG, "soryan, nothing to fetch");
            }
        }
    }

    /**
     * The first result is stored whole; later results are expected to be older history and are
     * prepended after trimming any overlap.
     */
    public void onReceivedMessages(@NonNull final ArrayList<Message> messages) {
        CoreExecutor.execute(() -> {
            if (mFetchedMessages.isEmpty()) {
                mFetchedMessages.addAll(messages);
                for (IMessagingServiceListener listener : getListeners()) {
                    listener.onMessagesReceived(new ArrayList<>(mFetchedMessages));
                }
            } else {
                // Uses the batch's first element; if it is newer than the newest held message, the
                // batch is not history and is ignored.
                long lastMessageId = messages.get(0).getId();
                if (lastMessageId > mFetchedMessages.get(mFetchedMessages.size() - 1).getId()) {
                    Log.e(TAG, "unexpected - received history after the last message");
                } else {
                    // first found index of already-obtained message
                    int preexistingIdx = 0;
                    // Counts leading messages older than the oldest held one; e.g. held history
                    // starting at 40 and a batch 30..41 stops at index 10.
                    while (preexistingIdx < messages.size() &&
                            messages.get(preexistingIdx).getId() < mFetchedMessages.get(0).getId())
                        preexistingIdx++;

                    if (preexistingIdx < messages.size()) {
                        Log.w(TAG, "will drop " + (messages.size() - preexistingIdx) + " messages");
                        // Clears the overlapping tail in place, which also shortens the caller's
                        // list; in the example ids 40 and 41 are dropped and 30..39 are prepended.
                        messages.subList(preexistingIdx, messages.size()).clear();
                    }
                    if (!messages.isEmpty()) {
                        mFetchedMessages.addAll(0, messages);
                        for (IMessagingServiceListener listener : getListeners()) {
                            // Listeners receive only the newly prepended older messages, not the
                            // full history.
                            listener.onMessagesReceived(new ArrayList<>(messages));
                        }
                    }
                }
            }
        });
    }

    /**
     * Before synchronization listeners get SENDING_FAILED instead of a send; the send outcome goes
     * to MessageStatusListener.
     */
    @Override
    public void sendText(@NonNull String message) {
        if (!mChannelSynchronized) {
            Log.d(TAG, "text - not synchronized yet");
            propagateError(MessagingError.SENDING_FAILED);
            return;
        }

        mChannel.getMessages().sendMessage(com.twilio.chat.Message.options().withBody(message),
                new MessageStatusListener(this));
    }

    /**
     * Same gate as sendText; the upload uses the content's stream, MIME type and local file name,
     * and its progress callbacks only log.
     */
    @Override
    public void sendMedia(@NonNull MediaContent content) {
        if (!mChannelSynchronized) {
            Log.d(TAG, "media - not synchronized yet");
            propagateError(MessagingError.SENDING_FAILED);
            return;
        }

        mChannel
                .getMessages()
                .sendMessage(com.twilio.chat.Message
                                .options()
                                .withMedia(
                                        content.getInputStream(),
                                        content.getMimeType()) // TODO check for OutOfMemory
                                .withMediaFileName(content.getLocalFilename())
                                .withMediaProgressListener(new ProgressListener() {
                                    @Override

                                    public void onStarted() {
                                        Log.d(TAG, "uploading onStarted");

                                    }

                                    @Override

                                    public void onProgress(long bytes) {
                                        Log.d(TAG, "uploading onProgress");

                                    }

                                    @Override

                                    public void onCompleted(String mediaSid) {

                                        Log.d(TAG, "uploading onCompleted");

                                    }
                                }),
                        new MessageStatusListener(this));
    }

    /**
     * Posts the error on CoreExecutor to every listener registered at the time it runs.
     */
    public void propagateError(@NonNull MessagingError error) {
        CoreExecutor.execute(() -> {
            for (IMessagingServiceListener listener : getListeners()) {
                listener.onMessagingError(error);
            }
        });
    }
}
