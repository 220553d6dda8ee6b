/*
 * Looks up the views of a shot-analysis screen under one root view, stores them in the activity's
 * fields, and sends clicks on six of them to activity methods. unbind later reverses both steps.
 * The constructor does all the work in one pass. Each lookup is required, so the layout must
 * already be attached to the activity, or the root passed in must contain every id. Each view that
 * gets a click handler is also kept in a private field of this object, because unbind needs it to
 * remove the listener. unbind may run only once. After it, this object holds no reference to the
 * activity.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;

import eu.jalvirix.hiengage.beretta.R;

/**
 * Implements Unbinder so the activity can keep this object and release all bindings with a single
 * unbind call when its views go away.
 */
public class ShotAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks this binding as already
   * released.
   */
  private ShotAnalysisActivity target;

  /**
   * Keeps the view found for helpButtonOverview. The other five View fields below do the same for
   * their click targets, so unbind can detach listeners even from views the activity has no field
   * for.
   */
  private View view7f0a01cd;

  private View view7f0a02c3;

  private View view7f0a0544;

  private View view7f0a01cf;

  private View view7f0a0256;

  private View view7f0a0293;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * activity window. The window's content must already be set.
   */
  @UiThread
  public ShotAnalysisActivity_ViewBinding(ShotAnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same lookups can run against any view tree that contains these
   * ids.
   */
  @UiThread
  public ShotAnalysisActivity_ViewBinding(final ShotAnalysisActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a click listener, because the raw View is
    // needed to attach the listener.
    View view;
    // The quoted text only names the field. It goes into the exception message ButterKnife throws
    // when the id is missing or the view has the wrong type.
    target.NoDataOverlay = Utils.findRequiredViewAsType(source, R.id.NoDataOverlay, "field 'NoDataOverlay'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingButton'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.trapModeTextView = Utils.findRequiredViewAsType(source, R.id.trapModeTextView, "field 'trapModeTextView'", TextView.class);
    target.trapShotNumberTextView = Utils.findRequiredViewAsType(source, R.id.trapShotNumberTextView, "field 'trapShotNumberTextView'", TextView.class);
    target.daily_stats_combined_chart = Utils.findRequiredViewAsType(source, R.id.daily_stats_combined_chart, "field 'daily_stats_combined_chart'", CombinedChart.class);
    target.filterPlates = Utils.findRequiredViewAsType(source, R.id.filterPlates, "field 'filterPlates'", TextView.class);
    target.specialtyTitleTextView = Utils.findRequiredViewAsType(source, R.id.specialtyTitleTextView, "field 'specialtyTitleTextView'", TextView.class);
    target.OverviewFilterPlatesTextView = Utils.findRequiredViewAsType(source, R.id.OverviewFilterPlatesTextView, "field 'OverviewFilterPlatesTextView'", TextView.class);
    target.OverviewTotalPlatesTextView = Utils.findRequiredViewAsType(source, R.id.OverviewTotalPlatesTextView, "field 'OverviewTotalPlatesTextView'", TextView.class);
    // Found without a type check, so shotInfoView is typed as a plain View and any widget with
    // this id is accepted.
    target.shotInfoView = Utils.findRequiredView(source, R.id.shotInfoView, "field 'shotInfoView'");
    target.shotInfoTypeImageView = Utils.findRequiredViewAsType(source, R.id.shotInfoTypeImageView, "field 'shotInfoTypeImageView'", ImageView.class);
    target.shotInfoDegreeTextView = Utils.findRequiredViewAsType(source, R.id.shotInfoDegreeTextView, "field 'shotInfoDegreeTextView'", TextView.class);
    target.shotInfoHeightTextView = Utils.findRequiredViewAsType(source, R.id.shotInfoHeightTextView, "field 'shotInfoHeightTextView'", TextView.class);
    target.shotInfoLengthTextView = Utils.findRequiredViewAsType(source, R.id.shotInfoLengthTextView, "field 'shotInfoLengthTextView'", TextView.class);
    target.helpTextShotAnalysisTrajectoryText = Utils.findRequiredViewAsType(source, R.id.helpTextShotAnalysisTrajectoryText, "field 'helpTextShotAnalysisTrajectoryText'", TextView.class);
    target.trajectoriesContainer = Utils.findRequiredViewAsType(source, R.id.trajectoriesContainer, "field 'trajectoriesContainer'", ConstraintLayout.class);
    target.shooterIcon1 = Utils.findRequiredViewAsType(source, R.id.shooterIcon1, "field 'shooterIcon1'", ImageView.class);
    target.trajectoryChart1 = Utils.findRequiredViewAsType(source, R.id.trajectoryChart1, "field 'trajectoryChart1'", LineChart.class);
    target.shooterIcon2 = Utils.findRequiredViewAsType(source, R.id.shooterIcon2, "field 'shooterIcon2'", ImageView.class);
    target.trajectoryChart2 = Utils.findRequiredViewAsType(source, R.id.trajectoryChart2, "field 'trajectoryChart2'", LineChart.class);
    target.showTrajectoriesTitle = Utils.findRequiredViewAsType(source, R.id.showTrajectoriesTitle, "field 'showTrajectoriesTitle'", TextView.class);
    target.showTrajectoriesSubTitle = Utils.findRequiredViewAsType(source, R.id.showTrajectoriesSubTitle, "field 'showTrajectoriesSubTitle'", TextView.class);
    // Looks the view up once as a raw View for the listener, then casts it for the field. The
    // description names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.showTrajectoriesSwitch, "field 'showTrajectoriesSwitch' and method 'showTrajectoriesSwitchClick'");
    target.showTrajectoriesSwitch = Utils.castView(view, R.id.showTrajectoriesSwitch, "field 'showTrajectoriesSwitch'", Switch.class);
    // Stored so unbind can clear this listener. The listener captures target, so it would keep the
    // activity reachable from the view.
    view7f0a02c3 = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread has
    // handled the previous one from any such listener, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on; the handler takes no arguments.
        target.showTrajectoriesSwitchClick();
      }
    });
    target.ProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'ProgressBar'", ProgressBar.class);
    target.progressBarRealizationRateHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarRealizationRateHitTextView, "field 'progressBarRealizationRateHitTextView'", TextView.class);
    target.progressBarRealizationRateMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarRealizationRateMissTextView, "field 'progressBarRealizationRateMissTextView'", TextView.class);
    target.progressBarBottomRealizationHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationHitTextView, "field 'progressBarBottomRealizationHitTextView'", TextView.class);
    target.progressBarBottomRealizationMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationMissTextView, "field 'progressBarBottomRealizationMissTextView'", TextView.class);
    target.progressBarBottomRealizationRateHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationRateHitTextView, "field 'progressBarBottomRealizationRateHitTextView'", TextView.class);
    target.progressBarBottomRealizationRateMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationRateMissTextView, "field 'progressBarBottomRealizationRateMissTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.helpButtonOverview, "field 'helpButtonOverview' and method 'onClickOverviewHelp'");
    target.helpButtonOverview = Utils.castView(view, R.id.helpButtonOverview, "field 'helpButtonOverview'", ImageView.class);
    view7f0a01cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOverviewHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpButtonShotAnalysisTrajectory, "field 'helpButtonShotAnalysisTrajectory' and method 'onClickShotAnalysisTrajectoriesHelp'");
    target.helpButtonShotAnalysisTrajectory = Utils.castView(view, R.id.helpButtonShotAnalysisTrajectory, "field 'helpButtonShotAnalysisTrajectory'", ImageView.class);
    view7f0a0293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShotAnalysisTrajectoriesHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpButtonTrajectories, "field 'helpButtonTrajectories' and method 'onClickTrajectoriesHelp'");
    target.helpButtonTrajectories = Utils.castView(view, R.id.helpButtonTrajectories, "field 'helpButtonTrajectories'", ImageView.class);
    view7f0a0544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrajectoriesHelp();
      }
    });
    target.plateSchemesRecyclerView = Utils.findRequiredViewAsType(source, R.id.plateSchemesRecyclerView, "field 'plateSchemesRecyclerView'", RecyclerView.class);
    // settingsParent is bound only for its click and has no field in the activity, so view7f0a01cf
    // is the only reference this class keeps to it.
    view = Utils.findRequiredView(source, R.id.settingsParent, "method 'onClickSettings'");
    view7f0a01cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });
    // Also click-only, with no activity field. The description therefore mentions just the method.
    view = Utils.findRequiredView(source, R.id.helpButtonShotAnalysisTable, "method 'onClickHelpButtonShotAnalysisTable'");
    view7f0a0256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelpButtonShotAnalysisTable();
      }
    });
  }

  /**
   * CallSuper makes any overriding unbind call this one, so the fields and listeners are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShotAnalysisActivity target = this.target;
    // A second call fails fast instead of nulling fields on an activity this object has already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so this object stops referring to the activity
    // whatever happens afterwards.
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds the old views.
    target.NoDataOverlay = null;
    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
    target.settingButton = null;
    target.toolbarTitle = null;
    target.trapModeTextView = null;
    target.trapShotNumberTextView = null;
    target.daily_stats_combined_chart = null;
    target.filterPlates = null;
    target.specialtyTitleTextView = null;
    target.OverviewFilterPlatesTextView = null;
    target.OverviewTotalPlatesTextView = null;
    target.shotInfoView = null;
    target.shotInfoTypeImageView = null;
    target.shotInfoDegreeTextView = null;
    target.shotInfoHeightTextView = null;
    target.shotInfoLengthTextView = null;
    target.helpTextShotAnalysisTrajectoryText = null;
    target.trajectoriesContainer = null;
    target.shooterIcon1 = null;
    target.trajectoryChart1 = null;
    target.shooterIcon2 = null;
    target.trajectoryChart2 = null;
    target.showTrajectoriesTitle = null;
    target.showTrajectoriesSubTitle = null;
    target.showTrajectoriesSwitch = null;
    target.ProgressBar = null;
    target.progressBarRealizationRateHitTextView = null;
    target.progressBarRealizationRateMissTextView = null;
    target.progressBarBottomRealizationHitTextView = null;
    target.progressBarBottomRealizationMissTextView = null;
    target.progressBarBottomRealizationRateHitTextView = null;
    target.progressBarBottomRealizationRateMissTextView = null;
    target.helpButtonOverview = null;
    target.helpButtonShotAnalysisTrajectory = null;
    target.helpButtonTrajectories = null;
    target.plateSchemesRecyclerView = null;

    // Each listener is removed before its stored view is nulled. Reversing the two steps would
    // throw a NullPointerException on the setOnClickListener call.
    view7f0a02c3.setOnClickListener(null);
    view7f0a02c3 = null;
    view7f0a01cd.setOnClickListener(null);
    view7f0a01cd = null;
    view7f0a0293.setOnClickListener(null);
    view7f0a0293 = null;
    view7f0a0544.setOnClickListener(null);
    view7f0a0544 = null;
    view7f0a01cf.setOnClickListener(null);
    view7f0a01cf = null;
    view7f0a0256.setOnClickListener(null);
    view7f0a0256 = null;
  }
}
