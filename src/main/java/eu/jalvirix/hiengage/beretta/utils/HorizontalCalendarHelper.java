/*
 * Keeps two process-wide day lists, one for plain days and one for trained days, each with its own
 * current day, and lets callers step back and forth between them. A boolean on every method picks
 * the list and current day it uses. All access, including creation of the single instance, locks
 * the same static itemLock, so updates from several threads are seen by each other. The expected
 * order is: set a list, set the current day, then check nextDates or prevDates before calling
 * getNextDate or getPrevDate.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.util.Log;

import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel.Day;

import java.util.ArrayList;

public class HorizontalCalendarHelper {

    private static HorizontalCalendarHelper sHelper = null;
    private ArrayList<ActivityResponseModel.Day> dates = new ArrayList<>();
    private ArrayList<ActivityResponseModel.Day> trained_dates = new ArrayList<>();
    private Day currentDate = null;
    private Day currentTrainedDate = null;
    private static final Object itemLock = new Object();

    private HorizontalCalendarHelper() {

    }

    public static HorizontalCalendarHelper getInstance() {
        synchronized (itemLock) {
            if (sHelper == null) {
                sHelper = new HorizontalCalendarHelper();
            }
            return sHelper;
        }
    }

    /**
     * Replaces the chosen list's contents with the given elements. A null list is ignored and the
     * old days stay.
     */
    public void setDates(ArrayList<ActivityResponseModel.Day> dates, boolean isTrained) {
        synchronized (itemLock) {
            if (dates != null) {
                if (!isTrained) {
                    this.dates.clear();
                    this.dates.addAll(dates);
                } else {
                    this.trained_dates.clear();
                    this.trained_dates.addAll(dates);
                }
            }
        }
    }

    /**
     * Finds the current day's index with indexOf, which matches by Day.equals against the copy
     * stored by setCurrentDate, not the list element. If no match is found, indexOf gives -1 and
     * the first day is returned. On the last day, get throws IndexOutOfBoundsException, hence the
     * nextDates check beforehand.
     */
    public Day getNextDate(boolean isTrained) {
        synchronized (itemLock) {
            if (!isTrained) {
                return dates.get(dates.indexOf(currentDate) + 1);
            } else {
                return trained_dates.get(trained_dates.indexOf(currentTrainedDate) + 1);
            }
        }
    }

    /**
     * Mirrors getNextDate one step back. A current day that is first gives index -1 and get
     * throws, so prevDates must be checked first.
     */
    public Day getPrevDate(boolean isTrained) {
        synchronized (itemLock) {
            if (!isTrained) {
                return dates.get(dates.indexOf(currentDate) - 1);
            } else {
                return trained_dates.get(trained_dates.indexOf(currentTrainedDate) - 1);
            }
        }
    }

    public void setCurrentDate(Day currentDate, boolean isTrainedDate) {
        synchronized (itemLock) {
            // Stores a copy, so later changes to the caller's Day don't move the current day.
            if (!isTrainedDate) this.currentDate = new Day(currentDate);
            else this.currentTrainedDate = new Day(currentDate);
            LogUtils.LOGD("xlogger", "setCurrentDate: " + currentDate.getStringDate());
        }
    }

    public Day getCurrentDate(boolean isTrainedDate) {
        synchronized (itemLock) {
            // Hands out a copy, so the stored current day can't be altered through the result.
            // Returns null until setCurrentDate has run for that list.
            if (!isTrainedDate) return currentDate != null ? new Day(currentDate) : null;
            else
                return currentTrainedDate != null ? new Day(currentTrainedDate) : null;
        }
    }

    /**
     * Unlike getCurrentDate, this returns the list element itself, matched by exact string
     * equality on getStringDate. Returns null when no day matches.
     */
    public Day getDayByDate(String date, boolean isTrainedDate) {
        synchronized (itemLock) {
            ArrayList<Day> dates = isTrainedDate ? this.trained_dates : this.dates;
            Log.d("xlogger", "looking for :" + date);
            for (Day day : dates) {
                Log.d("xlogger", "All :" + day.getStringDate());
                if (day.getStringDate().equals(date)) {
                    Log.d("xlogger", "find:" + date);
                    return day;
                }
            }
            Log.d("xlogger", "NULL :NOT find:" + date);
            return null;
        }
    }

    public boolean nextDates(boolean isTrainedDate) {
        synchronized (itemLock) {
            if (!isTrainedDate) {
                int index = dates.indexOf(currentDate);
                // With 5 days and the current day at index 3, 4 > 3 gives true; at index 4 it
                // gives false. An absent current day (-1) gives true for any non-empty list.
                if (dates.size() - 1 > index) return true;
                else return false;
            } else {
                int index = trained_dates.indexOf(currentTrainedDate);
                if (trained_dates.size() - 1 > index) return true;
                else return false;
            }
        }
    }

    /**
     * Only an index above 0 gives true; -1, when the current day is not in the list, gives false.
     */
    public boolean prevDates(boolean isTrainedDate) {
        synchronized (itemLock) {
            if (!isTrainedDate) {
                if (dates.indexOf(currentDate) > 0) return true;
                else return false;
            } else {
                if (trained_dates.indexOf(currentTrainedDate) > 0) return true;
                else return false;
            }

        }
    }
}
