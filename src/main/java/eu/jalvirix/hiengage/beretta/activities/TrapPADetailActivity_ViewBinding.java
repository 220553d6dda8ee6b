/*
 * Connects a TrapPADetailActivity to the views in its window using ButterKnife's Unbinder
 * contract. The constructor looks up each required view by resource id and stores it in a field of
 * the activity. Some views also get a debounced click listener that calls one of the activity's
 * handler methods. The clickable views are kept in this object's own fields so that unbind can
 * detach their listeners later. After the single allowed unbind call, the activity's view fields,
 * this object's target and its kept click views are all null.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.tabs.TabLayout;

import eu.jalvirix.hiengage.beretta.R;

public class TrapPADetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it as its only record of whether
   * bindings are still live. A second unbind sees null here and throws instead of clearing twice.
   */
  private TrapPADetailActivity target;

  /**
   * Each of these holds a view that received a click listener. unbind uses them to remove those
   * listeners even after the activity's own fields have been cleared. The settings and KPI views
   * are kept only here, because the activity has no field for them.
   */
  private View helpButtonOverviewView;
  private View helpButtonCategoryView;
  private View helpButtonTopCategoryView;
  private View helpButtonTopMissedView;
  private View helpButtonDetailsView;
  private View settingsParentView;
  private View kpiButtonView;

  /**
   * Convenience entry point for binding an activity to its whole window.
   */
  @UiThread
  public TrapPADetailActivity_ViewBinding(TrapPADetailActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // full window hierarchy. The activity's content view must already be set when this runs;
    // otherwise the required lookups find nothing and the first one fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all the binding, in a fixed order, on the main thread. target is final because the
   * anonymous listeners below capture it directly rather than reading this.target. So a listener
   * still reaches the activity after this.target is cleared, until unbind removes the listener.
   */
  @UiThread
  public TrapPADetailActivity_ViewBinding(final TrapPADetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field assignment and a click
    // listener, or only a listener. It is reassigned before every such use.
    View view;
    // ButterKnife's required lookup fails with an exception if the id is absent under source or
    // the view is not of the given class. The quoted description names the field in that error
    // message. Because the lookups run in sequence, an early failure leaves later fields of the
    // activity unassigned.
    target.NoDataOverlay = Utils.findRequiredViewAsType(source, R.id.NoDataOverlay, "field 'NoDataOverlay'", LinearLayout.class);
    target.specialtyTitleTextView = Utils.findRequiredViewAsType(source, R.id.specialtyTitleTextView, "field 'specialtyTitleTextView'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The field name and the resource id differ here (swipeRefreshLayout versus swiperefresh). The
    // description string names the field, so error messages point to the field and not the id.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Field settingButton is bound from id settingsButton as an ImageView. This is a different
    // view from settingsParent, which only gets a click listener further down.
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingButton'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.trapModeTextView = Utils.findRequiredViewAsType(source, R.id.trapModeTextView, "field 'trapModeTextView'", TextView.class);
    target.trapShotNumberTextView = Utils.findRequiredViewAsType(source, R.id.trapShotNumberTextView, "field 'trapShotNumberTextView'", TextView.class);
    // The chart is bound with the concrete CombinedChart class. A layout that declares another
    // chart type under this id would fail the type check at bind time.
    target.daily_stats_combined_chart = Utils.findRequiredViewAsType(source, R.id.daily_stats_combined_chart, "field 'daily_stats_combined_chart'", CombinedChart.class);
    target.filterPlates = Utils.findRequiredViewAsType(source, R.id.filterPlates, "field 'filterPlates'", TextView.class);
    target.trapCategoryTopLayout = Utils.findRequiredViewAsType(source, R.id.trapCategoryTopLayout, "field 'trapCategoryTopLayout'", RelativeLayout.class);
    target.trapCategoryTopPCTextView = Utils.findRequiredViewAsType(source, R.id.trapCategoryTopPCTextView, "field 'trapCategoryTopPCTextView'", TextView.class);
    target.VirtualCategoryContentTextView = Utils.findRequiredViewAsType(source, R.id.VirtualCategoryContentTextView, "field 'VirtualCategoryContentTextView'", TextView.class);
    target.OverviewFilterPlatesTextView = Utils.findRequiredViewAsType(source, R.id.OverviewFilterPlatesTextView, "field 'OverviewFilterPlatesTextView'", TextView.class);
    target.OverviewTotalPlatesTextView = Utils.findRequiredViewAsType(source, R.id.OverviewTotalPlatesTextView, "field 'OverviewTotalPlatesTextView'", TextView.class);
    // The KPI lock, container and the two labels are bound as separate fields. Their click
    // handling is attached later to a different id, kpi_button.
    target.kpiButtonLock = Utils.findRequiredViewAsType(source, R.id.kpi_button_lock, "field 'kpiButtonLock'", RelativeLayout.class);
    target.kpi_btn_container = Utils.findRequiredViewAsType(source, R.id.kpi_btn_container, "field 'kpi_btn_container'", RelativeLayout.class);
    target.kpiProLabel = Utils.findRequiredViewAsType(source, R.id.kpi_pro_label, "field 'kpiProLabel'", ImageView.class);
    target.kpiBetaLabel = Utils.findRequiredViewAsType(source, R.id.kpi_beta_label, "field 'kpiBetaLabel'", TextView.class);
    // The field is named ProgressBar, like the widget class. In this statement the first
    // ProgressBar is the activity's field and the ProgressBar.class argument is the Android type.
    target.ProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'ProgressBar'", ProgressBar.class);
    target.progressBarRealizationRateHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarRealizationRateHitTextView, "field 'progressBarRealizationRateHitTextView'", TextView.class);
    target.progressBarRealizationRateMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarRealizationRateMissTextView, "field 'progressBarRealizationRateMissTextView'", TextView.class);
    target.ProgressBarArrowGreen = Utils.findRequiredViewAsType(source, R.id.ProgressBarArrowGreen, "field 'ProgressBarArrowGreen'", ImageView.class);
    target.progressBarBottomRealizationRateHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationRateHitTextView, "field 'progressBarBottomRealizationRateHitTextView'", TextView.class);
    target.progressBarBottomRealizationHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationHitTextView, "field 'progressBarBottomRealizationHitTextView'", TextView.class);
    target.ProgressBarArrowRed = Utils.findRequiredViewAsType(source, R.id.ProgressBarArrowRed, "field 'ProgressBarArrowRed'", ImageView.class);
    target.progressBarBottomRealizationRateMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationRateMissTextView, "field 'progressBarBottomRealizationRateMissTextView'", TextView.class);
    target.progressBarBottomRealizationMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationMissTextView, "field 'progressBarBottomRealizationMissTextView'", TextView.class);
    // The best-score table has four rows: right, left, center and undefined. Each row is bound
    // together with three text views for total plates, hit plates and percentage, so every row has
    // the same shape for the activity to fill.
    target.bestScoreTableLayout = Utils.findRequiredViewAsType(source, R.id.bestScoreTableLayout, "field 'bestScoreTableLayout'", TableLayout.class);
    target.bestScoreRowRight = Utils.findRequiredViewAsType(source, R.id.bestScoreRowRight, "field 'bestScoreRowRight'", TableRow.class);
    target.bestScoreRowRightTotPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowRightTotPlatesTextView, "field 'bestScoreRowRightTotPlatesTextView'", TextView.class);
    target.bestScoreRowRightHitPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowRightHitPlatesTextView, "field 'bestScoreRowRightHitPlatesTextView'", TextView.class);
    target.bestScoreRowRightPercentageTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowRightPercentageTextView, "field 'bestScoreRowRightPercentageTextView'", TextView.class);
    target.bestScoreRowLeft = Utils.findRequiredViewAsType(source, R.id.bestScoreRowLeft, "field 'bestScoreRowLeft'", TableRow.class);
    target.bestScoreRowLeftTotPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowLeftTotPlatesTextView, "field 'bestScoreRowLeftTotPlatesTextView'", TextView.class);
    target.bestScoreRowLeftHitPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowLeftHitPlatesTextView, "field 'bestScoreRowLeftHitPlatesTextView'", TextView.class);
    target.bestScoreRowLeftPercentageTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowLeftPercentageTextView, "field 'bestScoreRowLeftPercentageTextView'", TextView.class);
    target.bestScoreRowCenter = Utils.findRequiredViewAsType(source, R.id.bestScoreRowCenter, "field 'bestScoreRowCenter'", TableRow.class);
    target.bestScoreRowCenterTotPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowCenterTotPlatesTextView, "field 'bestScoreRowCenterTotPlatesTextView'", TextView.class);
    target.bestScoreRowCenterHitPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowCenterHitPlatesTextView, "field 'bestScoreRowCenterHitPlatesTextView'", TextView.class);
    target.bestScoreRowCenterPercentageTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowCenterPercentageTextView, "field 'bestScoreRowCenterPercentageTextView'", TextView.class);
    target.bestScoreRowUndefined = Utils.findRequiredViewAsType(source, R.id.bestScoreRowUndefined, "field 'bestScoreRowUndefined'", TableRow.class);
    target.bestScoreRowUndefinedTotPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowUndefinedTotPlatesTextView, "field 'bestScoreRowUndefinedTotPlatesTextView'", TextView.class);
    target.bestScoreRowUndefinedHitPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowUndefinedHitPlatesTextView, "field 'bestScoreRowUndefinedHitPlatesTextView'", TextView.class);
    target.bestScoreRowUndefinedPercentageTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowUndefinedPercentageTextView, "field 'bestScoreRowUndefinedPercentageTextView'", TextView.class);
    target.trapTopMissedLinearLayout = Utils.findRequiredViewAsType(source, R.id.trapTopMissedLinearLayout, "field 'trapTopMissedLinearLayout'", LinearLayout.class);
    target.topMissedTableLayout = Utils.findRequiredViewAsType(source, R.id.topMissedTableLayout, "field 'topMissedTableLayout'", TableLayout.class);
    // The top-missed table has five fixed rows, indexed 0 to 4. Each row binds a type image plus
    // degree, height and length text views. All five rows must exist in the layout, even if the
    // activity shows fewer entries.
    target.topMissedRow0 = Utils.findRequiredViewAsType(source, R.id.topMissedRow0, "field 'topMissedRow0'", TableRow.class);
    target.topMissedTypeImageView0 = Utils.findRequiredViewAsType(source, R.id.topMissedTypeImageView0, "field 'topMissedTypeImageView0'", ImageView.class);
    target.topMissedDegreeTextView0 = Utils.findRequiredViewAsType(source, R.id.topMissedDegreeTextView0, "field 'topMissedDegreeTextView0'", TextView.class);
    target.topMissedHeightTextView0 = Utils.findRequiredViewAsType(source, R.id.topMissedHeightTextView0, "field 'topMissedHeightTextView0'", TextView.class);
    target.topMissedLengthTextView0 = Utils.findRequiredViewAsType(source, R.id.topMissedLengthTextView0, "field 'topMissedLengthTextView0'", TextView.class);
    target.topMissedRow1 = Utils.findRequiredViewAsType(source, R.id.topMissedRow1, "field 'topMissedRow1'", TableRow.class);
    target.topMissedTypeImageView1 = Utils.findRequiredViewAsType(source, R.id.topMissedTypeImageView1, "field 'topMissedTypeImageView1'", ImageView.class);
    target.topMissedDegreeTextView1 = Utils.findRequiredViewAsType(source, R.id.topMissedDegreeTextView1, "field 'topMissedDegreeTextView1'", TextView.class);
    target.topMissedHeightTextView1 = Utils.findRequiredViewAsType(source, R.id.topMissedHeightTextView1, "field 'topMissedHeightTextView1'", TextView.class);
    target.topMissedLengthTextView1 = Utils.findRequiredViewAsType(source, R.id.topMissedLengthTextView1, "field 'topMissedLengthTextView1'", TextView.class);
    target.topMissedRow2 = Utils.findRequiredViewAsType(source, R.id.topMissedRow2, "field 'topMissedRow2'", TableRow.class);
    target.topMissedTypeImageView2 = Utils.findRequiredViewAsType(source, R.id.topMissedTypeImageView2, "field 'topMissedTypeImageView2'", ImageView.class);
    target.topMissedDegreeTextView2 = Utils.findRequiredViewAsType(source, R.id.topMissedDegreeTextView2, "field 'topMissedDegreeTextView2'", TextView.class);
    target.topMissedHeightTextView2 = Utils.findRequiredViewAsType(source, R.id.topMissedHeightTextView2, "field 'topMissedHeightTextView2'", TextView.class);
    target.topMissedLengthTextView2 = Utils.findRequiredViewAsType(source, R.id.topMissedLengthTextView2, "field 'topMissedLengthTextView2'", TextView.class);
    target.topMissedRow3 = Utils.findRequiredViewAsType(source, R.id.topMissedRow3, "field 'topMissedRow3'", TableRow.class);
    target.topMissedTypeImageView3 = Utils.findRequiredViewAsType(source, R.id.topMissedTypeImageView3, "field 'topMissedTypeImageView3'", ImageView.class);
    target.topMissedDegreeTextView3 = Utils.findRequiredViewAsType(source, R.id.topMissedDegreeTextView3, "field 'topMissedDegreeTextView3'", TextView.class);
    target.topMissedHeightTextView3 = Utils.findRequiredViewAsType(source, R.id.topMissedHeightTextView3, "field 'topMissedHeightTextView3'", TextView.class);
    target.topMissedLengthTextView3 = Utils.findRequiredViewAsType(source, R.id.topMissedLengthTextView3, "field 'topMissedLengthTextView3'", TextView.class);
    target.topMissedRow4 = Utils.findRequiredViewAsType(source, R.id.topMissedRow4, "field 'topMissedRow4'", TableRow.class);
    target.topMissedTypeImageView4 = Utils.findRequiredViewAsType(source, R.id.topMissedTypeImageView4, "field 'topMissedTypeImageView4'", ImageView.class);
    target.topMissedDegreeTextView4 = Utils.findRequiredViewAsType(source, R.id.topMissedDegreeTextView4, "field 'topMissedDegreeTextView4'", TextView.class);
    target.topMissedHeightTextView4 = Utils.findRequiredViewAsType(source, R.id.topMissedHeightTextView4, "field 'topMissedHeightTextView4'", TextView.class);
    target.topMissedLengthTextView4 = Utils.findRequiredViewAsType(source, R.id.topMissedLengthTextView4, "field 'topMissedLengthTextView4'", TextView.class);
    // One more degree text view beyond the five indexed rows. It has no matching row, image,
    // height or length view bound here.
    target.topMissedDegreeTextViewOther = Utils.findRequiredViewAsType(source, R.id.topMissedDegreeTextViewOther, "field 'topMissedDegreeTextViewOther'", TextView.class);
    target.schemeBriefing = Utils.findRequiredViewAsType(source, R.id.schemeBriefing, "field 'schemeBriefing'", TextView.class);
    // Bound as the framework Switch class, so a layout using a different switch widget under this
    // id fails the type check.
    target.showTopLostSwitch = Utils.findRequiredViewAsType(source, R.id.showTopLostSwitch, "field 'showTopLostSwitch'", Switch.class);
    // Looks the view up untyped first because the same view serves both the field and the click
    // handler. The description names both, so a missing id reports both bindings in its error.
    view = Utils.findRequiredView(source, R.id.helpButtonOverview, "field 'helpButtonOverview' and method 'onClickOverviewHelp'");
    // The type check happens only after the lookup succeeded. It fails if the help button is not
    // an ImageView, even though the click listener would work on any View.
    target.helpButtonOverview = Utils.castView(view, R.id.helpButtonOverview, "field 'helpButtonOverview'", ImageView.class);
    // Kept so unbind can remove the listener. Clearing only target.helpButtonOverview would leave
    // the listener, and through it the activity, attached to the view.
    helpButtonOverviewView = view;
    // The debouncing base class suppresses rapid repeat clicks before doClick runs, so a quick
    // double tap normally triggers the help action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view passed in as p0 is ignored. The handler takes no arguments and acts on
        // the captured activity.
        target.onClickOverviewHelp();
      }
    });
    // Same field-plus-listener pattern as the overview help button, for the category help button.
    view = Utils.findRequiredView(source, R.id.helpButtonCategory, "field 'helpButtonCategory' and method 'onClickCategoryHelp'");
    target.helpButtonCategory = Utils.castView(view, R.id.helpButtonCategory, "field 'helpButtonCategory'", ImageView.class);
    helpButtonCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCategoryHelp();
      }
    });
    // Same pattern again for the top-category help button, which forwards to
    // onClickTopCategoryHelp.
    view = Utils.findRequiredView(source, R.id.helpButtonTopCategory, "field 'helpButtonTopCategory' and method 'onClickTopCategoryHelp'");
    target.helpButtonTopCategory = Utils.castView(view, R.id.helpButtonTopCategory, "field 'helpButtonTopCategory'", ImageView.class);
    helpButtonTopCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopCategoryHelp();
      }
    });
    // The top-missed help button follows the same pattern. Its listener is removed in unbind
    // through helpButtonTopMissedView.
    view = Utils.findRequiredView(source, R.id.helpButtonTopMissed, "field 'helpButtonTopMissed' and method 'onClickTopMissedHelp'");
    target.helpButtonTopMissed = Utils.castView(view, R.id.helpButtonTopMissed, "field 'helpButtonTopMissed'", ImageView.class);
    helpButtonTopMissedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopMissedHelp();
      }
    });
    // Last of the help buttons with the field-plus-listener pattern. Its kept view is cleared in
    // unbind as well.
    view = Utils.findRequiredView(source, R.id.helpButtonDetails, "field 'helpButtonDetails' and method 'onClickDetailsHelp'");
    target.helpButtonDetails = Utils.castView(view, R.id.helpButtonDetails, "field 'helpButtonDetails'", ImageView.class);
    helpButtonDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetailsHelp();
      }
    });
    // Bound as the Material Components TabLayout. Listeners on its tabs are not attached here.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.title_pa_details = Utils.findRequiredViewAsType(source, R.id.title_pa_details, "field 'title_pa_details'", TextView.class);
    // The first column, the scrollable table and the last column are bound as three separate
    // views. This file only stores them and attaches nothing to them.
    target.firstColumn = Utils.findRequiredViewAsType(source, R.id.firstColumn, "field 'firstColumn'", LinearLayout.class);
    target.scrollableTableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableTableLayout, "field 'scrollableTableLayout'", TableLayout.class);
    target.lastColumn = Utils.findRequiredViewAsType(source, R.id.lastColumn, "field 'lastColumn'", LinearLayout.class);
    // Method-only binding: the activity has no field for this view, so no type check is done and
    // any View type works. The description mentions only the method.
    view = Utils.findRequiredView(source, R.id.settingsParent, "method 'onClickSettings'");
    // This object's reference is the only one to the settingsParent view, so it is the only way
    // for unbind to reach the view and remove its listener.
    settingsParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });
    // Also method-only. Clicks on kpi_button go to onClickKpiButton, while kpiButtonLock and
    // kpi_btn_container above are only stored for the activity to change.
    view = Utils.findRequiredView(source, R.id.kpi_button, "method 'onClickKpiButton'");
    kpiButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the click with no argument. The handler decides what a KPI click does, for
        // example based on the lock and label views bound above.
        target.onClickKpiButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the nulling below still has the
    // activity to write to.
    TrapPADetailActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException here instead of failing later on
    // the already-null click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so this object treats the bindings as gone from this point
    // on.
    this.target = null;

    // Drops the activity's references to its views. Any activity code that reads these fields
    // after unbind gets null and must check for it.
    target.NoDataOverlay = null;
    target.specialtyTitleTextView = null;
    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
    target.settingButton = null;
    target.toolbarTitle = null;
    target.trapModeTextView = null;
    target.trapShotNumberTextView = null;
    target.daily_stats_combined_chart = null;
    target.filterPlates = null;
    target.trapCategoryTopLayout = null;
    target.trapCategoryTopPCTextView = null;
    target.VirtualCategoryContentTextView = null;
    target.OverviewFilterPlatesTextView = null;
    target.OverviewTotalPlatesTextView = null;
    target.kpiButtonLock = null;
    target.kpi_btn_container = null;
    target.kpiProLabel = null;
    target.kpiBetaLabel = null;
    target.ProgressBar = null;
    target.progressBarRealizationRateHitTextView = null;
    target.progressBarRealizationRateMissTextView = null;
    target.ProgressBarArrowGreen = null;
    target.progressBarBottomRealizationRateHitTextView = null;
    target.progressBarBottomRealizationHitTextView = null;
    target.ProgressBarArrowRed = null;
    target.progressBarBottomRealizationRateMissTextView = null;
    target.progressBarBottomRealizationMissTextView = null;
    target.bestScoreTableLayout = null;
    target.bestScoreRowRight = null;
    target.bestScoreRowRightTotPlatesTextView = null;
    target.bestScoreRowRightHitPlatesTextView = null;
    target.bestScoreRowRightPercentageTextView = null;
    target.bestScoreRowLeft = null;
    target.bestScoreRowLeftTotPlatesTextView = null;
    target.bestScoreRowLeftHitPlatesTextView = null;
    target.bestScoreRowLeftPercentageTextView = null;
    target.bestScoreRowCenter = null;
    target.bestScoreRowCenterTotPlatesTextView = null;
    target.bestScoreRowCenterHitPlatesTextView = null;
    target.bestScoreRowCenterPercentageTextView = null;
    target.bestScoreRowUndefined = null;
    target.bestScoreRowUndefinedTotPlatesTextView = null;
    target.bestScoreRowUndefinedHitPlatesTextView = null;
    target.bestScoreRowUndefinedPercentageTextView = null;
    target.trapTopMissedLinearLayout = null;
    target.topMissedTableLayout = null;
    target.topMissedRow0 = null;
    target.topMissedTypeImageView0 = null;
    target.topMissedDegreeTextView0 = null;
    target.topMissedHeightTextView0 = null;
    target.topMissedLengthTextView0 = null;
    target.topMissedRow1 = null;
    target.topMissedTypeImageView1 = null;
    target.topMissedDegreeTextView1 = null;
    target.topMissedHeightTextView1 = null;
    target.topMissedLengthTextView1 = null;
    target.topMissedRow2 = null;
    target.topMissedTypeImageView2 = null;
    target.topMissedDegreeTextView2 = null;
    target.topMissedHeightTextView2 = null;
    target.topMissedLengthTextView2 = null;
    target.topMissedRow3 = null;
    target.topMissedTypeImageView3 = null;
    target.topMissedDegreeTextView3 = null;
    target.topMissedHeightTextView3 = null;
    target.topMissedLengthTextView3 = null;
    target.topMissedRow4 = null;
    target.topMissedTypeImageView4 = null;
    target.topMissedDegreeTextView4 = null;
    target.topMissedHeightTextView4 = null;
    target.topMissedLengthTextView4 = null;
    target.topMissedDegreeTextViewOther = null;
    target.schemeBriefing = null;
    target.showTopLostSwitch = null;
    // The help button fields are nulled along with the other fields. Their listeners are still
    // attached at this point and are removed below through this object's kept views.
    target.helpButtonOverview = null;
    target.helpButtonCategory = null;
    target.helpButtonTopCategory = null;
    target.helpButtonTopMissed = null;
    target.helpButtonDetails = null;
    target.tabLayout = null;
    target.title_pa_details = null;
    target.firstColumn = null;
    target.scrollableTableLayout = null;
    // settingsParent and kpi_button have no activity field, so nothing is nulled on the activity
    // for them. They are handled only in the listener cleanup below.
    target.lastColumn = null;

    // Each kept view loses its listener before its reference is dropped. The anonymous listener
    // captures the activity, so leaving it on the view would keep the activity reachable from that
    // view.
    helpButtonOverviewView.setOnClickListener(null);
    helpButtonOverviewView = null;
    helpButtonCategoryView.setOnClickListener(null);
    helpButtonCategoryView = null;
    helpButtonTopCategoryView.setOnClickListener(null);
    helpButtonTopCategoryView = null;
    helpButtonTopMissedView.setOnClickListener(null);
    helpButtonTopMissedView = null;
    helpButtonDetailsView.setOnClickListener(null);
    helpButtonDetailsView = null;
    // The settings view is reachable only through this field. Skipping this step would leave its
    // listener, and the captured activity, attached for the view's lifetime.
    settingsParentView.setOnClickListener(null);
    settingsParentView = null;
    // The last of the kept click views. After this step this object holds no references to views
    // or to the activity.
    kpiButtonView.setOnClickListener(null);
    kpiButtonView = null;
  }
}
