/*
 * Replaces the bar drawing of HorizontalBarChartRenderer. Each bar is first built in chart values,
 * with the value along left and right and the entry's x along top and bottom. It is then turned
 * into pixels and drawn as a rounded rectangle. The shadow tracks are drawn before the bars, so
 * each bar is painted over its track. A single RectF is filled in again for every shape.
 */
package eu.jalvirix.hiengage.beretta.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Horizontal bar renderer that draws each bar, and the shadow track behind it, with fully rounded
 * ends (corner radius half the bar's thickness), for the pill-shaped percentage bars of the
 * specialty screens.
 */
public class RoundedHorizontalBarChartRenderer extends HorizontalBarChartRenderer {

    /**
     * Refilled for each shape so that no object is allocated during drawing; it holds no value
     * from one call to the next.
     */
    private final RectF barRect = new RectF();

    public RoundedHorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer transformer = mChart.getTransformer(dataSet.getAxisDependency());
        // The bar width is given in x units and split evenly around the entry's x. With a width of
        // 0.8 and x = 2, the bar spans 1.6 to 2.4.
        float halfBarWidth = mChart.getBarData().getBarWidth() / 2f;
        float phaseY = mAnimator.getPhaseY();

        // The shadow spans the whole value axis, from its minimum to its maximum.
        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.setColor(dataSet.getBarShadowColor());
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                BarEntry entry = dataSet.getEntryForIndex(i);
                barRect.set(mChart.getYChartMin(), entry.getX() - halfBarWidth,
                        mChart.getYChartMax(), entry.getX() + halfBarWidth);
                // Phase 1 keeps the track at full length while the bars grow during the animation.
                transformer.rectToPixelPhaseHorizontal(barRect, 1f);
                drawRounded(c, barRect, mShadowPaint);
            }
        }

        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            BarEntry entry = dataSet.getEntryForIndex(i);
            // Each bar runs from 0 to the entry's value along the value axis.
            barRect.set(0f, entry.getX() - halfBarWidth, entry.getY(), entry.getX() + halfBarWidth);
            // phaseY scales the value as the animation runs, so the bar grows from 0.
            transformer.rectToPixelPhaseHorizontal(barRect, phaseY);
            mRenderPaint.setColor(dataSet.getColor(i));
            drawRounded(c, barRect, mRenderPaint);
        }
    }

    private void drawRounded(Canvas c, RectF rect, Paint paint) {
        // A rectangle with no area, such as a zero value or phase 0 at the start of the animation,
        // is not drawn.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        // Half the shorter side gives fully round ends. A 200 by 40 px bar gets a radius of 20.
        float radius = Math.min(rect.width(), rect.height()) / 2f;
        c.drawRoundRect(rect, radius, radius, paint);
    }
}
