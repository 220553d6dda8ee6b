// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

/** Progress of a media upload or download. */
public abstract class ProgressListener {

    public abstract void onStarted();
    public abstract void onProgress(long bytes);
    public abstract void onCompleted(String mediaSid);
}
