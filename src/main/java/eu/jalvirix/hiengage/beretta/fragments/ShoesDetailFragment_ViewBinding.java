/*
 * Connects a ShoesDetailFragment to the views of its layout and releases them again. The
 * constructor looks up each required view under source, assigns it to the matching target field
 * and hooks two of them to target methods. Taps on the confirm button go through a debouncing
 * listener to onClickConfirm, and every text change in the model field calls onModelChanged. The
 * views that carry listeners and the text watcher are kept in fields so unbind can detach exactly
 * those objects. unbind may run only once; a second call throws.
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

public class ShoesDetailFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check there relies on this to detect a repeated call.
     */
    private ShoesDetailFragment target;

    /**
     * The confirm button view, kept so unbind can remove its click listener.
     */
    private View view7f0901fe;

    private View view7f09032d;

    /**
     * removeTextChangedListener needs the same watcher instance, so it is stored rather than
     * recreated.
     */
    private TextWatcher view7f09032dTextWatcher;

    @UiThread
    public ShoesDetailFragment_ViewBinding(final ShoesDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted field description if the view is missing
        // or has another type, so a mismatched layout fails here.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.modelInputLayout = Utils.findRequiredViewAsType(source, R.id.modelInputEditText, "field 'modelInputLayout'", TextInputLayout.class);
        // The view is found and cast in separate steps because the raw View is also stored and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
        target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
        view7f0901fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.modelEditText, "field 'modelEditText' and method 'onModelChanged'");
        target.modelEditText = Utils.castView(view, R.id.modelEditText, "field 'modelEditText'", EditText.class);
        view7f09032d = view;
        // Only onTextChanged forwards to the fragment; the other two callbacks do nothing.
        view7f09032dTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onModelChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f09032dTextWatcher);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.typeSpinner, "field 'typeSpinner'", Spinner.class);
        target.brandSpinner = Utils.findRequiredViewAsType(source, R.id.brandSpinner, "field 'brandSpinner'", Spinner.class);
        target.brandErrorLabel = Utils.findRequiredViewAsType(source, R.id.brandErrorLabel, "field 'brandErrorLabel'", TextView.class);
        target.marcaLabel = Utils.findRequiredViewAsType(source, R.id.marcaLabel, "field 'marcaLabel'", TextView.class);
        target.typeLabel = Utils.findRequiredViewAsType(source, R.id.typeLabel, "field 'typeLabel'", TextView.class);
        target.marcaLayout = Utils.findRequiredViewAsType(source, R.id.marcaLayout, "field 'marcaLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoesDetailFragment target = this.target;
        // Clearing target before nulling the fields makes a second unbind fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.modelInputLayout = null;
        target.confirmButton = null;
        target.modelEditText = null;
        target.swipeRefreshLayout = null;
        target.typeSpinner = null;
        target.brandSpinner = null;
        target.brandErrorLabel = null;
        target.marcaLabel = null;
        target.typeLabel = null;
        target.marcaLayout = null;

        // Detaching the listener and the watcher stops them calling back into the fragment after
        // its fields are nulled.
        view7f0901fe.setOnClickListener(null);
        view7f0901fe = null;
        ((TextView) view7f09032d).removeTextChangedListener(view7f09032dTextWatcher);
        view7f09032dTextWatcher = null;
        view7f09032d = null;
    }
}
