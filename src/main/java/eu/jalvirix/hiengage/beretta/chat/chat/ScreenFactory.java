/*
 * Sets up the chat stack once per process and builds the intent that opens a conversation's
 * messaging screen. The two-argument init saves the user id in private preferences, wires a Twilio
 * service factory into ChatCore, asks Firebase for a messaging token that is later registered for
 * that user, and creates the reply notification channel. The one-argument init reuses the id saved
 * by an earlier two-argument call, so the first start must supply the id. destroySingleton only
 * drops the instance, so the next init builds a fresh one.
 */
package eu.jalvirix.hiengage.beretta.chat.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;

import eu.jalvirix.hiengage.beretta.chat.chat.view.impl.MessagingViewImpl;
import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatConfig;
import eu.jalvirix.hiengage.beretta.chat.chatcore.ChatCore;
import eu.jalvirix.hiengage.beretta.chat.chatcore.models.Conversation;
import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IChatServiceFactory;
import eu.jalvirix.hiengage.beretta.chat.chatcoreTwilio.TwilioChatServiceFactory;

public class ScreenFactory {
    private static final String TAG = ScreenFactory.class.getSimpleName();
    /**
     * Channel ID registered by createNotificationChannel.
     */
    public static final String CHANNEL_ID = "reply_channel";
    private static ScreenFactory sInstance; //singleton instance of this class
    private static final String APP_PREFERENCES = "preferences";
    private static final String USER_ID = "user_id";
    /**
     * Bundle key under which getMessagingScreen stores the Conversation as a Serializable extra.
     */
    public static final String CONVERSATION_KEY = "conversation_key";

    public static synchronized void init(@NonNull Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        final String userId = preferences.getString(USER_ID, null);

        // No id was saved by an earlier two-argument init, so there is nothing to start with.
        if (userId == null) {
            throw new IllegalStateException("No saved user id");
        }

        init(context, userId);
    }


    public static synchronized void destroySingleton() {
        // Only clears the reference; nothing here undoes ChatCore.initialize, but isReady turns
        // false and the next init builds a new instance.
        sInstance = null;
    }
    public static synchronized void init(@NonNull Context context, @NonNull String userId) {
        // A second call keeps the first instance and ignores the new userId, so switching users
        // needs destroySingleton first.
        if (sInstance == null) {
            sInstance = new ScreenFactory(context, userId);
        }
        else {
            Log.e(TAG, "ApplicationController has been already initialized");
        }
    }

    /**
     * True between a successful init and destroySingleton.
     */
    public static boolean isReady() {
        return sInstance != null;
    }

    private ScreenFactory(@NonNull Context applicationContext, @NonNull String userId) {
        final SharedPreferences preferences = applicationContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Saved so the one-argument init can start later without an id; apply updates the
        // in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(USER_ID, userId).apply();

        final IChatServiceFactory serviceFactory = new TwilioChatServiceFactory(applicationContext , userId, new ChatConfig());

        // ChatCore gets the factory here, before any presenter calls ChatCore.getServiceFactory.
        ChatCore.initialize(applicationContext, userId, serviceFactory);

        // The token arrives later on a listener, so registration can happen after the constructor
        // has returned.
        requestFCMToken(serviceFactory, userId);
        createNotificationChannel(applicationContext);
    }

    public static Intent getMessagingScreen(@NonNull Context context, @NonNull Conversation item) {
        // Names MessagingViewImpl explicitly; returning the intent lets callers adjust it before
        // starting, which openMessagingScreen does not allow.
        Intent intent = new Intent(context, MessagingViewImpl.class);

        Bundle args = new Bundle(1);
        // putSerializable needs Conversation to be Serializable; the screen reads it back under
        // CONVERSATION_KEY.
        args.putSerializable(CONVERSATION_KEY, item);
        intent.putExtras(args);

        return intent;
    }

    public static void openMessagingScreen(@NonNull Context context, @NonNull Conversation item) {
        context.startActivity(getMessagingScreen(context, item));
    }

    private void createNotificationChannel(@NonNull Context applicationContext) {
        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Below API 26 channels do not exist, and a null manager is skipped rather than failing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {

            // NotificationChannel exists only on API 26+
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Reply channel", NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);

            // If a channel with this ID already exists, Android keeps its current settings instead
            // of replacing them.
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void requestFCMToken(@NonNull IChatServiceFactory serviceFactory, @NonNull String userId) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    // A failed task is only logged; no retry is made here.
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    if (task.getResult() != null) {
                        final String token = task.getResult().getToken();
                        Log.d(TAG, "FCM Token received");
                        // Registers the token for the user id captured when the instance was
                        // built.
                        serviceFactory.getNotificationService().register(userId, token);
                    }
                    else {
                        Log.e(TAG, "No FCM Token");
                    }
                });
    }
}
