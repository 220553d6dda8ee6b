/*
 * Binds the views of the gilet detail layout into a GiletDetailFragment and wires two callbacks: a
 * fab tap calls onClickConfirm, and each change in modelEditText calls onModelChanged. The
 * constructor finds, casts and stores each view, and keeps the fab view and the watcher so they
 * can be detached later. unbind must follow construction and may run only once; it nulls every
 * bound field and removes both listeners, and a second call throws.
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

public class GiletDetailFragment_ViewBinding implements Unbinder {
  private GiletDetailFragment target;

  /**
   * Holds the same view as target.confirmButton, so unbind can clear its click listener after the
   * field is nulled.
   */
  private View confirmButtonView;

  /**
   * removeTextChangedListener needs this exact watcher instance, so it is stored next to its view.
   */
  private TextWatcher modelEditTextWatcher;

  private View modelEditTextView;

  @UiThread
  public GiletDetailFragment_ViewBinding(GiletDetailFragment target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // modelInputLayout is looked up under R.id.modelInputEditText and cast to TextInputLayout. A
    // missing id or a mismatched type fails here with an exception naming the field.
    target.modelInputLayout = Utils.findRequiredViewAsType(source, R.id.modelInputEditText, "field 'modelInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
    target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
    confirmButtonView = view;
    // DebouncingOnClickListener filters rapid repeated taps before onClickConfirm is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // Lookups run in order, so if several ids are missing, the error names the first one reached.
    target.brandSpinner = Utils.findRequiredViewAsType(source, R.id.brandSpinner, "field 'brandSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.modelEditText, "field 'modelEditText' and method 'onModelChanged'");
    target.modelEditText = Utils.castView(view, R.id.modelEditText, "field 'modelEditText'", EditText.class);
    modelEditTextView = view;
    // Only onTextChanged forwards. It fires on every edit, including text set from code, so
    // pasting one word calls onModelChanged once and typing it letter by letter calls it once per
    // letter.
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
    target.brandErrorLabel = Utils.findRequiredViewAsType(source, R.id.brandErrorLabel, "field 'brandErrorLabel'", TextView.class);
    target.marcaLabel = Utils.findRequiredViewAsType(source, R.id.marcaLabel, "field 'marcaLabel'", TextView.class);
    target.marcaLayout = Utils.findRequiredViewAsType(source, R.id.marcaLayout, "field 'marcaLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiletDetailFragment target = this.target;
    // target is cleared first, so a repeated unbind throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.modelInputLayout = null;
    target.confirmButton = null;
    target.brandSpinner = null;
    target.modelEditText = null;
    target.swipeRefreshLayout = null;
    target.brandErrorLabel = null;
    target.marcaLabel = null;
    target.marcaLayout = null;

    // Both listeners capture target; removing them stops the views from calling the fragment after
    // unbind.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    ((TextView) modelEditTextView).removeTextChangedListener(modelEditTextWatcher);
    modelEditTextWatcher = null;
    modelEditTextView = null;
  }
}
