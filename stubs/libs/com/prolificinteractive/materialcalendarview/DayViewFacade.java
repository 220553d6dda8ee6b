// Stand-in for the calendar view library (com.prolificinteractive.materialcalendarview, the fork
// the app uses), written for this project: only the members the app uses.
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

/** What decorators set on a day; the calendar applies it to the day's cell. */
public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();

    DayViewFacade() { }

    /** A text span applied to the day number, e.g. a DotSpan, a StyleSpan or a color span. */
    public void addSpan(Object span) { spans.add(span); }
}
