/*
 * Shows the user's achievements and refreshes the gamification state held in
 * RuntimeStorageManager. onCreate binds the views, sets up the list adapter and pull-to-refresh,
 * then starts a load. getAchievementsData requests gamification data and the achievement list at
 * the same time and combines them with zip. Off the main thread it downloads assets and stores the
 * achievements. On the main thread it then fills the list, stores level and points, and updates
 * the header, points, level and reward views. backendCallDisposable holds the one load in
 * progress: a new load cancels the old one, and onPause cancels an unfinished load and marks it to
 * be repeated in onResume.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.AchievementAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Achievement;
import eu.jalvirix.hiengage.beretta.models.Level;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GetAchievementsReponseModel;
import eu.jalvirix.hiengage.beretta.network.GetGamificationReponseModel;
import eu.jalvirix.hiengage.beretta.ui.RecyclerViewDivider;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AchievementDetailActivity extends AbstractDrawerActivity {

    /**
     * The bound fields are not private because ButterKnife.bind writes them directly from outside
     * the class.
     */
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;

    /**
     * Created once in setupRecyclerView. Each successful load replaces its contents through
     * updateData instead of building a new adapter.
     */
    private AchievementAdapter achievementAdapter;
    private LinkedList<Achievement> achievements = new LinkedList<>();
    private BerettaAPI berettaAPI;

    /**
     * The subscription of the current load. Disposing it cancels the zipped request, so results
     * from an abandoned load never reach the views.
     */
    Disposable backendCallDisposable;

    /**
     * Set when onPause cancels a load that was still in flight, so onResume starts it again.
     */
    private boolean reloadOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_detail);
        // showBackIcon is false when the launching intent carries no "showBackIcon" extra.
        showBackIcon = getIntent().getBooleanExtra("showBackIcon", false);
        // The bind has to come after setContentView and before any use of the bound fields,
        // starting with toolbarTitle just below.
        ButterKnife.bind(this);
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.ACHIEVEMENTS);

        berettaAPI = BerettaAPI.getInstance(this);

        toolbarTitle.setText(getString(R.string.achievement_detail_activity_title));

        // The adapter is created before the first load, so it exists when results are delivered on
        // the main thread.
        setupRecyclerView(achievements);
        setupSwipeRefresh();

        getAchievementsData();
    }

    private void setupSwipeRefresh() {
        // Each pull starts a full reload. Since the layout is already refreshing,
        // getAchievementsData does not turn the spinner on again.
        swipeRefreshLayout.setOnRefreshListener(() -> getAchievementsData());
    }

    /**
     * Shows either the list or the empty text, based only on the size of the achievements field.
     */
    public void checkForEmptyDataset() {
        if (achievements.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The change is posted through runOnUiThread, so it is safe to call from any thread.
     */
    private void setRefreshing(final boolean refreshing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    // Achievements
    public void getAchievementsData() {

        // Cancels any earlier load first, so only the newest one can deliver. For example, two
        // quick pulls leave only the second request running.
        if (backendCallDisposable != null) backendCallDisposable.dispose();

        if (!swipeRefreshLayout.isRefreshing())
            setRefreshing(true);

        // The two calls are built as separate observables subscribed on their own threads, so they
        // run concurrently instead of one after the other.
        Observable<GetGamificationReponseModel> getGamificationData = berettaAPI.getGamificationData().subscribeOn(Schedulers.newThread()).toObservable();
        Observable<GetAchievementsReponseModel> getAchievementsList = berettaAPI.getAchievementsList().subscribeOn(Schedulers.newThread()).toObservable();

        // zip emits one combined map only once both calls have produced a result. If either one
        // fails, the error consumer runs and the other call is disposed.
        backendCallDisposable = Observable.zip(getGamificationData.subscribeOn(Schedulers.io()), getAchievementsList.subscribeOn(Schedulers.io()),
                new BiFunction<GetGamificationReponseModel, GetAchievementsReponseModel, HashMap<String, Object>>() {
                    @Override
                    public HashMap<String, Object> apply(GetGamificationReponseModel getGamificationReponseModel, GetAchievementsReponseModel getAchievementsReponseModel) throws Exception {
                        HashMap<String, Object> map = new HashMap<>();


                        getAchievementsReponseModel.downloadAssets(AchievementDetailActivity.this);
                        getGamificationReponseModel.downloadAssets(AchievementDetailActivity.this);

                        //todo refactor, find a better solution
                        if (getGamificationReponseModel != null && getGamificationReponseModel.response != null && getGamificationReponseModel.response.achievements != null)
                            RuntimeStorageManager.getInstance().setAchievements(Achievement.Factory.createAchievementsList(getGamificationReponseModel.response.achievements));

                        // These keys must match the ones read back in the success consumer; a
                        // mismatch makes that lookup return null.
                        map.put("getGamificationData", getGamificationReponseModel);
                        map.put("getAchievements", getAchievementsReponseModel);

                        return map;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, Object>>() {
                    @Override
                    public void accept(HashMap<String, Object> hashMaps) throws Exception {
                        // If either response is marked cached, the data is still shown, but the
                        // internet-error snackbar warns the user.
                        setRefreshing(false);

                        GetGamificationReponseModel getGamificationReponseModel;
                        GetAchievementsReponseModel getAchievementsResponseModel;

                        getGamificationReponseModel = (GetGamificationReponseModel) hashMaps.get("getGamificationData");
                        getAchievementsResponseModel = (GetAchievementsReponseModel) hashMaps.get("getAchievements");

                        if (getGamificationReponseModel.cached || getAchievementsResponseModel.cached)
                            MessageUtils.showSnackBar(AchievementDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);


                        // The list is replaced only when the response has an achievement list.
                        // Otherwise the previous contents and empty state stay as they were.
                        if (getAchievementsResponseModel.response.achievementList != null) {
                            List<Achievement> achievements = Achievement.Factory.createAllAchievementsList(getAchievementsResponseModel.response.achievementList);
                            setRecyclerViewData(achievements);
                        }


                        //Rewards and Levels implementation
                        manageGetGamificationResponseModel(getGamificationReponseModel);


                        // These calls come after manageGetGamificationResponseModel, so they run
                        // after level, points and achievements have been stored.
                        updatePointsCounter();
                        updateLevel();
                        updateRewardView();
                        updateAccountHeader();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An AuthException logs the user out, a NetworkException shows the
                        // internet message, and anything else shows the server message. Exceptions
                        // thrown by the zip function or by the success consumer, such as a
                        // ParseException from level parsing, also end up here and fall to the
                        // server message.
                        setRefreshing(false);
                        if (throwable instanceof AuthException)
                            Session.getInstance(AchievementDetailActivity.this).requestLogout(AchievementDetailActivity.this);
                        else if (throwable instanceof NetworkException)
                            MessageUtils.showSnackBar(AchievementDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                        else
                            MessageUtils.showSnackBar(AchievementDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
                    }
                });
    }

    /**
     * Each of level, points and achievements is stored only if present. A missing value leaves
     * whatever was stored before. A ParseException from Level.Factory.createLevel is passed to the
     * caller.
     */
    private void manageGetGamificationResponseModel(GetGamificationReponseModel getGamificationReponseModel) throws ParseException {
        if (getGamificationReponseModel != null && getGamificationReponseModel.response != null && getGamificationReponseModel.response.level != null)
            RuntimeStorageManager.getInstance().setLevel(Level.Factory.createLevel(getGamificationReponseModel.response.level));
        if (getGamificationReponseModel != null && getGamificationReponseModel.response != null && getGamificationReponseModel.response.points != null)
            RuntimeStorageManager.getInstance().setPoints(getGamificationReponseModel.response.points);
        if (getGamificationReponseModel != null && getGamificationReponseModel.response != null && getGamificationReponseModel.response.achievements != null)
            RuntimeStorageManager.getInstance().setAchievements(Achievement.Factory.createAchievementsList(getGamificationReponseModel.response.achievements));

    }

    private void setupRecyclerView(List<Achievement> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        achievementAdapter = new AchievementAdapter(list);
        recyclerView.setAdapter(achievementAdapter);
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(this);
        recyclerView.addItemDecoration(recyclerViewDivider);
        // Tells the RecyclerView that its own size does not depend on how many items the adapter
        // holds, so data changes skip a full relayout of the list's size.
        recyclerView.setHasFixedSize(true);
    }

    private void setRecyclerViewData(List<Achievement> list) {
        achievementAdapter.updateData(list);
        checkForEmptyDataset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings entry is hidden again on every resume, since this screen does not offer it.
        settingsParent.setVisibility(View.INVISIBLE);
        // The data is fetched again only when a pause interrupted a load. Otherwise the list from
        // before the pause is kept.
        if (reloadOnResume) {
            reloadOnResume = false;
            getAchievementsData();
        }
    }

    @Override
    protected void onPause() {

        // A load that already finished, or was cancelled, reports isDisposed, so it leaves the
        // flag false and the screen does not fetch again on return.
        if (backendCallDisposable != null && !backendCallDisposable.isDisposed()) {
            backendCallDisposable.dispose();
            reloadOnResume = true;
        }

        super.onPause();

    }
}
