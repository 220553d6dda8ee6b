// Stand-in for the chat service SDK (com.twilio.chat), written for this project: only the members
// the app uses. Everything is kept in memory in this process (see ChatService).
package com.twilio.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** A sent message: text, or media kept as bytes. */
public class Message {

    public enum UpdateReason { BODY }

    private final String sid = ChatService.sid("IM");
    private final String channelSid;
    private final long index;
    private final String author;
    private final String body;
    private final Media media;
    private final Date dateCreated = new Date();

    Message(String channelSid, long index, String author, String body, Media media) {
        this.channelSid = channelSid;
        this.index = index;
        this.author = author;
        this.body = body;
        this.media = media;
    }

    public static Options options() { return new Options(); }
    public String getSid() { return sid; }
    public String getChannelSid() { return channelSid; }
    public long getMessageIndex() { return index; }

    /** The identity of the sender. */
    public String getAuthor() { return author; }

    /** The text, or null for a media message. */
    public String getMessageBody() { return body; }
    public boolean hasMedia() { return media != null; }
    public Media getMedia() { return media; }
    public Date getDateCreatedAsDate() { return dateCreated; }

    /** The creation time in ISO 8601, UTC. */
    public String getDateCreated() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(dateCreated);
    }

    /** What to send: a text body, or media read from a stream. */
    public static class Options {
        String body;
        InputStream mediaStream;
        ProgressListener mediaProgressListener;

        public Options withBody(String body) {
            this.body = body;
            return this;
        }

        public Options withMedia(InputStream stream, String contentType) {
            this.mediaStream = stream;
            return this;
        }

        public Options withMediaFileName(String fileName) { return this; }

        public Options withMediaProgressListener(ProgressListener listener) {
            this.mediaProgressListener = listener;
            return this;
        }
    }

    /** The bytes of a media message. */
    public static class Media {
        final String sid = ChatService.sid("ME");
        private final byte[] bytes;

        Media(byte[] bytes) { this.bytes = bytes; }
        public long getSize() { return bytes.length; }

        /** Writes the bytes to the stream (on the main thread, later), reporting progress. */
        public void download(final OutputStream output, final StatusListener listener, final ProgressListener progressListener) {
            ChatService.post(() -> {
                progressListener.onStarted();
                try {
                    output.write(bytes);
                    output.flush();
                } catch (IOException e) {
                    listener.onError(new ErrorInfo(0, e.toString()));
                    return;
                }
                progressListener.onProgress(bytes.length);
                progressListener.onCompleted(sid);
                listener.onSuccess();
            });
        }
    }
}
