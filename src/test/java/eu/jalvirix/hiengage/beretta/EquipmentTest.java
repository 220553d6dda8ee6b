/*
 * Drives the equipment screens: a list of kinds reached from the drawer, one list per kind, and a
 * detail form per kind whose inputs differ. MODELS and BRANDS are indexed like the kinds' rows,
 * and save() fills each kind's required inputs by that index before saving and going back. The
 * tests create and edit one item of every kind, make one item the default and check it cannot be
 * deleted while another can, and check that a typed shotgun model is added to the brand's models.
 */
package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Equipment: the kinds from the drawer, a list per kind, an item's detail screen per kind. */
public class EquipmentTest extends DataSupport {

    /** The rows of the kinds screen, in its order, with a model text to type (null: a spinner). */
    private static final String[] MODELS = {null, "Trap 24", "Sport", "Pro", "Shield", "Band", "Grip"};
    /**
     * BRANDS[i] is the brand that kind i's rows show; only kind 5 types it, and the other kinds
     * take brand spinner position 1.
     */
    private static final String[] BRANDS = {"Arcadia Arms", "Pointer Shells", "ClearSight", "VestPro", "QuietPro", "Pulse", "TrailStep"};

    /**
     * Signs in, opens the kinds list from the drawer and clicks row position; performItemClick
     * with a null view still calls the list's item listener.
     */
    private Activity openKind(String email, int position) {
        Activity kinds = drawer(signIn(email, "pw1234"), R.id.nav_equipments);
        ((ListView) kinds.findViewById(R.id.equipmentsListView)).performItemClick(null, position, position);
        return host.settle();
    }

    private void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // settle lets the selection's listener, and the views it changes, catch up before the next
        // input.
        host.settle();
    }

    /** Fills the required fields of kind i (model number m), saves and goes back to the list. */
    private Activity save(Activity detail, int i, int m) {
        // Kind 5 has a typed brand instead of a brand spinner.
        if (i == 5) {
            type(detail, R.id.marcaEditText, BRANDS[i]);
        } else {
            select(detail, R.id.brandSpinner, 1);
        }
        // A null model means the model is a spinner, where m is the position picked.
        if (MODELS[i] == null) {
            select(detail, R.id.modelSpinner, m);
        } else {
            // Typed models get the number appended, for example kind 1 with m = 2 types "Trap 24
            // 2".
            type(detail, R.id.modelEditText, MODELS[i] + " " + m);
        }
        // Kind 1 also needs its gram spinner set.
        if (i == 1) {
            select(detail, R.id.gramSpinner, 1);
        }
        // Kind 2's first save picks a lens, which opens a dialog confirmed with its positive
        // button.
        if (i == 2 && m == 1) {
            select(detail, R.id.lensSpinner, 1);
            press(DialogInterface.BUTTON_POSITIVE);
        }
        click(detail, R.id.fab);
        // Back after saving returns to the kind's list.
        return host.back();
    }

    @Test
    public void anItemOfEachKindIsCreatedAndEdited() throws Exception {
        String email = newEmail();
        newUser(email, "pw1234");
        Activity kinds = drawer(signIn(email, "pw1234"), R.id.nav_equipments);
        // One pass per kind, clicking the row at position i.
        for (int i = 0; i < MODELS.length; i++) {
            ((ListView) kinds.findViewById(R.id.equipmentsListView)).performItemClick(null, i, i);
            Activity empty = host.settle();
            // A new user's list of each kind starts empty.
            assertShows("No equipment");
            Activity list = save(click(empty, R.id.fab), i, 1);
            // The expected row text without its number: kind 0 gives "Arcadia Arms Arcadia M", so
            // with m = 1 the check looks for "Arcadia Arms Arcadia M1"; kind 1 gives "Pointer
            // Shells Trap 24 1".
            String shown = BRANDS[i] + " " + (MODELS[i] == null ? "Arcadia M" : MODELS[i] + " ");
            assertTrue(host.describe(), host.describe().contains(shown + 1));
            // The row's container reads gestures, so it gets a touch instead of a click.
            Activity detail = touch(row(list, 0).findViewById(R.id.equipmentContainer));
            // Only kind 2 is checked, for the lens picked on its first save.
            assertTrue(i != 2 || host.describe().contains("Yellow\n  Delete"));
            save(detail, i, 2);
            assertTrue(host.describe(), host.describe().contains(shown + 2));
            // Back from the kind's list to the kinds for the next pass.
            host.back();
        }
    }

    @Test
    public void theDefaultItemIsInUseAndNotDeleted() throws Exception {
        String email = newEmail();
        String token = newUser(email, "pw1234");
        for (String model : new String[]{"Default", "Spare"}) {
            // Two items of one kind and brand are added through the API.
            api("POST", "api/shooter/equipment/addByType", "{\"type\":\"gilet\",\"custom_brand\":\"ShotWear\",\"custom_model\":\"" + model + "\"}", token);
        }
        // Row 3 is the kind these items belong to.
        Activity list = openKind(email, 3);
        tap(row(list, 0).findViewById(R.id.starContainer));
        // The star raises a context menu; item 1 is chosen directly, and row 0 then shows the Trap
        // default label.
        list.onContextItemSelected(new RoboMenuItem(1));
        host.settle();
        assertEquals("Trap", ((TextView) row(list, 0).findViewById(R.id.defaultTrapTextView)).getText().toString());

        tap(row(list, 0).findViewById(R.id.deleteContainer));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the default is refused with a message, checked with shows() so the snackbar is
        // seen before its timeout.
        assertTrue(shows("This equipment is in use and cannot be deleted"));
        tap(row(list, 1).findViewById(R.id.deleteContainer));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.describe().contains("ShotWear Default"));
        // The other row's delete goes through: Default stays and Spare is gone.
        assertFalse(host.describe().contains("ShotWear Spare"));
    }

    @Test
    public void aCustomShotgunModelKeepsTheBrandsModels() throws Exception {
        String email = newEmail();
        newUser(email, "pw1234");
        // Kind 0, whose models come from a spinner filled per brand.
        Activity detail = click(openKind(email, 0), R.id.fab);
        select(detail, R.id.brandSpinner, 1);
        Spinner models = detail.findViewById(R.id.modelSpinner);
        // The spinner's last entry asks for a typed model in a dialog.
        select(detail, R.id.modelSpinner, models.getCount() - 1);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textEditText)).setText("Custom 7");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Custom 7", models.getSelectedItem().toString());
        // Position 3 still holds one of the brand's models, so the typed model was added without
        // replacing them.
        assertEquals("Arcadia M2", models.getItemAtPosition(3).toString());
    }
}
