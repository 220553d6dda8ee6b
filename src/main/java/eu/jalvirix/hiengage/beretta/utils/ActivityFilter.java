package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;
import android.content.SharedPreferences;

import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.RepetitionType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;

import java.util.Calendar;

/**
 * The statistics filter: activity (competition/training), repetitions, discipline and time range.
 * A new instance reads the filter last saved. The setters change only this instance; save() makes
 * the current values the saved filter, and reset() or update() reload the saved one. The custom
 * "last N" count and the default start date are stored as soon as they are set.
 */
public class ActivityFilter {

    private static final String PREFS_NAME = "PREFS_NAME_ACTIVITY_FILTER";
    private static final String KEY_COMPETITION = "competition";
    private static final String KEY_REPETITION = "repetition";
    private static final String KEY_SPECIALTY = "specialty";
    private static final String KEY_TIME_TYPE = "time_type";
    private static final String KEY_NUM_PIATTELLI = "num_piattelli";
    private static final String KEY_START_DATE = "start_date";
    private static final String KEY_END_DATE = "end_date";
    private static final String KEY_CUSTOM_NUM_PIATTELLI = "custom_num_piattelli";
    private static final String KEY_DEFAULT_START_DATE = "default_start_date";

    /**
     * The custom "last N" count offered before the user enters one.
     */
    private static final int DEFAULT_CUSTOM_NUM_PIATTELLI = 100;

    private final SharedPreferences preferences;

    private CompetitionType competitionType;
    private RepetitionType repetitionType;
    private SpecialtyType specialtyType;
    private TimeType timeType;

    public ActivityFilter(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    /**
     * Removes the saved filter, so the next instance starts from the defaults.
     */
    public static void clearFilter(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    private void load() {
        competitionType = CompetitionType.fromString(preferences.getString(KEY_COMPETITION, CompetitionType.DEFAULT.getName()));
        repetitionType = RepetitionType.fromString(preferences.getString(KEY_REPETITION, RepetitionType.DEFAULT.getName()));
        specialtyType = SpecialtyType.fromString(preferences.getString(KEY_SPECIALTY, SpecialtyType.DEFAULT.getName()));

        timeType = new TimeType();
        String type = preferences.getString(KEY_TIME_TYPE, TimeType.Type.DEFAULT.name());
        try {
            timeType.setType(TimeType.Type.valueOf(type));
        } catch (IllegalArgumentException e) {
            timeType.setType(TimeType.Type.DEFAULT);
        }
        if (preferences.contains(KEY_NUM_PIATTELLI)) {
            timeType.setNumPiattelli(preferences.getInt(KEY_NUM_PIATTELLI, 0));
        }
        if (preferences.contains(KEY_START_DATE)) {
            timeType.setStart(toCalendar(preferences.getLong(KEY_START_DATE, 0)));
        } else if (preferences.contains(KEY_DEFAULT_START_DATE)) {
            timeType.setStart(toCalendar(preferences.getLong(KEY_DEFAULT_START_DATE, 0)));
        }
        if (preferences.contains(KEY_END_DATE)) {
            timeType.setEnd(toCalendar(preferences.getLong(KEY_END_DATE, 0)));
        }
    }

    private static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Makes the current values the saved filter.
     */
    public void save() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_COMPETITION, competitionType.getName());
        editor.putString(KEY_REPETITION, repetitionType.getName());
        editor.putString(KEY_SPECIALTY, specialtyType.getName());
        editor.putString(KEY_TIME_TYPE, timeType.getType().name());
        if (timeType.getNumPiattelli() != null) {
            editor.putInt(KEY_NUM_PIATTELLI, timeType.getNumPiattelli());
        }
        if (timeType.getStart() != null) {
            editor.putLong(KEY_START_DATE, timeType.getStart().getTimeInMillis());
        }
        if (timeType.getEnd() != null) {
            editor.putLong(KEY_END_DATE, timeType.getEnd().getTimeInMillis());
        }
        editor.apply();
    }

    /**
     * Drops the changes made since the last save and goes back to the saved filter.
     */
    public void reset() {
        load();
    }

    /**
     * Reloads the saved filter, which another screen may have changed.
     */
    public void update() {
        load();
    }

    public CompetitionType getCompetitionType() {
        return competitionType;
    }

    public void setCompetitionType(CompetitionType competitionType) {
        this.competitionType = competitionType;
    }

    public RepetitionType getRepetitionType() {
        return repetitionType;
    }

    public void setRepetitionType(RepetitionType repetitionType) {
        this.repetitionType = repetitionType;
    }

    public SpecialtyType getSpecialtyType() {
        return specialtyType;
    }

    public void setSpecialtyType(SpecialtyType specialtyType) {
        this.specialtyType = specialtyType;
    }

    public TimeType getTimeType() {
        return timeType;
    }

    public void setTimeType(TimeType timeType) {
        this.timeType = timeType;
    }

    /**
     * The count of the custom "last N" choice.
     */
    public int getCustomNumPiattelli() {
        return preferences.getInt(KEY_CUSTOM_NUM_PIATTELLI, DEFAULT_CUSTOM_NUM_PIATTELLI);
    }

    /**
     * Stored at once, so the count stays even if the filter popup is then cancelled.
     */
    public void setCustomNumPiattelli(int customNumPiattelli) {
        preferences.edit().putInt(KEY_CUSTOM_NUM_PIATTELLI, customNumPiattelli).apply();
    }

    /**
     * The first day with data, in epoch millis. Stored at once; it is the start of the date range
     * until a range is saved.
     */
    public void setDefaultStartDate(long defaultStartDate) {
        preferences.edit().putLong(KEY_DEFAULT_START_DATE, defaultStartDate).apply();
        if (!preferences.contains(KEY_START_DATE)) {
            timeType.setStart(toCalendar(defaultStartDate));
        }
    }
}
