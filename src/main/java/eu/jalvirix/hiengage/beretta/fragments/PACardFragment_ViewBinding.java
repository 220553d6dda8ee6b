/*
 * Connects a PACardFragment to the views of its layout. The constructor finds each required view
 * in source and casts it into the matching fragment field. It wires the three help icons and the
 * KPI button to the fragment's click handlers through debounced listeners. The four clickable
 * views are also kept in this object. unbind may be called once: it clears the fragment fields and
 * then detaches those listeners through the kept views, since the fragment no longer holds them.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;

import eu.jalvirix.hiengage.beretta.R;

public class PACardFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind throws because of it.
     */
    private PACardFragment target;

    /**
     * The four view fields keep the clickable views for unbind: view2131361847 the overview help
     * icon, view2131361851 the category help icon, view2131361852 the top category help icon, and
     * view2131361941 the KPI button, which has no fragment field.
     */
    private View view2131361847;

    private View view2131361852;

    private View view2131361851;

    private View view2131361941;

    @UiThread
    public PACardFragment_ViewBinding(final PACardFragment target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws, naming the field, when the id is missing from
        // source or the view has another type, so a layout change fails during binding rather than
        // later in setPAData.
        target.NoDataOverlay = Utils.findRequiredViewAsType(source, R.id.NoDataOverlay, "field 'NoDataOverlay'", LinearLayout.class);
        target.disciplineTitleTextView = Utils.findRequiredViewAsType(source,
                R.id.disciplineTitleTextView, "field 'disciplineTitleTextView'", TextView.class);
        target.disciplineShotNumberTextView = Utils.findRequiredViewAsType(source,
                R.id.disciplineShotNumberTextView, "field 'disciplineShotNumberTextView'", TextView.class);
        target.disciplineModeTextView = Utils.findRequiredViewAsType(source,
                R.id.disciplineModeTextView, "field 'disciplineModeTextView'", TextView.class);
        target.daily_stats_combined_chart = Utils.findRequiredViewAsType(source,
                R.id.daily_stats_combined_chart, "field 'daily_stats_combined_chart'", CombinedChart.class);
        target.filterPlates = Utils.findRequiredViewAsType(source,
                R.id.filterPlates, "field 'filterPlates'", TextView.class);
        target.disciplineCategoryTopLayout = Utils.findRequiredViewAsType(source,
                R.id.disciplineCategoryTopLayout, "field 'disciplineCategoryTopLayout'", RelativeLayout.class);
        target.disciplineCategoryTopPCTextView = Utils.findRequiredViewAsType(source,
                R.id.disciplineCategoryTopPCTextView, "field 'disciplineCategoryTopPCTextView'", TextView.class);
        target.VirtualCategoryContentTextView = Utils.findRequiredViewAsType(source,
                R.id.VirtualCategoryContentTextView, "field 'VirtualCategoryContentTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source,
                R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.progressBarRealizationRateHitTextView = Utils.findRequiredViewAsType(source,
                R.id.progressBarRealizationRateHitTextView, "field 'progressBarRealizationRateHitTextView'", TextView.class);
        target.progressBarRealizationRateMissTextView = Utils.findRequiredViewAsType(source,
                R.id.progressBarRealizationRateMissTextView, "field 'progressBarRealizationRateMissTextView'", TextView.class);
        target.OverviewFilterPlatesTextView = Utils.findRequiredViewAsType(source,
                R.id.OverviewFilterPlatesTextView, "field 'OverviewFilterPlatesTextView'", TextView.class);
        target.OverviewTotalPlatesTextView = Utils.findRequiredViewAsType(source,
                R.id.OverviewTotalPlatesTextView, "field 'OverviewTotalPlatesTextView'", TextView.class);
        View view;
        // Each help icon is fetched once as a plain View, so one reference fills the typed field
        // and is stored for unbind.
        view = Utils.findRequiredView(source, R.id.helpButtonOverview, "field 'helpButtonOverview' and method 'onClickOverviewHelp'");
        target.helpButtonOverview = Utils.castView(view, R.id.helpButtonOverview, "field 'helpButtonOverview'", ImageView.class);
        view2131361847 = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself on the main
        // thread, so a fast double tap opens one tooltip.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOverviewHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.helpButtonCategory, "field 'helpButtonCategory' and method 'onClickCategoryHelp'");
        target.helpButtonCategory = Utils.castView(view, R.id.helpButtonCategory, "field 'helpButtonCategory'", ImageView.class);
        view2131361851 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCategoryHelp();
            }
        });
        // The top category icon goes into view2131361852 while the category icon went into
        // view2131361851; the field order differs from the binding order.
        view = Utils.findRequiredView(source, R.id.helpButtonTopCategory, "field 'helpButtonTopCategory' and method 'onClickTopCategoryHelp'");
        target.helpButtonTopCategory = Utils.castView(view, R.id.helpButtonTopCategory, "field 'helpButtonTopCategory'", ImageView.class);
        view2131361852 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTopCategoryHelp();
            }
        });
        target.kpiBtnContainer = Utils.findRequiredViewAsType(source,
                R.id.kpi_btn_container, "field 'kpiBtnContainer'", RelativeLayout.class);
        target.kpiButtonLock = Utils.findRequiredViewAsType(source,
                R.id.kpi_button_lock, "field 'kpiButtonLock'", RelativeLayout.class);
        target.kpiProLabel = Utils.findRequiredViewAsType(source,
                R.id.kpi_pro_label, "field 'kpiProLabel'", ImageView.class);
        target.kpiBetaLabel = Utils.findRequiredViewAsType(source,
                R.id.kpi_beta_label, "field 'kpiBetaLabel'", TextView.class);
        // The KPI button is only a click target: no fragment field is set, and the fragment
        // reaches it only through onClickKpiButton.
        view = Utils.findRequiredView(source, R.id.kpi_button, "method 'onClickKpiButton'");
        view2131361941 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickKpiButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PACardFragment target = this.target;
        // Calling unbind twice throws here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the fragment's view fields are null, so fragment code that uses them
        // must run only while the binding is in place.
        target.NoDataOverlay = null;
        target.disciplineTitleTextView = null;
        target.disciplineShotNumberTextView = null;
        target.disciplineModeTextView = null;
        target.daily_stats_combined_chart = null;
        target.filterPlates = null;
        target.disciplineCategoryTopLayout = null;
        target.disciplineCategoryTopPCTextView = null;
        target.VirtualCategoryContentTextView = null;
        target.progressBar = null;
        target.progressBarRealizationRateHitTextView = null;
        target.progressBarRealizationRateMissTextView = null;
        target.OverviewFilterPlatesTextView = null;
        target.OverviewTotalPlatesTextView = null;
        target.helpButtonOverview = null;
        target.helpButtonCategory = null;
        target.helpButtonTopCategory = null;
        target.kpiBtnContainer = null;
        target.kpiButtonLock = null;
        target.kpiProLabel = null;
        target.kpiBetaLabel = null;

        // Listeners are removed through the stored references, because the fragment fields were
        // just cleared and the KPI button never had one.
        view2131361847.setOnClickListener(null);
        view2131361847 = null;
        view2131361851.setOnClickListener(null);
        view2131361851 = null;
        view2131361852.setOnClickListener(null);
        view2131361852 = null;
        view2131361941.setOnClickListener(null);
        view2131361941 = null;
    }
}
