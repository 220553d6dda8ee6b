/*
 * Converts chat SDK messages into chat-core messages, resolving each author through the user list
 * provider. Media is treated as a JPEG image cached in the app's external pictures folder under a
 * name built from the channel and message sids. If that file is missing, a download is started and
 * the MediaContent is returned at once; it becomes ready only after the download finishes and the
 * partial file is renamed. Messages that cannot be fully described become null, and the list
 * method skips them.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.converters;

import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.twilio.chat.ErrorInfo;
import com.twilio.chat.ProgressListener;
import com.twilio.chat.StatusListener;

import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatCore;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.UserListProviderService;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.MediaContent;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.ParticipantInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageConverter {

    private static final String TAG = MessageConverter.class.getSimpleName();

    /**
     * Builds media first, then checks body, author and date, returning null when the author is
     * unknown, the date is missing, or both body and media are absent. A non-null result may carry
     * media that is not yet ready.
     */
    @Nullable
    public static eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message getMessage(
        @NonNull final com.twilio.chat.Message twilioMessage,
        @NonNull final UserListProviderService userListProviderService) {

        final MediaContent mediaContent;
        if (twilioMessage.hasMedia()) {

            Log.d(TAG, "media size: " + twilioMessage.getMedia().getSize());

            com.twilio.chat.Message.Media media = twilioMessage.getMedia();
            MediaContent possibleMediaContent;
            try {
                // The path depends only on the two sids, so converting the same message again
                // finds the cached file and skips the download.
                File file = createImageFile(twilioMessage.getChannelSid(), twilioMessage.getSid());
                possibleMediaContent = new MediaContent(MediaContent.MediaType.IMAGE, file.getName(), file);
                // download only if the file isn't already cached
                if (!file.exists()) {
                    // Bytes go to a partial file that is renamed once complete. Readiness stays false
                    // until the download succeeds.
                    final File partFile = new File(file.getPath() + ".part");
                    final File finalFile = file;
                    // Opening the stream creates or truncates the partial file; if it cannot be
                    // opened, the IOException lands in the catch below and the message loses its
                    // media.
                    final FileOutputStream stream = new FileOutputStream(partFile);
                    final BufferedOutputStream bufferedStream = new BufferedOutputStream(stream);
                    final String filename = file.getName();
                    final MediaContent finalMediaContent = possibleMediaContent;
                    // Completion is reported only through the status listener, which closes the
                    // stream in both outcomes.
                    media.download(bufferedStream, new StatusListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                bufferedStream.close();
                                // If the rename fails, the content stays not ready even though the
                                // bytes sit in the partial file.
                                if (partFile.renameTo(finalFile)) {
                                    finalMediaContent.setReady(true);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "downloading onSuccess");
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            // The partial file is left behind and readiness stays false; since the
                            // final file still does not exist, the next conversion of this message
                            // downloads again, truncating the partial file.
                            try {
                                bufferedStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "downloading onError " + errorInfo.getMessage());
                        }
                    }, new ProgressListener() {
                        @Override
                        public void onStarted() {
                            Log.d(TAG, "downloading onStarted " + filename);
                        }

                        @Override
                        public void onProgress(long bytes) {
                            Log.v(TAG, "downloading onProgress " + bytes + " " + filename);
                        }

                        @Override
                        public void onCompleted(String mediaSid) {
                            Log.d(TAG, "downloading onCompleted " + filename);
                        }
                    });
                } else {
                    // Cached file from an earlier download, so it is marked ready without
                    // fetching.
                    possibleMediaContent.setReady(true);
                }
            } catch (IOException e) {
                Log.e(TAG, "Media content error", e);
                // Media is dropped, but the message still survives if it has a body.
                possibleMediaContent = null;
            }
            mediaContent = possibleMediaContent;
        } else {
            mediaContent = null;
        }
        String body = twilioMessage.getMessageBody();
        final ParticipantInfo author = userListProviderService.getParticipant(twilioMessage.getAuthor());
        final Date sentTime = twilioMessage.getDateCreatedAsDate();
        // For example, an image-only message whose file could not be opened has null media and
        // null body, so it is rejected.
        if ((mediaContent == null && body == null)
            || author == null
            || sentTime == null) {
            Log.e(TAG, "bad message");
            return null;
        }
        return new eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message(author, body, mediaContent, sentTime, twilioMessage.getMessageIndex());
    }

    /**
     * For channel sid CH1 and message sid IM2 this yields <pictures dir>/JPEG_CH1_IM2.jpg; the
     * leading slash in the name joins it to the directory string.
     */
    private static File createImageFile(String channelSid, String messageSid) {
        String imageFileName = "/JPEG_" + channelSid + "_" + messageSid;
        File storageDir = ChatCore.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(storageDir + imageFileName + ".jpg");
    }

    /**
     * Converts each message in order, skipping those getMessage rejects. An empty input gives an
     * empty list, and every uncached media message may start its own download.
     */
    @NonNull
    public static ArrayList<eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message> getChatCoreMessages(
        @NonNull final List<com.twilio.chat.Message> messagesTwilio,
        @NonNull final UserListProviderService userListProviderService) {
        final ArrayList<eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message> messages = new ArrayList<>();
        for (com.twilio.chat.Message messageTwilio : messagesTwilio) {
            Log.v(TAG, "message index " + messageTwilio.getMessageIndex() + "text " + messageTwilio.getMessageBody());
            eu.jalvirix.hiengage.beretta.chat.chatcore.models.Message messageAPI = getMessage(messageTwilio, userListProviderService);
            if (messageAPI != null) {
                messages.add(messageAPI);
            }
        }
        return messages;
    }
}
