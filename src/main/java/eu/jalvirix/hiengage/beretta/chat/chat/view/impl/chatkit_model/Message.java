/*
 * Adapts a chat message to the ChatKit message contract, holding a fixed id, author, creation time
 * and text, plus an optional image given either as a URL or as a bitmap. The numeric message id is
 * stored as a decimal string for ChatKit, and notifyRead parses it back to a long for the
 * Listener. setImage and setListener can be called at any time after construction, and notifyRead
 * does nothing until a listener has been set.
 */
package eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

public class Message implements IMessage, MessageContentType.Image, MessageContentType {

    private final String mId;
    private final Date mCreatedAt;
    private final IUser mUser;
    private Image mImage;
    private String mText;

    private Listener mListener;

    public Message(@NonNull IUser user, @NonNull String text, @NonNull Date createdAt, long msgId) {
        // The long id becomes its decimal text (42 gives "42"), which is the form notifyRead later
        // parses back with Long.valueOf.
        mId = String.valueOf(msgId);
        mText = text;
        mUser = user;
        mCreatedAt = createdAt;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public Date getCreatedAt() {
        return mCreatedAt;
    }

    @Override
    public IUser getUser() {
        return mUser;
    }

    @Nullable
    @Override
    public String getImageUrl() {
        // Returns null both when no image is set and when the Image was built from a Bitmap,
        // because that constructor leaves url unset.
        return mImage == null ? null : mImage.url;
    }

    @Nullable
    public Bitmap getImage() { return mImage == null ? null : mImage.bitmap; }

    public void setImage(@Nullable Image image) {
        mImage = image;
    }

    public void notifyRead() {
        if (mListener != null) {
            // Reverses the conversion made in the constructor ("42" becomes 42) so the listener
            // receives the original numeric id.
            mListener.onMessageRead(Long.valueOf(getId()));
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Exactly one of url or bitmap is set, depending on which constructor was used; the other
     * stays null.
     */
    public static class Image {
        private String url;
        private Bitmap bitmap;

        public Image(@NonNull String url) {
            this.url = url;
        }

        public Image(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public interface Listener {
        void onMessageRead(long messageId);
    }
}
