package eu.jalvirix.hiengage.beretta.chat.chat.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;

import eu.jalvirix.hiengage.beretta.chat.chat.view.impl.chatkit_model.User;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;

/**
 * Conversions between the chat core models and what the chat screen shows.
 */
public class Util {

    private Util() {
    }

    @NonNull
    public static User asUser(@NonNull ParticipantInfo participantInfo) {
        return new User(participantInfo.getId(), participantInfo.getName(), participantInfo.getAvatarUrl());
    }

    /**
     * An android.resource:// uri naming the resource, e.g.
     * android.resource://package/drawable/message_placeholder, which image loaders can open.
     */
    @NonNull
    public static Uri resourceToUri(@NonNull Context context, @AnyRes int resId) {
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(resId) + '/'
                + resources.getResourceTypeName(resId) + '/'
                + resources.getResourceEntryName(resId));
    }
}
