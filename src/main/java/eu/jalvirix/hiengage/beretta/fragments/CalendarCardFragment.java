/*
 * Shows a month calendar that highlights days with activity and opens a daily view when one of
 * those days is tapped. onAttach stores the host DashActivity. onCreateView then inflates and
 * binds the layout, builds two date maps and hands those same map instances to the day decorators
 * before configuring the calendar. setCalendarDates can be called from any thread: it posts to the
 * UI thread, refills the list and the maps in place, marks the days as selected, calls
 * invalidateDecorators so the decorators re-read the maps, and passes the sorted days to the
 * HorizontalCalendarHelper. Taps are checked against the stored days through dateExists.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateClickListener;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CurrentDayDecorator;
import eu.jalvirix.hiengage.beretta.ui.ImportedDayDecorator;
import eu.jalvirix.hiengage.beretta.ui.OnFragmentInteractionListener;
import eu.jalvirix.hiengage.beretta.ui.StandardAndImportedDayDecorator;
import eu.jalvirix.hiengage.beretta.ui.StandardDayDecorator;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.HorizontalCalendarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class CalendarCardFragment extends Fragment {
  // TODO: Rename parameter arguments, choose names that match
  // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private static final String ARG_PARAM3 = "param3";
  public static final String NAME = "CalendarCardFragment";
  @BindView(R.id.calendarView)
  MaterialCalendarView calendarView;
  /**
   * Holds the days from the last setCalendarDates call, with duplicates removed and sorted by
   * GenericUtils.DayComparator; dateExists searches this list.
   */
  private ArrayList<ActivityResponseModel.Day> dateArrayList;
  /**
   * Keys are Day.getStringDate values mapped to true, so only the presence of a key matters. Both
   * maps are shared by reference with the decorators, so they are cleared and refilled in place
   * and never replaced.
   */
  private HashMap<String, Boolean> standardSessionsDays;
  private HashMap<String, Boolean> importedSessionsDays;
  /**
   * Set only when the host is a DashActivity and cleared in onDetach. It serves as the context, as
   * the target for UI-thread posting and for navigation.
   */
  private DashActivity parent;
  private StandardAndImportedDayDecorator standardAndImportedDayDecorator;
  private StandardDayDecorator standardDayDecorator;
  private ImportedDayDecorator importedDayDecorator;
  private CurrentDayDecorator currentDayDecorator;
  private Session session;
  private HorizontalCalendarHelper helper;
  private OnFragmentInteractionListener mListener;
  private ActivityFilter filter;

  public CalendarCardFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.calendar_card, container, false);
    // Binding must happen before setupCalendarView, which uses calendarView.
    ButterKnife.bind(this, view);

    dateArrayList = new ArrayList<ActivityResponseModel.Day>();
    standardSessionsDays = new HashMap<>();
    importedSessionsDays = new HashMap<>();
    // The maps must exist before the decorators that read them. parent here is the activity that
    // onAttach stored.
    standardAndImportedDayDecorator = new StandardAndImportedDayDecorator(parent, standardSessionsDays, importedSessionsDays);
    standardDayDecorator = new StandardDayDecorator(parent, standardSessionsDays, importedSessionsDays);
    importedDayDecorator = new ImportedDayDecorator(parent, standardSessionsDays, importedSessionsDays);
    currentDayDecorator = new CurrentDayDecorator(parent);
    filter = new ActivityFilter(parent);

    session = Session.getInstance(parent);
    helper = HorizontalCalendarHelper.getInstance();
    setupCalendarView();
    return view;
  }

  /**
   * Replaces the displayed days with dates. A null list, a host that is not a DashActivity, or a
   * fragment that is not added makes the call do nothing.
   */
  public void setCalendarDates(final ArrayList<ActivityResponseModel.Day> dates) {
    if (dates != null && parent != null && isAdded()) {
      // Posting to the UI thread lets callers on other threads use this method. The checks run
      // again inside, because the fragment may detach (and parent become null) before the Runnable
      // runs.
      parent.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (parent == null || !isAdded()) {
            return;
          }
          // Old selections and entries are removed first, so days missing from the new list stop
          // being highlighted.
          calendarView.clearSelection();
          dateArrayList.clear();
          standardSessionsDays.clear();
          importedSessionsDays.clear();
          ArrayList<Date> tmpDateList = new ArrayList<>();
          for (ActivityResponseModel.Day d : dates) {
            // contains relies on Day's equals, so equal days enter the list and the selection only
            // once, while the flags below are still read from every copy. For example, with three
            // days of which two are equal, two days are selected.
            if (!dateArrayList.contains(d)) {
              dateArrayList.add(d);
              tmpDateList.add(d.getFormattedDate());
            }
            // A day goes into both maps when both flags are set.
            if (d.standard) {
              standardSessionsDays.put(d.getStringDate(), true);
            }
            if (d.imported) {
              importedSessionsDays.put(d.getStringDate(), true);
            }
          }
          // On first launch, the earliest time among all days becomes the filter's default start:
          // for timestamps 300, 100 and 200, the value 100 is passed. An empty list skips the call
          // because Collections.min would throw.
          if (session.isFirstLaunch()) {
            //If it is impossible to compute the date nothing happens.
            ArrayList<Long> listOfLongs = new ArrayList<>();
            for (ActivityResponseModel.Day d : dates) {
              listOfLongs.add(d.getFormattedDate().getTime());
            }
            if (listOfLongs.size() != 0) {
              Long result = Collections.min(listOfLongs);
              filter.setDefaultStartDate(result);
            }
          }


          // Selecting draws the days, and invalidateDecorators makes the decorators run again
          // against the refilled maps. Sorting comes afterwards, so the helper gets the days in
          // DayComparator order.
          calendarView.setDatesSelected(tmpDateList);
          calendarView.invalidateDecorators();
          Collections.sort(dateArrayList, new GenericUtils.DayComparator());
          helper.setDates(dateArrayList, parent.isTrainedActivity());
        }
      });
    }
  }

  /**
   * Compares strings, so a tapped day matches only when server_date_format produces the same text
   * that Day.getStringDate returns. A null list gives false.
   */
  private boolean dateExists(String date) {
    if (dateArrayList == null) {
      return false;
    }
    for (ActivityResponseModel.Day d : dateArrayList) {
      if (d.getStringDate().equals(date))
        return true;
    }

    return false;
  }

  private void setupCalendarView() {
    // Multiple selection lets setCalendarDates mark every activity day at once.
    calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
    calendarView.disableUserSelection();
    calendarView.setWeekDayBackgroundColor(ContextCompat.getColor(parent, R.color.colorPrimary));
    calendarView.setHeaderTextAppearance(10);
    calendarView.setHeaderBackgroundColor(ContextCompat.getDrawable(parent, R.drawable.rounded_top_corner));
    calendarView.setHeaderTitleColor(ContextCompat.getColor(parent, R.color.colorWhite));
    calendarView.setHeaderTitleTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    calendarView.setHeaderTitleAllCaps(true);
    calendarView.setWeekDayAllCaps(true);
    calendarView.setWeekDayTypeface(Typeface.create("sans-serif", Typeface.BOLD));

    // A tap opens the daily view only when the day is selected and its formatted date is also in
    // dateArrayList. If either check fails, the no-data snackbar is shown.
    calendarView.setOnDateClickListener(new OnDateClickListener() {
      @Override
      public void onDateClicked(@NonNull MaterialCalendarView view, @NonNull CalendarDay date, boolean selected) {
        if (selected) {
          if (dateExists(GenericUtils.server_date_format.format(date.getDate()))) {
            parent.startDailyViewActivity(GenericUtils.server_date_format.format(date.getDate()));
          }
          else {
            parent.showSnackBar(getString(R.string.msg_no_daily_data));
          }
        }
        else {
          parent.showSnackBar(getString(R.string.msg_no_daily_data));
        }
      }
    });
    // The decorators are added only once, here; later data reaches them only through the shared
    // maps and invalidateDecorators.
    calendarView.addDecorator(standardAndImportedDayDecorator);
    calendarView.addDecorator(standardDayDecorator);
    calendarView.addDecorator(importedDayDecorator);
    calendarView.addDecorator(currentDayDecorator);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Both attach overloads set the same fields, so either lifecycle callback is enough. A host that
   * is not an OnFragmentInteractionListener fails at attach. A listener that is not a DashActivity
   * leaves parent null, which makes setCalendarDates return early.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) context;
    }
    else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    if (context instanceof DashActivity) {
      parent = (DashActivity) context;
    }
  }

  /**
   * Applies the same checks as the Context overload, for the Activity callback.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) activity;
    }
    else {
      throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
    }

    if (activity instanceof DashActivity) {
      parent = (DashActivity) activity;
    }
  }

  @Override
  public void onDetach() {
    // Clearing parent here is what the checks inside the setCalendarDates Runnable guard against.
    super.onDetach();
    mListener = null;
    parent = null;
  }

}
