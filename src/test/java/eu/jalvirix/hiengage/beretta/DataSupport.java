package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import static org.robolectric.Shadows.shadowOf;

/** Taps list rows as a finger does and waits for short messages. */
public abstract class DataSupport extends AppTestSupport {

    /** The row at position of the activity's list R.id.recyclerView. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap, for rows that read gestures rather than clicks. */
    protected Activity touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return host.settle();
    }

    protected Activity tap(View view) {
        view.performClick();
        return host.settle();
    }

    /**
     * Whether text shows within 10 s. It runs the tasks that are due without moving the clock, so
     * a snackbar is seen before its timeout (which host.settle() runs at once) hides it.
     */
    protected boolean shows(String text) throws InterruptedException {
        for (int i = 0; i < 500 && !host.describe().contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return host.describe().contains(text);
    }
}
