/*
 * Binds the views of the ammo detail layout into the fields of an AmmoDetailFragment and wires two
 * callbacks: a tap on the fab calls onClickConfirm, and each text change in modelEditText calls
 * onModelChanged. The constructor looks up each view by id, casts it and stores it on the target.
 * It keeps the fab view and the watcher in its own fields so that unbind can detach them later.
 * unbind must follow construction and may run only once; it nulls every bound field and removes
 * both listeners, and a second call throws.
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

public class AmmoDetailFragment_ViewBinding implements Unbinder {
  private AmmoDetailFragment target;

  /**
   * Holds the same view as target.confirmButton so that unbind can clear its click listener after
   * the fragment's field is already null.
   */
  private View confirmButtonView;

  /**
   * The watcher is kept together with the view it was added to, because removeTextChangedListener
   * needs this exact instance.
   */
  private TextWatcher modelEditTextWatcher;

  private View modelEditTextView;

  @UiThread
  public AmmoDetailFragment_ViewBinding(AmmoDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that names the field when the id is missing or the view
    // has another type, so a bad layout fails here instead of leaving a null field.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // modelInputLayout is looked up under R.id.modelInputEditText and cast to TextInputLayout, so
    // that id must name a TextInputLayout in the layout.
    target.modelInputLayout = Utils.findRequiredViewAsType(source, R.id.modelInputEditText, "field 'modelInputLayout'", TextInputLayout.class);
    // The fab is found once as a plain View so that one reference serves the field, the listener
    // and the later cleanup; the description string names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
    target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
    confirmButtonView = view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick forwards to
    // onClickConfirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.modelEditText, "field 'modelEditText' and method 'onModelChanged'");
    target.modelEditText = Utils.castView(view, R.id.modelEditText, "field 'modelEditText'", EditText.class);
    modelEditTextView = view;
    // Only onTextChanged forwards. It fires on every edit, including text set from code, so typing
    // three characters calls onModelChanged three times.
    modelEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onModelChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(modelEditTextWatcher);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.speedEditText = Utils.findRequiredViewAsType(source, R.id.speedEditText, "field 'speedEditText'", EditText.class);
    target.rechargedSpinner = Utils.findRequiredViewAsType(source, R.id.rechargedSpinner, "field 'rechargedSpinner'", Spinner.class);
    target.brandSpinner = Utils.findRequiredViewAsType(source, R.id.brandSpinner, "field 'brandSpinner'", Spinner.class);
    target.gramSpinner = Utils.findRequiredViewAsType(source, R.id.gramSpinner, "field 'gramSpinner'", Spinner.class);
    target.speedInputEditText = Utils.findRequiredViewAsType(source, R.id.speedInputEditText, "field 'speedInputEditText'", TextInputLayout.class);
    target.brandErrorLabel = Utils.findRequiredViewAsType(source, R.id.brandErrorLabel, "field 'brandErrorLabel'", TextView.class);
    target.gramErrorLabel = Utils.findRequiredViewAsType(source, R.id.gramErrorLabel, "field 'gramErrorLabel'", TextView.class);
    target.marcaLabel = Utils.findRequiredViewAsType(source, R.id.marcaLabel, "field 'marcaLabel'", TextView.class);
    target.gramLabel = Utils.findRequiredViewAsType(source, R.id.gramLabel, "field 'gramLabel'", TextView.class);
    target.gramLayout = Utils.findRequiredViewAsType(source, R.id.gramLayout, "field 'gramLayout'", RelativeLayout.class);
    target.marcaLayout = Utils.findRequiredViewAsType(source, R.id.marcaLayout, "field 'marcaLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmmoDetailFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views after unbind.
    target.coordinatorLayout = null;
    target.modelInputLayout = null;
    target.confirmButton = null;
    target.modelEditText = null;
    target.swipeRefreshLayout = null;
    target.speedEditText = null;
    target.rechargedSpinner = null;
    target.brandSpinner = null;
    target.gramSpinner = null;
    target.speedInputEditText = null;
    target.brandErrorLabel = null;
    target.gramErrorLabel = null;
    target.marcaLabel = null;
    target.gramLabel = null;
    target.gramLayout = null;
    target.marcaLayout = null;

    // Both anonymous listeners capture target, so removing them stops the views from calling into
    // the fragment.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    ((TextView) modelEditTextView).removeTextChangedListener(modelEditTextWatcher);
    modelEditTextWatcher = null;
    modelEditTextView = null;
  }
}
