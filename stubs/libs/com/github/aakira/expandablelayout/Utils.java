// Stand-in for the expandable layout library (com.github.aakira.expandablelayout), written for
// this project: only the members the app uses.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public class Utils {

    public static final int LINEAR = 0;
    public static final int ACCELERATE = 1;
    public static final int DECELERATE = 2;
    public static final int ACCELERATE_DECELERATE = 3;
    public static final int FAST_OUT_SLOW_IN = 4;

    /** The interpolator for one of the constants above; any other value gives a linear one. */
    public static TimeInterpolator createInterpolator(int interpolatorType) {
        switch (interpolatorType) {
            case ACCELERATE:
                return new AccelerateInterpolator();
            case DECELERATE:
                return new DecelerateInterpolator();
            case ACCELERATE_DECELERATE:
                return new AccelerateDecelerateInterpolator();
            case FAST_OUT_SLOW_IN:
                return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
            default:
                return new LinearInterpolator();
        }
    }
}
