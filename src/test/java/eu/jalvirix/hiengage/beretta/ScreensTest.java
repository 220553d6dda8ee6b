/*
 * Starts every activity declared in the app's own package after a shooter signs in. Each start
 * gets a fresh intent carrying all the extras these screens read. Exceptions are collected per
 * class, so one run reports every failing screen at once.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import eu.jalvirix.hiengage.beretta.models.GestgareSession;
import eu.jalvirix.hiengage.beretta.models.HandMadeSeries;
import eu.jalvirix.hiengage.beretta.models.ShootingNote;
import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;

import static org.junit.Assert.assertEquals;

/** Every activity of the manifest comes up, with the extras its callers pass, for a signed-in user. */
public class ScreensTest extends AppTestSupport {

    @Test
    public void everyScreenOfTheManifestCanBeCreated() throws Exception {
        Activity dash = signIn("anna@example.com", "secret1");
        StringBuilder failed = new StringBuilder();
        // GET_ACTIVITIES makes the package info list the activities declared in the manifest.
        for (ActivityInfo info : dash.getPackageManager().getPackageInfo(dash.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.startsWith(dash.getPackageName())) {
                continue; // the libraries' own screens (billing, ...) are started by the libraries
            }
            // A fresh intent for each activity; extras a screen does not read are ignored.
            Intent intent = new Intent();
            intent.putExtra("EXTRA_IS_ADDING_NOTE_KEY", true);
            intent.putExtra("EXTRA_NOTE_KEY", new ShootingNote(Calendar.getInstance().getTimeInMillis()));
            intent.putExtra("EXTRA_TRAINER_NOTE_KEY", new ShootingTrainerNote(Calendar.getInstance().getTimeInMillis()));
            HandMadeSeries series = new HandMadeSeries();
            series.setDate(new Date());
            series.setSpecialtyId(1);
            series.setModeId(1);
            series.setCompetitionId(1L);
            series.setStartingPlatform(1);
            intent.putExtra("EXTRA_SERIES_KEY", series);
            // Activities whose class name contains "Skeet" get specialty id 2, and every other one
            // gets 1.
            intent.putExtra("EXTRA_SPECIALTY_ID", info.name.contains("Skeet") ? 2 : 1);
            intent.putExtra("GestgareSession", new GestgareSession(1, new Date(), "GG-1", 20, 1, "Range", "trap", new ArrayList<>(), null, false, 1));
            // The shot info goes in as a Gson JSON string, not as a Parcelable.
            intent.putExtra("EXTRA_SHOT_INFO", new com.google.gson.Gson().toJson(new eu.jalvirix.hiengage.beretta.models.ShotInfo(1, "left", 10f, 2f, 50f)));
            try {
                // asSubclass throws if a manifest entry is not an Activity, and that failure is
                // collected like any other.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                // Settling inside the try lets posted work run here, so its failures are caught
                // too.
                host.settle(5000);
            } catch (Throwable e) {
                // Throwable rather than Exception, so errors such as a failed inflation are
                // collected as well.
                failed.append(info.name).append(": ").append(e).append('\n');
            }
        }
        // Comparing against an empty string puts the full list of failures into the assertion
        // message.
        assertEquals("", failed.toString());
    }
}
