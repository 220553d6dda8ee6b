/*
 * Stand-in for the parts of Android's activity manager that a Robolectric run leaves out: it
 * launches the activity that the manifest marks MAIN/LAUNCHER, starts every activity the app asks
 * for (explicit, or resolved among the app's own), delivers results to the activity that asked,
 * destroys finished ones, and lets the main looper and the network settle. It also reads out what
 * the screen shows. Written for this project; used by the start command and the tests.
 */
package stub.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class ActivityHost {
    private static final long QUIET_MILLIS = 600;

    /** One running activity, with the request that started it when its caller waits for a result. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<Activity> stopped = new ArrayList<>();
    private final List<String> ignored = new ArrayList<>();

    /**
     * Starts the app as Android does: its manifest's content providers first (Firebase and Picasso
     * initialise there), then the launcher activity, and lets it settle.
     */
    public Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest marks no MAIN/LAUNCHER activity");
        }
        main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(null, main, -1);
        return settle();
    }

    /** The activity on top, or null when none is left. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Runs the main looper (advancing its clock to due delayed tasks) until nothing moves for a while. */
    public Activity settle() {
        return settle(30_000);
    }

    public Activity settle(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            boolean busy = !looper.isIdle();
            looper.idle();
            Duration next = looper.getNextScheduledTaskTime();
            long wait = next.toMillis() - android.os.SystemClock.uptimeMillis();
            if (next.toMillis() > 0 && wait <= 3000) {
                looper.idleFor(Duration.ofMillis(Math.max(wait, 0)));
                busy = true;
            }
            busy |= transitions() || backgroundWork();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MILLIS) {
                break;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current();
    }

    /** Whether a worker thread of the app (network calls, async tasks, Rx workers) is running. */
    private static boolean backgroundWork() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (thread.getState() == Thread.State.RUNNABLE && (name.startsWith("OkHttp") || name.startsWith("AsyncTask")
                    || name.startsWith("Rx") || name.startsWith("pool-") || name.startsWith("Thread-"))) {
                return true;
            }
        }
        return false;
    }

    /** Presses back on the top activity, as the system's back key does. */
    public Activity back() {
        current().onBackPressed();
        return settle();
    }

    private boolean transitions() {
        boolean moved = false;
        // The activity that asked may already be finishing (a splash that hands over).
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
        ShadowActivity.IntentForResult started = top != null ? shadowOf(top).getNextStartedActivityForResult() : null;
        while (started != null) {
            moved |= start(top, started.intent, started.requestCode);
            started = shadowOf(top).getNextStartedActivityForResult();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (activity.isFinishing()) {
                stack.remove(i);
                entry.controller.pause().stop().destroy();
                if (entry.caller != null && entry.requestCode >= 0 && !entry.caller.isDestroyed()) {
                    shadowOf(entry.caller).receiveResult(entry.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                moved = true;
            }
        }
        Entry last = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (last != null && stopped.remove(last.controller.get())) {
            // Back on top: the activity below comes to the front again.
            last.controller.restart().start().resume();
            moved = true;
        }
        return moved;
    }

    private boolean start(Activity caller, Intent intent, int requestCode) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0);
            if (info == null) {
                // Another app would answer this one (camera, browser, mail...): none is here.
                ignored.add(intent.toString());
                return false;
            }
            component = new ComponentName(app.getPackageName(), info.activityInfo.name);
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            Intent explicit = new Intent(intent).setComponent(component);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry entry : stack) {
                    entry.controller.get().finish();
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, explicit);
            // The task's root is the first activity that no unfinished one lies under.
            shadowOf(controller.get()).setIsTaskRoot(stack.stream().allMatch(e -> e.controller.get().isFinishing()));
            stack.add(new Entry(controller, caller, intent, requestCode));
            ActivityController<? extends Activity> below = caller == null ? null : controllerOf(caller);
            if (below != null && !caller.isFinishing() && !stopped.contains(caller)) {
                below.pause();
                controller.setup();
                below.stop();
                stopped.add(caller);
            } else {
                controller.setup();
            }
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (Entry entry : stack) {
            if (entry.controller.get() == activity) {
                return entry.controller;
            }
        }
        return null;
    }

    /** Intents that no activity of the app answers, such as the camera's. */
    public List<String> ignoredIntents() {
        return ignored;
    }

    /** The top activity's name, then the texts of its visible views, of a showing dialog and of the last toast. */
    public String describe() {
        Activity activity = current();
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(activity == null ? "none" : activity.getClass().getName()).append('\n');
        if (activity != null) {
            texts(activity.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown.length() > 0) {
                out.append("  ").append(shown.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the top activity's window into a PNG (needs Robolectric's native graphics). */
    public void screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
