// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart view holding its data. It draws a placeholder: the no-data text when there is no data,
 * otherwise a solid rectangle (growing with the animation) in the first color of the data, and the
 * marker at the highlighted entry.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = 0xFFF7BD33;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    protected final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartTouchListener touchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DataRenderer renderer;
    private MarkerView marker;
    private Highlight[] highlighted;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private int maxVisibleValueCount = 100;
    private float extraTopOffset;
    private float extraBottomOffset;
    private OnChartGestureListener gestureListener;

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchListener = new ChartTouchListener(this);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    /** Removes the data; the chart shows the no-data text. */
    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    /** Takes the bounds of the data again (after ChartData.notifyDataChanged) and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null && mData.getEntryCount() > 0) {
            calcMinMax();
        }
        invalidate();
    }

    /** Sets the axes from the data bounds. */
    protected void calcMinMax() { }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public void animateY(int durationMillis) { mAnimator.animateY(durationMillis); }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY);
    }

    public void setRenderer(DataRenderer renderer) { this.renderer = renderer; }
    public void setMarkerView(MarkerView marker) { this.marker = marker; }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
        updateContentRect();
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
        updateContentRect();
    }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }
    public void setOnChartGestureListener(OnChartGestureListener listener) { gestureListener = listener; }
    public OnChartGestureListener getOnChartGestureListener() { return gestureListener; }

    /** Highlights the given entries (null or empty: none); the marker shows the first one. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights != null && highlights.length > 0 ? highlights : null;
        if (highlighted != null && marker != null && mData != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(highlighted[0].getDataSetIndex());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry.getX() == highlighted[0].getX() && entry.getY() == highlighted[0].getY()) {
                    marker.refreshContent(entry, highlighted[0]);
                }
            }
        }
        invalidate();
    }

    /** A tap highlights the nearest entry, or clears the highlight when it is already highlighted. */
    public void highlightTouch(float x, float y) {
        if (!highlightPerTapEnabled || mData == null) {
            return;
        }
        Highlight touched = getHighlightByTouchPoint(x, y);
        boolean same = touched != null && highlighted != null && highlighted[0].getX() == touched.getX()
                && highlighted[0].getDataSetIndex() == touched.getDataSetIndex();
        highlightValues(touched == null || same ? null : new Highlight[]{touched});
    }

    protected Highlight getHighlightByTouchPoint(float x, float y) { return null; }

    /** The pixel of a highlighted entry, or null when the chart does not place markers. */
    protected MPPointF getMarkerPosition(Highlight highlight) { return null; }

    /** Moves the visible range by a drag of distanceX pixels; false when the chart cannot move. */
    public boolean translate(float distanceX) { return false; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && mData != null && touchListener.onTouch(this, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateContentRect();
    }

    private void updateContentRect() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), extraTopOffset, extraBottomOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setColor(noDataTextColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(12 * getResources().getDisplayMetrics().density);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        drawPlaceholder(canvas, mViewPortHandler.getContentRect(), mData.getDataSetByIndex(0).getColor(0));
        if (marker != null && highlighted != null) {
            MPPointF position = getMarkerPosition(highlighted[0]);
            if (position != null) {
                marker.draw(canvas, position.x, position.y);
            }
        }
    }

    protected void drawPlaceholder(Canvas canvas, RectF content, int color) {
        paint.setColor(color);
        canvas.drawRect(content.left, content.bottom - content.height() * mAnimator.getPhaseY(), content.right, content.bottom, paint);
    }
}
