/*
 * Shows the statistics dashboard: a calendar card and three discipline cards filled from one
 * activity-data request, sent with the current ActivityFilter on every resume, pull-to-refresh or
 * filter-popup confirmation. The response updates the cards, stores each discipline's specialty id
 * and sets static visibility flags. The card click handlers read those ids and flags to open
 * detail screens. When both trained-user extras are present, the screen works for that user: the
 * title shows their email, the add button stays hidden, and both extras are forwarded to every
 * screen opened from here. A separate permissions request fills missing session values at
 * creation.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.tooltip.Tooltip;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.fragments.CalendarCardFragment;
import eu.jalvirix.hiengage.beretta.fragments.PACardFragment;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.PermissionResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CustomPopupView;
import eu.jalvirix.hiengage.beretta.ui.OnFragmentInteractionListener;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.LanguageUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.versioncheck.VersionCheck;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Call;

public class DashActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener, OnFragmentInteractionListener {
    private static final String TAG = DashActivity.class.getSimpleName();

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.trapPAFragmentContainer)
    RelativeLayout trapPAFragmentContainer;

    @BindView(R.id.universalTrapPAFragmentContainer)
    RelativeLayout universalTrapPAFragmentContainer;

    @BindView(R.id.skeetFragmentContainer)
    RelativeLayout skeetFragmentContainer;

    @BindView(R.id.calendarContainer)
    RelativeLayout calendarContainer;

    @BindView(R.id.emptyContainer)
    RelativeLayout emptyContainer;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.settingsButton)
    ImageView settingsButton;

    @BindView(R.id.helpButton)
    ImageView helpButton;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    /**
     * Filter sent with every data request; replaced with the popup's result in onOkClick and
     * persisted only after a successful response.
     */
    private ActivityFilter filter;
    /**
     * Settings popup; it reports back through onOkClick and onCancelClick because this activity is
     * registered as its listener.
     */
    private CustomPopupView cpv;
    /**
     * Subscription of the data request in flight, kept so a new request or onPause can dispose it.
     */
    private Disposable disposable;
    private BerettaAPI berettaAPI;
    /**
     * Specialty ids taken from the last successful response by setSpecialtiesId; null until then,
     * or when that discipline was missing from the response.
     */
    private Integer trapId;
    private Integer skeetId;
    private Integer universalTrapId;
    private String trainedId = null; //setted in case of an athlete is "logged" from a coach
    private String trainedEmail = null; //setted in case of an athlete is "logged" from a coach
    Session session;

    /**
     * Card fragments declared in the layout and looked up by id in onCreate; getActivityData and
     * setCardsVisibility fill them.
     */
    PACardFragment trapPACardFragment;
    PACardFragment skeetCardFragment;
    PACardFragment universalTrenchPACardFragment;

    CalendarCardFragment calendarCardFragment;
    /**
     * Scroll offset seen by the previous scroll callback, compared against the current one to tell
     * the scroll direction.
     */
    private int oldScrollYPosition = 0;

    public final static String EXTRA_TRAINED_ID_KEY = "EXTRA_TRAINED_ID_KEY";
    public final static String EXTRA_TRAINED_EMAIL_KEY = "EXTRA_TRAINED_EMAIL_KEY";


    /**
     * Static, so every instance of this activity shares these flags and keeps the values computed
     * last; the card click handlers open a detail screen only while the matching flag is true.
     */
    private static Boolean trapPAVisibility = false;
    private static Boolean universalTrapPAVisibility = false;
    private static Boolean skeetPAVisibility = false;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment lookups below need the content view already set, and ButterKnife.bind must
        // come before the first use of toolbarTitle or fab.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);
        //analytics
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.STATISTICS_HOME);

        trapPACardFragment = (PACardFragment) getSupportFragmentManager().findFragmentById(R.id.trap_pa_card_fragment);
        skeetCardFragment = (PACardFragment) getSupportFragmentManager().findFragmentById(R.id.skeet_card_fragment);
        universalTrenchPACardFragment = (PACardFragment) getSupportFragmentManager().findFragmentById(R.id.universal_trap_pa_card_fragment);
        calendarCardFragment = (CalendarCardFragment) getSupportFragmentManager().findFragmentById(R.id.calendar_card_fragment);

        //init main components
        session = Session.getInstance(this);
        filter = new ActivityFilter(this);
        cpv = new CustomPopupView(this);
        //register interface listener
        cpv.setOnPopupClickListener(this);
        berettaAPI = BerettaAPI.getInstance(this);
        trainedId = this.getIntent().getStringExtra(EXTRA_TRAINED_ID_KEY);
        trainedEmail = this.getIntent().getStringExtra(EXTRA_TRAINED_EMAIL_KEY);
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.statistics));
        // Trained-user mode needs both extras; with only one of them, the screen behaves as the
        // user's own dashboard.
        if (trainedId != null && trainedEmail != null) {
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
            // The scroll listener that hides and shows the add button is installed only outside
            // trained-user mode, so here the button stays hidden.
            this.trainedActivity = true;
            fab.hide();
        } else {
            this.setupNestedScrollView();
        }

        setupSwipeRefresh();

        //Check permission in case of keys does nor exists
        if (!session.trainerKeyExists() || !session.shotCountKeyExists() || !session.displayNameKeyExists()) {
            // Runs only when the session lacks at least one of the trainer, shot-count or
            // display-name values; the callback stores whatever the server returns.
            checkPermissions();
        }

        //Checklatest version of the app
        VersionCheck.checkVersion(this, R.string.settings_remote_version_check_url, LanguageUtils.getLanguageString(), "1.8.21-beta");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so data changed on other screens appears on return; onPause
        // cancels this request if the user leaves before it finishes.
        getActivityData(this.filter);
    }

    private void setupSwipeRefresh() {
        // Pulling to refresh repeats the request with the current filter.
        swipeRefreshLayout.setOnRefreshListener(() -> this.getActivityData(filter));
    }

    private void setRefreshing(boolean value) {
        // Posted to the UI thread so callers on any thread can toggle the spinner.
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(value));
    }

    private void setSpecialtiesId(ActivityResponseModel.Specialty specialties) {
        // A null argument leaves the previously stored ids unchanged; otherwise each id is
        // replaced, becoming null when its discipline is absent.
        if (specialties == null) return;
        trapId = specialties.getTrap() != null ? specialties.getTrap().getSpecialty_id() : null;
        skeetId = specialties.getSkeet() != null ? specialties.getSkeet().getSpecialty_id() : null;
        universalTrapId = specialties.getUniversal_trap() != null ? specialties.getUniversal_trap().getSpecialty_id() : null;
    }

    private void setEmptyCardsData() {
        // Resets the calendar to an empty day list and each discipline card to a newly built empty
        // model, forwarding the trained-user values as the real data path does.
        this.calendarCardFragment.setCalendarDates(new ArrayList<>());
        this.trapPACardFragment.setPAData(new ActivityResponseModel.DisciplineResponseModel(), trainedId, trainedEmail);
        this.universalTrenchPACardFragment.setPAData(new ActivityResponseModel.DisciplineResponseModel(), trainedId, trainedEmail);
        this.skeetCardFragment.setPAData(new ActivityResponseModel.DisciplineResponseModel(), trainedId, trainedEmail);
    }


    public void getActivityData(ActivityFilter filter) {
        // Disposing the previous subscription first means only the newest request can update the
        // cards; without it, a slow older response could overwrite newer data.
        this.setRefreshing(true);
        if (disposable != null) disposable.dispose();
        // The request runs on a new background thread and results arrive on the main thread, so
        // the handlers below can touch views and fragments directly.
        disposable = berettaAPI.getActivityData(trainedId, filter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        packet -> {
                            //handle the response

                            if (packet != null && packet.getResponse() != null) {
                                //Persist the filter used for this response
                                filter.save();

                                this.calendarCardFragment.setCalendarDates(packet.getResponse().getDays());
                                this.setSpecialtiesId(packet.getResponse().getSpecialties());
                                // When the response has no specialties, the cards keep their old
                                // data, but setCardsVisibility still runs and turns every flag
                                // false.
                                if (packet.getResponse().getSpecialties() != null) {
                                    this.trapPACardFragment.setPAData(packet.getResponse().getSpecialties().getTrap(), trainedId, trainedEmail);
                                    this.skeetCardFragment.setPAData(packet.getResponse().getSpecialties().getSkeet(), trainedId, trainedEmail);
                                    this.universalTrenchPACardFragment.setPAData(packet.getResponse().getSpecialties().getUniversal_trap(), trainedId, trainedEmail);
                                }
                                this.setCardsVisibility(packet.getResponse().getSpecialties());
                            }
                            this.setRefreshing(false);
                        },
                        e -> {
                            // The spinner stops before error handling, so it never stays on after
                            // a failure.
                            this.setRefreshing(false);
                            // An authentication failure ends the session; network and other errors
                            // only show a long snackbar with the matching message.
                            if (e instanceof AuthException) {
                                this.session.requestLogout(this);

                            } else if (e instanceof NetworkException) {
                                MessageUtils.showSnackBar(this, this.coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);

                            } else {
                                MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                            }
                        });
    }

    @Override
    protected void onPause() {
        // Cancels the request in flight so its result is not delivered while the activity is
        // paused.
        if (disposable != null) {
            disposable.dispose();
        }
        setRefreshing(false);

        super.onPause();
    }

    private boolean isFilterChanged() {
        // A missing filter counts as changed and is replaced by a newly constructed
        // ActivityFilter.
        if (filter == null) {
            filter = new ActivityFilter(this);
            return true;
        }

        // Compares a newly constructed filter with the current field; on any difference the field
        // is replaced by the new one and true is returned.
        ActivityFilter oldFilter = new ActivityFilter(this);

        CompetitionType oldCompetitionType = oldFilter.getCompetitionType();
        TimeType oldTimeType = oldFilter.getTimeType();
        SpecialtyType oldSpecialtyType = oldFilter.getSpecialtyType();

        CompetitionType newCompetitionType = this.filter.getCompetitionType();
        TimeType newTimeType = this.filter.getTimeType();
        SpecialtyType newSpecialtyType = this.filter.getSpecialtyType();

        // Checks run in order: specialty first, then competition type or the kind of time type,
        // then the plate count.
        if (newSpecialtyType.ordinal() != oldSpecialtyType.ordinal()) {
            this.filter = oldFilter;
            LogUtils.LOGD(TAG, "filter changed");
            return true;
        }

        if (oldCompetitionType.ordinal() != newCompetitionType.ordinal() || oldTimeType.getType().ordinal() != newTimeType.getType().ordinal()) {
            this.filter = oldFilter;
            LogUtils.LOGD(TAG, "filter changed");
            return true;
        } else if (newTimeType.getType() == TimeType.Type.NUM_PIATTELLI && !newTimeType.getNumPiattelli().equals(oldTimeType.getNumPiattelli())) {
            LogUtils.LOGD(TAG, "filter changed");
            this.filter = oldFilter;
            return true;
        } else {
            LogUtils.LOGD(TAG, "filter NOT changed");
            return false;
        }

    }

    /**
     * starts the daily view activity for the given day
     *
     * @param day the day to show
     */
    public void startDailyViewActivity(String day) {
        // The date string goes under a literal key; the trained-user extras are added only when
        // both are set, matching how onCreate reads them.
        Intent intent = new Intent(this, DailyViewActivity.class);
        intent.putExtra("EXTRA_DATE_KEY", day);
        if (trainedEmail != null && trainedId != null) {
            intent.putExtra(EXTRA_TRAINED_ID_KEY, trainedId);
            intent.putExtra(EXTRA_TRAINED_EMAIL_KEY, trainedEmail);
        }
        startActivity(intent);
    }

    public void showSnackBar(String text) {
        // Long snackbar anchored to the coordinator layout, the same anchor the error messages in
        // this class use.
        MessageUtils.showSnackBar(this, this.coordinatorLayout, text, Snackbar.LENGTH_LONG);
    }

    @OnClick(R.id.helpButton)
    void onClickHelp() {
        // Tooltip above the help button explaining the no-data state; a tap on it or outside it
        // dismisses it.
        new Tooltip.Builder(helpButton)
                .setText(getString(R.string.no_data_info))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.TOP)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }


    @OnClick(R.id.settingsButton)
    void onSettingsClick() {
        // Opens the dashboard filter popup; a confirmed choice comes back through onOkClick.
        this.cpv.showPopup(settingsButton, CustomPopupView.FilterType.DASHBOARD);
    }

    @OnClick(R.id.fab)
    void onClickAddManualSerie() {
        // Adding series is ignored in trained-user mode, and also needs a series configuration
        // already held in RuntimeStorageManager; without one, a short server-error snackbar
        // appears.
        if (!isTrainedActivity()) {
            if (RuntimeStorageManager.getInstance().getSerieConfiguration() != null) {
                Intent intent = new Intent(this, CreateSeriesActivityStep1.class);
                startActivity(intent);
            } else {
                MessageUtils.showSnackBar(this, this.coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_SHORT);
            }
        }
    }

    @OnClick(R.id.universalTrapPAFragmentContainer)
    void onUniversalTrapPAClick() {
        // Opens the detail screen only when the specialty id is known and the last response gave
        // this card a non-zero plate count; otherwise the tap does nothing.
        if (universalTrapId != null && universalTrapPAVisibility) {
            Intent intent = new Intent(this, TrapPADetailActivity.class);
            intent.putExtra(TrapPADetailActivity.EXTRA_SPECIALTY_ID, universalTrapId);
            Log.d(TAG, "onUniversalTrenchPAClick: foobar");
            if (trainedId != null && trainedEmail != null) {
                intent.putExtra(EXTRA_TRAINED_ID_KEY, trainedId);
                intent.putExtra(EXTRA_TRAINED_EMAIL_KEY, trainedEmail);
            }

            startActivity(intent);
        }
    }

    @OnClick(R.id.trapPAFragmentContainer)
    void onTrapPACardClick() {
        // Same rule as the universal trap card: a known id and a true visibility flag are both
        // required.
        if (trapId != null && trapPAVisibility) {
            Intent intent = new Intent(this, TrapPADetailActivity.class);
            intent.putExtra(TrapPADetailActivity.EXTRA_SPECIALTY_ID, trapId);
            Log.d(TAG, "onTrapPAClick: foobar");
            if (trainedId != null && trainedEmail != null) {
                intent.putExtra(EXTRA_TRAINED_ID_KEY, trainedId);
                intent.putExtra(EXTRA_TRAINED_EMAIL_KEY, trainedEmail);
            }

            startActivity(intent);
        }
    }

    @OnClick(R.id.skeetFragmentContainer)
    void onSkeetCardClick() {
        // Same rule as the trap cards, but opens the skeet detail screen with the skeet specialty
        // id.
        if (skeetId != null && skeetPAVisibility) {
            Intent intent = new Intent(this, SkeetPADetailActivity.class);
            intent.putExtra(SkeetDetailActivity.EXTRA_SPECIALTY_ID, skeetId);
            Log.d(TAG, "onSkeetPAClick: foobar");
            if (trainedId != null && trainedEmail != null) {
                intent.putExtra(EXTRA_TRAINED_ID_KEY, trainedId);
                intent.putExtra(EXTRA_TRAINED_EMAIL_KEY, trainedEmail);
            }
            startActivity(intent);
        }
    }


    private void setupNestedScrollView() {
        // Scrolling down hides the add button and scrolling up, or reaching the top, shows it; for
        // example, going from 120 to 200 hides it and going back to 150 shows it.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (nestedScrollView.getScrollY() > oldScrollYPosition) {
                fab.hide();
            } else if (nestedScrollView.getScrollY() < oldScrollYPosition || nestedScrollView.getScrollY() <= 0) {
                fab.show();
            }
            // Stored after each callback so the next callback compares against the newest offset.
            oldScrollYPosition = nestedScrollView.getScrollY();
        });
    }

    @Override
    public void onOkClick(ActivityFilter filter) {
        // The popup's filter becomes current at once, but is persisted only when the new request
        // succeeds.
        this.filter = filter;
        getActivityData(this.filter);
    }

    @Override
    public void onCancelClick() {
        //no operations for now
    }

    @Override
    public void onFragmentInteraction() {
    }

    private void checkPermissions() {
        // Asynchronous; results arrive through permission_callback.
        BerettaAPI.getInstance(this).getPermissions(permission_callback);
    }

    /**
     * Writes the returned values to the session, then refreshes the points counter and account
     * header; session values are written only when the info block is present, and that includes
     * the trainer flag, which comes from the permissions block.
     */
    private BerettaAPI.ResponseCallback<PermissionResponseModel> permission_callback = new BerettaAPI.ResponseCallback<PermissionResponseModel>() {
        @Override
        public void onResponse(Call call, PermissionResponseModel response) {
            // save the user info in the session
            if (response.getInfo() != null) {
                if (response.getPermissions() != null && response.getPermissions().getTrainer() != null) {
                    Session.getInstance(getApplicationContext()).setTrainer(response.getPermissions().getTrainer());
                }
                if (response.getInfo().getShot_count() != null) {
                    Session.getInstance(getApplicationContext()).setShotCount(response.getInfo().getShot_count());
                }
                if (response.getInfo().getDisplay_name() != null) {
                    Session.getInstance(getApplicationContext()).setDisplayName(response.getInfo().getDisplay_name());
                }
                if (response.getInfo().getProfile_image() != null) {
                    Session.getInstance(getApplicationContext()).setProfileImageUrl(response.getInfo().getProfile_image());
                }
            }
            // Posted to the UI thread because both updates change views.
            runOnUiThread(() -> {
                updatePointsCounter();
                updateAccountHeader();
            });
        }

        @Override
        public void onAuthError(Call call) {
            // An authentication failure logs the user out, as in getActivityData.
            session.requestLogout(DashActivity.this);
        }

        // Network and other errors are ignored, so missing session values stay missing until the
        // check runs again in a later onCreate.
        @Override
        public void onNetworkError(Call call) {
        }

        @Override
        public void onError(Call call) {

        }
    };

    private void showFragment(Fragment fragment) {
        // Shows the fragment with a fade; commit schedules the transaction rather than running it
        // at once.
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .show(fragment)
                .commit();
    }

    private void hideFragment(Fragment fragment) {
        // Hides the fragment with the same fade used by showFragment.
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .hide(fragment)
                .commit();
    }

    /**
     * Recomputes the three static flags and refreshes the card overlays from the latest
     * specialties.
     */
    private void setCardsVisibility(ActivityResponseModel.Specialty specialties) {
        runOnUiThread(() -> {

            // card visibility logics
            trapPAVisibility = trapId != null && specialties != null && specialties.getTrap() != null && specialties.getTrap().getPerformanceAssistant().getFilterPlates() != 0;
            // A card counts as having data only when its id is known, its discipline is present
            // and its performance-assistant plate count is non-zero; for example, a plate count of
            // 0 makes the flag false, shows the no-data overlay and blocks the card click.
            universalTrapPAVisibility = universalTrapId != null && specialties != null && specialties.getUniversal_trap() != null && specialties.getUniversal_trap().getPerformanceAssistant().getFilterPlates() != 0;
            skeetPAVisibility = skeetId != null && specialties != null && specialties.getSkeet() != null && specialties.getSkeet().getPerformanceAssistant().getFilterPlates() != 0;

            this.trapPACardFragment.showNoDataOverlay(!trapPAVisibility);
            // Each container becomes visible whatever its flag, so a card without data still
            // appears, covered by its overlay.
            trapPAFragmentContainer.setVisibility(View.VISIBLE);
            this.universalTrenchPACardFragment.showNoDataOverlay(!universalTrapPAVisibility);
            universalTrapPAFragmentContainer.setVisibility(View.VISIBLE);
            this.skeetCardFragment.showNoDataOverlay(!skeetPAVisibility);
            skeetFragmentContainer.setVisibility(View.VISIBLE);
        });
    }
}
