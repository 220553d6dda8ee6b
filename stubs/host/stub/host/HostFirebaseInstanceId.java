/*
 * Stand-in for Google's push-token servers, which this machine cannot reach: the Firebase instance
 * id of the device answers with a fixed push token at once (FirebaseInstanceId.getInstanceId and
 * getToken), so the app's notification registration runs. Written for this project; registered
 * in robolectric.properties (its package is instrumented there).
 */
package stub.host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FirebaseInstanceId.class, isInAndroidSdk = false)
public class HostFirebaseInstanceId {
    /** The push token of this device. */
    public static final String TOKEN = "fcm-device-token-0001";

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return "device-0001";
            }

            @Override
            public String getToken() {
                return TOKEN;
            }
        });
    }

    @Implementation
    protected String getToken() {
        return TOKEN;
    }
}
