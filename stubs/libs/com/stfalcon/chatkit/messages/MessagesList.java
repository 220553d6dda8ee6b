// Stand-in for the chat UI library (com.stfalcon.chatkit), written for this project: only the
// members the app uses.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

/** A RecyclerView laid out from the bottom: the newest message is at the bottom. */
public class MessagesList extends RecyclerView {

    public MessagesList(Context context) { this(context, null); }
    public MessagesList(Context context, AttributeSet attrs) { super(context, attrs); }

    public <MESSAGE extends IMessage> void setAdapter(MessagesListAdapter<MESSAGE> adapter) {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        super.setAdapter(adapter);
    }
}
