// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;

/** Turns touches on a chart into drags, taps and highlights, and reports them to its gesture listener. */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * This enum has none of the library's zoom and rotate gestures (X_ZOOM, Y_ZOOM, PINCH_ZOOM,
     * ROTATE), because these charts do not zoom.
     */
    public enum ChartGesture { NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    private final Chart<?> chart;
    private final GestureDetector detector;
    private ChartGesture lastGesture = ChartGesture.NONE;

    public ChartTouchListener(Chart<?> chart) {
        this.chart = chart;
        detector = new GestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartGesture.NONE;
            if (listener != null) {
                listener.onChartGestureStart(event, lastGesture);
            }
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onChartGestureEnd(event, lastGesture);
        }
        return true;
    }

    @Override public boolean onDown(MotionEvent e) { return true; }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (chart.translate(distanceX)) {
            lastGesture = ChartGesture.DRAG;
            chart.getParent().requestDisallowInterceptTouchEvent(true);
            if (chart.getOnChartGestureListener() != null) {
                chart.getOnChartGestureListener().onChartTranslate(e2, -distanceX, -distanceY);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;
        if (chart.getOnChartGestureListener() != null) {
            chart.getOnChartGestureListener().onChartSingleTapped(e);
        }
        chart.highlightTouch(e.getX(), e.getY());
        return true;
    }

    /**
     * In this stub a double tap is only reported. The library also zooms in on a double tap when
     * double-tap zoom is on and the chart has entries.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        lastGesture = ChartGesture.DOUBLE_TAP;
        if (chart.getOnChartGestureListener() != null) {
            chart.getOnChartGestureListener().onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        lastGesture = ChartGesture.LONG_PRESS;
        if (chart.getOnChartGestureListener() != null) {
            chart.getOnChartGestureListener().onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        lastGesture = ChartGesture.FLING;
        if (chart.getOnChartGestureListener() != null) {
            chart.getOnChartGestureListener().onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
