/*
 * Describes one media item attached to a message, given either as an input stream with a MIME type
 * or as a file, together with a ready flag. setReady updates the flag and then notifies the
 * OnDataLoaded listener, if one is set, so a consumer can react when the media has finished
 * loading.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

public class MediaContent {

    private MediaType mType;
    private String mFilename;
    private InputStream mInputStream;
    private File mFile;
    private String mMimeType;
    private boolean mIsReady;

    /**
     * The stream form leaves the file field null.
     */
    public MediaContent(@NonNull MediaType type, @NonNull String filename, @NonNull InputStream in, @NonNull String mime) {
        mType = type;
        mInputStream = in;
        mFilename = filename;
        mMimeType = mime;
    }

    /**
     * The file form leaves both the input stream and the MIME type null.
     */
    public MediaContent(@NonNull MediaType type, @NonNull String filename, @NonNull File file) {
        mType = type;
        mFilename = filename;
        mFile = file;
    }

    @NonNull
    public MediaType getType() {
        return mType;
    }

    @NonNull
    public String getLocalFilename() {
        return mFilename;
    }

    @NonNull
    public String getMimeType() {
        return mMimeType;
    }

    @Nullable
    public InputStream getInputStream() {
        // Note we are not copying - returning a raw object here, be careful :)
        return mInputStream;
    }

    @Nullable
    public File getFile() {
        return mFile;
    }

    public boolean isReady() {
        return mIsReady;
    }

    public void setReady(boolean isReady) {
        mIsReady = isReady;
        // Fires on every call, including setReady(false) and repeated calls, on whichever thread
        // calls setReady.
        if (null != mListener) mListener.onLoaded();
    }

    public enum MediaType {
        IMAGE
    }

    /**
     * Holds only one listener, and setListener replaces any previous one.
     */
    private OnDataLoaded mListener;

    public interface OnDataLoaded {
        void onLoaded();
    }

    public void setListener(OnDataLoaded listener) {
        mListener = listener;
    }
}
