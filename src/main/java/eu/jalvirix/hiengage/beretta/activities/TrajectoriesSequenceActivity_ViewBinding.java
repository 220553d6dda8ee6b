/*
 * Connects the activity's view fields to views in its layout by id, and routes clicks on the share
 * view to onClickShare. The constructor looks up each view under the given root, casts it to the
 * field's type, and fails if a required view is absent. unbind reverses this by clearing every
 * field and the click listener. One instance serves one activity, and unbind may run only once,
 * because a second call throws.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import eu.jalvirix.hiengage.beretta.R;

public class TrajectoriesSequenceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null value marks the bindings as
   * already released.
   */
  private TrajectoriesSequenceActivity target;

  /**
   * Keeps the share view after binding, so unbind can remove its click listener.
   */
  private View view2131296791;

  @UiThread
  public TrajectoriesSequenceActivity_ViewBinding(TrajectoriesSequenceActivity target) {
    // With no root given, the lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrajectoriesSequenceActivity_ViewBinding(final TrajectoriesSequenceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup passes a description of its field, so a missing or wrongly typed view is
    // reported by that name.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.screenShotContainer = Utils.findRequiredViewAsType(source, R.id.screenShotContainer, "field 'screenShotContainer'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    // The share view is found once as a plain View, which serves both the field and the click
    // handler, and is then cast for the field.
    view = Utils.findRequiredView(source, R.id.shareParent, "field 'shareParent' and method 'onClickShare'");
    target.shareParent = Utils.castView(view, R.id.shareParent, "field 'shareParent'", RelativeLayout.class);
    view2131296791 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one is
    // handled, so rapid taps start a single share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.seriesNumTextView = Utils.findRequiredViewAsType(source, R.id.seriesNumTextView, "field 'seriesNumTextView'", TextView.class);
    target.seriesAvgTextView = Utils.findRequiredViewAsType(source, R.id.seriesAvgTextView, "field 'seriesAvgTextView'", TextView.class);
    target.disciplineTextView = Utils.findRequiredViewAsType(source, R.id.disciplineTextView, "field 'disciplineTextView'", TextView.class);
    target.dateSeriesTextView = Utils.findRequiredViewAsType(source, R.id.dateSeriesTextView, "field 'dateSeriesTextView'", TextView.class);
    target.fieldNumTextView = Utils.findRequiredViewAsType(source, R.id.fieldNumTextView, "field 'fieldNumTextView'", TextView.class);
    target.seriesModeTextView = Utils.findRequiredViewAsType(source, R.id.seriesModeTextView, "field 'seriesModeTextView'", TextView.class);
    target.seriesIdTextView = Utils.findRequiredViewAsType(source, R.id.seriesIdTextView, "field 'seriesIdTextView'", TextView.class);
    target.seriesTypeTextView = Utils.findRequiredViewAsType(source, R.id.seriesTypeTextView, "field 'seriesTypeTextView'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.repContainer = Utils.findRequiredViewAsType(source, R.id.repContainer, "field 'repContainer'", LinearLayout.class);
    target.gridImageView = Utils.findRequiredViewAsType(source, R.id.gridImageView, "field 'gridImageView'", ImageView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'gridLayout'", LinearLayout.class);
    target.weatherImageView = Utils.findRequiredViewAsType(source, R.id.weatherImageView, "field 'weatherImageView'", ImageView.class);
    // weatherDivider is declared as a plain View, so no cast is needed.
    target.weatherDivider = Utils.findRequiredView(source, R.id.weatherDivider, "field 'weatherDivider'");
    target.temperatureTextView = Utils.findRequiredViewAsType(source, R.id.temperatureTextView, "field 'temperatureTextView'", TextView.class);
    target.humidityTextView = Utils.findRequiredViewAsType(source, R.id.humidityTextView, "field 'humidityTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.hourTextView, "field 'hourTextView'", TextView.class);
    target.repetitionsBadgeTextView = Utils.findRequiredViewAsType(source, R.id.repetitionsBadgeTextView, "field 'repetitionsBadgeTextView'", TextView.class);
    target.repetitionsBadgeValueTextView = Utils.findRequiredViewAsType(source, R.id.repetitionsBadgeValueTextView, "field 'repetitionsBadgeValueTextView'", TextView.class);
    target.repetitionsSummaryLayout = Utils.findRequiredViewAsType(source, R.id.repetitionsSummaryLayout, "field 'repetitionsSummaryLayout'", LinearLayout.class);
    target.totValueTextView = Utils.findRequiredViewAsType(source, R.id.totValueTextView, "field 'totValueTextView'", TextView.class);
    target.repetitionsValueTextView = Utils.findRequiredViewAsType(source, R.id.repetitionsValueTextView, "field 'repetitionsValueTextView'", TextView.class);
    target.ntValueTextView = Utils.findRequiredViewAsType(source, R.id.ntValueTextView, "field 'ntValueTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrajectoriesSequenceActivity target = this.target;
    // Guards against a second unbind, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so any later access in the
    // activity sees null.
    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
    target.screenShotContainer = null;
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.shareParent = null;
    target.seriesNumTextView = null;
    target.seriesAvgTextView = null;
    target.disciplineTextView = null;
    target.dateSeriesTextView = null;
    target.fieldNumTextView = null;
    target.seriesModeTextView = null;
    target.seriesIdTextView = null;
    target.seriesTypeTextView = null;
    target.barChart = null;
    target.repContainer = null;
    target.gridImageView = null;
    target.gridLayout = null;
    target.weatherImageView = null;
    target.weatherDivider = null;
    target.temperatureTextView = null;
    target.humidityTextView = null;
    target.hourTextView = null;
    target.repetitionsBadgeTextView = null;
    target.repetitionsBadgeValueTextView = null;
    target.repetitionsSummaryLayout = null;
    target.totValueTextView = null;
    target.repetitionsValueTextView = null;
    target.ntValueTextView = null;
    target.recyclerView = null;

    // The click listener is removed as well, because it refers back to the activity through
    // target.
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
  }
}
