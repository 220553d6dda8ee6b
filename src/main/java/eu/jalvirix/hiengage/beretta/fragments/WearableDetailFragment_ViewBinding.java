/*
 * Binds a WearableDetailFragment to its layout. Required views are found under the root, cast and
 * stored in fragment fields. The confirm button's clicks are routed to onClickConfirm, and edits
 * to marcaEditText and modelEditText are routed to onMarcaChaged and onModelChanged. unbind nulls
 * the fields and detaches the click listener and both text watchers, using the views and watcher
 * instances saved at bind time. Construction must precede a single unbind.
 */
package eu.jalvirix.hiengage.beretta.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

public class WearableDetailFragment_ViewBinding implements Unbinder {
    private WearableDetailFragment target;

    /**
     * Views and watchers are kept so unbind can detach exactly the listeners added here after the
     * fragment fields are nulled. Each watcher field pairs with the view field before it.
     */
    private View view7f0901fe;
    private View view7f0902fd;
    private TextWatcher view7f0902fdTextWatcher;
    private View view7f09032d;
    private TextWatcher view7f09032dTextWatcher;

    @UiThread
    public WearableDetailFragment_ViewBinding(final WearableDetailFragment target, View source) {
        this.target = target;

        View view;
        target.functionSpinner = Utils.findRequiredViewAsType(source, R.id.functionSpinner, "field 'functionSpinner'", Spinner.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // marcaInputLayout is looked up under the marcaInputEditText ID and typed as
        // TextInputLayout, so that ID must sit on a TextInputLayout or the cast fails.
        target.marcaInputLayout = Utils.findRequiredViewAsType(source, R.id.marcaInputEditText, "field 'marcaInputLayout'", TextInputLayout.class);
        target.modelInputLayout = Utils.findRequiredViewAsType(source, R.id.modelInputEditText, "field 'modelInputLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
        target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
        view7f0901fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.marcaEditText, "field 'marcaEditText' and method 'onMarcaChaged'");
        target.marcaEditText = Utils.castView(view, R.id.marcaEditText, "field 'marcaEditText'", EditText.class);
        view7f0902fd = view;
        // Only onTextChanged forwards. It fires on every change to the text, including setText
        // calls from code, so the fragment's own writes to marcaEditText also invoke
        // onMarcaChaged.
        view7f0902fdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onMarcaChaged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0902fdTextWatcher);
        // Same pattern as marcaEditText, with its own watcher instance so each can be removed
        // separately.
        view = Utils.findRequiredView(source, R.id.modelEditText, "field 'modelEditText' and method 'onModelChanged'");
        target.modelEditText = Utils.castView(view, R.id.modelEditText, "field 'modelEditText'", EditText.class);
        view7f09032d = view;
        view7f09032dTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onModelChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f09032dTextWatcher);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // funcLabel is bound from the functionLabel ID.
        target.funcLabel = Utils.findRequiredViewAsType(source, R.id.functionLabel, "field 'funcLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableDetailFragment target = this.target;
        // Throws on a second call, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the nine fields set in the constructor is nulled, releasing the views the
        // fragment held.
        target.functionSpinner = null;
        target.coordinatorLayout = null;
        target.marcaInputLayout = null;
        target.modelInputLayout = null;
        target.confirmButton = null;
        target.marcaEditText = null;
        target.modelEditText = null;
        target.swipeRefreshLayout = null;
        target.funcLabel = null;

        // The click listener and both watchers are detached through the saved views.
        // removeTextChangedListener matches by instance, so the stored watcher objects are needed,
        // and each is nulled only after its removal.
        view7f0901fe.setOnClickListener(null);
        view7f0901fe = null;
        ((TextView) view7f0902fd).removeTextChangedListener(view7f0902fdTextWatcher);
        view7f0902fdTextWatcher = null;
        view7f0902fd = null;
        ((TextView) view7f09032d).removeTextChangedListener(view7f09032dTextWatcher);
        view7f09032dTextWatcher = null;
        view7f09032d = null;
    }
}
