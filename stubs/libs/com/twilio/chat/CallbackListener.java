// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

/** The result of an operation with a value; errors are ignored unless onError is overridden. */
public abstract class CallbackListener<T> {

    public abstract void onSuccess(T result);

    public void onError(ErrorInfo errorInfo) { }
}
