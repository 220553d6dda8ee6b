/*
 * Checks the signed-in dashboard's navigation drawer: the header's points, level, name and badges,
 * the action bar title after the drawer opens and closes, the screen each menu entry opens, the
 * header's taps, and the import entry staying hidden. Every test signs in as the same account and
 * reads views from the NavigationView's first header.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import eu.jalvirix.hiengage.beretta.activities.AccountActivity;
import eu.jalvirix.hiengage.beretta.activities.AchievementDetailActivity;
import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.activities.DiagnosticActivity;
import eu.jalvirix.hiengage.beretta.activities.DiaryActivity;
import eu.jalvirix.hiengage.beretta.activities.EquipmentsActivity;
import eu.jalvirix.hiengage.beretta.activities.HelpActivity;
import eu.jalvirix.hiengage.beretta.activities.LoyaltyProgramActivity;
import eu.jalvirix.hiengage.beretta.activities.SettingsActivity;
import eu.jalvirix.hiengage.beretta.activities.StoreLocatorActivity;
import eu.jalvirix.hiengage.beretta.activities.TeamActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The navigation drawer: its header from the stand-in, its menu, and the header taps. */
public class DrawerTest extends SignedInSupport {

    @Test
    public void headerShowsPointsLevelBadgesAndName() throws Exception {
        Activity dash = signIn("anna@example.com", PASSWORD);
        View header = ((NavigationView) dash.findViewById(R.id.navigation_view)).getHeaderView(0);
        // The header's points must equal what pointsOnStandIn() returns for this account.
        assertEquals(pointsOnStandIn(), ((TextView) header.findViewById(R.id.shotNumberTextView)).getText().toString());
        assertEquals("Shooter", ((TextView) header.findViewById(R.id.level_textview)).getText().toString());
        assertEquals("Anna Rossi", ((TextView) header.findViewById(R.id.account_textview)).getText().toString());
        // rewardRow1 holds four badge views for this account.
        assertEquals(4, ((ViewGroup) header.findViewById(R.id.rewardRow1)).getChildCount());
    }

    @Test
    public void closingTheDrawerKeepsTheScreensTitle() {
        Activity dash = signIn("anna@example.com", PASSWORD);
        androidx.drawerlayout.widget.DrawerLayout drawer = dash.findViewById(R.id.drawer_layout);
        // false turns off the animation, so opening and closing finish without the clock moving;
        // settle runs the listeners.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        host.settle();
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
        host.settle();
        // After closing, the action bar title again equals the activity's title.
        assertEquals(dash.getTitle(), ((androidx.appcompat.app.AppCompatActivity) dash).getSupportActionBar().getTitle());
    }

    @Test
    public void everyMenuItemOpensItsScreen() {
        Activity dash = signIn("anna@example.com", PASSWORD);
        // items and screens are parallel arrays: entry i must open screens[i], and nav_stats leads
        // to DashActivity.
        int[] items = {R.id.nav_account, R.id.nav_settings, R.id.nav_team, R.id.nav_diagnostic, R.id.nav_diario,
                R.id.nav_equipments, R.id.nav_tav_locator, R.id.nav_stats, R.id.nav_support};
        Class<?>[] screens = {AccountActivity.class, SettingsActivity.class, TeamActivity.class, DiagnosticActivity.class,
                DiaryActivity.class, EquipmentsActivity.class, StoreLocatorActivity.class, DashActivity.class, HelpActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each step starts from host.current(), the screen the previous entry opened, so each
            // entry is picked from a different screen's drawer.
            assertEquals(screens[i], drawer(host.current(), items[i]).getClass());
        }
    }

    @Test
    public void headerCardOpensLoyaltyAndABadgeTheAchievements() {
        Activity dash = signIn("anna@example.com", PASSWORD);
        View header = ((NavigationView) dash.findViewById(R.id.navigation_view)).getHeaderView(0);
        // Clicking the header card opens the loyalty screen.
        header.findViewById(R.id.constraintLayoutHeader).performClick();
        assertEquals(LoyaltyProgramActivity.class, host.settle().getClass());
        // The header is looked up again on the new screen, because the old reference belongs to
        // the dashboard's drawer.
        header = ((NavigationView) host.current().findViewById(R.id.navigation_view)).getHeaderView(0);
        ((ViewGroup) header.findViewById(R.id.rewardRow1)).getChildAt(0).performClick();
        assertEquals(AchievementDetailActivity.class, host.settle().getClass());
    }

    @Test
    public void importEntryHiddenUntilGestgareImportIsOn() {
        Activity dash = signIn("anna@example.com", PASSWORD);
        // For this account the import entry stays hidden in the menu.
        assertFalse(((NavigationView) dash.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_import_sessions).isVisible());
    }
}
