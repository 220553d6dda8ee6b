/*
 * Callback of the same shape as TrapShotInfoUpdater. It captures an Integer array, two HashMaps, a
 * context, a shot info row's views, a trajectory chart, a line chart and an AlertDialog. It
 * forwards them, with the three Integer arguments of each updateShotInfoView call, to
 * MessageUtils._lambda$createSelectShotConfigurationDialogUnivTrench$39.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;

import eu.jalvirix.hiengage.beretta.utils.chart.trajectory.PerspectiveTrajectorySeenFromBehindChart;

import java.util.HashMap;

public final class UnivTrenchShotInfoUpdater implements MessageUtils.EditShotConfigurationDialogUtils {
    /**
     * The array and maps are shared by reference with whoever built this object, so their current
     * contents, not a snapshot, reach each call.
     */
    private final Integer[] values;
    private final HashMap firstMap;
    private final HashMap secondMap;
    private final Context context;
    private final View view;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView valueView;
    private final TextView unitView;
    private final View divider;
    private final PerspectiveTrajectorySeenFromBehindChart chart;
    private final LineChart lineChart;
    private final AlertDialog dialog;

    /**
     * The parameter order is identical to TrapShotInfoUpdater's, so the two can be built from the
     * same arguments; only the delegate differs.
     */
    public UnivTrenchShotInfoUpdater(Integer[] values, HashMap firstMap, HashMap secondMap, Context context, View view, ImageView imageView, TextView titleView, TextView valueView, TextView unitView, View divider, PerspectiveTrajectorySeenFromBehindChart chart, LineChart lineChart, AlertDialog dialog) {
        this.values = values;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
        this.context = context;
        this.view = view;
        this.imageView = imageView;
        this.titleView = titleView;
        this.valueView = valueView;
        this.unitView = unitView;
        this.divider = divider;
        this.chart = chart;
        this.lineChart = lineChart;
        this.dialog = dialog;
    }

    @Override
    public final void updateShotInfoView(Integer first, Integer second, Integer third) {
        // first, second and third are forwarded unchecked, after the captured references.
        MessageUtils._lambda$createSelectShotConfigurationDialogUnivTrench$39(this.values, this.firstMap, this.secondMap, this.context, this.view, this.imageView, this.titleView, this.valueView, this.unitView, this.divider, this.chart, this.lineChart, this.dialog, first, second, third);
    }
}
