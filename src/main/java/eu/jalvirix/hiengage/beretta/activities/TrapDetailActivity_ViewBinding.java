/*
 * Connects a TrapDetailActivity to its inflated layout. The constructor looks up each view by
 * resource id, casts it, stores it in the matching activity field, and puts a debounced click
 * listener on the settings parent that calls the activity's onClickSettings. unbind reverses this
 * by nulling every field and removing that listener, and it may succeed only once per binding. The
 * one-argument constructor searches the window's decor view, so the layout must already be set on
 * the activity before binding, or the required lookups throw.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;

import eu.jalvirix.hiengage.beretta.R;

/**
 * Implementing Unbinder lets the owner keep this object and call unbind when the activity's views
 * are torn down.
 */
public class TrapDetailActivity_ViewBinding implements Unbinder {
  /**
   * A null value here marks this binding as already released.
   */
  private TrapDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener set in the constructor; no activity field
   * holds this view.
   */
  private View settingsParentView;

  @UiThread
  public TrapDetailActivity_ViewBinding(TrapDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so a caller can bind against a subtree; every id looked up below must
   * then exist inside that subtree.
   */
  @UiThread
  public TrapDetailActivity_ViewBinding(final TrapDetailActivity target, View source) {
    // Set first because unbind reads this field both to reach the views and to detect a repeated
    // call.
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view is not the
    // requested class; the quoted field name only feeds that error message. Because the fields are
    // assigned from this class, they must be accessible here, so they cannot be private.
    target.trapTrendImage = Utils.findRequiredViewAsType(source, R.id.trapTrendImageView, "field 'trapTrendImage'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.horizontalBarChart = Utils.findRequiredViewAsType(source, R.id.trapHorizontalBarChart, "field 'horizontalBarChart'", HorizontalBarChart.class);
    target.dailyBarChart = Utils.findRequiredViewAsType(source, R.id.dailyBarChart, "field 'dailyBarChart'", BarChart.class);
    target.pieChart1 = Utils.findRequiredViewAsType(source, R.id.trapPie1, "field 'pieChart1'", PieChart.class);
    target.pieChart2 = Utils.findRequiredViewAsType(source, R.id.trapPie2, "field 'pieChart2'", PieChart.class);
    target.pieChart3 = Utils.findRequiredViewAsType(source, R.id.trapPie3, "field 'pieChart3'", PieChart.class);
    target.pieChart4 = Utils.findRequiredViewAsType(source, R.id.trapPie4, "field 'pieChart4'", PieChart.class);
    target.pieChart5 = Utils.findRequiredViewAsType(source, R.id.trapPie5, "field 'pieChart5'", PieChart.class);
    target.barChart1 = Utils.findRequiredViewAsType(source, R.id.trapBarChart1, "field 'barChart1'", BarChart.class);
    target.barChart2 = Utils.findRequiredViewAsType(source, R.id.trapBarChart2, "field 'barChart2'", BarChart.class);
    target.barChart3 = Utils.findRequiredViewAsType(source, R.id.trapBarChart3, "field 'barChart3'", BarChart.class);
    target.barChart4 = Utils.findRequiredViewAsType(source, R.id.trapBarChart4, "field 'barChart4'", BarChart.class);
    target.barChart5 = Utils.findRequiredViewAsType(source, R.id.trapBarChart5, "field 'barChart5'", BarChart.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.trapTitleTextView, "field 'titleText'", TextView.class);
    target.pedana1Card = Utils.findRequiredViewAsType(source, R.id.pedana1Card, "field 'pedana1Card'", CardView.class);
    target.pedana2Card = Utils.findRequiredViewAsType(source, R.id.pedana2Card, "field 'pedana2Card'", CardView.class);
    target.pedana3Card = Utils.findRequiredViewAsType(source, R.id.pedana3Card, "field 'pedana3Card'", CardView.class);
    target.pedana4Card = Utils.findRequiredViewAsType(source, R.id.pedana4Card, "field 'pedana4Card'", CardView.class);
    target.pedana5Card = Utils.findRequiredViewAsType(source, R.id.pedana5Card, "field 'pedana5Card'", CardView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.trapAvgTextView = Utils.findRequiredViewAsType(source, R.id.trapTrendTextView, "field 'trapAvgTextView'", TextView.class);
    target.trapPercentageTextView = Utils.findRequiredViewAsType(source, R.id.trapPercentageTextView, "field 'trapPercentageTextView'", TextView.class);
    // The settingsButton image is only stored as a field; the click handler below is attached to
    // the separate settingsParent id, so a tap anywhere on that parent triggers onClickSettings.
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingButton'", ImageView.class);
    target.trapModeTextView = Utils.findRequiredViewAsType(source, R.id.trapModeTextView, "field 'trapModeTextView'", TextView.class);
    target.trapShotNumberTextView = Utils.findRequiredViewAsType(source, R.id.trapShotNumberTextView, "field 'trapShotNumberTextView'", TextView.class);
    // The weather views follow one pattern: ids numbered 1, 2 and 3 fill the firstShot, secondShot
    // and missed groups, five text views each (sun, rain, cloud, temp, hum).
    target.firstShotSun = Utils.findRequiredViewAsType(source, R.id.sun1TextView, "field 'firstShotSun'", TextView.class);
    target.firstShotRain = Utils.findRequiredViewAsType(source, R.id.rain1TextView, "field 'firstShotRain'", TextView.class);
    target.firstShotClouds = Utils.findRequiredViewAsType(source, R.id.cloud1TextView, "field 'firstShotClouds'", TextView.class);
    target.firstShotTemp = Utils.findRequiredViewAsType(source, R.id.temp1TextView, "field 'firstShotTemp'", TextView.class);
    target.firstShotHum = Utils.findRequiredViewAsType(source, R.id.hum1TextView, "field 'firstShotHum'", TextView.class);
    target.secondShotSun = Utils.findRequiredViewAsType(source, R.id.sun2TextView, "field 'secondShotSun'", TextView.class);
    target.secondShotRain = Utils.findRequiredViewAsType(source, R.id.rain2TextView, "field 'secondShotRain'", TextView.class);
    target.secondShotClouds = Utils.findRequiredViewAsType(source, R.id.cloud2TextView, "field 'secondShotClouds'", TextView.class);
    target.secondShotTemp = Utils.findRequiredViewAsType(source, R.id.temp2TextView, "field 'secondShotTemp'", TextView.class);
    target.secondShotHum = Utils.findRequiredViewAsType(source, R.id.hum2TextView, "field 'secondShotHum'", TextView.class);
    target.missedSun = Utils.findRequiredViewAsType(source, R.id.sun3TextView, "field 'missedSun'", TextView.class);
    target.missedRain = Utils.findRequiredViewAsType(source, R.id.rain3TextView, "field 'missedRain'", TextView.class);
    target.missedClouds = Utils.findRequiredViewAsType(source, R.id.cloud3TextView, "field 'missedClouds'", TextView.class);
    target.missedTemp = Utils.findRequiredViewAsType(source, R.id.temp3TextView, "field 'missedTemp'", TextView.class);
    target.missedHum = Utils.findRequiredViewAsType(source, R.id.hum3TextView, "field 'missedHum'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.goLeftButton = Utils.findRequiredViewAsType(source, R.id.goLeftButton, "field 'goLeftButton'", RelativeLayout.class);
    target.goRightButton = Utils.findRequiredViewAsType(source, R.id.goRightButton, "field 'goRightButton'", RelativeLayout.class);
    // No type is requested here because only setOnClickListener, which every View has, is needed.
    View view = Utils.findRequiredView(source, R.id.settingsParent, "method 'onClickSettings'");
    settingsParentView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after one it already
    // handled, so a rapid double tap calls onClickSettings once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // This uses the final constructor parameter, not the field, so the callback would still
        // reach the activity after unbind nulls this.target; removing the listener in unbind is
        // what stops further calls.
        target.onClickSettings();
      }
    });
  }

  /**
   * Subclasses that override unbind must call super so these fields and the listener are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first while the views below are still reached
    // through it.
    TrapDetailActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the old view hierarchy, so any later
    // use of these fields in the activity throws NullPointerException. This list must stay in step
    // with the constructor's assignments.
    target.trapTrendImage = null;
    target.coordinatorLayout = null;
    target.horizontalBarChart = null;
    target.dailyBarChart = null;
    target.pieChart1 = null;
    target.pieChart2 = null;
    target.pieChart3 = null;
    target.pieChart4 = null;
    target.pieChart5 = null;
    target.barChart1 = null;
    target.barChart2 = null;
    target.barChart3 = null;
    target.barChart4 = null;
    target.barChart5 = null;
    target.titleText = null;
    target.pedana1Card = null;
    target.pedana2Card = null;
    target.pedana3Card = null;
    target.pedana4Card = null;
    target.pedana5Card = null;
    target.swipeRefreshLayout = null;
    target.trapAvgTextView = null;
    target.trapPercentageTextView = null;
    target.settingButton = null;
    target.trapModeTextView = null;
    target.trapShotNumberTextView = null;
    target.firstShotSun = null;
    target.firstShotRain = null;
    target.firstShotClouds = null;
    target.firstShotTemp = null;
    target.firstShotHum = null;
    target.secondShotSun = null;
    target.secondShotRain = null;
    target.secondShotClouds = null;
    target.secondShotTemp = null;
    target.secondShotHum = null;
    target.missedSun = null;
    target.missedRain = null;
    target.missedClouds = null;
    target.missedTemp = null;
    target.missedHum = null;
    target.toolbarTitle = null;
    target.goLeftButton = null;
    target.goRightButton = null;

    // Removing the listener breaks the view's reference to the anonymous callback, which captures
    // the activity; without this step the view would keep the activity reachable.
    settingsParentView.setOnClickListener(null);
    settingsParentView = null;
  }
}
