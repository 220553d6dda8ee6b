// Stand-in for the calendar view library (com.prolificinteractive.materialcalendarview, the fork
// the app uses), written for this project: only the members the app uses.
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {

    /** The user moved to another month; date is its first day. */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
