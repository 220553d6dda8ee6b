/*
 * Shows one month of importable sessions from the backend in a RecyclerView whose first row is
 * always a calendar model, followed by the sessions currently shown. A fetch runs at start, on
 * pull-to-refresh, on a month change and after a matching activity result. Each fetch cancels the
 * previous request and empties the list and the calendar's day markers. It then fills
 * sessionsList, the marker map and the shown rows from the response. A day filter chosen on the
 * calendar narrows the rows to that day's sessions and is reapplied after every fetch, so it
 * survives month changes until it is set back to null.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.ImportableSessionAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.GestgareSession;
import eu.jalvirix.hiengage.beretta.models.ImportSessionCalendarModel;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.ImportableSessionsResponseModel;
import eu.jalvirix.hiengage.beretta.ui.OnFragmentInteractionListener;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ImportableSessionsActivity extends AbstractDrawerActivity implements OnFragmentInteractionListener {

    /**
     * Application context, used only to obtain the Session and BerettaAPI singletons.
     */
    Context context;

    //UI ITEMS
    TextView toolbarTitle;
    RelativeLayout settingsParent;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    CoordinatorLayout coordinatorLayout;
    //DATA
    Date currentFilter;
    // Session related data
    Session session;
    BerettaAPI berettaAPI;
    //API related data
    Disposable backendCallDisposable;
    //Adapter
    ImportableSessionAdapter adapter;
    //SHOT RELATED OBJECTS
    ArrayList<GestgareSession> sessionsList;
    /**
     * Shared with the adapter: holds the shown month, the map of formatted days that get a marker,
     * and the total and shown session counts. It is created in initRecyclerView, so any use before
     * that runs would throw.
     */
    public ImportSessionCalendarModel calendarModel;
    /**
     * Backing list of the adapter: index 0 is always calendarModel, followed by the
     * GestgareSession rows being shown. clearListAndNotify puts that first element back after
     * clearing.
     */
    ArrayList<Object> itemsSourceList;

    @Override
    public void onFragmentInteraction() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //layout inflation and initialization
        setContentView(R.layout.activity_importable_sessions);
        context = getApplicationContext();
        // Order matters: singletons come before the fetch, views before listeners and the
        // RecyclerView, and initRecyclerView before getDataFromBackend because it creates the
        // calendarModel the fetch reads.
        initSingletons();
        setUIReferences();
        setUIListeners();
        initRecyclerView();
        toolbarTitle.setText(getString(R.string.gestgaresettings_sectiontitle));
        // Pull-to-refresh stays disabled while idle; showRefreshSpinner enables it only for the
        // duration of a fetch.
        swipeRefreshLayout.setEnabled(false);
        getDataFromBackend(calendarModel.getCurrentMonth());
    }


    private void initSingletons() {
        session = Session.getInstance(context);
        berettaAPI = BerettaAPI.getInstance(context);
    }

    private void setUIReferences() {
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        settingsParent = (RelativeLayout) findViewById(R.id.settingsParent);
        recyclerView = (RecyclerView) findViewById(R.id.import_sessions_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sessionsList = new ArrayList<>();
        itemsSourceList = new ArrayList<>();
        calendarModel = new ImportSessionCalendarModel();
        itemsSourceList.add(calendarModel); //ATTENTION FIRST ELEMENT IS CALENDAR MODEL
        adapter = new ImportableSessionAdapter(this, itemsSourceList);
        recyclerView.setAdapter(adapter);
    }

    private void setUIListeners() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromBackend(calendarModel.getCurrentMonth());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden again on every resume, not only on creation.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending fetch so its callbacks do not touch the views of a destroyed activity.
        if (backendCallDisposable != null)
            backendCallDisposable.dispose();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //DATA FUNCTION

    public void showDataOnUI(ImportableSessionsResponseModel model) {
        // Converts every session of every day in the response into a GestgareSession, collected in
        // a local list. That list is sorted by GestgareSession's own ordering before it replaces
        // sessionsList. A session whose conversion throws is left out, and the loop goes on.
        ArrayList<GestgareSession> gestgareSessions = new ArrayList<GestgareSession>();
        sessionsList.clear();
        GestgareSession gestgareSession;
        Date currentDate;
        for (ImportableSessionsResponseModel.Day day : model.days) {
            for (ImportableSessionsResponseModel.Session session : day.sessions) {
                try {

                    gestgareSession = new GestgareSession(session.gestGareProgressiveId.intValue(),
                            session.time,
                            session.competition,
                            session.result,
                            session.field,
                            session.zone,
                            session.specialty,
                            session.shots,
                            session.specialtyModeId,
                            session.imported, session.shooterIndex);
                    gestgareSessions.add(gestgareSession);

                    //MAPPA PER I GIORNI DA METTERE NEI PALLINI sul calendario

                    currentDate = gestgareSession.getDate();
                    // The formatted day is the key of the calendar marker map. For example, a
                    // session on day 5 of month 3 yields 05/03/ followed by the four-digit year,
                    // and several sessions on one day share one key.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String formatted = simpleDateFormat.format(currentDate);

                    // Access to gestGareDays is synchronized on the map itself, here and where
                    // getDataFromBackend clears it.
                    synchronized (calendarModel.gestGareDays) {
                        calendarModel.gestGareDays.put(formatted, true);
                    }


                } catch (Exception e) {

                }
            }
        }
        Collections.sort(gestgareSessions);
        sessionsList.addAll(gestgareSessions);
        // Appended after the calendar element that clearListAndNotify left at index 0. This shows
        // every session unfiltered, and the success callback reapplies any day filter afterwards.
        itemsSourceList.addAll(sessionsList);
        calendarModel.totalSessionsCount = model.totalSessionsCount;
        // For example, a response with totalSessionsCount 12 of which 10 sessions convert sets the
        // two counts on calendarModel to 12 and 10.
        calendarModel.currentlyShownSessionsCount = sessionsList.size();
        // Posted to the main looper so the refresh runs after the current callback returns.
        // Invalidating the decorators of the adapter's calendar view redraws the day markers from
        // the refilled map.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                adapter.viewCalendarHolder.calendarView.invalidateDecorators();
            }
        });

    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread. The isRefreshing check makes a
     * repeated call a no-op.
     */
    private void showRefreshSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    /**
     * Disables the layout together with the spinner, so pull-to-refresh is again inactive until
     * the next fetch.
     */
    private void hideRefreshSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Resets the adapter list to just calendarModel. sessionsList is left untouched, so a filter
     * change can rebuild the rows from it.
     */
    private void clearListAndNotify() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemsSourceList.clear();
                itemsSourceList.add(calendarModel);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    /**
     * Disposing the previous subscription first means only the latest request's response reaches
     * showDataOnUI, so rows from two months are not mixed.
     */
    public void getDataFromBackend(Date orderMonth) {
        if (backendCallDisposable != null)
            backendCallDisposable.dispose();

        //show refresh as true, and remove all elements
        showRefreshSpinner();
        clearListAndNotify();
        // Markers of the previous month are removed before the new month's days are added.
        synchronized (calendarModel.gestGareDays) {
            calendarModel.gestGareDays.clear();
        }
        // The request runs on a new thread, and its results are delivered on the main thread,
        // where both consumers touch views and lists. The card is read from the Session singleton
        // at call time.
        backendCallDisposable = berettaAPI.getImportableSessions(orderMonth, Session.getInstance(context).getGestgareCard())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImportableSessionsResponseModel>() {
                               @Override
                               public void accept(ImportableSessionsResponseModel importableSessionsResponseModel) throws Exception {
                                   showDataOnUI(importableSessionsResponseModel);
                                   // A response flagged as cached is still shown, together with
                                   // the no-internet message.
                                   if (importableSessionsResponseModel.cached) {
                                       MessageUtils.showSnackBar(ImportableSessionsActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                                   }
                                   // Re-filters the freshly loaded sessionsList to the day that
                                   // was chosen before the fetch.
                                   if (currentFilter != null) {
                                       onFilterChanged(currentFilter);
                                   }
                                   hideRefreshSpinner();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Auth errors log out, while network errors and any other error
                                   // each show a snackbar. The list stays as cleared, holding only
                                   // the calendar row.
                                   hideRefreshSpinner();
                                   if (throwable instanceof AuthException) {
                                       session.requestLogout(ImportableSessionsActivity.this);
                                   } else if (throwable instanceof NetworkException) {
                                       MessageUtils.showSnackBar(ImportableSessionsActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                                   } else {
                                       // Show server error message
                                       MessageUtils.showSnackBar(ImportableSessionsActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                                   }
                               }
                           }
                );
    }

    /**
     * Stores the new month on calendarModel before fetching, so pull-to-refresh and activity
     * results reload the same month.
     */
    public void onMonthChanged(Date date) {
        calendarModel.setCurrentMonth(date);
        getDataFromBackend(date);
    }


    /**
     * Rebuilds the shown rows from sessionsList without a new request. currentFilter is kept, so
     * getDataFromBackend reapplies it after the next load.
     */
    public void onFilterChanged(Date newDate) {
        currentFilter = newDate;

        clearListAndNotify();
        if (newDate == null) {
            itemsSourceList.addAll(sessionsList);
            calendarModel.currentlyShownSessionsCount = sessionsList.size();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Counts and appends the sessions whose date matches newDate by day, month and year.
            // For example, with three loaded sessions of which two fall on that day, two rows
            // follow the calendar and the count becomes 2.
            int currentShownItems = 0;
            for (GestgareSession session : sessionsList) {
                if (GenericUtils.equalsDateByDayMonthYear(newDate, session.getDate())) {
                    currentShownItems++;
                    itemsSourceList.add(session);
                }
            }
            calendarModel.currentlyShownSessionsCount = currentShownItems;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void showSnackBar(String error) {
        MessageUtils.showSnackBar(this, coordinatorLayout, error, Snackbar.LENGTH_LONG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the current month only for request code 1 returning result code 1000; other
        // results go straight to the superclass.
        if (requestCode == 1 && resultCode == 1000) {
            getDataFromBackend(calendarModel.getCurrentMonth());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
