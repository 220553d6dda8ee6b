/*
 * Binds the six views SetupWizardActivity uses: the coordinator layout, the three page indicators,
 * the skip label and the ViewPager. It looks up each id under a root view and assigns it to the
 * matching field. The one-view constructor takes the window's decor view as that root. unbind
 * nulls the same fields and refuses to run twice. The activity's own indicator list keeps
 * references to these images separately.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class SetupWizardActivity_ViewBinding implements Unbinder {
  private SetupWizardActivity target;

  @UiThread
  public SetupWizardActivity_ViewBinding(SetupWizardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupWizardActivity_ViewBinding(SetupWizardActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, when its id is missing or has another view type,
    // so every one of these views is required in the layout.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.indicator0 = Utils.findRequiredViewAsType(source, R.id.Indicator0, "field 'indicator0'", ImageView.class);
    target.indicator1 = Utils.findRequiredViewAsType(source, R.id.Indicator1, "field 'indicator1'", ImageView.class);
    target.indicator2 = Utils.findRequiredViewAsType(source, R.id.Indicator2, "field 'indicator2'", ImageView.class);
    target.skipTextView = Utils.findRequiredViewAsType(source, R.id.SetupWizardSkip, "field 'skipTextView'", TextView.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'vpPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupWizardActivity target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.indicator0 = null;
    target.indicator1 = null;
    target.indicator2 = null;
    target.skipTextView = null;
    target.vpPager = null;
  }
}
