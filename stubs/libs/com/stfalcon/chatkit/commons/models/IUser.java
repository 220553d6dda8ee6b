// Stand-in for the chat UI library (com.stfalcon.chatkit), written for this project: only the
// members the app uses.
package com.stfalcon.chatkit.commons.models;

public interface IUser {

    String getId();
    String getName();

    /** Url of the avatar, or null when there is none. */
    String getAvatar();
}
