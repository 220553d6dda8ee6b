// Stand-in for the chat UI library (com.stfalcon.chatkit), written for this project: only the
// members the app uses.
// Holds the view holder class and layout used for each kind of message (incoming or outcoming,
// text or image). The holders find their views by the ids messageText, messageTime, image and
// messageUserAvatar, looked up by name in the app's resources.
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessageHolders {

    static final int INCOMING_TEXT = 0;
    static final int OUTCOMING_TEXT = 1;
    static final int INCOMING_IMAGE = 2;
    static final int OUTCOMING_IMAGE = 3;

    private final Class<?>[] holders = {IncomingTextMessageViewHolder.class, OutcomingTextMessageViewHolder.class,
            IncomingImageMessageViewHolder.class, OutcomingImageMessageViewHolder.class};
    /**
     * Unlike ChatKit, which falls back to its own default layouts, every layout here starts as 0,
     * so a message kind whose layout setter was never called cannot be inflated in create.
     */
    private final int[] layouts = new int[4];

    public MessageHolders setIncomingTextHolder(Class<? extends IncomingTextMessageViewHolder> holder) {
        holders[INCOMING_TEXT] = holder;
        return this;
    }

    public MessageHolders setOutcomingTextHolder(Class<? extends OutcomingTextMessageViewHolder> holder) {
        holders[OUTCOMING_TEXT] = holder;
        return this;
    }

    public MessageHolders setIncomingImageHolder(Class<? extends IncomingImageMessageViewHolder> holder) {
        holders[INCOMING_IMAGE] = holder;
        return this;
    }

    public MessageHolders setOutcomingImageHolder(Class<? extends OutcomingImageMessageViewHolder> holder) {
        holders[OUTCOMING_IMAGE] = holder;
        return this;
    }

    public MessageHolders setIncomingTextLayout(int layout) {
        layouts[INCOMING_TEXT] = layout;
        return this;
    }

    public MessageHolders setOutcomingTextLayout(int layout) {
        layouts[OUTCOMING_TEXT] = layout;
        return this;
    }

    public MessageHolders setIncomingImageLayout(int layout) {
        layouts[INCOMING_IMAGE] = layout;
        return this;
    }

    public MessageHolders setOutcomingImageLayout(int layout) {
        layouts[OUTCOMING_IMAGE] = layout;
        return this;
    }

    /** The kind of holder for a message: outcoming when its user is the sender, image when it has an image url. */
    static int viewType(IMessage message, String senderId) {
        boolean image = message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null;
        boolean outcoming = message.getUser() != null && senderId != null && senderId.equals(message.getUser().getId());
        return (image ? INCOMING_IMAGE : INCOMING_TEXT) + (outcoming ? 1 : 0);
    }

    BaseMessageViewHolder<?> create(ViewGroup parent, int viewType, ImageLoader imageLoader) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts[viewType], parent, false);
        try {
            // Only a public constructor taking (View, Object) is looked up, and the payload passed
            // is always null. ChatKit also accepts a constructor taking only a View, and passes
            // the payload configured for the holder. Here a holder class without the two-argument
            // constructor ends in IllegalStateException.
            BaseMessageViewHolder<?> holder = (BaseMessageViewHolder<?>) holders[viewType]
                    .getConstructor(View.class, Object.class).newInstance(view, null);
            holder.imageLoader = imageLoader;
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holders[viewType], e);
        }
    }

    /** Decides whether a message has a given kind of content. */
    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {

        protected final Object payload;
        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        /** A view of the layout by its id name, or null when the layout has none. */
        protected <V extends View> V view(String idName) {
            int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
            return id == 0 ? null : itemView.findViewById(id);
        }

        /** Shows the time of the message. */
        public void onBind(MESSAGE message) {
            TextView time = view("messageTime");
            if (time != null && message.getCreatedAt() != null) {
                time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
            }
        }
    }

    /** Adds the avatar of the other user, hidden when there is none. */
    abstract static class IncomingMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        IncomingMessageViewHolder(View itemView, Object payload) { super(itemView, payload); }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            ImageView avatar = view("messageUserAvatar");
            if (avatar != null) {
                String url = message.getUser() != null ? message.getUser().getAvatar() : null;
                // The avatar stays visible here even when no image loader is set, while ChatKit
                // hides it in that case.
                avatar.setVisibility(url == null || url.isEmpty() ? View.GONE : View.VISIBLE);
                if (url != null && !url.isEmpty() && imageLoader != null) {
                    imageLoader.loadImage(avatar, url, null);
                }
            }
        }
    }

    static void bindText(BaseMessageViewHolder<?> holder, IMessage message) {
        TextView text = holder.view("messageText");
        if (text != null) {
            text.setText(message.getText());
        }
    }

    static void bindImage(BaseMessageViewHolder<?> holder, IMessage message) {
        ImageView image = holder.view("image");
        if (image != null && holder.imageLoader != null && message instanceof MessageContentType.Image) {
            holder.imageLoader.loadImage(image, ((MessageContentType.Image) message).getImageUrl(), holder.payload);
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends IncomingMessageViewHolder<MESSAGE> {
        public IncomingTextMessageViewHolder(View itemView, Object payload) { super(itemView, payload); }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            bindText(this, message);
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        public OutcomingTextMessageViewHolder(View itemView, Object payload) { super(itemView, payload); }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            bindText(this, message);
        }
    }

    public static class IncomingImageMessageViewHolder<MESSAGE extends IMessage> extends IncomingMessageViewHolder<MESSAGE> {
        public IncomingImageMessageViewHolder(View itemView, Object payload) { super(itemView, payload); }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            bindImage(this, message);
        }
    }

    public static class OutcomingImageMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        public OutcomingImageMessageViewHolder(View itemView, Object payload) { super(itemView, payload); }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            bindImage(this, message);
        }
    }
}
