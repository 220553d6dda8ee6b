/*
 * Same bridge as the five-row consumer, cut to three rows. The constructor captures a list, a
 * context, seven views per row, a footer, a trajectory chart and a footer divider. Each emitted
 * value is cast to TrajectorySchemeBriefingResponseModel and passed, with those references, to
 * MessageUtils._lambda$null$43.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectorySchemeBriefingResponseModel;
import eu.jalvirix.hiengage.beretta.utils.chart.trajectory.PerspectiveTrajectorySeenFromBehindChart;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ThreeRowBriefingConsumer implements Consumer {
    /**
     * Held by reference and handed on unchanged, so later changes to the list reach the next call.
     */
    private final List items;
    /**
     * Rows 0 to 2 each hold background, divider, icon, title, value, unit and note references, in
     * the order the delegate expects.
     */
    private final View rowBackground0;
    private final View rowDivider0;
    private final Context context;
    private final ImageView icon0;
    private final TextView title0;
    private final TextView value0;
    private final TextView unit0;
    private final TextView note0;
    private final View rowBackground1;
    private final View rowDivider1;
    private final ImageView icon1;
    private final TextView title1;
    private final TextView value1;
    private final TextView unit1;
    private final TextView note1;
    private final View rowBackground2;
    private final View rowDivider2;
    private final ImageView icon2;
    private final TextView title2;
    private final TextView value2;
    private final TextView unit2;
    private final TextView note2;
    /**
     * One footer, chart and footer divider serve the whole panel and are passed after the third
     * row.
     */
    private final View footer;
    private final PerspectiveTrajectorySeenFromBehindChart chart;
    private final View footerDivider;

    /**
     * No null checks: every reference is stored as given and forwarded as is.
     */
    public ThreeRowBriefingConsumer(List items, View rowBackground0, View rowDivider0, Context context, ImageView icon0, TextView title0, TextView value0, TextView unit0, TextView note0, View rowBackground1, View rowDivider1, ImageView icon1, TextView title1, TextView value1, TextView unit1, TextView note1, View rowBackground2, View rowDivider2, ImageView icon2, TextView title2, TextView value2, TextView unit2, TextView note2, View footer, PerspectiveTrajectorySeenFromBehindChart chart, View footerDivider) {
        this.items = items;
        this.rowBackground0 = rowBackground0;
        this.rowDivider0 = rowDivider0;
        this.context = context;
        this.icon0 = icon0;
        this.title0 = title0;
        this.value0 = value0;
        this.unit0 = unit0;
        this.note0 = note0;
        this.rowBackground1 = rowBackground1;
        this.rowDivider1 = rowDivider1;
        this.icon1 = icon1;
        this.title1 = title1;
        this.value1 = value1;
        this.unit1 = unit1;
        this.note1 = note1;
        this.rowBackground2 = rowBackground2;
        this.rowDivider2 = rowDivider2;
        this.icon2 = icon2;
        this.title2 = title2;
        this.value2 = value2;
        this.unit2 = unit2;
        this.note2 = note2;
        this.footer = footer;
        this.chart = chart;
        this.footerDivider = footerDivider;
    }

    @Override
    public final void accept(Object response) throws Exception {
        // A non-matching emission fails at the cast with ClassCastException before the delegate
        // runs. Neighbouring arguments of the same type, such as a row's four TextViews, can be
        // swapped without a compile error, so the order must track the delegate's signature.
        MessageUtils._lambda$null$43(this.items, this.rowBackground0, this.rowDivider0, this.context, this.icon0, this.title0, this.value0, this.unit0, this.note0, this.rowBackground1, this.rowDivider1, this.icon1, this.title1, this.value1, this.unit1, this.note1, this.rowBackground2, this.rowDivider2, this.icon2, this.title2, this.value2, this.unit2, this.note2, this.footer, this.chart, this.footerDivider, (TrajectorySchemeBriefingResponseModel)response);
    }
}
