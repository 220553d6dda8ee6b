/*
 * Binds the views of a DiagnosticActivityResult screen to the activity's fields, and sends clicks
 * on the save, email and close views to onClickSave, onClickShare and onClickClose. The
 * constructor looks up each view by id in the source tree. The ButterKnife Utils lookups throw if
 * a required id is missing or has the wrong type. The three clickable views are kept so that
 * unbind can detach their listeners. unbind clears every bound field and listener, and a second
 * call throws IllegalStateException.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class DiagnosticActivityResult_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private DiagnosticActivityResult target;

  /**
   * Save button, kept only so unbind can remove its click listener.
   */
  private View view2131296496;

  /**
   * Email button, kept only so unbind can remove its click listener.
   */
  private View view2131296504;

  /**
   * Close view, kept only so unbind can remove its click listener.
   */
  private View view2131296338;

  @UiThread
  public DiagnosticActivityResult_ViewBinding(DiagnosticActivityResult target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagnosticActivityResult_ViewBinding(final DiagnosticActivityResult target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.screenShotContainer = Utils.findRequiredViewAsType(source, R.id.screenShotContainer, "field 'screenShotContainer'", LinearLayout.class);
    target.greenImage = Utils.findRequiredViewAsType(source, R.id.greenImage, "field 'greenImage'", ImageView.class);
    target.redImage = Utils.findRequiredViewAsType(source, R.id.redImage, "field 'redImage'", ImageView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
    // Looked up as a plain View so the same instance can be cast into the field and also given the
    // listener. The description names both uses in any lookup error.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'savebutton' and method 'onClickSave'");
    target.savebutton = Utils.castView(view, R.id.saveButton, "field 'savebutton'", Button.class);
    view2131296496 = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
    // rapid double tap calls onClickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.emailButton, "field 'emailButton' and method 'onClickShare'");
    target.emailButton = Utils.castView(view, R.id.emailButton, "field 'emailButton'", Button.class);
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.idTextView = Utils.findRequiredViewAsType(source, R.id.idTextView, "field 'idTextView'", TextView.class);
    target.userTextView = Utils.findRequiredViewAsType(source, R.id.userTextView, "field 'userTextView'", TextView.class);
    target.tavTextView = Utils.findRequiredViewAsType(source, R.id.tavTextView, "field 'tavTextView'", TextView.class);
    target.fieldTextView = Utils.findRequiredViewAsType(source, R.id.fieldTextView, "field 'fieldTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.hourTextView, "field 'hourTextView'", TextView.class);
    target.problemTextView = Utils.findRequiredViewAsType(source, R.id.problemTextView, "field 'problemTextView'", TextView.class);
    target.idLayout = Utils.findRequiredViewAsType(source, R.id.idLayout, "field 'idLayout'", RelativeLayout.class);
    target.fieldLayout = Utils.findRequiredViewAsType(source, R.id.fieldLayout, "field 'fieldLayout'", RelativeLayout.class);
    target.tavLayout = Utils.findRequiredViewAsType(source, R.id.tavLayout, "field 'tavLayout'", RelativeLayout.class);
    target.scorelayout = Utils.findRequiredViewAsType(source, R.id.scoreLayout, "field 'scorelayout'", RelativeLayout.class);
    target.stationLayout = Utils.findRequiredViewAsType(source, R.id.stationLayout, "field 'stationLayout'", RelativeLayout.class);
    target.stationTextView = Utils.findRequiredViewAsType(source, R.id.stationTextView, "field 'stationTextView'", TextView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreText, "field 'scoreTextView'", TextView.class);
    // closeBtn is wired for clicks only; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onClickClose'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosticActivityResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first marks this binder as used, so a second unbind fails at the check
    // above.
    this.target = null;

    // After unbind, any use of these fields fails with a NullPointerException instead of touching
    // views that are no longer bound.
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.coordinatorLayout = null;
    target.screenShotContainer = null;
    target.greenImage = null;
    target.redImage = null;
    target.descTextView = null;
    target.savebutton = null;
    target.emailButton = null;
    target.idTextView = null;
    target.userTextView = null;
    target.tavTextView = null;
    target.fieldTextView = null;
    target.dateTextView = null;
    target.hourTextView = null;
    target.problemTextView = null;
    target.idLayout = null;
    target.fieldLayout = null;
    target.tavLayout = null;
    target.scorelayout = null;
    target.stationLayout = null;
    target.stationTextView = null;
    target.scoreTextView = null;

    // Removing the listeners drops each view's link, through the anonymous listener, back to the
    // activity.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
