/*
 * Checks a user's zone list end to end: creating, renaming and deleting a zone through dialogs,
 * the required-name check, a refused deletion of a zone that a series uses, and paging after zones
 * are added. Each test makes a new user and, where it needs data, seeds it with direct API calls.
 * Each test then reaches the list by opening the manual series screen from the fab and choosing
 * the last entry of its zone spinner.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import eu.jalvirix.hiengage.beretta.activities.TavListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's shooting zones, opened from the "add zone" entry of the manual series screen. */
public class ZonesTest extends DataSupport {

    /**
     * Signs in, opens the manual series screen from the fab and goes on to the zone list.
     */
    private Activity openZones(String email, String password) {
        return openZones(click(signIn(email, password), R.id.fab));
    }

    /**
     * Choosing the last spinner entry is what opens the list; settle lets the new activity start,
     * and the class check fails the test if anything else opened.
     */
    private Activity openZones(Activity step1) {
        Spinner zones = step1.findViewById(R.id.tavSpinner);
        zones.setSelection(zones.getCount() - 1);
        Activity list = host.settle();
        assertEquals(TavListActivity.class, list.getClass());
        return list;
    }

    /**
     * Types into the text field of the most recent dialog and presses its positive button,
     * returning the activity shown afterwards.
     */
    private Activity name(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textEditText)).setText(text);
        return press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void zoneIsCreatedRenamedAndDeleted() throws Exception {
        String email = newEmail();
        newUser(email, "pw1234");
        Activity list = openZones(email, "pw1234");
        click(list, R.id.fab);
        name("North range");
        assertTrue(host.describe().contains("North range"));

        // Tapping a row opens the name dialog again, this time to rename that zone.
        touch(row(list, 0).findViewById(R.id.tavContainer));
        name("South range");
        // Going back and reopening the list makes it load again, so the check sees the saved name
        // and not just the edited row.
        list = openZones(host.back());
        assertTrue(host.describe().contains("South range"));

        tap(row(list, 0).findViewById(R.id.deleteContainer));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(host.describe().contains("South range"));
        assertShows("No shooting ranges");
    }

    @Test
    public void anEmptyNameIsRequired() throws Exception {
        String email = newEmail();
        newUser(email, "pw1234");
        click(openZones(email, "pw1234"), R.id.fab);
        // Confirming with no name must give the required-field message.
        name("");
        assertTrue(host.describe().contains("Required field"));
    }

    @Test
    public void aZoneUsedByASeriesIsNotDeleted() throws Exception {
        String email = newEmail();
        String token = newUser(email, "pw1234");
        api("POST", "api/shooter/data/zone/create", "{\"name\":\"Used range\"}", token);
        // The lazy prefix stops at the first "id": and the tail is dropped, so a list such as
        // [{"id":42,"name":...}] yields 42, the zone just created.
        String id = api("GET", "api/shooter/data/zone/list?page=0", null, token).replaceAll(".*?\"id\":(\\d+).*", "$1");
        // A series that names this zone is what makes its deletion fail.
        api("POST", "api/shooter/serie/create/v2", "{\"modeId\":1,\"date\":\"2024-05-10T10:00:00.000Z\",\"zoneId\":" + id + "}", token);
        Activity list = openZones(email, "pw1234");
        tap(row(list, 0).findViewById(R.id.deleteContainer));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The error is shown and the zone stays in the list below it.
        assertTrue(shows("The shooting range could not be deleted"));
        assertTrue(host.describe().contains("Used range"));
    }

    @Test
    public void scrollingLoadsTheNextPageAlsoAfterRangesAreAdded() throws Exception {
        String email = newEmail();
        String token = newUser(email, "pw1234");
        // Ten zones come through the API, enough to fill the first page the scroll below reaches
        // the end of; two more are then added through the dialog.
        for (int i = 1; i <= 10; i++) {
            api("POST", "api/shooter/data/zone/create", "{\"name\":\"Range " + i + "\"}", token);
        }
        Activity zones = openZones(email, "pw1234");
        for (int i = 11; i <= 12; i++) {
            click(zones, R.id.fab);
            name("Range " + i);
        }
        RecyclerView list = zones.findViewById(R.id.recyclerView);
        list.scrollBy(0, 300); // to the end of the first page
        host.settle();
        // The scroll must have fetched the second page: 10 zones from the API plus 2 from the
        // dialog gives 12, with none lost or doubled by the additions.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
