/*
 * Connects a HeadPhoneDetailFragment to the views of its inflated layout and later undoes that
 * link. The constructor finds each required view in source, casts it and stores it in the
 * fragment's fields. It also attaches a debounced click listener to the confirm button, which
 * forwards to onClickConfirm, and a text watcher to the model text box, which forwards to
 * onModelChanged. unbind may be called once: it clears every field the constructor set and
 * detaches both listeners through the view references kept in this object.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;

public class HeadPhoneDetailFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; it is set to null in unbind, which is how a second unbind
     * call is detected.
     */
    private HeadPhoneDetailFragment target;

    /**
     * Confirm button view, kept so unbind can remove its click listener after the fragment field
     * is cleared.
     */
    private View view2131361855;

    /**
     * The exact watcher instance is kept because removeTextChangedListener only removes the
     * instance that was added.
     */
    private TextWatcher view2131361942TextWatcher;

    private View view2131361942;

    @UiThread
    public HeadPhoneDetailFragment_ViewBinding(final HeadPhoneDetailFragment target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws, naming the field, when the id is missing from
        // source or the view has another type, so a layout change fails here instead of leaving a
        // null field.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.modelInputLayout = Utils.findRequiredViewAsType(source, R.id.modelInputEditText, "field 'modelInputLayout'", TextInputLayout.class);
        View view;
        // The confirm button is fetched as a plain View so one reference both fills the typed
        // field and is stored for removing the listener in unbind.
        view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
        target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
        view2131361855 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap calls onClickConfirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.modelEditText, "field 'modelEditText' and method 'onModelChanged'");
        target.modelEditText = Utils.castView(view, R.id.modelEditText, "field 'modelEditText'", EditText.class);
        view2131361942 = view;
        // Only onTextChanged forwards, and it fires for typed edits and for text set in code
        // alike, so onModelChanged runs on every change of the model text.
        view2131361942TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1,
                                      int p2, int p3) {
                target.onModelChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1,
                                          int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131361942TextWatcher);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.typeSpinner, "field 'typeSpinner'", Spinner.class);
        target.tecSpinner = Utils.findRequiredViewAsType(source, R.id.tecSpinner, "field 'tecSpinner'", Spinner.class);
        target.connSpinner = Utils.findRequiredViewAsType(source, R.id.connSpinner, "field 'connSpinner'", Spinner.class);
        target.brandSpinner = Utils.findRequiredViewAsType(source, R.id.brandSpinner, "field 'brandSpinner'", Spinner.class);
        target.brandErrorLabel = Utils.findRequiredViewAsType(source,
                R.id.brandErrorLabel, "field 'brandErrorLabel'", TextView.class);
        target.marcaLabel = Utils.findRequiredViewAsType(source,
                R.id.marcaLabel, "field 'marcaLabel'", TextView.class);
        target.typeLabel = Utils.findRequiredViewAsType(source,
                R.id.typeLabel, "field 'typeLabel'", TextView.class);
        target.tecLabel = Utils.findRequiredViewAsType(source,
                R.id.tecLabel, "field 'tecLabel'", TextView.class);
        target.connLabel = Utils.findRequiredViewAsType(source,
                R.id.connLabel, "field 'connLabel'", TextView.class);
        target.marcaLayout = Utils.findRequiredViewAsType(source,
                R.id.marcaLayout, "field 'marcaLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadPhoneDetailFragment target = this.target;
        // A second unbind throws here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment outlive its view without keeping the view
        // hierarchy reachable.
        target.coordinatorLayout = null;
        target.modelInputLayout = null;
        target.confirmButton = null;
        target.modelEditText = null;
        target.swipeRefreshLayout = null;
        target.typeSpinner = null;
        target.tecSpinner = null;
        target.connSpinner = null;
        target.brandSpinner = null;
        target.brandErrorLabel = null;
        target.marcaLabel = null;
        target.typeLabel = null;
        target.tecLabel = null;
        target.connLabel = null;
        target.marcaLayout = null;

        // Listeners are removed through the stored views because the fragment fields were already
        // nulled above.
        view2131361855.setOnClickListener(null);
        view2131361855 = null;
        ((TextView) view2131361942).removeTextChangedListener(view2131361942TextWatcher);
        view2131361942TextWatcher = null;
        view2131361942 = null;
    }
}
