package eu.jalvirix.hiengage.beretta.utils;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle that can hold back a piece of work until the drawer has stopped moving, so a new
 * screen is not started while the closing animation still runs.
 */
public class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {

    private final DrawerLayout drawerLayout;
    private Runnable runnable;

    public SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        if (runnable != null && newState == DrawerLayout.STATE_IDLE) {
            Runnable toRun = runnable;
            runnable = null;
            toRun.run();
        }
    }

    /**
     * Runs the work once the drawer is idle. A drawer that is already closed leaves nothing to wait
     * for, so the work runs at once.
     */
    public void runWhenIdle(Runnable runnable) {
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            this.runnable = runnable;
        } else {
            this.runnable = null;
            runnable.run();
        }
    }
}
