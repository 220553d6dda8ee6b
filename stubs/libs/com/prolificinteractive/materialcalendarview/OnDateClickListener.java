// Stand-in for the calendar view library (com.prolificinteractive.materialcalendarview, the fork
// the app uses), written for this project: only the members the app uses.
package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

public interface OnDateClickListener {

    /** A day was clicked; selected tells whether it is selected after the click. */
    void onDateClicked(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
