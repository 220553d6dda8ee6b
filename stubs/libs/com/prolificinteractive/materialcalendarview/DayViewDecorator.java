// Stand-in for the calendar view library (com.prolificinteractive.materialcalendarview, the fork
// the app uses), written for this project: only the members the app uses.
package com.prolificinteractive.materialcalendarview;

/** Decorates the days it accepts; the calendar asks it again on invalidateDecorators(). */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);
    void decorate(DayViewFacade view);
}
