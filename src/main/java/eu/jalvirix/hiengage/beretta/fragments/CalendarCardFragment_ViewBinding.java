/*
 * Binds calendarView of a CalendarCardFragment from its inflated layout and nulls it again in
 * unbind.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import eu.jalvirix.hiengage.beretta.R;

public class CalendarCardFragment_ViewBinding implements Unbinder {
  private CalendarCardFragment target;

  @UiThread
  public CalendarCardFragment_ViewBinding(CalendarCardFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if R.id.calendarView is missing or is not a
    // MaterialCalendarView.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarCardFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
  }
}
