/*
 * Holds process-wide chat settings (an application context, the host id and the service factory)
 * in a single static instance, written by initialize and read through static getters. Every getter
 * returns null until initialize has run. Calling initialize again replaces all three values at
 * once.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.jalvirix.hiengage.beretta.chat.chatcore.services.IChatServiceFactory;

public class ChatCore {
    private static final String TAG = ChatCore.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so the getters are safe to call before initialize and
     * then return null.
     */
    private static final ChatCore INSTANCE = new ChatCore();

    @Nullable
    private Context mContext;

    @Nullable
    private String mHostId;

    @Nullable
    private IChatServiceFactory mServiceFactory;

    private ChatCore() { }

    public static void initialize(@NonNull Context context,
                                  @NonNull String hostId,
                                  @NonNull IChatServiceFactory serviceFactory) {
        Log.d(TAG, "resetting chat core");

        // Keeps the application context rather than the one passed in, so this long-lived
        // singleton does not hold an Activity or other short-lived context alive.
        INSTANCE.mContext = context.getApplicationContext();
        INSTANCE.mHostId = hostId;
        INSTANCE.mServiceFactory = serviceFactory;
    }

    @Nullable
    public static IChatServiceFactory getServiceFactory() {
        return INSTANCE.mServiceFactory;
    }

    @Nullable
    public static String getHostId() {
        return INSTANCE.mHostId;
    }

    @Nullable
    public static Context getContext() {
        return INSTANCE.mContext;
    }

}
