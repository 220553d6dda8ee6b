/*
 * Wires a ShotGunDetailFragment to its inflated layout. The constructor looks up each required
 * view under the given root, casts it to the expected widget type and stores it in the matching
 * fragment field, and routes the confirm button's clicks to onClickConfirm. unbind reverses this
 * by nulling every field and detaching the click listener. The two calls must come in that order,
 * and unbind may run only once, since a second call throws. Between them the binding's only state
 * is the fragment and the confirm button view.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;

/**
 * Holds the bindings for one view hierarchy. Once unbound it cannot be reused, because the target
 * reference is gone and only the constructor binds.
 */
public class ShotGunDetailFragment_ViewBinding implements Unbinder {
    /**
     * Bound fragment. It is non-null from construction until unbind, and its null value is what
     * marks the bindings as cleared.
     */
    private ShotGunDetailFragment target;

    /**
     * Confirm button view kept separately so unbind can still reach it to remove the click
     * listener after target.confirmButton has been nulled.
     */
    private View view7f0901fe;

    /**
     * Must run on the UI thread, and source is the root searched for every ID. If any lookup
     * fails, the constructor throws IllegalStateException: fields assigned before that point stay
     * set and later ones are left untouched.
     */
    @UiThread
    public ShotGunDetailFragment_ViewBinding(final ShotGunDetailFragment target, View source) {
        this.target = target;

        View view;
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // The button is fetched as a plain View first because the same reference is both cast into
        // the field and kept to host the listener. The description names both the field and the
        // method, so a missing-view error points at both.
        view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
        target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
        view7f0901fe = view;
        // Clicks go through a debouncing listener, so a rapid second tap that arrives before
        // clicks are re-enabled is dropped instead of calling onClickConfirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickConfirm();
            }
        });
        // From here each field is a single find-and-cast. The quoted description only feeds the
        // exception message, so renaming a field without updating its string leaves errors naming
        // the old field.
        target.matr1EditText = Utils.findRequiredViewAsType(source, R.id.matr1EditText, "field 'matr1EditText'", EditText.class);
        target.matr2EditText = Utils.findRequiredViewAsType(source, R.id.matr2EditText, "field 'matr2EditText'", EditText.class);
        target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weightEditText, "field 'weightEditText'", EditText.class);
        // Five text inputs (weight, lungCanna, pesoCanna, profilo, bindella) come in pairs: an
        // EditText and a TextInputLayout, each with its own ID and field. The date and
        // maintenance-type fields have no paired layout.
        target.weightInputEditText = Utils.findRequiredViewAsType(source, R.id.weightInputEditText, "field 'weightInputEditText'", TextInputLayout.class);
        target.lungCannaEditText = Utils.findRequiredViewAsType(source, R.id.lungCannaEditText, "field 'lungCannaEditText'", EditText.class);
        target.lungCannaInputEditText = Utils.findRequiredViewAsType(source, R.id.lungCannaInputEditText, "field 'lungCannaInputEditText'", TextInputLayout.class);
        target.pesoCannaEditText = Utils.findRequiredViewAsType(source, R.id.pesoCannaEditText, "field 'pesoCannaEditText'", EditText.class);
        target.pesoCannaInputEditText = Utils.findRequiredViewAsType(source, R.id.pesoCannaInputEditText, "field 'pesoCannaInputEditText'", TextInputLayout.class);
        target.profiloEditText = Utils.findRequiredViewAsType(source, R.id.profiloEditText, "field 'profiloEditText'", EditText.class);
        target.profiloInputEditText = Utils.findRequiredViewAsType(source, R.id.profiloInputEditText, "field 'profiloInputEditText'", TextInputLayout.class);
        target.dateEditText = Utils.findRequiredViewAsType(source, R.id.dateEditText, "field 'dateEditText'", EditText.class);
        target.strozz1Spinner = Utils.findRequiredViewAsType(source, R.id.strozz1Spinner, "field 'strozz1Spinner'", Spinner.class);
        target.strozz2Spinner = Utils.findRequiredViewAsType(source, R.id.strozz2Spinner, "field 'strozz2Spinner'", Spinner.class);
        target.brandSpinner = Utils.findRequiredViewAsType(source, R.id.brandSpinner, "field 'brandSpinner'", Spinner.class);
        target.modelSpinner = Utils.findRequiredViewAsType(source, R.id.modelSpinner, "field 'modelSpinner'", Spinner.class);
        target.mirinoSpinner = Utils.findRequiredViewAsType(source, R.id.mirinoSpinner, "field 'mirinoSpinner'", Spinner.class);
        target.calcioSpinner = Utils.findRequiredViewAsType(source, R.id.calcioSpinner, "field 'calcioSpinner'", Spinner.class);
        // The field is caliberSpinner but the lookup uses the calibroSpinner ID; this line is the
        // only place the two names are matched.
        target.caliberSpinner = Utils.findRequiredViewAsType(source, R.id.calibroSpinner, "field 'caliberSpinner'", Spinner.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.bindellaEditText = Utils.findRequiredViewAsType(source, R.id.bindellaEditText, "field 'bindellaEditText'", EditText.class);
        target.bindellaInputEditText = Utils.findRequiredViewAsType(source, R.id.bindellaInputEditText, "field 'bindellaInputEditText'", TextInputLayout.class);
        target.purchaseDateEditText = Utils.findRequiredViewAsType(source, R.id.purchaseDateEditText, "field 'purchaseDateEditText'", EditText.class);
        target.maintenanceDateEditText = Utils.findRequiredViewAsType(source, R.id.maintenanceDateEditText, "field 'maintenanceDateEditText'", EditText.class);
        target.maintenanceTypeEditText = Utils.findRequiredViewAsType(source, R.id.maintenanceTypeEditText, "field 'maintenanceTypeEditText'", EditText.class);
        target.mirinoIntermediateSpinner = Utils.findRequiredViewAsType(source, R.id.mirinoIntermediateSpinner, "field 'mirinoIntermediateSpinner'", Spinner.class);
        // Marca and model each get an error label, a label and a RelativeLayout. Calibro, mirino,
        // calcio, strozz1 and strozz2 get only a label.
        target.marcaErrorLabel = Utils.findRequiredViewAsType(source, R.id.marcaErrorLabel, "field 'marcaErrorLabel'", TextView.class);
        target.modelErrorLabel = Utils.findRequiredViewAsType(source, R.id.modelErrorLabel, "field 'modelErrorLabel'", TextView.class);
        target.marcaLabel = Utils.findRequiredViewAsType(source, R.id.marcaLabel, "field 'marcaLabel'", TextView.class);
        target.modelLabel = Utils.findRequiredViewAsType(source, R.id.modelLabel, "field 'modelLabel'", TextView.class);
        target.calibroLabel = Utils.findRequiredViewAsType(source, R.id.calibroLabel, "field 'calibroLabel'", TextView.class);
        target.mirinoLabel = Utils.findRequiredViewAsType(source, R.id.mirinoLabel, "field 'mirinoLabel'", TextView.class);
        target.calcioLabel = Utils.findRequiredViewAsType(source, R.id.calcioLabel, "field 'calcioLabel'", TextView.class);
        target.strozz1Label = Utils.findRequiredViewAsType(source, R.id.strozz1Label, "field 'strozz1Label'", TextView.class);
        target.strozz2Label = Utils.findRequiredViewAsType(source, R.id.strozz2Label, "field 'strozz2Label'", TextView.class);
        target.maintenanceTypeContainer = Utils.findRequiredViewAsType(source, R.id.maintenanceTypeContainer, "field 'maintenanceTypeContainer'", LinearLayout.class);
        target.marcaLayout = Utils.findRequiredViewAsType(source, R.id.marcaLayout, "field 'marcaLayout'", RelativeLayout.class);
        target.modelLayout = Utils.findRequiredViewAsType(source, R.id.modelLayout, "field 'modelLayout'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    /**
     * Releases the bindings once the view hierarchy is gone, so the fragment no longer keeps dead
     * views reachable through its fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShotGunDetailFragment target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the fragment reachable for the nulling below, while the instance
        // field already reports the cleared state.
        this.target = null;

        // Every field set in the constructor is nulled here. A field added there must also be
        // added here, or the fragment keeps holding that view.
        target.coordinatorLayout = null;
        target.confirmButton = null;
        target.matr1EditText = null;
        target.matr2EditText = null;
        target.weightEditText = null;
        target.weightInputEditText = null;
        target.lungCannaEditText = null;
        target.lungCannaInputEditText = null;
        target.pesoCannaEditText = null;
        target.pesoCannaInputEditText = null;
        target.profiloEditText = null;
        target.profiloInputEditText = null;
        target.dateEditText = null;
        target.strozz1Spinner = null;
        target.strozz2Spinner = null;
        target.brandSpinner = null;
        target.modelSpinner = null;
        target.mirinoSpinner = null;
        target.calcioSpinner = null;
        target.caliberSpinner = null;
        target.swipeRefreshLayout = null;
        target.bindellaEditText = null;
        target.bindellaInputEditText = null;
        target.purchaseDateEditText = null;
        target.maintenanceDateEditText = null;
        target.maintenanceTypeEditText = null;
        target.mirinoIntermediateSpinner = null;
        target.marcaErrorLabel = null;
        target.modelErrorLabel = null;
        target.marcaLabel = null;
        target.modelLabel = null;
        target.calibroLabel = null;
        target.mirinoLabel = null;
        target.calcioLabel = null;
        target.strozz1Label = null;
        target.strozz2Label = null;
        target.maintenanceTypeContainer = null;
        target.marcaLayout = null;
        target.modelLayout = null;
        target.scrollView = null;

        // The listener is removed through the saved view because target.confirmButton is already
        // null. This drops the listener's reference to the fragment it captured as target.
        view7f0901fe.setOnClickListener(null);
        view7f0901fe = null;
    }
}
