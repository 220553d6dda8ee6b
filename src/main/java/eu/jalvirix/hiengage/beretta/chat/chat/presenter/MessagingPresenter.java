/*
 * Connects one conversation's messaging screen to the messaging service ChatCore provides for it.
 * User actions from the view, such as sending text or media, marking messages read and asking for
 * older ones, go to the service, and the service's message batches and errors come back to the
 * view. If there is no conversation or no service factory, the presenter keeps no service and
 * every view action does nothing.
 */
package eu.jalvirix.hiengage.beretta.chat.chat.presenter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.jalvirix.hiengage.beretta.chat.chat.view.MessagingView;
import eu.jalvirix.hiengage.beretta.chat.chat.view.MessagingViewOutput;
import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatCore;
import eu.jalvirix.hiengage.beretta.chat.chatcore.error.MessagingError;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.MediaContent;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantStatus;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IChatServiceFactory;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IMessagingService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IMessagingServiceListener;

import java.util.List;

public class MessagingPresenter implements IMessagingServiceListener, MessagingViewOutput {

    private static final String TAG = MessagingPresenter.class.getSimpleName();

    @NonNull
    private MessagingView mView;
    /**
     * Null when the constructor had no conversation or ChatCore had no factory; every forwarding
     * method checks it.
     */
    @Nullable
    private final IMessagingService mService;

    public MessagingPresenter(@NonNull MessagingView view, @Nullable Conversation conversation) {
        mView = view;
        final IChatServiceFactory factory = ChatCore.getServiceFactory();

        // A missing conversation or factory leaves the presenter inert instead of throwing.
        if (conversation != null && factory != null) {
            mService = factory.getMessagingService(conversation);
            // Added here and removed in viewDestroyed.
            mService.addListener(this);
        }
        else {
            mService = null;
            Log.w(TAG, "can't work");
        }
    }

    @Override
    public void textSent(@NonNull String text) {
        if (null != mService) {
            mService.sendText(text);
        }
    }

    @Override
    public void mediaSent(@NonNull MediaContent media) {
        if (null != mService) {
            mService.sendMedia(media);
        }
    }

    @Override
    public void messageRead(long messageIndex) {
        if (null != mService) {
            // messageIndex is passed on as is; the service marks the messages before it as read.
            mService.markMessagesBeforeIdRead(messageIndex);
        }
    }

    @Override
    public void moreMessagesRequired() {
        if (null != mService) {
            mService.loadMoreMessages();
        }
    }

    @Override
    public void viewDestroyed() {
        if (null != mService) {
            // Matches the addListener in the constructor; without it the service would keep
            // calling back into a destroyed view.
            mService.removeListener(this);
        }
    }

    @Override
    public void onParticipantStatusChanged(@NonNull ParticipantStatus status) {
    }

    @Override
    public void onMessagesReceived(@NonNull List<Message> items) {
        // Each received batch goes to the view unchanged.
        mView.addMessages(items);
    }

    @Override
    public void onMessagingError(@NonNull MessagingError error) {
        Log.d(TAG, error.toString());
        // Three errors map to distinct view notices: a failed connection makes the conversation
        // unavailable, a failed fetch can be retried later, and a failed send is reported; other
        // values are only logged.
        switch (error) {
            case CONNECTION_FAILED:
                mView.notifyConversationUnavailable();
                break;
            case FETCHING_MESSAGES_FAILED:
                mView.notifyCanFetchLater();
                break;
            case SENDING_FAILED:
                mView.notifySendingFailed();
                break;
            default:
                // ignore
                Log.w(TAG, "didn't handle messaging error " + error);
        }
    }
}
