/*
 * Finds the views of a skeet detail screen by id under a root view and assigns them to fields of
 * SkeetDetailActivity. It also routes clicks on the settings area to the activity. Every lookup is
 * required, so a missing or wrongly typed view makes the constructor throw before the activity
 * sees any of its fields. unbind runs once. It nulls each field and removes the one listener,
 * after which this object no longer refers to the activity.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Kept by the activity as an Unbinder so all its view fields can be released in one call.
 */
public class SkeetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect a second call.
   */
  private SkeetDetailActivity target;

  /**
   * Holds the settingsParent view, which the activity has no field for, so unbind can still detach
   * its listener.
   */
  private View view7f0a01cf;

  /**
   * Searches the activity's whole window from its decor view, so the content layout must already
   * be set when this runs.
   */
  @UiThread
  public SkeetDetailActivity_ViewBinding(SkeetDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root that contains all the listed ids, not only the activity window.
   */
  @UiThread
  public SkeetDetailActivity_ViewBinding(final SkeetDetailActivity target, View source) {
    this.target = target;

    // Used only for the settings click target, which needs the raw View to attach a listener.
    View view;
    target.NoDataOverlay = Utils.findRequiredViewAsType(source, R.id.NoDataOverlay, "field 'NoDataOverlay'", LinearLayout.class);
    // Field names do not always match ids: skeetTrendImage comes from skeetTrendImageView. A
    // layout change must keep the id, not the field name.
    target.skeetTrendImage = Utils.findRequiredViewAsType(source, R.id.skeetTrendImageView, "field 'skeetTrendImage'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.skeetHorizontalBarChart = Utils.findRequiredViewAsType(source, R.id.skeetHorizontalBarChart, "field 'skeetHorizontalBarChart'", HorizontalBarChart.class);
    target.dailyBarChart = Utils.findRequiredViewAsType(source, R.id.dailyBarChart, "field 'dailyBarChart'", BarChart.class);
    // Each pie chart field is paired with one skeetPie id. Both 4s and 4d are separate charts with
    // their own ids.
    target.skeetPieChart1 = Utils.findRequiredViewAsType(source, R.id.skeetPie1, "field 'skeetPieChart1'", PieChart.class);
    target.skeetPieChart2 = Utils.findRequiredViewAsType(source, R.id.skeetPie2, "field 'skeetPieChart2'", PieChart.class);
    target.skeetPieChart3 = Utils.findRequiredViewAsType(source, R.id.skeetPie3, "field 'skeetPieChart3'", PieChart.class);
    target.skeetPieChart4s = Utils.findRequiredViewAsType(source, R.id.skeetPie4s, "field 'skeetPieChart4s'", PieChart.class);
    target.skeetPieChart5 = Utils.findRequiredViewAsType(source, R.id.skeetPie5, "field 'skeetPieChart5'", PieChart.class);
    target.skeetPieChart6 = Utils.findRequiredViewAsType(source, R.id.skeetPie6, "field 'skeetPieChart6'", PieChart.class);
    target.skeetPieChart7 = Utils.findRequiredViewAsType(source, R.id.skeetPie7, "field 'skeetPieChart7'", PieChart.class);
    target.skeetPieChart8 = Utils.findRequiredViewAsType(source, R.id.skeetPie8, "field 'skeetPieChart8'", PieChart.class);
    target.skeetPieChart4d = Utils.findRequiredViewAsType(source, R.id.skeetPie4d, "field 'skeetPieChart4d'", PieChart.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.skeetTitleTextView, "field 'titleText'", TextView.class);
    // Nine pedana cards, numbered 1 to 9, each typed as CardView. A wrong widget type under any of
    // these ids fails the cast check.
    target.pedana1Card = Utils.findRequiredViewAsType(source, R.id.pedana1Card, "field 'pedana1Card'", CardView.class);
    target.pedana2Card = Utils.findRequiredViewAsType(source, R.id.pedana2Card, "field 'pedana2Card'", CardView.class);
    target.pedana3Card = Utils.findRequiredViewAsType(source, R.id.pedana3Card, "field 'pedana3Card'", CardView.class);
    target.pedana4Card = Utils.findRequiredViewAsType(source, R.id.pedana4Card, "field 'pedana4Card'", CardView.class);
    target.pedana5Card = Utils.findRequiredViewAsType(source, R.id.pedana5Card, "field 'pedana5Card'", CardView.class);
    target.pedana6Card = Utils.findRequiredViewAsType(source, R.id.pedana6Card, "field 'pedana6Card'", CardView.class);
    target.pedana7Card = Utils.findRequiredViewAsType(source, R.id.pedana7Card, "field 'pedana7Card'", CardView.class);
    target.pedana8Card = Utils.findRequiredViewAsType(source, R.id.pedana8Card, "field 'pedana8Card'", CardView.class);
    target.pedana9Card = Utils.findRequiredViewAsType(source, R.id.pedana9Card, "field 'pedana9Card'", CardView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.skeetTrendTextView = Utils.findRequiredViewAsType(source, R.id.skeetTrendTextView, "field 'skeetTrendTextView'", TextView.class);
    target.skeetPercentageTextView = Utils.findRequiredViewAsType(source, R.id.skeetPercentageTextView, "field 'skeetPercentageTextView'", TextView.class);
    target.skeetBarChart = Utils.findRequiredViewAsType(source, R.id.skeetBarChart, "field 'skeetBarChart'", BarChart.class);
    // The id secondTryContainer is stored in weatherSecondTryContainer, another place where the
    // field name differs from the id.
    target.weatherSecondTryContainer = Utils.findRequiredViewAsType(source, R.id.secondTryContainer, "field 'weatherSecondTryContainer'", LinearLayout.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingsButton'", ImageView.class);
    target.skeetShotNumberTextView = Utils.findRequiredViewAsType(source, R.id.skeetShotNumberTextView, "field 'skeetShotNumberTextView'", TextView.class);
    target.skeetModeTextView = Utils.findRequiredViewAsType(source, R.id.skeetModeTextView, "field 'skeetModeTextView'", TextView.class);
    // The firstShot fields read ids ending in 1 (sun1, rain1 and so on). The missed fields below
    // read ids ending in 3.
    target.firstShotSun = Utils.findRequiredViewAsType(source, R.id.sun1TextView, "field 'firstShotSun'", TextView.class);
    target.firstShotRain = Utils.findRequiredViewAsType(source, R.id.rain1TextView, "field 'firstShotRain'", TextView.class);
    target.firstShotClouds = Utils.findRequiredViewAsType(source, R.id.cloud1TextView, "field 'firstShotClouds'", TextView.class);
    target.firstShotTemp = Utils.findRequiredViewAsType(source, R.id.temp1TextView, "field 'firstShotTemp'", TextView.class);
    target.firstShotHum = Utils.findRequiredViewAsType(source, R.id.hum1TextView, "field 'firstShotHum'", TextView.class);
    target.missedSun = Utils.findRequiredViewAsType(source, R.id.sun3TextView, "field 'missedSun'", TextView.class);
    target.missedRain = Utils.findRequiredViewAsType(source, R.id.rain3TextView, "field 'missedRain'", TextView.class);
    target.missedClouds = Utils.findRequiredViewAsType(source, R.id.cloud3TextView, "field 'missedClouds'", TextView.class);
    target.missedTemp = Utils.findRequiredViewAsType(source, R.id.temp3TextView, "field 'missedTemp'", TextView.class);
    target.missedHum = Utils.findRequiredViewAsType(source, R.id.hum3TextView, "field 'missedHum'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // goLeftButton and goRightButton are typed as RelativeLayout and get no listener here, so any
    // click handling for them is set up outside this binding.
    target.goLeftButton = Utils.findRequiredViewAsType(source, R.id.goLeftButton, "field 'goLeftButton'", RelativeLayout.class);
    target.goRightButton = Utils.findRequiredViewAsType(source, R.id.goRightButton, "field 'goRightButton'", RelativeLayout.class);
    // Click-only binding. The description text names only the method, since no field is assigned.
    view = Utils.findRequiredView(source, R.id.settingsParent, "method 'onClickSettings'");
    view7f0a01cf = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so onClickSettings runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });
  }

  /**
   * Overriding subclasses must call this version, or the fields and listener stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    SkeetDetailActivity target = this.target;
    // Throws on a repeated call rather than silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity stops referring to its old
    // view tree.
    target.NoDataOverlay = null;
    target.skeetTrendImage = null;
    target.coordinatorLayout = null;
    target.skeetHorizontalBarChart = null;
    target.dailyBarChart = null;
    target.skeetPieChart1 = null;
    target.skeetPieChart2 = null;
    target.skeetPieChart3 = null;
    target.skeetPieChart4s = null;
    target.skeetPieChart5 = null;
    target.skeetPieChart6 = null;
    target.skeetPieChart7 = null;
    target.skeetPieChart8 = null;
    target.skeetPieChart4d = null;
    target.titleText = null;
    target.pedana1Card = null;
    target.pedana2Card = null;
    target.pedana3Card = null;
    target.pedana4Card = null;
    target.pedana5Card = null;
    target.pedana6Card = null;
    target.pedana7Card = null;
    target.pedana8Card = null;
    target.pedana9Card = null;
    target.swipeRefreshLayout = null;
    target.skeetTrendTextView = null;
    target.skeetPercentageTextView = null;
    target.skeetBarChart = null;
    target.weatherSecondTryContainer = null;
    target.settingsButton = null;
    target.skeetShotNumberTextView = null;
    target.skeetModeTextView = null;
    target.firstShotSun = null;
    target.firstShotRain = null;
    target.firstShotClouds = null;
    target.firstShotTemp = null;
    target.firstShotHum = null;
    target.missedSun = null;
    target.missedRain = null;
    target.missedClouds = null;
    target.missedTemp = null;
    target.missedHum = null;
    target.toolbarTitle = null;
    target.goLeftButton = null;
    target.goRightButton = null;

    // The anonymous listener captures target, so it is removed before the view reference is
    // dropped. Otherwise the view would keep the activity reachable.
    view7f0a01cf.setOnClickListener(null);
    view7f0a01cf = null;
  }
}
