// Stand-in for the calendar view library (com.prolificinteractive.materialcalendarview, the fork
// the app uses), written for this project: only the members the app uses.
// header (previous arrow, month title, next arrow), a row of week day names and a 6 x 7 grid of
// day cells for the month shown.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    private final LinearLayout header;
    private final TextView title;
    private final LinearLayout weekDayRow;
    private final TextView[] dayCells = new TextView[42];
    private final CalendarDay[] cellDays = new CalendarDay[42];

    /** The first day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private final Set<CalendarDay> selectedDates = new HashSet<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private int selectionMode = SELECTION_MODE_SINGLE;
    private boolean userSelectionEnabled = true;
    private boolean titleAllCaps = false;
    private OnDateClickListener dateClickListener;
    private OnMonthChangedListener monthChangedListener;

    public MaterialCalendarView(Context context) { this(context, null); }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = dp(40);

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = cell("\u2039", cellHeight);
        title = cell("", cellHeight);
        TextView next = cell("\u203A", cellHeight);
        header.addView(previous, new LayoutParams(cellHeight, cellHeight));
        header.addView(title, new LayoutParams(0, cellHeight, 1f));
        header.addView(next, new LayoutParams(cellHeight, cellHeight));
        // Months change only through these two arrows here; the library also pages between months
        // by swiping.
        previous.setOnClickListener(v -> changeMonth(-1));
        next.setOnClickListener(v -> changeMonth(1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekDayRow = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        int first = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            weekDayRow.addView(cell(names[(first - 1 + i) % 7 + 1], cellHeight), new LayoutParams(0, cellHeight, 1f));
        }
        addView(weekDayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final int index = row * 7 + col;
                dayCells[index] = cell("", cellHeight);
                dayCells[index].setOnClickListener(v -> onDayClicked(index));
                week.addView(dayCells[index], new LayoutParams(0, cellHeight, 1f));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setCurrentDate(new Date());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView cell(String text, int height) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(false);
        // Room under the number for DotSpans.
        view.setPadding(0, 0, 0, height / 4);
        return view;
    }

    /** Shows the month holding the given date. */
    public void setCurrentDate(Date date) {
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        render();
    }

    private void changeMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        render();
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(this, CalendarDay.from(month));
        }
    }

    private void onDayClicked(int index) {
        CalendarDay day = cellDays[index];
        if (day == null) {
            return;
        }
        if (userSelectionEnabled) {
            // A click on a selected day deselects it even in SELECTION_MODE_SINGLE; in the
            // library, single mode keeps the clicked day selected.
            if (!selectedDates.remove(day)) {
                if (selectionMode == SELECTION_MODE_SINGLE) {
                    selectedDates.clear();
                }
                selectedDates.add(day);
            }
            render();
        }
        if (dateClickListener != null) {
            dateClickListener.onDateClicked(this, day, selectedDates.contains(day));
        }
    }

    /** Fills the title and the day cells, then applies the selection and the decorators. */
    private void render() {
        String monthTitle = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime());
        title.setText(titleAllCaps ? monthTitle.toUpperCase(Locale.getDefault()) : monthTitle);

        Calendar day = (Calendar) month.clone();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCells.length; i++) {
            TextView cell = dayCells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                cellDays[i] = null;
                cell.setText("");
                cell.setBackground(null);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            CalendarDay calendarDay = CalendarDay.from(day);
            cellDays[i] = calendarDay;

            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(calendarDay)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString text = new SpannableString(String.valueOf(dayOfMonth));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setBackground(selectedDates.contains(calendarDay) ? selectionDrawable() : null);
        }
    }

    private Drawable selectionDrawable() {
        TypedValue accent = new TypedValue();
        boolean found = getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(((found ? accent.data : 0xFF808080) & 0x00FFFFFF) | 0x40000000);
        return circle;
    }

    /** SELECTION_MODE_SINGLE: a click selects only that day; SELECTION_MODE_MULTIPLE: it adds or removes it. */
    public void setSelectionMode(int mode) { selectionMode = mode; }

    /** Clicks no longer change the selection; only setDatesSelected does. */
    public void disableUserSelection() { userSelectionEnabled = false; }

    public void clearSelection() {
        selectedDates.clear();
        render();
    }

    /** Adds the given dates to the selection. */
    public void setDatesSelected(List<Date> dates) {
        for (Date date : dates) {
            selectedDates.add(CalendarDay.from(date));
        }
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    /** Asks every decorator again, e.g. after the data they read changed. */
    public void invalidateDecorators() { render(); }
    public void setOnDateClickListener(OnDateClickListener listener) { dateClickListener = listener; }
    public void setOnMonthChangedListener(OnMonthChangedListener listener) { monthChangedListener = listener; }
    public void setHeaderTextAppearance(int resourceId) { title.setTextAppearance(resourceId); }
    public void setHeaderBackgroundColor(Drawable background) { header.setBackground(background); }
    public void setHeaderTitleColor(int color) { title.setTextColor(color); }
    public void setHeaderTitleTypeface(Typeface typeface) { title.setTypeface(typeface); }

    public void setHeaderTitleAllCaps(boolean allCaps) {
        titleAllCaps = allCaps;
        render();
    }

    public void setWeekDayBackgroundColor(int color) { weekDayRow.setBackgroundColor(color); }

    public void setWeekDayAllCaps(boolean allCaps) {
        for (int i = 0; i < weekDayRow.getChildCount(); i++) {
            ((TextView) weekDayRow.getChildAt(i)).setAllCaps(allCaps);
        }
    }

    public void setWeekDayTypeface(Typeface typeface) {
        for (int i = 0; i < weekDayRow.getChildCount(); i++) {
            ((TextView) weekDayRow.getChildAt(i)).setTypeface(typeface);
        }
    }
}
