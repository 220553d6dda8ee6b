// Stand-in for the chat UI library (com.stfalcon.chatkit), written for this project: only the
// members the app uses.
package com.stfalcon.chatkit.commons.models;

import androidx.annotation.Nullable;

/** Marks a message with content other than text. */
public interface MessageContentType extends IMessage {

    /** A message showing an image; it is shown with the image holders when the url is not null. */
    interface Image extends IMessage {
        @Nullable
        String getImageUrl();
    }
}
