package eu.jalvirix.hiengage.beretta.models;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The calendar row at the top of the importable sessions list: the month shown, the days with
 * GestGare sessions (keys dd/MM/yyyy, used to dot the calendar) and the session counts. Callers
 * lock on gestGareDays while they read or change it.
 */
public class ImportSessionCalendarModel {

    public final Map<String, Boolean> gestGareDays = new HashMap<>();
    public Integer totalSessionsCount;
    public int currentlyShownSessionsCount;

    private Date currentMonth;

    /**
     * Starts on the current month.
     */
    public ImportSessionCalendarModel() {
        this.currentMonth = new Date();
    }

    public Date getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(Date currentMonth) {
        this.currentMonth = currentMonth;
    }
}
