package eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model;

import android.view.View;

import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * Holder for the outgoing text messages of the chat screen, with the custom layout the screen sets
 * for them. Binding a message means it has been shown, so the message is reported as read, which
 * lets the screen mark the conversation read up to it.
 */
public class CustomOutcomingTextMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<Message> {

    public CustomOutcomingTextMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        message.notifyRead();
    }
}
