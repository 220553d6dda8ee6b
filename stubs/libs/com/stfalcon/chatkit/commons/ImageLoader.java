// Stand-in for the chat UI library (com.stfalcon.chatkit), written for this project: only the
// members the app uses.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

import androidx.annotation.Nullable;

/** Loads an image url into a view; the app supplies it (with Glide). */
public interface ImageLoader {

    void loadImage(ImageView imageView, @Nullable String url, @Nullable Object payload);
}
