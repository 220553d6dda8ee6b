package eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * A chat participant as ChatKit shows it. The id is the participant's id, the one the message
 * adapter compares with the host id to tell own messages from the others'.
 */
public class User implements IUser {

    private final String mId;
    private final String mName;
    private final String mAvatar;

    public User(@NonNull String id, @NonNull String name, @Nullable String avatar) {
        mId = id;
        mName = name;
        mAvatar = avatar;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getAvatar() {
        return mAvatar;
    }
}
