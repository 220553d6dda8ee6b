/*
 * Wires HelpActivity's views to its fields and click handlers, and undoes that wiring on unbind.
 * The constructor finds each required view under the given root and casts it to TextView into the
 * matching activity field. For the privacy, license, support and terms views it also keeps a
 * private reference and installs a debouncing click listener that forwards to the activity method.
 * unbind clears the activity fields and those listeners, and can succeed only once per binding.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class HelpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already cleared.
   */
  private HelpActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the same view it was set on.
   */
  private View privacyView;
  private View licenseView;
  private View supportView;
  private View termsView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the window's decor view as the search root, so every bound view must sit in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method that needed it for that error.
    view = Utils.findRequiredView(source, R.id.privacyTextView, "field 'privacyTextView' and method 'onClickPrivacy'");
    target.privacyTextView = Utils.castView(view, R.id.privacyTextView, "field 'privacyTextView'", TextView.class);
    privacyView = view;
    // ButterKnife's debouncing listener ignores clicks that come in quick succession after one it
    // has handled, so a double tap calls onClickPrivacy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.licenseTextView, "field 'licenseTextView' and method 'onClickLicenses'");
    target.licenseTextView = Utils.castView(view, R.id.licenseTextView, "field 'licenseTextView'", TextView.class);
    licenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLicenses();
      }
    });
    view = Utils.findRequiredView(source, R.id.supportTextView, "field 'supportTextView' and method 'onClickSupport'");
    target.supportTextView = Utils.castView(view, R.id.supportTextView, "field 'supportTextView'", TextView.class);
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSupport();
      }
    });
    // The version and app name views get no listener, so they are bound by type in one step and
    // need no private reference for unbind.
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.appNameTextView, "field 'appNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.termsTextView, "field 'termsTextView' and method 'onClickTerms'");
    target.termsTextView = Utils.castView(view, R.id.termsTextView, "field 'termsTextView'", TextView.class);
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTerms();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's view references, and code that reads them after
    // unbind sees null.
    target.privacyTextView = null;
    target.licenseTextView = null;
    target.supportTextView = null;
    target.versionTextView = null;
    target.appNameTextView = null;
    target.termsTextView = null;

    // Removing the listeners drops the views' link back to the activity through the anonymous
    // listeners, which capture target.
    privacyView.setOnClickListener(null);
    privacyView = null;
    licenseView.setOnClickListener(null);
    licenseView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    termsView.setOnClickListener(null);
    termsView = null;
  }
}
