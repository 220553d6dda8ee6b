/*
 * Builds the shared navigation drawer for every screen that extends it: it wires the toolbar
 * toggle and menu, and fills the drawer header with points, level, reward badges and account
 * details. After the layout is set, onPostCreate finds the drawer views, builds the toggle and
 * menu, draws the header from values already held in RuntimeStorageManager and Session, and
 * creates the progress dialog. onResume then decides whether the screen shows the drawer indicator
 * or a back arrow, and which menu item is checked. Opening the drawer calls updateDrawer, which
 * fetches gamification data and permissions together in the background at most once every thirty
 * seconds, stores them and redraws the header on the UI thread. Menu selections start the target
 * screen only when the user is outside that section, and most of them clear the task so that
 * onBackPressed can fall back to the dashboard.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.tooltip.Tooltip;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Achievement;
import eu.jalvirix.hiengage.beretta.models.Level;
import eu.jalvirix.hiengage.beretta.models.Reward;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GetGamificationReponseModel;
import eu.jalvirix.hiengage.beretta.network.PermissionResponseModel;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.beretta.utils.SmoothActionBarDrawerToggle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must set a layout containing the drawer, navigation view and toolbar before
 * onPostCreate runs, and can set trainedActivity or showBackIcon to change which section they
 * count as.
 */
public abstract class AbstractDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Alias of this, used in the instanceof checks that map the running screen to its drawer
     * section and in the Intents it starts.
     */
    private Activity activity = this;

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private SmoothActionBarDrawerToggle drawerToggle;
    private ProgressDialog progressDialog;

    /**
     * When true, the screen counts as part of the team section: it is excluded from the dashboard,
     * import and diary sections, and setThisSelected checks the team item.
     */
    protected boolean trainedActivity = false;

    /**
     * Only read by isDrawerSection: an AchievementDetailActivity with this set shows the back
     * arrow instead of the drawer indicator.
     */
    boolean showBackIcon = false;

    /**
     * Holds the running header refresh so that a new refresh or onDestroy can cancel it; it stays
     * null until the first refresh starts.
     */
    Disposable drawerUpdateCallDisposable;

    /**
     * Minimum gap between header refreshes, 30 * 1000 = 30000 ms, compared in updateDrawer.
     */
    private long THIRTY_SECONDS = TimeUnit.SECONDS.toMillis(30);

    Toolbar toolbar;

    /**
     * View ids that the subclass layout and the navigation header must provide; seekViews and the
     * header update methods look them up.
     */
    @IdRes
    int DRAWER = R.id.drawer_layout;
    @IdRes int NAVI = R.id.navigation_view;
    @IdRes int ACCOUNT_TEXTVIEW = R.id.account_textview;
    @IdRes int ACCOUNT_IMAGEVIEW = R.id.profile_image;
    @IdRes int SHOT_TEXTVIEW = R.id.shotNumberTextView;

    @Override
    @CallSuper
    protected void onPostCreate(Bundle savedInstanceState) {
        // The order matters: seekViews assigns navigationView and drawer, which every later call
        // uses, and setupDrawer creates drawerToggle, which syncState needs at the end.
        seekViews();
        setupDrawer();
        setupNavi();
        updatePointsCounter();
        updateLevel();
        updateRewardView();
        updateAccountHeader();
        setupProgressDialog();
        super.onPostCreate(savedInstanceState);
        // Synced after super.onPostCreate so that the toggle picks up the drawer's restored open
        // or closed state.
        drawerToggle.syncState();
    }

    /**
     * Must run before showProgressDialog or hideProgressDialog is called, otherwise progressDialog
     * is still null.
     */
    void setupProgressDialog() {
        progressDialog = GenericUtils.setupProgressDialog(this);
    }

    /**
     * Posts to the UI thread, so background callers such as the store locator path can use it too.
     */
    public void showProgressDialog() {
        runOnUiThread(() -> progressDialog.show());
    }

    public void hideProgressDialog() {
        runOnUiThread(() -> progressDialog.dismiss());
    }

    /**
     * Finds the two views the whole class depends on, and fails at once if the subclass layout
     * lacks either of them.
     */
    void seekViews() {
        navigationView = findViewById(NAVI);
        drawer = findViewById(DRAWER);
        if (navigationView == null || drawer == null) throw new IllegalStateException("se estendi AbstractDrawerActivity devi includere il layout!");
    }

    /**
     * Needs seekViews to have run first, because the toggle is attached to drawer; the toolbar
     * becomes the support action bar so that the toggle's home button can open the drawer.
     */
    void setupDrawer() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerToggle = new SmoothActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Closing the drawer restores the activity's own title in the action bar.
                getSupportActionBar().setTitle(getTitle());
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("drawertitle");
                // Each opening of the drawer may refresh the header from the server, subject to
                // the thirty-second limit in updateDrawer.
                updateDrawer();
            }
        };
        drawer.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Routes menu clicks to onNavigationItemSelected and attaches a help tooltip to a button in
     * the first header view.
     */
    void setupNavi() {
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list turns off the NavigationView icon tint, so the menu icons keep their
        // own colors.
        navigationView.setItemIconTintList(null);

        // Captured by the click listener below, which builds a fresh tooltip anchored to this
        // button on each tap.
        ImageView shootingDataProfileHelpButton = navigationView.getHeaderView(0).findViewById(R.id.shootingDataProfileHelpButton);
        shootingDataProfileHelpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Tooltip.Builder(shootingDataProfileHelpButton)
                        .setText(getString(R.string.shooting_data_profile_help))
                        .setCancelable(true)
                        .setDismissOnClick(true)
                        .setCornerRadius(10f)
                        .setGravity(Gravity.BOTTOM)
                        .setTextColor(ContextCompat.getColor(activity, R.color.colorWhite))
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        .show();
            }
        });
        // The first marking of the current section; onResume repeats it each time the screen
        // returns.
        setThisSelected(navigationView);
    }

    /**
     * Checks the menu item of the section the current screen belongs to; screens that match none
     * of these tests leave every item as it was.
     */
    void setThisSelected(NavigationView navigationView) {
        // The team test comes first so that a trained screen is marked as team even when it is
        // also a DashActivity or a DiaryActivity; the dashboard and diary tests reject trained
        // screens in any case.
        if (isTeamSection(activity)) {
            navigationView.getMenu().findItem(R.id.nav_team).setChecked(true);
        } else if (activity instanceof AccountActivity) {
            navigationView.getMenu().findItem(R.id.nav_account).setChecked(true);
        } else if (isDashBoardSection(activity)) {
            navigationView.getMenu().findItem(R.id.nav_stats).setChecked(true);
        } else if (activity instanceof ImportableSessionsActivity) {
            navigationView.getMenu().findItem(R.id.nav_import_sessions).setChecked(true);
        } else if (isEquipmentsSection(activity)) {
            navigationView.getMenu().findItem(R.id.nav_equipments).setChecked(true);
        } else if (activity instanceof StoreLocatorActivity) {
            navigationView.getMenu().findItem(R.id.nav_tav_locator).setChecked(true);
        } else if (isDiarySection(activity)) {
            navigationView.getMenu().findItem(R.id.nav_diario).setChecked(true);
        } else if (isDiagnosticSection(activity)) {
            navigationView.getMenu().findItem(R.id.nav_diagnostic).setChecked(true);
        } else if (activity instanceof SettingsActivity) {
            navigationView.getMenu().findItem(R.id.nav_settings).setChecked(true);
        } else if (activity instanceof HelpActivity) {
            navigationView.getMenu().findItem(R.id.nav_support).setChecked(true);
        }
    }

    /**
     * Groups the dashboard with the screens reached from it, such as detail, series creation and
     * KPI screens, but only for screens that are not trained; a trained DashActivity returns false
     * here.
     */
    boolean isDashBoardSection(Activity activity) {
        return (!trainedActivity && (activity instanceof DashActivity ||
                activity instanceof DailyViewActivity ||
                activity instanceof SchemaDetailActivity ||
                activity instanceof SeriesDetailActivity ||
                activity instanceof SkeetDetailActivity ||
                activity instanceof UniversalTrapDetailActivity ||
                activity instanceof CreateSeriesActivityStep1 ||
                activity instanceof CreateSeriesActivityStep2 ||
                activity instanceof TavListActivity ||
                activity instanceof TrapDetailActivity ||
                activity instanceof KpiActivity)
        );
    }

    /**
     * Used by the import menu case; a trained ImportableSessionsActivity does not count, so
     * choosing the item from it starts a fresh instance.
     */
    boolean isImportSessionSection(Activity activity) {
        return (!trainedActivity && activity instanceof ImportableSessionsActivity);
    }

    /**
     * True only for the plain dashboard, not its detail screens; isDrawerSection uses it so that
     * dashboard sub-screens show a back arrow.
     */
    boolean isMyDashBoardActivity(Activity activity) {
        return activity instanceof DashActivity && !trainedActivity;
    }

    /**
     * Any screen with trainedActivity set counts as team, whatever its class.
     */
    boolean isTeamSection(Activity activity) {
        return isTrainedActivity() || activity instanceof TeamActivity;
    }

    /**
     * All diagnostic steps and the result share one section, so choosing Diagnostic from inside
     * the flow does not restart it.
     */
    boolean isDiagnosticSection(Activity activity) {
        return activity instanceof DiagnosticActivity ||
                activity instanceof DiagnosticActivityStep1 ||
                activity instanceof DiagnosticActivityStep2 ||
                activity instanceof DiagnosticActivityStep3 ||
                activity instanceof DiagnosticActivityResult;
    }

    /**
     * Covers the overview, list and detail screens; only EquipmentsActivity itself shows the
     * drawer indicator in isDrawerSection.
     */
    boolean isEquipmentsSection(Activity activity) {
        return activity instanceof EquipmentsActivity ||
                activity instanceof EquipmentListActivity ||
                activity instanceof EquipmentDetailActivity;
    }

    /**
     * Diary and diary detail count only when the screen is not trained; trained ones fall under
     * isTeamSection.
     */
    boolean isDiarySection(Activity activity) {
        return (!isTrainedActivity() && (
                activity instanceof DiaryActivity ||
                activity instanceof DiaryDetailActivity)
        );
    }

    public boolean isTrainedActivity() {
        return trainedActivity;
    }

    /**
     * Shows the points row only when points are known and Session allows the level to be shown;
     * INVISIBLE hides the row but keeps its space in the header layout.
     */
    void updatePointsCounter() {
        View headerView = navigationView.getHeaderView(0);

        ConstraintLayout pointsLayout = headerView.findViewById(R.id.pointsLayout);
        // getPoints is null until updateDrawer stores a value, so the first screens may hide the
        // row until a refresh arrives.
        if (RuntimeStorageManager.getInstance().getPoints() != null && Session.getInstance(this).isLevelShown()) {
            pointsLayout.setVisibility(View.VISIBLE);
            long points = RuntimeStorageManager.getInstance().getPoints();
            TextView shotTextView = headerView.findViewById(SHOT_TEXTVIEW);
            shotTextView.setText(GenericUtils.df_thousand_dot.format(points));
        } else {
            // Covers both a missing points value and the user choosing to hide the level.
            pointsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Draws the level banner and name from the cached level; clicking anywhere on the header opens
     * the loyalty program screen.
     */
    void updateLevel() {
        View headerView = navigationView.getHeaderView(0);

        TextView textView = headerView.findViewById(R.id.level_textview);
        View dividerView = headerView.findViewById(R.id.dividerView);

        ConstraintLayout constraintLayout = headerView.findViewById(R.id.constraintLayoutHeader);


        // The listener goes through onNavigationItemSelected, so it shares that method's
        // already-there check and drawer closing.
        constraintLayout.setOnClickListener(startLoyaltyProgramActivity);


        // The level image becomes the header background and hides the divider; without an image,
        // or when the level is hidden, a white background with the divider is used instead.
        if (RuntimeStorageManager.getInstance().getLevel() != null && RuntimeStorageManager.getInstance().getLevel().image != null && Session.getInstance(this).isLevelShown()) {

            constraintLayout.setBackground(RuntimeStorageManager.getInstance().getLevel().image);
            dividerView.setVisibility(View.INVISIBLE);
        } else {

            constraintLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
            dividerView.setVisibility(View.VISIBLE);
        }

        // The name is tested apart from the image, so a level with a name but no image still shows
        // its text over the white background.
        if (RuntimeStorageManager.getInstance().getLevel() != null && RuntimeStorageManager.getInstance().getLevel().name != null && Session.getInstance(this).isLevelShown()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(RuntimeStorageManager.getInstance().getLevel().name);
        } else {

            textView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Rebuilds both badge rows from the cached achievements: row one gets up to four of the last
     * rewards, row two up to three before them, and a "..." cell marks the empty or overflowing
     * cases.
     */
    void updateRewardView() {

        View headerView = navigationView.getHeaderView(0);

        LinearLayout rewardRow1 = headerView.findViewById(R.id.rewardRow1);
        // Both rows are emptied before anything is added, so repeated calls after each refresh do
        // not pile up duplicate badges; with achievements hidden the rows stay empty.
        rewardRow1.removeAllViews();

        LinearLayout rewardRow2 = headerView.findViewById(R.id.rewardRow2);
        rewardRow2.removeAllViews();

        if (Session.getInstance(this).areAchievementsShown()) {



            // Only rewards that have a badge image take part, so n counts drawable badges, not
            // achievements.
            List<Reward> rewards = new ArrayList<>();
            List<Achievement> achievements = RuntimeStorageManager.getInstance().getAchievements();
            if (achievements != null) {

                for (Achievement item :
                        achievements) {

                    if (item.reward != null && item.reward.badgeImage != null ) {
                        rewards.add(item.reward);
                    }
                }
            }


            // Counting from the end and inserting at index 0 keeps the original list order on
            // screen: with n = 5, row one ends as rewards 1, 2, 3, 4 and row two holds reward 0.
            final int n = rewards.size();
            for (int i = 0; i < n && i < 4; i++) {



                // Each badge, like the "..." cell, opens the achievements screen through the
                // shared listener.
                ImageView imageView = createRewardImageView(rewards.get(n - 1 - i), startAchievementsDetailActivity);


                rewardRow1.addView(imageView, 0);
            }

            // Indexes 4 to 6 take the next three rewards back from the end, which only happens
            // when n is 5 or more.
            for (int i = 4; i < n && i < 7; i++) {



                ImageView imageView = createRewardImageView(rewards.get(n - 1 - i), startAchievementsDetailActivity);


                rewardRow2.addView(imageView, 0);
            }

            // n = 0 puts "..." alone in row one; n = 7 fills both rows with no marker; n = 8 or
            // more prepends "..." to row two, because at most seven badges are drawn.
            if (n == 0) {
                rewardRow1.addView(createRewardContinueTextView(startAchievementsDetailActivity), 0);

            } else if (n >= 8) {
                // The marker goes to the left of row two, before the three older badges.
                rewardRow2.addView(createRewardContinueTextView(startAchievementsDetailActivity), 0);

            }
        }


    }



    /**
     * Clicks on the header act as if the menu item header_card was selected; the menu is looked up
     * at click time, after setupNavi has run.
     */
    View.OnClickListener startLoyaltyProgramActivity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            MenuItem menuItem = navigationView.getMenu().findItem(R.id.header_card);
            onNavigationItemSelected(menuItem);
        }
    };


    /**
     * Shared by every badge and by the "..." cell; it selects achievements_header_item, which
     * opens AchievementDetailActivity unless it is already showing.
     */
    View.OnClickListener startAchievementsDetailActivity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            MenuItem menuItem = navigationView.getMenu().findItem(R.id.achievements_header_item);
            onNavigationItemSelected(menuItem);

        }
    };



    /**
     * Reads the account name, display name and photo URL from Session, which updateDrawer
     * refreshes, and applies the user's photo and username visibility choices.
     */
    void updateAccountHeader() {
        View headerView = navigationView.getHeaderView(0);

        TextView textView = headerView.findViewById(ACCOUNT_TEXTVIEW);
        CircleImageView circleImageView = headerView.findViewById(ACCOUNT_IMAGEVIEW);

            String usernameString = Session.getInstance(this).getAccountName();
            String display_name = Session.getInstance(this).getDisplayName();
            String profileImageUrl = Session.getInstance(this).getProfileImageUrl();

            // Picasso loads the remote photo only when photos are allowed and the URL is not
            // empty; the default profile drawable covers both the loading wait and a failed load.
            if (Session.getInstance(this).isPhotoShown() && GenericUtils.stringIsNotEmpty(profileImageUrl)) {
                Picasso.get()
                        .load(profileImageUrl)
                        .placeholder(R.drawable.user_profile)
                        .error(R.drawable.user_profile)
                        .centerCrop()
                        .fit()
                        .into(circleImageView);
            } else {
                Drawable profileIcon = ContextCompat.getDrawable(this, R.drawable.user_profile);
                circleImageView.setImageDrawable(profileIcon);
            }

            if (Session.getInstance(this).isUsernameShown()) {
                textView.setVisibility(View.VISIBLE);
                // A non-empty display name wins; otherwise the account name is shown, with null
                // turned into an empty string so setText never gets null.
                if (display_name != null && !display_name.equals("")) {
                    textView.setText(display_name);
                } else {
                    if (usernameString == null || usernameString.equals(""))
                        usernameString = "";

                    textView.setText(usernameString);
                }
            } else {
                textView.setVisibility(View.INVISIBLE);
            }

    }

    /**
     * Builds one square badge of reward_size with a left margin; the listener parameter shadows
     * the field of the same name, and callers pass that field in.
     */
    ImageView createRewardImageView(Reward reward, View.OnClickListener startAchievementsDetailActivity) {

        ImageView imageView = new ImageView(this);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.reward_size),
                (int) getResources().getDimension(R.dimen.reward_size));


        // The density is cast to int before multiplying, so on a 2.625 screen the margin is 8 * 2
        // = 16 px.
        params.setMargins(8 * (int) getResources().getDisplayMetrics().density, 0,0,0);



        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(reward.badgeImage);
        imageView.setOnClickListener(startAchievementsDetailActivity);


        return imageView;
    }

    /**
     * Same size and margin as a badge, so the "..." cell lines up with the badges in a row.
     */
    TextView createRewardContinueTextView(View.OnClickListener startAchievementsDetailActivity) {

        TextView textView = new TextView(this);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.reward_size),
                (int) getResources().getDimension(R.dimen.reward_size));


        params.setMargins(8 * (int) getResources().getDisplayMetrics().density, 0,0,0);


        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText("...");
        textView.setOnClickListener(startAchievementsDetailActivity);


        return textView;
    }

    /**
     * questo viene chiamato quando clicco un item del navigation drawer. Qui seleziono l'activity giusta, reagisco all'utente.
     * Hook per chiamata diretta.
     *
     * Ricorda: fuori dalla dashboard aggiungo i flag FLAG_ACTIVITY_NEW_TASK e FLAG_ACTIVITY_CLEAR_TASK: l'activity aperta diventa l'unica della task.
     * @param menuItem l'item selezionato
     * @return true se gestisco la selezione un qualsiasi modo
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Every case closes the drawer and returns true, and only starts its screen when the user
        // is not already in that section; unknown ids also close the drawer but return false.
        switch (menuItem.getItemId()) {
            case R.id.nav_stats:
                // Sections are used instead of single classes so that, from a dashboard detail
                // screen, choosing Stats just closes the drawer rather than reopening the
                // dashboard.
                if (!isDashBoardSection(activity)) {
                    Intent intent5 = new Intent(activity, DashActivity.class);
                    addClearTaskFlag(intent5);
                    activity.startActivity(intent5);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_team:
                if (!isTeamSection(activity)) {
                    final Intent intent = new Intent(activity, TeamActivity.class);
                    addClearTaskFlag(intent);
                    activity.startActivity(intent);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_account:
                if (!(activity instanceof AccountActivity)) {
                    final Intent intent1 = new Intent(activity, AccountActivity.class);
                    addClearTaskFlag(intent1);
                    activity.startActivity(intent1);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_support:
                // Unlike the other cases, Help gets no clear-task flags, so it opens on top of the
                // current screen and back returns to it.
                if (!(activity instanceof HelpActivity)) {
                    final Intent intent2 = new Intent(activity, HelpActivity.class);
                    activity.startActivity(intent2);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_diagnostic:
                if (!isDiagnosticSection(activity)) {
                    final Intent intent3 = new Intent(activity, DiagnosticActivity.class);
                    addClearTaskFlag(intent3);
                    activity.startActivity(intent3);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_settings:
                if (!(activity instanceof SettingsActivity)) {
                    final Intent intent4 = new Intent(activity, SettingsActivity.class);
                    addClearTaskFlag(intent4);
                    activity.startActivity(intent4);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_import_sessions:
                if (!isImportSessionSection(activity)) {
                    final Intent intentImportSession = new Intent(activity, ImportableSessionsActivity.class);
                    addClearTaskFlag(intentImportSession);
                    activity.startActivity(intentImportSession);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_diario:
                if (!isDiarySection(activity)) {
                    final Intent intentDiary = new Intent(activity, DiaryActivity.class);
                    addClearTaskFlag(intentDiary);
                    activity.startActivity(intentDiary);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_equipments:
                if (!isEquipmentsSection(activity)) {
                    final Intent intentEquipments = new Intent(activity, EquipmentsActivity.class);
                    addClearTaskFlag(intentEquipments);
                    activity.startActivity(intentEquipments);
                }
                drawer.closeDrawers();
                return true;
            case R.id.nav_tav_locator:
                if (!(activity instanceof StoreLocatorActivity)) {
                    // Here the start is deferred: the dialog shows at once, and the runnable given
                    // to runWhenIdle starts StoreLocatorActivity and hides the dialog.
                    showProgressDialog();
                    drawerToggle.runWhenIdle(() -> {
                        final Intent intentStoreLocator = new Intent(activity, StoreLocatorActivity.class);
                        addClearTaskFlag(intentStoreLocator);
                        activity.startActivity(intentStoreLocator);
                        hideProgressDialog();
                    });
                }
                drawer.closeDrawers();
                return true;
            // Reached from the header click listener as well as from a menu item.
            case R.id.header_card:
                if (!(activity instanceof LoyaltyProgramActivity)) {
                    final Intent intentLoyalty = new Intent(activity, LoyaltyProgramActivity.class);
                    addClearTaskFlag(intentLoyalty);
                    activity.startActivity(intentLoyalty);
                }
                drawer.closeDrawers();
                return true;
            case R.id.achievements_header_item:
                if (!(activity instanceof AchievementDetailActivity)) {
                    final Intent intentAchievements = new Intent(activity, AchievementDetailActivity.class);
                    addClearTaskFlag(intentAchievements);
                    activity.startActivity(intentAchievements);
                }
                drawer.closeDrawers();
                return true;
            // Unmatched items still close the drawer; returning false tells the NavigationView the
            // selection was not handled.
            default:
                drawer.closeDrawers();
                return false;
        }
    }

    /**
     * With the indicator disabled the toolbar shows the up arrow, and onOptionsItemSelected treats
     * it as back; syncState redraws the icon after each change.
     */
    public void setDrawerState(boolean enabled) {
        if ( enabled ) {
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.syncState();
        }
        else {
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.syncState();
        }
    }



    /**
     * Dirotta al gestore del drawerLayout. Vogliamo passare direttamente perché non abbiamo niente da dire.
     * @param newConfig la nuova configurazione applicata
     */
    @Override
    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle needs the new configuration to keep its icon in step after changes such as
        // rotation.
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * chiude il drawer se e' aperto, altrimenti torna all'activity precedente.
     * se questa activity e' la radice della task e non e' la dashboard, riapre la dashboard.
     */
    @Override
    @CallSuper
    public void onBackPressed() {
        // se il drawer e' aperto chiudilo
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // Closing the open drawer consumes the back press, so the screen itself is not left.
            drawer.closeDrawer(GravityCompat.START,true);
            return;
        }
        // se siamo la radice della task e non la dashboard, riapriamo la dashboard
        if (isTaskRoot() && !(activity instanceof DashActivity)) {
            // Clear-task navigation leaves the opened screen as task root, so without this the
            // back press would exit the app instead of returning to the dashboard.
            Intent dashboard = new Intent(activity,DashActivity.class);
            // CLEAR_TOP means a DashActivity already in the task is brought forward with the
            // activities above it cleared, instead of stacking another copy.
            dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboard);
        }
        // Always reached when the drawer was closed, so the current screen still finishes after
        // the dashboard is started.
        super.onBackPressed();
    }

    /**
     * Runs on each return to the screen, because trainer state and the import permission stored in
     * Session may have changed since the last visit.
     */
    @Override
    protected void onResume() {
        // abilita il drawer solo nelle schermate permesse
        setDrawerState(isDrawerSection());

        setThisSelected(navigationView);

        // Hides the import item unless Session says the import permission is enabled.
        updateNavImportSessionVisibility();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels a refresh still in flight so that its callback does not touch this destroyed
        // screen's header.
        if (drawerUpdateCallDisposable != null) {
            drawerUpdateCallDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * The visibility follows the Session flag on every call, so a permission lost since the last
     * resume hides the item again.
     */
    public void updateNavImportSessionVisibility() {
        Menu navigationViewMenu = navigationView.getMenu();
        MenuItem menuItemImportSession = navigationViewMenu.findItem(R.id.nav_import_sessions);

        //IF NOT GESTGARE AUTHORIZED -> NAV ITEM NOT DISPLAYED
        if (Session.getInstance(this).getImportGestGareSessionsIsEnabled()) {
            menuItemImportSession.setVisible(true);
        } else {
            menuItemImportSession.setVisible(false);
        }
    }

    /**
     * Lets subclasses reach a drawer menu item by id; navigationView is set only once onPostCreate
     * has run.
     */
    protected MenuItem getMenuItem(@IdRes int menuID) {
        return navigationView.getMenu().findItem(menuID);
    }

    /**
     * ci dice se siamo su activity che abbiamo il drawer
     * @return true se dobbiamo abilitare il drawer
     */
    @SuppressWarnings("RedundantIfStatement")
    private boolean isDrawerSection() {
        // Lists the top-level screens that show the drawer indicator; sub-screens such as
        // dashboard details or diagnostic steps get the back arrow instead.
        if ( isMyDashBoardActivity(activity)
                || activity instanceof StoreLocatorActivity
                || activity instanceof ImportableSessionsActivity
                || activity instanceof EquipmentsActivity
                || ( activity instanceof DiaryActivity && !isTrainedActivity()  )
                || activity instanceof TeamActivity
                || activity instanceof AccountActivity
                || activity instanceof HelpActivity
                || activity instanceof DiagnosticActivity
                || activity instanceof SettingsActivity
                || activity instanceof LoyaltyProgramActivity
                || (activity instanceof AchievementDetailActivity && !showBackIcon )
                ) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Invoca il drawerLayout e chiedi l'handling degli eventi!
     * @param item l'evento in input
     * @return true se consumato.
     */
    @Override
    @CallSuper
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the drawer indicator off, the home button means back; that branch still goes on to
        // super.onOptionsItemSelected and returns its result.
        if (item.getItemId()==android.R.id.home && !drawerToggle.isDrawerIndicatorEnabled()) {
            onBackPressed();
        } else if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * From the dashboard no flags are added, so the dashboard stays under the new screen; from
     * anywhere else the new screen replaces the whole task.
     */
    protected void addClearTaskFlag(Intent intent) {
        if ( !(activity instanceof DashActivity) ) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }


    /**
     * Refreshes the header on drawer open only when more than THIRTY_SECONDS has passed since the
     * last refresh stored in Session, so the limit is shared by all screens using that Session.
     */
    protected void updateDrawer() {

        // With a last refresh at 10000 ms, opening at 35000 gives 25000 and skips; opening at
        // 40001 gives 30001 and refreshes; a gap of exactly 30000 also skips.
        long now = System.currentTimeMillis();

        // aggiorno in maniera asincrona l'header del drawer, solo se non ha gia' fatto negli ultimi 30 secondi
        if ( (now - Session.getInstance(this).getLastHeaderUpdateMillis()) > THIRTY_SECONDS ) {

            // The time is saved before the request, so a failed request also blocks new attempts
            // for the next thirty seconds.
            Session.getInstance(this).setLastHeaderUpdateMillis(now);

            // Only one refresh runs at a time; an older one still pending is cancelled here.
            if (drawerUpdateCallDisposable!=null) {
                drawerUpdateCallDisposable.dispose();
            }
            LogUtils.LOGD("DRAWER", "UPDATE");

            // Both calls are turned into Observables so that zip can pair one result from each.
            Observable<GetGamificationReponseModel> obsGetGamificationReponseModel = BerettaAPI.getInstance(this).getGamificationData().subscribeOn(Schedulers.newThread()).toObservable();
            Observable<PermissionResponseModel> obsPermissionModel = BerettaAPI.getInstance(this).getPermissions().subscribeOn(Schedulers.newThread()).toObservable();




            // zip waits for both responses and combines them into one map; if either call fails,
            // the error callback runs and neither result is stored.
            drawerUpdateCallDisposable =
                    Observable.zip(obsGetGamificationReponseModel.subscribeOn(Schedulers.io()), obsPermissionModel.subscribeOn(Schedulers.io()), (getGamificationReponseModel, permissionResponseModel) -> {
                        Map<String, Object> result = new HashMap<>();
                        // Runs inside the combiner on the background thread, before the result is
                        // handed on, so the UI refresh below comes after downloadAssets has
                        // returned.
                        getGamificationReponseModel.downloadAssets(activity);

                        result.put("getGamificationReponseModel", getGamificationReponseModel);
                        result.put("permissionResponseModel", permissionResponseModel);
                        return result;
                    })
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(Schedulers.newThread())
                            .subscribe(resultSet -> {
                                    // The map keys must match the names used in the combiner
                                    // above, otherwise the casts get null and the updates are
                                    // skipped.
                                    GetGamificationReponseModel getGamificationReponseModel = (GetGamificationReponseModel) resultSet.get("getGamificationReponseModel");
                                    PermissionResponseModel permissionModel = (PermissionResponseModel) resultSet.get("permissionResponseModel");


                                    // Each field is stored only when present, so a partial
                                    // response keeps the earlier cached level, points or
                                    // achievements.
                                    if ( getGamificationReponseModel != null ) {
                                        if (getGamificationReponseModel.response != null && getGamificationReponseModel.response.level != null) {
                                            RuntimeStorageManager.getInstance().setLevel(Level.Factory.createLevel(getGamificationReponseModel.response.level));
                                        }


                                        if (getGamificationReponseModel.response != null && getGamificationReponseModel.response.points != null) {
                                            RuntimeStorageManager.getInstance().setPoints(getGamificationReponseModel.response.points);

                                        }



                                        if (getGamificationReponseModel.response != null && getGamificationReponseModel.response.achievements != null) {
                                            RuntimeStorageManager.getInstance().setAchievements(Achievement.Factory.createAchievementsList(getGamificationReponseModel.response.achievements));
                                        }

                                    }


                                    // Permission data is applied only when its info block exists;
                                    // the trainer flag also needs a permissions block, while shot
                                    // count, display name and photo URL each go into Session only
                                    // when present.
                                    if ( permissionModel != null && permissionModel.getInfo() != null ) {

                                        if (permissionModel.getPermissions() != null && permissionModel.getPermissions().getTrainer() != null) {
                                            // Session is reached through the application context
                                            // because this callback runs on a background thread
                                            // and may finish after the activity is gone.
                                            Session.getInstance(getApplicationContext()).setTrainer(permissionModel.getPermissions().getTrainer());
                                        }

                                        if (permissionModel.getInfo().getShot_count() != null) {
                                            Session.getInstance(getApplicationContext()).setShotCount(permissionModel.getInfo().getShot_count());
                                        }

                                        if (permissionModel.getInfo().getDisplay_name() != null) {
                                            Session.getInstance(getApplicationContext()).setDisplayName(permissionModel.getInfo().getDisplay_name());
                                        }

                                        if (permissionModel.getInfo().getProfile_image() != null) {
                                            Session.getInstance(getApplicationContext()).setProfileImageUrl(permissionModel.getInfo().getProfile_image());
                                        }

                                    }

                                    // The header views can only be changed on the UI thread, so
                                    // all four redraws are posted there once both results are
                                    // stored.
                                    runOnUiThread(() -> {
                                        updatePointsCounter();
                                        updateLevel();
                                        updateRewardView();
                                        updateAccountHeader();
                                    });

                            }, throwable -> {
                                // in caso di errore l'header resta invariato
                            });


        } else {
            LogUtils.LOGD("DRAWER", "NOT UPDATE");
        }


    }

    /**
     * Si puo' chiamare esternamente al drawer layount
     */
    public void closeDrawer() {
        // Closes any open drawer, the same as the menu cases do after a selection.
        drawer.closeDrawers();
    }

}
