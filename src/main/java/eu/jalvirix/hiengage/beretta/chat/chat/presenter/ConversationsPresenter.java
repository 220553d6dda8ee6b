/*
 * Connects the conversation list screen to the conversations service from ChatCore. Construction
 * and reset requests trigger a load, a selection opens the messaging screen, and service callbacks
 * push full lists, single-item updates or a connection error back to the view.
 */
package eu.jalvirix.hiengage.beretta.chat.chat.presenter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chat.ScreenFactory;
import eu.jalvirix.hiengage.beretta.chat.chat.view.ConversationsView;
import eu.jalvirix.hiengage.beretta.chat.chat.view.ConversationsViewOutput;
import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatCore;
import eu.jalvirix.hiengage.beretta.chat.chatcore.error.CoreError;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IConversationsService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IConversationsServiceListener;

import java.util.Collections;
import java.util.List;

/**
 * Registers itself as a conversations listener in the constructor and removes itself when the view
 * is destroyed.
 */
public class ConversationsPresenter implements ConversationsViewOutput, IConversationsServiceListener {

    private static final String TAG = ConversationsPresenter.class.getSimpleName();

    private final IConversationsService mConversationsService;
    private ConversationsView mView;

    /**
     * Shows an empty list first so the view has content before loading; the listener is added
     * before loadConversations so a result delivered right away still reaches this presenter.
     */
    public ConversationsPresenter(@NonNull ConversationsView view) {
        mView = view;
        view.showConversations(Collections.emptyList());

        // ChatCore must already be initialized through ScreenFactory.init, since the factory is
        // used without a null check.
        mConversationsService = ChatCore.getServiceFactory().getConversationsService();
        mConversationsService.addListener(this);

        mConversationsService.loadConversations();
    }

    @Override
    public void conversationSelected(@NonNull Conversation item) {
        // The view must be a Context; any other ConversationsView implementation fails this cast.
        ScreenFactory.openMessagingScreen((Context) mView, item);
    }

    @Override
    public void chatResetRequested(@NonNull Context context, @NonNull String userId) {
        // context and userId are unused; a reset only reloads through the existing service and
        // listener.
        mConversationsService.loadConversations();
    }

    @Override
    public void viewDestroyed() {
        mConversationsService.removeListener(this);
    }

    @Override
    public void onConversationsReceived(@NonNull List<Conversation> items) {
        // Passes the whole received list to the view unchanged.
        mView.showConversations(items);
    }

    @Override
    public void onConversationChanged(@NonNull Conversation conversation) {
        mView.updateConversation(conversation);
    }

    @Override
    public void onCoreError(@NonNull CoreError error) {
        Log.d(TAG, error.toString());
        // Only a failed chat connection reaches the user; every other CoreError is just logged.
        switch (error){
            case CHAT_CONNECTION_FAILED:
                mView.showConversationsError();
                break;
            default:
                // ignore
                Log.w(TAG, "didn't handle core error " + error);
        }
    }
}
