/*
 * Shows one day's shooting series in a list fetched from the server, with previous and next day
 * arrows, pull-to-refresh and a series filter popup. Each load goes through getDailyData, which
 * asks BerettaAPI for the day using the current filter and the optional trained id. On success it
 * fills the adapter, records the day as current in the shared HorizontalCalendarHelper, and
 * redraws the date header and arrows. Navigation, refresh, filter confirmation and a successful
 * return from the detail screen all read or step the helper's current date and then reload. When
 * the intent carries both a trained id and email, the screen passes that mode to every helper call
 * and forwards both extras to detail screens.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.SeriesStickyAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.ShootingDay;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.DailyResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CustomPopupView;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.HorizontalCalendarHelper;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Acts as its own filter popup listener, so confirming the popup reloads the current day with the
 * chosen filter.
 */
public class DailyViewActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener {

    /**
     * Matched in onActivityResult to recognise results coming back from SeriesDetailActivity.
     */
    public static final int SERIE_DETAIL_REQUEST_CODE = 12;
    /**
     * Holds the date string of the day to open; it is resolved through helper.getDayByDate in
     * onCreate.
     */
    public static final String EXTRA_DATE_KEY = "EXTRA_DATE_KEY";
    private static final String TAG = "DailyViewActivity";

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.SeriesRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.prevDateImageView)
    ImageView prevDateImageView;

    @BindView(R.id.nextDateImageView)
    ImageView nextDateImageView;

    @BindView(R.id.settingsButton)
    ImageView settingButton;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.dateTextView)
    TextView dateTextView;

    @BindView(R.id.empty_view)
    TextView emptyTextView;

    private BerettaAPI berettaAPI;
    private HorizontalCalendarHelper helper;
    private SeriesStickyAdapter seriesAdapter;
    private CustomPopupView cpv;
    private ActivityFilter filter;
    /**
     * Holds the day about to be loaded by a handler; it is only written and read within those
     * handlers.
     */
    private ActivityResponseModel.Day tempDay;

    /**
     * Both trained fields must be non-null for trained mode; trainedId is passed unchanged to
     * every daily request.
     */
    private String trainedId = null;
    private String trainedEmail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_view);

        ButterKnife.bind(this);

        //track screen
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.DAY_ACTIVITIES);

        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");

        filter = new ActivityFilter(this);
        cpv = new CustomPopupView(this);
        cpv.setOnPopupClickListener(this);

        berettaAPI = BerettaAPI.getInstance(this);
        helper = HorizontalCalendarHelper.getInstance();

        this.toolbarTitle.setText(getString(R.string.calendar));
        // Setting the flag here comes before every helper call below that passes
        // isTrainedActivity(). The title then gets " - " plus the email appended.
        if(trainedId != null && trainedEmail != null){
            this.trainedActivity = true;
            this.toolbarTitle.setText(toolbarTitle.getText().toString()
                    .concat(" - "+ trainedEmail));
        }

        // The adapter must exist before getDailyData runs, because a response is posted into
        // seriesAdapter.
        setupRecyclerView();
        setupSwipeRefresh();

        //retrieve EXTRA_DATE_KEY from intent extra (if present)
        Intent i = getIntent();
        String d = i.getStringExtra(EXTRA_DATE_KEY);

        // If no day matches (including when the extra is absent and the helper returns null), no
        // request is made and the date header stays unset.
        ActivityResponseModel.Day targetDay = helper.getDayByDate(d,isTrainedActivity());
        if(targetDay != null) {
            // Setting the current day before loading gives refresh and the filter popup a day to
            // reload even if this first request fails.
            helper.setCurrentDate(targetDay,isTrainedActivity());

            getDailyData(targetDay);
        }

    }

    /**
     * The list counts as empty when no day has any series, and also when the list of days is
     * empty. For example, days with 0 and 3 series show the list; days with 0 and 0 show the empty
     * text.
     */
    public void checkForEmptyDataset(ArrayList<ShootingDay> days) {
        boolean isEmpty = true;
        for (ShootingDay day : days) {
            if (day.getShootingDaySerie().size() != 0) {
                isEmpty = false;
            }
        }
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.settingsParent)
    void onClickSettings(){
        cpv.showPopup(settingButton, CustomPopupView.FilterType.SERIES);
    }

    private void setupSwipeRefresh(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whatever day the helper currently holds.
                tempDay = helper.getCurrentDate(isTrainedActivity());
                if(tempDay != null){
                    getDailyData(tempDay);
                }
            }
        });
    }

    /**
     * Opens SeriesDetailActivity for SKEET, TRAP and UNIVERSAL_TRAP, and does nothing for any
     * other specialty. The specialty travels as its ordinal, so the receiving screen must decode
     * it with the same enum order.
     */
    public void getSerieDetailFromServer(Long serieId, int serieNumber,SpecialtyType specialtyType){

        if(specialtyType == SpecialtyType.SKEET){
            Intent intent = new Intent(DailyViewActivity.this, SeriesDetailActivity.class);
            intent.putExtra("EXTRA_SERIE_NUMBER_KEY",serieNumber);
            intent.putExtra("EXTRA_SERIES_KEY",serieId);
            intent.putExtra("EXTRA_SERIE_TYPE_KEY",specialtyType.ordinal());

            // Forwarding the trained extras makes the detail screen work in the same mode as this
            // one.
            if(trainedId != null && trainedEmail != null){
                intent.putExtra("EXTRA_TRAINED_ID_KEY", trainedId);
                intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", trainedEmail);
            }

            startActivityForResult(intent, SERIE_DETAIL_REQUEST_CODE);

        }else if (specialtyType == SpecialtyType.TRAP || specialtyType == SpecialtyType.UNIVERSAL_TRAP){
            Intent intent = new Intent(DailyViewActivity.this, SeriesDetailActivity.class);
            intent.putExtra("EXTRA_SERIE_NUMBER_KEY",serieNumber);
            intent.putExtra("EXTRA_SERIES_KEY",serieId);
            intent.putExtra("EXTRA_SERIE_TYPE_KEY",specialtyType.ordinal());
            if(trainedId != null && trainedEmail != null){
                intent.putExtra("EXTRA_TRAINED_ID_KEY", trainedId);
                intent.putExtra("EXTRA_TRAINED_EMAIL_KEY", trainedEmail);
            }
            startActivityForResult(intent,SERIE_DETAIL_REQUEST_CODE);
        }
    }

    /**
     * nextDates must report a later day before getNextDate is used. The helper's current day is
     * not moved here; it moves only in getDailyData after a successful response, so a failed load
     * leaves the header on the old day.
     */
    @OnClick(R.id.nextDateContainer)
    void onClickNextDate(){
        boolean n = helper.nextDates(isTrainedActivity());

        if(n) {
            tempDay = helper.getNextDate(isTrainedActivity());
            if(tempDay != null){
                getDailyData(tempDay);
            }
        }

    }

    /**
     * Mirrors onClickNextDate, stepping backwards.
     */
    @OnClick(R.id.prevDateContainer)
    void onClickPrevDate(){
        boolean p = helper.prevDates(isTrainedActivity());

        if(p) {
            tempDay = helper.getPrevDate(isTrainedActivity());
            if(tempDay != null){
                getDailyData(tempDay);
            }
        }

    }

    /**
     * Redraws the header from the helper's current day. Each arrow is tinted dark gray and
     * disabled when the helper reports no day in that direction, and black and enabled otherwise.
     * It runs through runOnUiThread because it is called from the network callback.
     */
    private void setupHorizontalCalendar(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                dateTextView.setText(GenericUtils.getVerboseDateFormat(helper.
                        getCurrentDate(isTrainedActivity()).getFormattedDate()));

                if(!helper.nextDates(isTrainedActivity())) {
                    Drawable drawable = getResources().
                            getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    // The filter uses the same color for multiply and add, tinting the arrow icon
                    // with that color.
                    drawable.setColorFilter(new LightingColorFilter(ContextCompat.getColor(DailyViewActivity.this, R.color.colorDarkGray), ContextCompat.getColor(DailyViewActivity.this, R.color.colorDarkGray)));
                    nextDateImageView.setImageDrawable(drawable);
                    nextDateImageView.setEnabled(false);
                    LogUtils.LOGD(TAG, "no next date");
                } else {
                    Drawable drawable2 = getResources().
                            getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    drawable2.setColorFilter(new LightingColorFilter(ContextCompat.getColor(DailyViewActivity.this, R.color.colorBlack), ContextCompat.getColor(DailyViewActivity.this, R.color.colorBlack)));
                    nextDateImageView.setImageDrawable(drawable2);
                    nextDateImageView.setEnabled(true);
                    LogUtils.LOGD(TAG,"yes next date");
                }

                if(!helper.prevDates(isTrainedActivity())){
                    Drawable drawable3 = getResources().
                            getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
                    drawable3.setColorFilter(new LightingColorFilter(ContextCompat.getColor(DailyViewActivity.this, R.color.colorDarkGray), ContextCompat.getColor(DailyViewActivity.this, R.color.colorDarkGray)));
                    prevDateImageView.setImageDrawable(drawable3);
                    prevDateImageView.setEnabled(false);
                    LogUtils.LOGD(TAG, "no prev date");
                } else {
                    Drawable drawable4 = getResources().
                            getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
                    drawable4.setColorFilter(new LightingColorFilter(ContextCompat.getColor(DailyViewActivity.this, R.color.colorBlack), ContextCompat.getColor(DailyViewActivity.this, R.color.colorBlack)));
                    prevDateImageView.setImageDrawable(drawable4);
                    prevDateImageView.setEnabled(true);
                    LogUtils.LOGD(TAG, "yes prev date");
                }

            }
        });

    }

    /**
     * Posted to the UI thread because it is called from the network callback; the adapter update
     * comes before the empty check toggles visibility.
     */
    private void setRecyclerViewData(final ArrayList<ShootingDay> days){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seriesAdapter.updateData(days);
                checkForEmptyDataset(days);
            }
        });

    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        seriesAdapter = new SeriesStickyAdapter(this);
        recyclerView.setAdapter(seriesAdapter);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Shows the spinner, then requests the day's data by its string date with the current filter
     * and trainedId. Only a successful, non-cancelled response updates the list, the current day
     * and the header. Each error path calls filter.reset() and stops the spinner.
     */
    public void getDailyData(final ActivityResponseModel.Day targetDay){

            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            //get data from server
            berettaAPI.getDailyDataWithRepetitions(trainedId,filter,targetDay.getStringDate(), new BerettaAPI.ResponseCallback<DailyResponseModel>() {

                @Override
                public void onResponse(Call call, DailyResponseModel responseModel) {
                    // The spinner is cleared before the cancel check, so cancelled calls also stop
                    // it.
                    setRefreshing(false);
                    if (!call.isCanceled()) {
                        // The filter is saved after any non-cancelled response, even when the body
                        // or its list is null.
                        filter.save();
                        if (responseModel != null && responseModel.getResponse() != null) {
                            ArrayList<ShootingDay> shootingDays = new ArrayList<>(responseModel.getResponse());

                            setRecyclerViewData(shootingDays);
                            // The helper's current day advances only here, after data for that day
                            // arrived.
                            helper.setCurrentDate(targetDay,isTrainedActivity());
                            setupHorizontalCalendar();
                        }
                    }
                }

                @Override
                public void onAuthError(Call call) {
                    filter.reset();
                    setRefreshing(false);
                    // An auth error logs the user out without checking whether the call was
                    // cancelled.
                    Session.getInstance(DailyViewActivity.this).requestLogout(DailyViewActivity.this);
                }

                @Override
                public void onError(Call call) {
                    filter.reset();
                    setRefreshing(false);
                    // Cancelled calls end silently, with no snackbar.
                    if (!call.isCanceled()) {
                        MessageUtils.showSnackBar(DailyViewActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                    }
                }

                @Override
                public void onNetworkError(Call call) {
                    filter.reset();
                    setRefreshing(false);
                    if (!call.isCanceled()) {
                        MessageUtils.showSnackBar (DailyViewActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                    }
                }
            });
    }

    /**
     * runOnUiThread runs at once on the main thread and posts otherwise, so any thread can call
     * this.
     */
    private void setRefreshing(final boolean refresh){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refresh);
            }
        });
    }

    /**
     * Cancelling leaves the filter and the shown data unchanged.
     */
    @Override
    public void onCancelClick() {

    }

    @Override
    public void onOkClick(ActivityFilter filter) {
        // The chosen filter is adopted only when there is a current day; otherwise it is dropped
        // and nothing loads.
        tempDay = helper.getCurrentDate(isTrainedActivity());
        if(tempDay != null){
            this.filter = filter;
            getDailyData(tempDay);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == SERIE_DETAIL_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Reloads only when the detail screen returns RESULT_OK with a non-empty "result"
                // extra; any other return keeps the list as it is.
                if (data != null) {
                    String result=data.getStringExtra("result");
                    if(result!=null&&!result.isEmpty()){
                        LogUtils.LOGD("xlogger","on result OK");
                        tempDay = helper.getCurrentDate(isTrainedActivity());
                        if (tempDay != null) {
                            getDailyData(tempDay);
                        }
                    }
                }
            }
        }
    }

}
