// Stand-in for the chat UI library (com.stfalcon.chatkit), written for this project: only the
// members the app uses.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {

    String getId();
    String getText();
    IUser getUser();
    Date getCreatedAt();
}
