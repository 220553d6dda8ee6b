/*
 * Copies the views of the trap detail layout into the fields of a UniversalTrapDetailActivity, and
 * later clears them. The constructor looks up each view by id under a root view, casts it to the
 * field's declared type and stores it on the target. It also attaches a debounced click listener
 * to the settings parent, which calls onClickSettings. unbind reverses this: it nulls every field
 * it set and detaches that listener. One instance binds once and may be unbound once, since the
 * cleared target field marks it as spent.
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

public class UniversalTrapDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It stays set until unbind, and null afterwards means the
   * bindings were already cleared.
   */
  private UniversalTrapDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to the settings parent view.
   */
  private View view7f090492;

  @UiThread
  public UniversalTrapDetailActivity_ViewBinding(UniversalTrapDetailActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    // Otherwise the first required lookup finds nothing and fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both constructors touch views, so they must run on the main thread, as the annotations state.
   */
  @UiThread
  public UniversalTrapDetailActivity_ViewBinding(final UniversalTrapDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call searches the source subtree for the id and throws if the
    // view is missing or not of the given class. The quoted text names the field in that error
    // message.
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
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingButton'", ImageView.class);
    target.trapModeTextView = Utils.findRequiredViewAsType(source, R.id.trapModeTextView, "field 'trapModeTextView'", TextView.class);
    target.trapShotNumberTextView = Utils.findRequiredViewAsType(source, R.id.trapShotNumberTextView, "field 'trapShotNumberTextView'", TextView.class);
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
    // The settings parent is bound only as a click target and is not stored on the activity. Its
    // description names the handler method for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.settingsParent, "method 'onClickSettings'");
    view7f090492 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable
    // task it posts, so a quick double tap calls onClickSettings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, which is why unbind must detach it.
        target.onClickSettings();
      }
    });
  }

  /**
   * Call this at most once; afterwards the activity's bound fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field. The nulling below still reaches the
    // activity, while a second unbind call sees null and throws.
    UniversalTrapDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the activity no longer points into the old
    // view tree. Any field added to the constructor needs a matching line here.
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

    // Removing the listener breaks the link from the settings view back to the activity, which the
    // anonymous listener holds.
    view7f090492.setOnClickListener(null);
    view7f090492 = null;
  }
}
