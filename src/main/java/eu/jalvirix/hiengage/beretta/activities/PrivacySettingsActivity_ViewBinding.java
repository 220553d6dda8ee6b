/*
 * Looks up each view the activity needs inside a root view, checks it against the field's type and
 * assigns it to that field; unbind later sets the same seven fields back to null. The one-argument
 * constructor uses the activity window's decor view as the root.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class PrivacySettingsActivity_ViewBinding implements Unbinder {
  private PrivacySettingsActivity target;

  @UiThread
  public PrivacySettingsActivity_ViewBinding(PrivacySettingsActivity target) {
    // The decor view is the window's top view, so searching from it reaches everything set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacySettingsActivity_ViewBinding(PrivacySettingsActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the exception thrown when the id is absent or the view is
    // not of the requested class.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.privacy_marketing_switch = Utils.findRequiredViewAsType(source, R.id.privacy_marketing_switch, "field 'privacy_marketing_switch'", Switch.class);
    target.privacy_profiling_switch = Utils.findRequiredViewAsType(source, R.id.privacy_profiling_switch, "field 'privacy_profiling_switch'", Switch.class);
    target.tavPrivacySettingsCardView = Utils.findRequiredViewAsType(source, R.id.tavPrivacySettingsCardView, "field 'tavPrivacySettingsCardView'", CardView.class);
    target.recycler_tav = Utils.findRequiredViewAsType(source, R.id.recycler_tav, "field 'recycler_tav'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingsActivity target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.privacy_marketing_switch = null;
    target.privacy_profiling_switch = null;
    target.tavPrivacySettingsCardView = null;
    target.recycler_tav = null;
  }
}
