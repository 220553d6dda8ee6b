/*
 * Shows the loyalty program screen and fills the navigation drawer's header card with points,
 * level background and name, reward badges and the account name and photo. Each resume starts a
 * gamification request whose results are saved in RuntimeStorageManager; the card is then redrawn
 * from that store, so the drawer shows whatever the last successful call stored. Network callbacks
 * run on background threads, so every change to views goes through runOnUiThread. At most one
 * request is pending at a time: a new fetch or a pause disposes the old one. The share button
 * captures the header card as an image and hands it to a share action.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.tooltip.Tooltip;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Achievement;
import eu.jalvirix.hiengage.beretta.models.Level;
import eu.jalvirix.hiengage.beretta.models.Reward;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GetGamificationReponseModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.CapturePhotoUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.PermissionHandler;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyProgramActivity extends AbstractDrawerActivity {

    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;

    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.settingsParent) RelativeLayout settingsParent;
    @BindView(R.id.shareParent) RelativeLayout shareParent;
    @BindView(R.id.imageViewPointHelp) ImageView imageViewPointHelp;

    /**
     * Handle of the pending gamification request; it is disposed before a new request starts and
     * on pause, so an old response cannot redraw the screen.
     */
    Disposable backendCallDisposable;

    DrawerLayout drawer;
    /**
     * Header inside the drawer. The level image becomes its background, and onClickShare captures
     * it as the shared picture.
     */
    ConstraintLayout screenShotContainer;
    /**
     * A single listener shared by every badge and the continue label drawn in the drawer, so a tap
     * on any of them opens the achievement details.
     */
    View.OnClickListener newStartAchievementsDetailActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_program);
        // Binding has to come before initializeCard and setupSwipeRefresh, since both use the
        // bound views.
        ButterKnife.bind(this);

        initializeCard();
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.ACHIEVEMENTS);
        toolbarTitle.setText(this.getString(R.string.loyalty_program_activity_title));

        setupSwipeRefresh();
    }

    /**
     * Looks up the drawer views once. On this screen it hides the drawer's own help icon and
     * points block and shows the share button instead.
     */
    void initializeCard(){
        drawer = findViewById(R.id.drawer_layout);
        screenShotContainer = drawer.findViewById(R.id.constraintLayoutHeader);

        ImageView drawerHelp = drawer.findViewById(R.id.shootingDataProfileHelpButton);
        drawerHelp.setVisibility(View.INVISIBLE);

        ConstraintLayout pointsCounterContainer = drawer.findViewById(R.id.pointsLayout);

        pointsCounterContainer.setVisibility(View.INVISIBLE);
        shareParent.setVisibility(View.VISIBLE);

        newStartAchievementsDetailActivity = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoyaltyProgramActivity.this, AchievementDetailActivity.class);
                // The detail screen is started with a flag asking it to show a back icon.
                intent.putExtra("showBackIcon",true);
                startActivity(intent);
            }
        };

    }

    public void getData() {

        // Cancels any earlier request so a slow old response cannot overwrite a newer one.
        if(backendCallDisposable != null){
            backendCallDisposable.dispose();
        }

        // A pull gesture has already turned the spinner on, so it is only set when the fetch comes
        // from onResume.
        if(!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // Both the subscription and the callbacks run on new background threads, so downloadAssets
        // and the storage writes stay off the main thread, and the view updates below have to be
        // posted back to it.
        this.backendCallDisposable = BerettaAPI.getInstance(this)
                .getGamificationData()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<GetGamificationReponseModel>() {
                    @Override
                    public void accept(GetGamificationReponseModel getGamificationReponseModel) throws Exception {
                        if(getGamificationReponseModel != null) {
                            getGamificationReponseModel.downloadAssets(LoyaltyProgramActivity.this);

                            // Each part of the response is stored only when it is present, so a
                            // missing level, points value or achievements list keeps the
                            // previously stored value.
                            if(getGamificationReponseModel.response != null && getGamificationReponseModel.response.level != null ) {
                                RuntimeStorageManager.getInstance().setLevel(Level.Factory.createLevel(getGamificationReponseModel.response.level));
                            }

                            if(getGamificationReponseModel.response != null && getGamificationReponseModel.response.points != null ){
                                RuntimeStorageManager.getInstance().setPoints(getGamificationReponseModel.response.points);
                            }

                            if(getGamificationReponseModel.response != null && getGamificationReponseModel.response.achievements != null) {
                                RuntimeStorageManager.getInstance().setAchievements(Achievement.Factory.createAchievementsList(getGamificationReponseModel.response.achievements) );
                            }

                        }
                        // Reached for a null response too, so the spinner always stops and the
                        // card is redrawn from whatever is stored.
                        setRefreshing(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateCardView();
                                updatePointsCounter();
                                updateLevel();
                                updateRewardView();
                                updateAccountHeader();
                            }
                        });

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setRefreshing(false);
                        // An auth failure ends the session through requestLogout. Network errors
                        // and all other errors only show a long snackbar, and stored data is left
                        // unchanged.
                        if (throwable instanceof AuthException) {
                            Session.getInstance(LoyaltyProgramActivity.this).requestLogout(LoyaltyProgramActivity.this);
                        } else if (throwable instanceof NetworkException) {
                            MessageUtils.showSnackBar(LoyaltyProgramActivity.this, coordinatorLayout,
                                    LoyaltyProgramActivity.this.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                        } else {
                            MessageUtils.showSnackBar(LoyaltyProgramActivity.this, coordinatorLayout,
                                    LoyaltyProgramActivity.this.getString(R.string.error_server), Snackbar.LENGTH_LONG);
                        }
                    }
                });
    }

    /**
     * Redraws the drawer copies of points, level, rewards and account from stored data.
     */
    void updateCardView(){
        updatePointsCounterDrawer();
        updateLevelDrawer();
        updateRewardViewDrawer();
        updateAccountHeaderDrawer();
    }

    void updatePointsCounterDrawer(){
        TextView tv = drawer.findViewById(R.id.shotNumberTextView2);
        // When no points are stored, the text view keeps whatever it showed before.
        if (RuntimeStorageManager.getInstance().getPoints() != null) {
            tv.setText(GenericUtils.df_thousand_dot.format(RuntimeStorageManager.getInstance().getPoints()));
        }
    }

    void updateLevelDrawer(){

        TextView tv = drawer.findViewById(R.id.level_textview);
        View divider = drawer.findViewById(R.id.dividerView);
        // The level image is used as the header background only if a level with an image exists
        // and the session allows the level to be shown. Otherwise the header turns white and the
        // divider shows, so the card still has a visible edge.
        if (RuntimeStorageManager.getInstance().getLevel() != null && RuntimeStorageManager.getInstance().getLevel().image != null && Session.getInstance(this).isLevelShown()) {
            screenShotContainer.setBackground(RuntimeStorageManager.getInstance().getLevel().image);
            divider.setVisibility(View.INVISIBLE);
        } else {
            screenShotContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
            divider.setVisibility(View.VISIBLE);
        }
        if (RuntimeStorageManager.getInstance().getLevel() != null && RuntimeStorageManager.getInstance().getLevel().name != null && Session.getInstance(this).isLevelShown()) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(RuntimeStorageManager.getInstance().getLevel().name);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the two badge rows from scratch on each call, so repeated refreshes never duplicate
     * badges.
     */
    void updateRewardViewDrawer(){
        LinearLayout achievementsLayout = drawer.findViewById(R.id.rewardRow1);
        LinearLayout achievementsLayout2 = drawer.findViewById(R.id.rewardRow2);
        achievementsLayout.removeAllViews();
        achievementsLayout2.removeAllViews();

        // When achievements are hidden, both rows stay empty, without even the continue label.
        if (Session.getInstance(this).areAchievementsShown()) {

            List<Reward> rewardList = new ArrayList<>();
            List<Achievement> achievements = RuntimeStorageManager.getInstance().getAchievements();
            // Only achievements whose reward has a badge image count, and they keep the stored
            // order.
            if(achievements != null){
                for (Achievement achievement : achievements) {
                    if (achievement.reward != null && achievement.reward.badgeImage != null) {
                        rewardList.add(achievement.reward);
                    }
                }

            }

            // Draw achievements
            int i = 0;
            int listSize = rewardList.size();
            // Badges are taken from the end of the list and each is inserted at position 0, so
            // rows show them in list order. With five rewards r0 to r4, the first row ends up r1
            // r2 r3 r4 and the second row holds r0.
            for (; i < listSize && i < 4; i++) {
                achievementsLayout.addView(createRewardImageView(rewardList.get( listSize - 1 - i ), newStartAchievementsDetailActivity),0);
            }
            // i continues from the first loop, so the second row takes at most three more, up to
            // seven badges in total.
            for (; i < listSize && i < 7; i++){
                achievementsLayout2.addView(createRewardImageView(rewardList.get( listSize - 1 - i ), newStartAchievementsDetailActivity),0);
            }

            // An empty list shows only the continue label in the first row. With eight or more
            // rewards, the label goes in front of the second row's badges. With one to seven
            // rewards, no label is shown.
            if (listSize == 0) {
                achievementsLayout.addView(createRewardContinueTextView(newStartAchievementsDetailActivity),0);
            } else if (listSize >= 8) {
                achievementsLayout2.addView(createRewardContinueTextView(newStartAchievementsDetailActivity),0);
            }
        }
    }

    void updateAccountHeaderDrawer() {
        TextView tv = (TextView) drawer.findViewById(R.id.account_textview);
        CircleImageView iv = (CircleImageView) drawer.findViewById(R.id.profile_image);

        String username = Session.getInstance(this).getAccountName();
        String displayName = Session.getInstance(this).getDisplayName();
        String imageUrl = Session.getInstance(this).getProfileImageUrl();

        // The photo is loaded only when the session allows it and the URL is not empty; the
        // default profile image fills in during loading, on error and when the photo is hidden.
        if (Session.getInstance(this).isPhotoShown() && GenericUtils.stringIsNotEmpty(imageUrl)) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .centerCrop()
                    .fit()
                    .into(iv);
        } else {
            iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.user_profile));
        }

        if (Session.getInstance(this).isUsernameShown()) {
            tv.setVisibility(View.VISIBLE);
            // The display name wins; if it is null or empty the account name is used, and if that
            // is empty too the text is cleared.
            if (displayName == null || displayName.equals("")) {
                tv.setText((username == null || username.equals("")) ? "" : username);
            } else {
                tv.setText(displayName);
            }
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Callable from any thread: background callbacks use it, so the spinner change is posted to
     * the main thread.
     */
    private void setRefreshing(final boolean refreshing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    @OnClick(R.id.shareParent)
    void onClickShare() {
        // Capture runs only when the write-permission check returns true; the spinner covers the
        // capture, and both outcomes turn it off.
        if (PermissionHandler.writePermissionChecker(this)) {
            setRefreshing(true);
            new CapturePhotoUtils(new CapturePhotoUtils.ShareListener() {
                @Override
                public void onImageShared(String path) {
                    setRefreshing(false);
                    GenericUtils.shareImage(LoyaltyProgramActivity.this, path);
                }

                @Override
                public void onError() {
                    setRefreshing(false);
                    MessageUtils.showSnackBar(LoyaltyProgramActivity.this, coordinatorLayout,
                            LoyaltyProgramActivity.this.getString(R.string.error_share), Snackbar.LENGTH_LONG);
                }
            }).execute(screenShotContainer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GONE takes the settings slot out of the layout, and the title's weight goes to 90.
        settingsParent.setVisibility(View.GONE);
        toolbarTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 90f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is refetched on every resume, since onPause cancels any request left pending. The
        // settings slot stays INVISIBLE so it keeps its space while the title takes weight 80.
        getData();
        settingsParent.setVisibility(View.INVISIBLE);
        toolbarTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 80f));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A request still pending is dropped, so its callbacks never touch views while the screen
        // is paused.
        if(backendCallDisposable != null){
            backendCallDisposable.dispose();
        }
    }

    @OnClick(R.id.imageViewPointHelp)
    void onClickHelp() {
        // The tooltip is anchored to the help icon and closes when tapped or cancelled.
        new Tooltip.Builder(imageViewPointHelp)
                .setText(getString(R.string.sd_points_help))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.BOTTOM)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();
    }
}
