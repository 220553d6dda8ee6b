package eu.jalvirix.hiengage.beretta.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told when a touch lands outside the view it was registered for.
 */
public interface OnTouchOutsideViewListener {

    void onTouchOutside(View view, MotionEvent event);
}
