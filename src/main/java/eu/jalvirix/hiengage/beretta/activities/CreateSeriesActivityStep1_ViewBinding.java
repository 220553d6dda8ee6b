/*
 * Connects CreateSeriesActivityStep1 to its view tree: the constructor finds each required view
 * under a root, checks its type, stores it in the activity's fields, and wires two debounced click
 * handlers. The object keeps the activity and the two clicked views until unbind, which clears the
 * fields, detaches the listeners and can run only once. Binding must follow setContentView,
 * because every view is looked up in the already inflated tree, and any missing or mistyped view
 * stops the binding with an exception.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;

/**
 * Binds CreateSeriesActivityStep1's annotated views and click handlers; unbind() undoes it once.
 */
public class CreateSeriesActivityStep1_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to tell a first call from a repeated
     * one.
     */
    private CreateSeriesActivityStep1 target;

    /**
     * Kept apart from target.helpButton so unbind can still reach the view to remove its listener
     * after clearing the activity's fields.
     */
    private View view_helpButton;

    /**
     * The activity has no field for this button, so this reference is the only way unbind can
     * reach it.
     */
    private View view_goToNextButton;

    @UiThread
    public CreateSeriesActivityStep1_ViewBinding(CreateSeriesActivityStep1 target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSeriesActivityStep1_ViewBinding(final CreateSeriesActivityStep1 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type; the quoted text names the field in that message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        // The view is found once and cast separately, so the same object goes into the field, the
        // click listener and view_helpButton.
        view = Utils.findRequiredView(source, R.id.helpButton, "field 'helpButton' and method 'onClickHelp'");
        target.helpButton = Utils.castView(view, R.id.helpButton, "field 'helpButton'", ImageView.class);
        view_helpButton = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a
        // double tap calls onClickHelp only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHelp();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.ghostLayout = Utils.findRequiredViewAsType(source, R.id.ghostLayout, "field 'ghostLayout'", LinearLayout.class);
        // Field names and ids do not always match: dateInputLayout comes from id
        // dateInputEditText, weatherSpinner from meteoSpinner and fieldSpinner from fieldpinner,
        // so look up views by the id, not by the field name, when changing the layout.
        target.dateInputLayout = Utils.findRequiredViewAsType(source, R.id.dateInputEditText, "field 'dateInputLayout'", TextInputLayout.class);
        target.dateEditText = Utils.findRequiredViewAsType(source, R.id.dateEditText, "field 'dateEditText'", EditText.class);
        target.hourEditText = Utils.findRequiredViewAsType(source, R.id.hourEditText, "field 'hourEditText'", EditText.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parentContainer, "field 'parentContainer'", LinearLayout.class);
        target.tavErrorLabel = Utils.findRequiredViewAsType(source, R.id.tavErrorLabel, "field 'tavErrorLabel'", TextView.class);
        target.tavLayout = Utils.findRequiredViewAsType(source, R.id.tavLayout, "field 'tavLayout'", RelativeLayout.class);
        target.tavSpinner = Utils.findRequiredViewAsType(source, R.id.tavSpinner, "field 'tavSpinner'", Spinner.class);
        target.tavLabel = Utils.findRequiredViewAsType(source, R.id.tavLabel, "field 'tavLabel'", TextView.class);
        target.modeErrorLabel = Utils.findRequiredViewAsType(source, R.id.modeErrorLabel, "field 'modeErrorLabel'", TextView.class);
        target.modeLayout = Utils.findRequiredViewAsType(source, R.id.modeLayout, "field 'modeLayout'", RelativeLayout.class);
        target.modeSpinner = Utils.findRequiredViewAsType(source, R.id.modeSpinner, "field 'modeSpinner'", Spinner.class);
        target.modeLabel = Utils.findRequiredViewAsType(source, R.id.modeLabel, "field 'modeLabel'", TextView.class);
        target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
        target.specialtyErrorLabel = Utils.findRequiredViewAsType(source, R.id.specialtyErrorLabel, "field 'specialtyErrorLabel'", TextView.class);
        target.specialtyLayout = Utils.findRequiredViewAsType(source, R.id.specialtyLayout, "field 'specialtyLayout'", RelativeLayout.class);
        target.specialtySpinner = Utils.findRequiredViewAsType(source, R.id.specialtySpinner, "field 'specialtySpinner'", Spinner.class);
        target.specialtyLabel = Utils.findRequiredViewAsType(source, R.id.specialtyLabel, "field 'specialtyLabel'", TextView.class);
        target.schemaErrorLabel = Utils.findRequiredViewAsType(source, R.id.schemaErrorLabel, "field 'schemaErrorLabel'", TextView.class);
        target.schemaLayout = Utils.findRequiredViewAsType(source, R.id.schemaLayout, "field 'schemaLayout'", RelativeLayout.class);
        target.schemaSpinner = Utils.findRequiredViewAsType(source, R.id.schemaSpinner, "field 'schemaSpinner'", Spinner.class);
        target.schemaLabel = Utils.findRequiredViewAsType(source, R.id.schemaLabel, "field 'schemaLabel'", TextView.class);
        target.weatherSpinner = Utils.findRequiredViewAsType(source, R.id.meteoSpinner, "field 'weatherSpinner'", Spinner.class);
        target.meteoLabel = Utils.findRequiredViewAsType(source, R.id.meteoLabel, "field 'meteoLabel'", TextView.class);
        target.fieldSpinner = Utils.findRequiredViewAsType(source, R.id.fieldpinner, "field 'fieldSpinner'", Spinner.class);
        target.fieldLayout = Utils.findRequiredViewAsType(source, R.id.fieldLayout, "field 'fieldLayout'", RelativeLayout.class);
        target.fieldLabel = Utils.findRequiredViewAsType(source, R.id.fieldLabel, "field 'fieldLabel'", TextView.class);
        target.modeSkeetErrorLabel = Utils.findRequiredViewAsType(source, R.id.modeSkeetErrorLabel, "field 'modeSkeetErrorLabel'", TextView.class);
        target.modeSkeetLayout = Utils.findRequiredViewAsType(source, R.id.modeSkeetLayout, "field 'modeSkeetLayout'", RelativeLayout.class);
        target.modeSkeetSpinner = Utils.findRequiredViewAsType(source, R.id.modeSkeetSpinner, "field 'modeSkeetSpinner'", Spinner.class);
        target.modeSkeetLabel = Utils.findRequiredViewAsType(source, R.id.modeSkeetLabel, "field 'modeSkeetLabel'", TextView.class);
        target.platformErrorLabel = Utils.findRequiredViewAsType(source, R.id.platformErrorLabel, "field 'platformErrorLabel'", TextView.class);
        target.platformLayout = Utils.findRequiredViewAsType(source, R.id.platformLayout, "field 'platformLayout'", RelativeLayout.class);
        target.platformSpinner = Utils.findRequiredViewAsType(source, R.id.platformSpinner, "field 'platformSpinner'", Spinner.class);
        target.platformLabel = Utils.findRequiredViewAsType(source, R.id.platformLabel, "field 'platformLabel'", TextView.class);
        // Only the click handler is needed here, so the view is checked for presence but never
        // cast or stored in the activity.
        view = Utils.findRequiredView(source, R.id.goToNextButton, "method 'onClickGoNext'");
        view_goToNextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Runs on the debounced click, the same way the help button calls onClickHelp.
                target.onClickGoNext();
            }
        });
    }

    /**
     * Callers of unbind must not call it twice; it is also the only step that detaches the two
     * listeners set in the constructor.
     */
    @Override
    @CallSuper
    public void unbind() {
        CreateSeriesActivityStep1 target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the object counts as unbound even though the
        // views are released afterwards.
        this.target = null;

        // Nulling every bound field stops the activity from holding on to the old view tree after
        // unbinding.
        target.toolbarTitle = null;
        target.helpButton = null;
        target.scrollView = null;
        target.ghostLayout = null;
        target.dateInputLayout = null;
        target.dateEditText = null;
        target.hourEditText = null;
        target.coordinatorLayout = null;
        target.parentContainer = null;
        target.tavErrorLabel = null;
        target.tavLayout = null;
        target.tavSpinner = null;
        target.tavLabel = null;
        target.modeErrorLabel = null;
        target.modeLayout = null;
        target.modeSpinner = null;
        target.modeLabel = null;
        target.settingsParent = null;
        target.specialtyErrorLabel = null;
        target.specialtyLayout = null;
        target.specialtySpinner = null;
        target.specialtyLabel = null;
        target.schemaErrorLabel = null;
        target.schemaLayout = null;
        target.schemaSpinner = null;
        target.schemaLabel = null;
        target.weatherSpinner = null;
        target.meteoLabel = null;
        target.fieldSpinner = null;
        target.fieldLayout = null;
        target.fieldLabel = null;
        target.modeSkeetErrorLabel = null;
        target.modeSkeetLayout = null;
        target.modeSkeetSpinner = null;
        target.modeSkeetLabel = null;
        target.platformErrorLabel = null;
        target.platformLayout = null;
        target.platformSpinner = null;
        target.platformLabel = null;
        // The saved references are used because the activity's helpButton field was nulled above
        // and the next button never had a field.
        view_helpButton.setOnClickListener(null);
        view_helpButton = null;
        view_goToNextButton.setOnClickListener(null);
        view_goToNextButton = null;
    }
}
