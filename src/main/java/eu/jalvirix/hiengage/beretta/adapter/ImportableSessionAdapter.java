/*
 * Lays out one list that mixes a calendar model with importable sessions, choosing each row's
 * layout from the class of its item. getItemViewType marks an ImportSessionCalendarModel as the
 * calendar type and anything else as a session. onBindViewHolder then casts the item to match its
 * holder. The calendar holder forwards month paging and day taps to the activity, which reloads or
 * filters the shared list. Session rows start the import screen for a result.
 */
package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateClickListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.ImportSessionActivity;
import eu.jalvirix.hiengage.beretta.activities.ImportableSessionsActivity;
import eu.jalvirix.hiengage.beretta.models.GestgareSession;
import eu.jalvirix.hiengage.beretta.models.ImportSessionCalendarModel;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.ui.GestgareDayDecorator;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.ArrayList;

/**
 * The importable sessions list. Item 0 is the calendar model, shown as a month calendar
 * (R.layout.importable_sessions_calendar_row) with a dot on each day that has sessions and the
 * count of sessions shown out of the month's total; the other items are GestgareSession rows
 * (R.layout.importable_session_row) with date, hour, competition, ground, discipline and result.
 * <p>
 * Paging the calendar to another month asks the activity for that month (onMonthChanged);
 * selecting a day shows only that day's sessions and deselecting it shows them all again
 * (onFilterChanged). Tapping a session opens it in ImportSessionActivity for request code 1.
 * The list is the activity's own and is read as it is.
 */
public class ImportableSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; their values
     * only need to differ.
     */
    private static final int TYPE_CALENDAR = 0;
    private static final int TYPE_SESSION = 1;

    private final ImportableSessionsActivity activity;
    /**
     * Holds both item kinds; every item that is not a calendar model must be a GestgareSession, or
     * the cast in onBindViewHolder throws.
     */
    private final ArrayList<Object> items;

    /**
     * The calendar row, read by the activity to redraw the day dots. Set once the row exists.
     */
    public ViewCalendarHolder viewCalendarHolder;

    /**
     * Keeps the activity's list itself rather than a copy, so changes the activity makes show up
     * after it notifies the adapter.
     */
    public ImportableSessionAdapter(ImportableSessionsActivity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the item's class decides the type, not its position.
        return items.get(position) instanceof ImportSessionCalendarModel ? TYPE_CALENDAR : TYPE_SESSION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CALENDAR) {
            // Overwritten each time a calendar holder is created, so the field points at the
            // newest one.
            viewCalendarHolder = new ViewCalendarHolder(inflater.inflate(R.layout.importable_sessions_calendar_row, parent, false));
            return viewCalendarHolder;
        }
        return new ViewSessionHolder(inflater.inflate(R.layout.importable_session_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Branches on the holder's class; it matches the item because the holder was created for
        // the view type getItemViewType gave this position.
        if (holder instanceof ViewCalendarHolder) {
            bindCalendar((ViewCalendarHolder) holder, (ImportSessionCalendarModel) item);
        } else {
            bindSession((ViewSessionHolder) holder, (GestgareSession) item);
        }
    }

    private void bindCalendar(ViewCalendarHolder holder, ImportSessionCalendarModel model) {
        // A null total is shown as 0; with 3 sessions shown and a total of 12 the label reads
        // "3/12".
        int total = model.totalSessionsCount != null ? model.totalSessionsCount : 0;
        holder.sessionsCountTextView.setText(model.currentlyShownSessionsCount + "/" + total);
    }

    private void bindSession(ViewSessionHolder holder, final GestgareSession session) {
        // The same session date is formatted twice: as the day here and as the hour on the next
        // line.
        holder.dateTextView.setText(GenericUtils.getStandardDateFormat(session.getDate()));
        holder.hourTextView.setText(GenericUtils.getHourFormat(session.getDate()));
        holder.sessionNameTextView.setText(session.getName());
        holder.tavTextView.setText(session.getTav());
        holder.specialtyTextView.setText(SpecialtyType.getDisplayName(activity, session.getSpecialty()));
        // String.valueOf renders the result as text whatever its type.
        holder.resultTextView.setText(String.valueOf(session.getResult()));
        holder.importedTextView.setVisibility(session.isImported() ? View.VISIBLE : View.GONE);

        // A new listener is set on every bind. A reused holder therefore opens the session it
        // currently shows, not one from an earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ImportSessionActivity.class);
                // The session travels as an extra under the key "GestgareSession", which the
                // started screen must read with the same key.
                intent.putExtra("GestgareSession", session);
                // Request code 1 is what the activity's result handling will receive back for this
                // import.
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner, not static, so its listeners can reach the adapter's activity.
     */
    public class ViewCalendarHolder extends RecyclerView.ViewHolder {

        public MaterialCalendarView calendarView;
        public TextView sessionsCountTextView;

        public ViewCalendarHolder(View itemView) {
            super(itemView);
            calendarView = itemView.findViewById(R.id.calendarView);
            sessionsCountTextView = itemView.findViewById(R.id.sessionsCountTextView);

            // Single selection keeps the filter to one day at a time.
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
            // Opens on the month held by the activity's calendar model at the moment the holder is
            // built.
            calendarView.setCurrentDate(activity.calendarModel.getCurrentMonth());
            // The decorator is given the activity, from which it draws the dots on days with
            // sessions.
            calendarView.addDecorator(new GestgareDayDecorator(activity));

            calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
                @Override
                public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                    // A day picked in the old month no longer filters the new one.
                    widget.clearSelection();
                    // Resets the filter before the new month is requested, so the loaded sessions
                    // arrive unfiltered.
                    activity.onFilterChanged(null);
                    activity.onMonthChanged(date.getDate());
                }
            });

            calendarView.setOnDateClickListener(new OnDateClickListener() {
                @Override
                public void onDateClicked(@NonNull MaterialCalendarView view, @NonNull CalendarDay date, boolean selected) {
                    // A tap that selects a day filters to it. A tap that deselects the chosen day
                    // passes null, which shows all sessions again.
                    activity.onFilterChanged(selected ? date.getDate() : null);
                }
            });
        }
    }

    /**
     * Holds one session row's text views; they are looked up once here and then rebound for each
     * session shown.
     */
    public class ViewSessionHolder extends RecyclerView.ViewHolder {

        public TextView dateTextView;
        public TextView hourTextView;
        public TextView sessionNameTextView;
        public TextView tavTextView;
        public TextView specialtyTextView;
        public TextView resultTextView;
        public TextView importedTextView;

        public ViewSessionHolder(View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            hourTextView = itemView.findViewById(R.id.hourTextView);
            sessionNameTextView = itemView.findViewById(R.id.sessionNameTextView);
            tavTextView = itemView.findViewById(R.id.tavTextView);
            specialtyTextView = itemView.findViewById(R.id.specialtyTextView);
            resultTextView = itemView.findViewById(R.id.resultTextView);
            importedTextView = itemView.findViewById(R.id.importedTextView);
        }
    }
}
