/*
 * Binds the views of a skeet detail screen layout to fields of a SkeetPADetailActivity and routes
 * taps on eight clickable views to the activity's handler methods. The constructor does all
 * lookups eagerly against one root view. Every field is filled and every listener is attached
 * before it returns, and Utils.findRequiredView fails when an id is absent. unbind reverses this:
 * it clears the activity's fields, detaches the listeners and drops the kept view references. It
 * must be called at most once per binding, because the null target doubles as the "already
 * cleared" flag.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;

import eu.jalvirix.hiengage.beretta.R;

public class SkeetPADetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and unbind sets it to null
   * to mark the binding as spent.
   */
  private SkeetPADetailActivity target;

  /**
   * Keeps the overview help button so unbind can remove its click listener. The same object is
   * also stored in the activity's helpButtonOverview field.
   */
  private View helpButtonOverviewView;

  private View helpButtonCategoryView;

  private View helpButtonTopCategoryView;

  private View helpButtonTopMissedView;

  private View helpButtonTopMissedFinalsView;

  /**
   * Only the click listener is wired for the settings parent view; no activity field receives it,
   * so this reference is the sole handle unbind has for detaching the listener.
   */
  private View settingsParentView;

  /**
   * Holds the view with id helpButtonTopHit, which, like the two fields around it, is bound for
   * clicks only and has no activity field.
   */
  private View helpTopHitView;

  private View helpTopHitFinalsView;

  @UiThread
  public SkeetPADetailActivity_ViewBinding(SkeetPADetailActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // can be found. The content view therefore has to be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkeetPADetailActivity_ViewBinding(final SkeetPADetailActivity target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view, so its value is copied into a field before
    // the next lookup overwrites it.
    View view;
    // Each findRequiredViewAsType looks the id up under source and casts it to the given class.
    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.NoDataOverlay = Utils.findRequiredViewAsType(source, R.id.NoDataOverlay, "field 'NoDataOverlay'", LinearLayout.class);
    target.specialtyTitleTextView = Utils.findRequiredViewAsType(source, R.id.specialtyTitleTextView, "field 'specialtyTitleTextView'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The field name and the layout id differ here (swipeRefreshLayout versus swiperefresh), so
    // renaming either side needs the other string updated too.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The activity's settingButton comes from id settingsButton, which is distinct from the
    // settingsParent view that carries the settings click handler further down.
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingButton'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.skeetModeTextView = Utils.findRequiredViewAsType(source, R.id.skeetModeTextView, "field 'skeetModeTextView'", TextView.class);
    target.skeetShotNumberTextView = Utils.findRequiredViewAsType(source, R.id.skeetShotNumberTextView, "field 'skeetShotNumberTextView'", TextView.class);
    target.daily_stats_combined_chart = Utils.findRequiredViewAsType(source, R.id.daily_stats_combined_chart, "field 'daily_stats_combined_chart'", CombinedChart.class);
    target.filterPlates = Utils.findRequiredViewAsType(source, R.id.filterPlates, "field 'filterPlates'", TextView.class);
    target.skeetCategoryTopLayout = Utils.findRequiredViewAsType(source, R.id.skeetCategoryTopLayout, "field 'skeetCategoryTopLayout'", RelativeLayout.class);
    target.skeetCategoryTopPCTextView = Utils.findRequiredViewAsType(source, R.id.skeetCategoryTopPCTextView, "field 'skeetCategoryTopPCTextView'", TextView.class);
    target.VirtualCategoryContentTextView = Utils.findRequiredViewAsType(source, R.id.VirtualCategoryContentTextView, "field 'VirtualCategoryContentTextView'", TextView.class);
    target.OverviewFilterPlatesTextView = Utils.findRequiredViewAsType(source, R.id.OverviewFilterPlatesTextView, "field 'OverviewFilterPlatesTextView'", TextView.class);
    target.OverviewTotalPlatesTextView = Utils.findRequiredViewAsType(source, R.id.OverviewTotalPlatesTextView, "field 'OverviewTotalPlatesTextView'", TextView.class);
    target.ProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'ProgressBar'", ProgressBar.class);
    target.progressBarRealizationRateHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarRealizationRateHitTextView, "field 'progressBarRealizationRateHitTextView'", TextView.class);
    target.progressBarRealizationRateMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarRealizationRateMissTextView, "field 'progressBarRealizationRateMissTextView'", TextView.class);
    target.ProgressBarArrowGreen = Utils.findRequiredViewAsType(source, R.id.ProgressBarArrowGreen, "field 'ProgressBarArrowGreen'", ImageView.class);
    target.progressBarBottomRealizationRateHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationRateHitTextView, "field 'progressBarBottomRealizationRateHitTextView'", TextView.class);
    target.progressBarBottomRealizationHitTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationHitTextView, "field 'progressBarBottomRealizationHitTextView'", TextView.class);
    target.ProgressBarArrowRed = Utils.findRequiredViewAsType(source, R.id.ProgressBarArrowRed, "field 'ProgressBarArrowRed'", ImageView.class);
    target.progressBarBottomRealizationRateMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationRateMissTextView, "field 'progressBarBottomRealizationRateMissTextView'", TextView.class);
    target.progressBarBottomRealizationMissTextView = Utils.findRequiredViewAsType(source, R.id.progressBarBottomRealizationMissTextView, "field 'progressBarBottomRealizationMissTextView'", TextView.class);
    target.bestScoreTableLayout = Utils.findRequiredViewAsType(source, R.id.bestScoreTableLayout, "field 'bestScoreTableLayout'", TableLayout.class);
    target.skeetTopMissedLinearLayout = Utils.findRequiredViewAsType(source, R.id.skeetTopMissedLinearLayout, "field 'skeetTopMissedLinearLayout'", ConstraintLayout.class);
    target.topMissedTableLayout = Utils.findRequiredViewAsType(source, R.id.topMissedTableLayout, "field 'topMissedTableLayout'", TableLayout.class);
    target.finalDivisorLayout = Utils.findRequiredViewAsType(source, R.id.finalDivisorLayout, "field 'finalDivisorLayout'", LinearLayout.class);
    target.finalContainer = Utils.findRequiredViewAsType(source, R.id.finalContainer, "field 'finalContainer'", RelativeLayout.class);
    target.bestScoreFinalTableLayout = Utils.findRequiredViewAsType(source, R.id.bestScoreFinalTableLayout, "field 'bestScoreFinalTableLayout'", TableLayout.class);
    target.skeetFinalTopMissedLinearLayout = Utils.findRequiredViewAsType(source, R.id.skeetFinalTopMissedLinearLayout, "field 'skeetFinalTopMissedLinearLayout'", ConstraintLayout.class);
    target.topMissedFinalTableLayout = Utils.findRequiredViewAsType(source, R.id.topMissedFinalTableLayout, "field 'topMissedFinalTableLayout'", TableLayout.class);
    target.undefinedDivisorLayout = Utils.findRequiredViewAsType(source, R.id.undefinedDivisorLayout, "field 'undefinedDivisorLayout'", LinearLayout.class);
    target.undefinedTableLayout = Utils.findRequiredViewAsType(source, R.id.undefinedTableLayout, "field 'undefinedTableLayout'", TableLayout.class);
    target.bestScoreRowUndefined = Utils.findRequiredViewAsType(source, R.id.bestScoreRowUndefined, "field 'bestScoreRowUndefined'", TableRow.class);
    target.bestScoreRowUndefinedTotPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowUndefinedTotPlatesTextView, "field 'bestScoreRowUndefinedTotPlatesTextView'", TextView.class);
    target.bestScoreRowUndefinedHitPlatesTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowUndefinedHitPlatesTextView, "field 'bestScoreRowUndefinedHitPlatesTextView'", TextView.class);
    target.bestScoreRowUndefinedPercentageTextView = Utils.findRequiredViewAsType(source, R.id.bestScoreRowUndefinedPercentageTextView, "field 'bestScoreRowUndefinedPercentageTextView'", TextView.class);
    // Clickable views that also have a field are found first as plain Views and then cast
    // separately, because the uncast View is what receives the listener and is kept for unbind.
    // The description string mentions both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.helpButtonOverview, "field 'helpButtonOverview' and method 'onClickOverviewHelp'");
    target.helpButtonOverview = Utils.castView(view, R.id.helpButtonOverview, "field 'helpButtonOverview'", ImageView.class);
    helpButtonOverviewView = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap opens one help action.
    // The handler calls the constructor's final target parameter, not this.target, so the activity
    // stays reachable from the view until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOverviewHelp();
      }
    });
    // Same pattern as the overview button: find, cast into the activity field, keep the raw view,
    // attach a listener that forwards to the matching handler.
    view = Utils.findRequiredView(source, R.id.helpButtonCategory, "field 'helpButtonCategory' and method 'onClickCategoryHelp'");
    target.helpButtonCategory = Utils.castView(view, R.id.helpButtonCategory, "field 'helpButtonCategory'", ImageView.class);
    helpButtonCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCategoryHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpButtonTopCategory, "field 'helpButtonTopCategory' and method 'onClickTopCategoryHelp'");
    target.helpButtonTopCategory = Utils.castView(view, R.id.helpButtonTopCategory, "field 'helpButtonTopCategory'", ImageView.class);
    helpButtonTopCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopCategoryHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpButtonTopMissed, "field 'helpButtonTopMissed' and method 'onClickTopMissedHelp'");
    target.helpButtonTopMissed = Utils.castView(view, R.id.helpButtonTopMissed, "field 'helpButtonTopMissed'", ImageView.class);
    helpButtonTopMissedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopMissedHelp();
      }
    });
    // The finals variant of the top-missed help button binds to its own id and handler, separate
    // from the non-finals button above.
    view = Utils.findRequiredView(source, R.id.helpButtonTopMissedFinals, "field 'helpButtonTopMissedFinals' and method 'onClickTopMissedHelpFinals'");
    target.helpButtonTopMissedFinals = Utils.castView(view, R.id.helpButtonTopMissedFinals, "field 'helpButtonTopMissedFinals'", ImageView.class);
    helpButtonTopMissedFinalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopMissedHelpFinals();
      }
    });
    // The description lists only the method, since this view is not assigned to any activity
    // field; the lookup still fails if the id is missing.
    view = Utils.findRequiredView(source, R.id.settingsParent, "method 'onClickSettings'");
    settingsParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });
    // The field name helpTopHitView does not match the id helpButtonTopHit, so searches by id will
    // not find this field by name.
    view = Utils.findRequiredView(source, R.id.helpButtonTopHit, "method 'onClickTopHitHelp'");
    helpTopHitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopHitHelp();
      }
    });
    // The last lookup binds the finals top-hit help button; like the previous two, it is reachable
    // afterwards only through the kept view field.
    view = Utils.findRequiredView(source, R.id.helpButtonTopHitFinals, "method 'onClickTopHitHelpFinals'");
    helpTopHitFinalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopHitHelpFinals();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation. It throws if run a second time
   * on the same binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target locally so this.target can be cleared first. An unbind that fails part way
    // will still refuse to run again rather than clearing twice.
    SkeetPADetailActivity target = this.target;
    // Throwing on null keeps a double unbind from going unnoticed and from dereferencing the kept
    // view fields after they were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after teardown. Code in the
    // activity that touches these fields afterwards will see null.
    target.NoDataOverlay = null;
    target.specialtyTitleTextView = null;
    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
    target.settingButton = null;
    target.toolbarTitle = null;
    target.skeetModeTextView = null;
    target.skeetShotNumberTextView = null;
    target.daily_stats_combined_chart = null;
    target.filterPlates = null;
    target.skeetCategoryTopLayout = null;
    target.skeetCategoryTopPCTextView = null;
    target.VirtualCategoryContentTextView = null;
    target.OverviewFilterPlatesTextView = null;
    target.OverviewTotalPlatesTextView = null;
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
    target.skeetTopMissedLinearLayout = null;
    target.topMissedTableLayout = null;
    target.finalDivisorLayout = null;
    target.finalContainer = null;
    target.bestScoreFinalTableLayout = null;
    target.skeetFinalTopMissedLinearLayout = null;
    target.topMissedFinalTableLayout = null;
    target.undefinedDivisorLayout = null;
    target.undefinedTableLayout = null;
    target.bestScoreRowUndefined = null;
    target.bestScoreRowUndefinedTotPlatesTextView = null;
    target.bestScoreRowUndefinedHitPlatesTextView = null;
    target.bestScoreRowUndefinedPercentageTextView = null;
    target.helpButtonOverview = null;
    target.helpButtonCategory = null;
    target.helpButtonTopCategory = null;
    target.helpButtonTopMissed = null;
    target.helpButtonTopMissedFinals = null;

    // Listeners are removed before the references are dropped, because each listener captures the
    // activity. The kept views are non-null here since the constructor only returns after every
    // required lookup succeeded.
    helpButtonOverviewView.setOnClickListener(null);
    helpButtonOverviewView = null;
    helpButtonCategoryView.setOnClickListener(null);
    helpButtonCategoryView = null;
    helpButtonTopCategoryView.setOnClickListener(null);
    helpButtonTopCategoryView = null;
    helpButtonTopMissedView.setOnClickListener(null);
    helpButtonTopMissedView = null;
    helpButtonTopMissedFinalsView.setOnClickListener(null);
    helpButtonTopMissedFinalsView = null;
    // The three click-only views are detached the same way even though the activity never held
    // them in fields.
    settingsParentView.setOnClickListener(null);
    settingsParentView = null;
    helpTopHitView.setOnClickListener(null);
    helpTopHitView = null;
    // The final detach completes teardown. After this point, the binding and the activity share no
    // references in either direction.
    helpTopHitFinalsView.setOnClickListener(null);
    helpTopHitFinalsView = null;
  }
}
