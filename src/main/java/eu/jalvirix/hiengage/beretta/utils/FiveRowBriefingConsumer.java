/*
 * Bridges an RxJava stream to a five-row briefing panel. The constructor captures a list, a
 * context, seven views for each of five rows, a footer, a trajectory chart and a footer divider.
 * accept casts each emitted value to TrajectorySchemeBriefingResponseModel and hands it, with
 * every captured reference, to MessageUtils._lambda$null$49, which does the work. The class holds
 * no mutable state, so one instance can serve any number of emissions, and each emission reaches
 * the same views.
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

public final class FiveRowBriefingConsumer implements Consumer {
    /**
     * Passed on as the same reference; nothing here copies or reads it, so the delegate sees the
     * list's contents at emission time, not at construction.
     */
    private final List items;
    /**
     * Each row owns seven references: background, divider, icon, title, value, unit and note. The
     * digit suffix 0 to 4 is the row's position in the panel.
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
    private final View rowBackground3;
    private final View rowDivider3;
    private final ImageView icon3;
    private final TextView title3;
    private final TextView value3;
    private final TextView unit3;
    private final TextView note3;
    private final View rowBackground4;
    private final View rowDivider4;
    private final ImageView icon4;
    private final TextView title4;
    private final TextView value4;
    private final TextView unit4;
    private final TextView note4;
    /**
     * The footer, chart and footer divider exist once, not per row, and follow the fifth row in
     * the delegate's parameter list.
     */
    private final View footer;
    private final PerspectiveTrajectorySeenFromBehindChart chart;
    private final View footerDivider;

    /**
     * Only stores references; no value is checked for null here, so a null view is accepted and
     * passed on as null.
     */
    public FiveRowBriefingConsumer(List items, View rowBackground0, View rowDivider0, Context context, ImageView icon0, TextView title0, TextView value0, TextView unit0, TextView note0, View rowBackground1, View rowDivider1, ImageView icon1, TextView title1, TextView value1, TextView unit1, TextView note1, View rowBackground2, View rowDivider2, ImageView icon2, TextView title2, TextView value2, TextView unit2, TextView note2, View rowBackground3, View rowDivider3, ImageView icon3, TextView title3, TextView value3, TextView unit3, TextView note3, View rowBackground4, View rowDivider4, ImageView icon4, TextView title4, TextView value4, TextView unit4, TextView note4, View footer, PerspectiveTrajectorySeenFromBehindChart chart, View footerDivider) {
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
        this.rowBackground3 = rowBackground3;
        this.rowDivider3 = rowDivider3;
        this.icon3 = icon3;
        this.title3 = title3;
        this.value3 = value3;
        this.unit3 = unit3;
        this.note3 = note3;
        this.rowBackground4 = rowBackground4;
        this.rowDivider4 = rowDivider4;
        this.icon4 = icon4;
        this.title4 = title4;
        this.value4 = value4;
        this.unit4 = unit4;
        this.note4 = note4;
        this.footer = footer;
        this.chart = chart;
        this.footerDivider = footerDivider;
    }

    @Override
    public final void accept(Object response) throws Exception {
        // The cast runs before the delegate, so an emission of any other type throws
        // ClassCastException and no view is touched. Arguments keep the constructor's order.
        // Several neighbours share a type, such as the four TextViews of a row or a background and
        // its divider, so swapping two of them still compiles but fills the wrong view.
        MessageUtils._lambda$null$49(this.items, this.rowBackground0, this.rowDivider0, this.context, this.icon0, this.title0, this.value0, this.unit0, this.note0, this.rowBackground1, this.rowDivider1, this.icon1, this.title1, this.value1, this.unit1, this.note1, this.rowBackground2, this.rowDivider2, this.icon2, this.title2, this.value2, this.unit2, this.note2, this.rowBackground3, this.rowDivider3, this.icon3, this.title3, this.value3, this.unit3, this.note3, this.rowBackground4, this.rowDivider4, this.icon4, this.title4, this.value4, this.unit4, this.note4, this.footer, this.chart, this.footerDivider, (TrajectorySchemeBriefingResponseModel)response);
    }
}
