// Stand-in for the charting library (com.github.mikephil.charting), written for this project:
// only the members the app uses. Charts hold and compute their data, but draw only a placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.data.PieData;

/** A pie chart; its placeholder is a disc with the center text. */
public class PieChart extends Chart<PieData> {

    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean usePercentValues = false;
    private boolean drawEntryLabels = true;
    /** The hole in percent of the radius. */
    private float holeRadius = 50f;
    private CharSequence centerText = "";

    public PieChart(Context context) { this(context, null); }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        setCenterTextSize(12f);
    }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setCenterText(CharSequence text) { centerText = text != null ? text : ""; }
    public void setCenterTextColor(int color) { centerTextPaint.setColor(color); }
    public void setCenterTextTypeface(Typeface typeface) { centerTextPaint.setTypeface(typeface); }

    /** The size in dp. */
    public void setCenterTextSize(float size) {
        centerTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
    }

    @Override
    protected void drawPlaceholder(Canvas canvas, RectF content, int color) {
        float radius = Math.min(content.width(), content.height()) / 2f;
        discPaint.setColor(color);
        discPaint.setStyle(Paint.Style.STROKE);
        discPaint.setStrokeWidth(radius * (1f - holeRadius / 100f));
        canvas.drawCircle(content.centerX(), content.centerY(), radius * (1f + holeRadius / 100f) / 2f, discPaint);
        canvas.drawText(centerText.toString(), content.centerX(), content.centerY() - (centerTextPaint.ascent() + centerTextPaint.descent()) / 2f, centerTextPaint);
    }
}
