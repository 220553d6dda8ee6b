/*
 * Shows one discipline's performance card on the dashboard: title, filter labels, plate counts, a
 * daily statistics chart, a hit/miss progress bar, category sections and a KPI button whose access
 * goes through a PurchaseProvider. onCreateView builds the filter, chart and provider from the
 * parent activity stored in onAttach. The host then pushes data through setPAData, which turns the
 * response into a PASpecialtyModel and fills the views on the UI thread. showNoDataOverlay toggles
 * the empty-state cover. A KPI tap re-checks the feature and either opens KpiActivity or shows the
 * purchase popup; subscriptions are released in onPause and onDetach.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.CombinedChart;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.activities.KpiActivity;
import eu.jalvirix.hiengage.beretta.activities.TrapPADetailActivity;
import eu.jalvirix.hiengage.beretta.factories.PASpecialtyFactory;
import eu.jalvirix.hiengage.beretta.models.PASpecialtyModel;
import eu.jalvirix.hiengage.beretta.models.PurchasableFeature;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.ui.OnFragmentInteractionListener;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.PurchaseProvider;
import eu.jalvirix.hiengage.beretta.utils.chart.DailyStatsChart;

import io.reactivex.disposables.Disposable;

/**
 * Fragment for the PA discipline card in the user dashboard.
 *
 */
public class PACardFragment extends Fragment {
    /**
     * Log tag used when onDetach disposes the KPI subscription.
     */
    public final static String TAG = "PACardFragment";

    @BindView(R.id.disciplineTitleTextView)
    TextView disciplineTitleTextView;

    @BindView(R.id.daily_stats_combined_chart)
    CombinedChart daily_stats_combined_chart;

    @BindView(R.id.disciplineShotNumberTextView)
    TextView disciplineShotNumberTextView;

    @BindView(R.id.disciplineModeTextView)
    TextView disciplineModeTextView;

    @BindView(R.id.filterPlates)
    TextView filterPlates;

    @BindView(R.id.disciplineCategoryTopLayout)
    RelativeLayout disciplineCategoryTopLayout;

    @BindView(R.id.disciplineCategoryTopPCTextView)
    TextView disciplineCategoryTopPCTextView;

    @BindView(R.id.VirtualCategoryContentTextView)
    TextView VirtualCategoryContentTextView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.progressBarRealizationRateHitTextView)
    TextView progressBarRealizationRateHitTextView;

    @BindView(R.id.progressBarRealizationRateMissTextView)
    TextView progressBarRealizationRateMissTextView;

    @BindView(R.id.NoDataOverlay)
    LinearLayout NoDataOverlay;

    @BindView(R.id.OverviewFilterPlatesTextView)
    TextView OverviewFilterPlatesTextView;

    @BindView(R.id.OverviewTotalPlatesTextView)
    TextView OverviewTotalPlatesTextView;

    @BindView(R.id.helpButtonOverview)
    ImageView helpButtonOverview;

    @BindView(R.id.helpButtonCategory)
    ImageView helpButtonCategory;

    @BindView(R.id.helpButtonTopCategory)
    ImageView helpButtonTopCategory;

    @BindView(R.id.kpi_btn_container)
    RelativeLayout kpiBtnContainer;

    @BindView(R.id.kpi_button_lock)
    RelativeLayout kpiButtonLock;

    @BindView(R.id.kpi_pro_label)
    ImageView kpiProLabel;

    @BindView(R.id.kpi_beta_label)
    TextView kpiBetaLabel;

    /**
     * Wraps daily_stats_combined_chart; created in onCreateView and given the daily stats in
     * setPAData.
     */
    DailyStatsChart dailyStatsChart;

    /**
     * Subscription from the latest KPI button tap; it is replaced on each tap and disposed in
     * onPause and onDetach.
     */
    Disposable disposable;

    /**
     * Set in onAttach only when the host is a DashActivity, and cleared in onDetach; setPAData and
     * showNoDataOverlay do nothing while it is null.
     */
    private DashActivity parent;
    private ActivityFilter filter;
    /**
     * Specialty of the last non-null data given to setPAData, null before that; startKpiActivity
     * sends it to KpiActivity as it is.
     */
    private Integer disciplineId;
    /**
     * Trained user from the last setPAData call; onClickKpiButton uses it for the feature check
     * and popup, and startKpiActivity forwards it together with trainedEmail.
     */
    private String trainedId = null;
    private String trainedEmail = null;

    /**
     * Created in onCreateView with the KPI lock and label views and the feature it guards; it runs
     * the feature checks and the purchase popup.
     */
    private PurchaseProvider purchaseProvider;

    //Empty constructor
    public PACardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.pa_dashboard_card, container, false);
        // Binding must come first, since the lines below read bound views.
        ButterKnife.bind(this, v);

        // The filter is built from parent, which onAttach has set by now, and shown at once so the
        // labels show the current filter before any data arrives.
        filter = new ActivityFilter(parent);
        setFilterData();

        dailyStatsChart = new DailyStatsChart(daily_stats_combined_chart);

        this.purchaseProvider = new PurchaseProvider(
                parent,
                kpiButtonLock,
                kpiProLabel,
                kpiBetaLabel,
                PurchasableFeature.USER_KPI
        );

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the tap subscription and the provider's work are disposed on every pause.
        if (disposable != null)
            disposable.dispose();
        purchaseProvider.dispose();
    }

    /**
     * Returns at once for null data. Views are touched only when the fragment has a parent and is
     * added. The work is posted with runOnUiThread, so this can be called from any thread. The
     * posted block checks parent and getView again because the fragment can be detached or lose
     * its view before the block runs. trainedId and trainedEmail are stored even when the views
     * are skipped, so a later KPI tap still uses them.
     */
    public void setPAData(@Nullable ActivityResponseModel.DisciplineResponseModel paData, String trainedId, String trainedEmail) {
        if (paData == null) return;

        if (parent != null && isAdded()) {
            // Set before posting so that startKpiActivity has the specialty even if the posted
            // block returns early.
            disciplineId = paData.getSpecialty_id();
            // context holds this fragment, not an Android Context; the lambda reads fields through
            // it.
            PACardFragment context = this;
            parent.runOnUiThread(() -> {
                if (context.parent == null || context.getView() == null) return;
                // The filter is refreshed before setFilterData so the labels reflect the current
                // competition and time choice.
                context.filter.update();
                context.setFilterData();

                // The model is chosen from the performance assistant data, and its methods then
                // fill the overview, category sections, chart and progress bar below.
                PASpecialtyModel paSpecialty = PASpecialtyFactory.create(paData.getPerformanceAssistant());
                paSpecialty.setOverviewData(context.OverviewFilterPlatesTextView, context.OverviewTotalPlatesTextView);

                context.disciplineTitleTextView.setText(SpecialtyType.getDisplayName(context.getContext(), paData.getSpecialty_id()));
                context.filterPlates.setText(GenericUtils.df_thousand_dot.format(paSpecialty.getFilterPlates()));
                paSpecialty.setupVirtualCategory(context.parent, context.VirtualCategoryContentTextView);
                paSpecialty.setupTopCategory(context.disciplineCategoryTopLayout, context.disciplineCategoryTopPCTextView);
                context.dailyStatsChart.updateData(paSpecialty.getDailyStats());
                context.setProgressBarData(paSpecialty);

                // SKEET hides the KPI button. Other disciplines show it and run the feature check so
                // the lock and labels match the trained user's access. That subscription is not kept
                // in disposable.
                if (SpecialtyType.fromInteger(paData.getSpecialty_id()) != SpecialtyType.SKEET){
                    context.kpiBtnContainer.setVisibility(View.VISIBLE);
                    this.purchaseProvider.checkFeatureValidity(trainedId, PurchasableFeature.USER_KPI)
                            .subscribe(() -> {}, error -> {});
                } else {
                    context.kpiBtnContainer.setVisibility(View.GONE);
                }
            });
        }
        this.trainedId = trainedId;
        this.trainedEmail = trainedEmail;
    }

    /**
     * Shows the overlay when noDataPresent is true and hides it otherwise. Like setPAData, it does
     * nothing without a parent or while not added, and it posts its work to the UI thread.
     */
    public void showNoDataOverlay(boolean noDataPresent) {
        if (parent != null && isAdded()) {
            PACardFragment context = this;
            parent.runOnUiThread(() -> {
                if (noDataPresent)
                    context.NoDataOverlay.setVisibility(View.VISIBLE);
                else
                    context.NoDataOverlay.setVisibility(View.GONE);
            });
        }
    }

    @OnClick(R.id.helpButtonOverview)
    void onClickOverviewHelp() {
        // Tooltip anchored to the help icon that is closed by a tap; its colours are resolved
        // through parent, so it needs the fragment attached to a DashActivity.
        new Tooltip.Builder(this.helpButtonOverview)
                .setText(getString(R.string.pa_overview_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10.0f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(parent, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(parent, R.color.colorPrimary))
                .show();
    }


    @OnClick(R.id.kpi_button)
    void onClickKpiButton() {
        // Any earlier check still running is disposed first, so only the latest tap can open the
        // activity or the popup.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        // Success opens KpiActivity. Any error, whatever its cause, shows the purchase popup for
        // trainedId.
        this.disposable = purchaseProvider.checkFeatureValidity(this.trainedId, PurchasableFeature.USER_KPI)
                .subscribe(
                        () -> {
                            startKpiActivity();
                        },
                        (e) -> {
                            this.purchaseProvider.showPurchasePopup(this.trainedId);
                        }
                );
    }

    /**
     * The trained user extras are added only when both id and email are known; otherwise
     * KpiActivity receives only the specialty. The specialty key is TrapPADetailActivity's
     * constant, while the trained keys are literal strings.
     */
    void startKpiActivity() {
        Intent intent = new Intent(getContext(), KpiActivity.class);
        intent.putExtra(TrapPADetailActivity.EXTRA_SPECIALTY_ID, this.disciplineId);
        if (this.trainedId != null && this.trainedEmail != null) {
            intent.putExtra("EXTRA_TRAINED_ID_KEY", this.trainedId);
            intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", this.trainedEmail);
        }
        parent.startActivity(intent);
    }

    @OnClick(R.id.helpButtonCategory)
    void onClickCategoryHelp() {
        // Same tooltip settings as the overview help, with the category text and anchor.
        new Tooltip.Builder(this.helpButtonCategory)
                .setText(getString(R.string.pa_category_beta_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10.0f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(parent, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(parent, R.color.colorPrimary))
                .show();
    }

    @OnClick(R.id.helpButtonTopCategory)
    void onClickTopCategoryHelp() {
        // Same tooltip settings again, anchored to the top category help icon.
        new Tooltip.Builder(this.helpButtonTopCategory)
                .setText(getString(R.string.pa_topcategory_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10.0f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(parent, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(parent, R.color.colorPrimary))
                .show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnFragmentInteractionListener is rejected at attach time.
        // A host that implements it but is not a DashActivity leaves parent null, and onCreateView
        // then passes null to ActivityFilter and PurchaseProvider.
        if (!(context instanceof OnFragmentInteractionListener))
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        if (context instanceof DashActivity)
            parent = (DashActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The tap subscription is released and parent dropped, so later setPAData or
        // showNoDataOverlay calls return without touching the views.
        if (disposable != null) {
            disposable.dispose();
            LogUtils.LOGD(TAG, "dispose");
        }
        parent = null;
    }

    // region UI Helper Methods

    private void setFilterData() {
        // Turns the filter's competition and time settings into display strings, using parent as
        // the context.
        disciplineModeTextView.setText(GenericUtils.getCompetitionFilterString(parent, filter.getCompetitionType()));
        disciplineShotNumberTextView.setText(GenericUtils.getTimeFilterString(parent, filter.getTimeType()));
    }

    private void setProgressBarData(PASpecialtyModel paSpecialty) {
        // The hit share is a float in 0 to 100, for example 37 hits and 63 misses give 37.0. With
        // zero hits and zero misses the division gives NaN.
        float percent = paSpecialty.getRealization() * 100f / (paSpecialty.getRealization() + paSpecialty.getMissed());
        int intPercent = 0;
        int intPercentLeft = 0;

        // Values strictly between 0 and 1 become 1, and values strictly between 99 and 100 become
        // 99, so a small share never shows as 0% or 100%. For example, 3 hits and 397 misses give
        // 0.75, shown as 1% and 99%; 995 hits and 5 misses give 99.5, shown as 99% and 1%. Other
        // values are truncated, so 37.9 becomes 37 and NaN becomes 0.
        if (percent > 0f && percent < 1f) {
            intPercent = 1;
        } else if (percent > 99f && percent < 100f) {
            intPercent = 99;
        } else {
            intPercent = (int) percent;
        }

        // The miss share is the remainder, so the two labels always add up to 100.
        intPercentLeft = 100 - intPercent;

        progressBar.setProgress(intPercent);

        // Each label shows only when its count is positive. With no hits and no misses the bar is
        // at 0 and both labels are hidden.
        if (paSpecialty.getRealization() > 0) {
            progressBarRealizationRateHitTextView.setText(intPercent + "%");
            progressBarRealizationRateHitTextView.setVisibility(View.VISIBLE);
        } else
            progressBarRealizationRateHitTextView.setVisibility(View.GONE);
        if (paSpecialty.getMissed() > 0) {
            progressBarRealizationRateMissTextView.setText(intPercentLeft + "%");
            progressBarRealizationRateMissTextView.setVisibility(View.VISIBLE);
        } else
            progressBarRealizationRateMissTextView.setVisibility(View.GONE);
    }

    // endregion
}
