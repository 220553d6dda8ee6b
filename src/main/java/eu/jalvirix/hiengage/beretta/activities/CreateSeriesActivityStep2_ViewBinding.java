/*
 * Connects CreateSeriesActivityStep2 to its layout: the constructor looks up each annotated view
 * by id and stores it in the matching activity field, then attaches click listeners that call
 * onHelpClicked for the help button and onClickConfirm for the fab. The two clicked views are kept
 * in fields so that unbind can remove their listeners and clear every view reference. Binding must
 * come before any use of the fields, and unbind may run only once for each binding.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import eu.jalvirix.hiengage.beretta.R;

public class CreateSeriesActivityStep2_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is also how a second unbind call is detected.
   */
  private CreateSeriesActivityStep2 target;

  /**
   * The help button view, kept only so unbind can detach its click listener.
   */
  private View view2131296845;

  /**
   * The fab view, which has no field in the activity, kept only so unbind can detach its click
   * listener.
   */
  private View view2131296766;

  @UiThread
  public CreateSeriesActivityStep2_ViewBinding(CreateSeriesActivityStep2 target) {
    // Binding an activity searches its whole window by starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSeriesActivityStep2_ViewBinding(final CreateSeriesActivityStep2 target, View view) {
    this.target = target;

    View clickView;
    // Each required lookup fails with an exception naming the field when the id is missing from
    // the layout or the view has another type, so a renamed id shows up at bind time.
    target.coordinatorLayout = Utils.findRequiredViewAsType(view, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.barChart = Utils.findRequiredViewAsType(view, R.id.barChart, "field 'barChart'", BarChart.class);
    target.repContainer = Utils.findRequiredViewAsType(view, R.id.repContainer, "field 'repContainer'", LinearLayout.class);
    target.tableLayout = Utils.findRequiredViewAsType(view, R.id.tableLayout, "field 'tableLayout'", TableLayout.class);
    target.seriesNumTextView = Utils.findRequiredViewAsType(view, R.id.seriesNumTextView, "field 'seriesNumTextView'", TextView.class);
    target.seriesIdTextView = Utils.findRequiredViewAsType(view, R.id.seriesIdTextView, "field 'seriesIdTextView'", TextView.class);
    target.disciplineTextView = Utils.findRequiredViewAsType(view, R.id.disciplineTextView, "field 'disciplineTextView'", TextView.class);
    target.seriesAvgTextView = Utils.findRequiredViewAsType(view, R.id.seriesAvgTextView, "field 'seriesAvgTextView'", TextView.class);
    target.seriesTypeTextView = Utils.findRequiredViewAsType(view, R.id.seriesTypeTextView, "field 'seriesTypeTextView'", TextView.class);
    target.seriesModeTextView = Utils.findRequiredViewAsType(view, R.id.seriesModeTextView, "field 'seriesModeTextView'", TextView.class);
    target.fieldNumTextView = Utils.findRequiredViewAsType(view, R.id.fieldNumTextView, "field 'fieldNumTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(view, R.id.hourTextView, "field 'hourTextView'", TextView.class);
    target.gridImageView = Utils.findRequiredViewAsType(view, R.id.gridImageView, "field 'gridImageView'", ImageView.class);
    target.gridLayout = Utils.findRequiredViewAsType(view, R.id.gridLayout, "field 'gridLayout'", LinearLayout.class);
    target.dateSeriesTextView = Utils.findRequiredViewAsType(view, R.id.dateSeriesTextView, "field 'dateSeriesTextView'", TextView.class);
    target.weatherImageView = Utils.findRequiredViewAsType(view, R.id.weatherImageView, "field 'weatherImageView'", ImageView.class);
    target.temperatureTextView = Utils.findRequiredViewAsType(view, R.id.temperatureTextView, "field 'temperatureTextView'", TextView.class);
    target.temperatureImageView = Utils.findRequiredViewAsType(view, R.id.temperatureImageView, "field 'temperatureImageView'", ImageView.class);
    target.humidityImageView = Utils.findRequiredViewAsType(view, R.id.humidityImageView, "field 'humidityImageView'", ImageView.class);
    target.weatherDivider = Utils.findRequiredView(view, R.id.weatherDivider, "field 'weatherDivider'");
    target.humidityDivider = Utils.findRequiredView(view, R.id.humidityDivider, "field 'humidityDivider'");
    target.humidityTextView = Utils.findRequiredViewAsType(view, R.id.humidityTextView, "field 'humidityTextView'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(view, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // The help button is both a field and a click target, so it is found once, cast for the field,
    // and reused for the listener.
    clickView = Utils.findRequiredView(view, R.id.helpButton, "field 'helpButton' and method 'onHelpClicked'");
    target.helpButton = Utils.castView(clickView, R.id.helpButton, "field 'helpButton'", ImageView.class);
    view2131296845 = clickView;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a quick double tap does not open two tooltips.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    // The fab is only a click target; a double tap is debounced the same way, so the confirmation
    // dialog is not opened twice.
    clickView = Utils.findRequiredView(view, R.id.fab, "method 'onClickConfirm'");
    view2131296766 = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSeriesActivityStep2 target = this.target;
    // Throws when called a second time, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field of the activity is set to null so that the binding holds no views once it
    // is unbound.
    target.coordinatorLayout = null;
    target.barChart = null;
    target.repContainer = null;
    target.tableLayout = null;
    target.seriesNumTextView = null;
    target.seriesIdTextView = null;
    target.disciplineTextView = null;
    target.seriesAvgTextView = null;
    target.seriesTypeTextView = null;
    target.seriesModeTextView = null;
    target.fieldNumTextView = null;
    target.hourTextView = null;
    target.gridImageView = null;
    target.gridLayout = null;
    target.dateSeriesTextView = null;
    target.weatherImageView = null;
    target.temperatureTextView = null;
    target.temperatureImageView = null;
    target.humidityImageView = null;
    target.weatherDivider = null;
    target.humidityDivider = null;
    target.humidityTextView = null;
    target.settingsParent = null;
    target.toolbarTitle = null;
    target.helpButton = null;

    // Listeners are removed before the references are dropped, so clicks after unbind no longer
    // call into the activity.
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
  }
}
