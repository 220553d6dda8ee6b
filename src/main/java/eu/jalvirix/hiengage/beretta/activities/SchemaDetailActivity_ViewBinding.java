/*
 * Binds the views of a SchemaDetailActivity layout into the activity's fields, following
 * ButterKnife's Unbinder contract, and routes a debounced click on the settings container to
 * onClickSettings. The constructor looks up each view by id under the source view and casts it to
 * the field's type. Later, unbind nulls those fields and detaches the click listener. unbind can
 * run only once per binding, and a second call throws.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

public class SchemaDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bound; unbind sets it to null, which also marks the bindings as
   * cleared.
   */
  private SchemaDetailActivity target;

  /**
   * Kept separately so unbind can remove the click listener after target.settingsParent has been
   * nulled.
   */
  private View settingsParentView;

  @UiThread
  public SchemaDetailActivity_ViewBinding(SchemaDetailActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchemaDetailActivity_ViewBinding(final SchemaDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.totCard = Utils.findRequiredViewAsType(source, R.id.totCard, "field 'totCard'", CardView.class);
    target.schema1Card = Utils.findRequiredViewAsType(source, R.id.schema1Card, "field 'schema1Card'", CardView.class);
    target.schema2Card = Utils.findRequiredViewAsType(source, R.id.schema2Card, "field 'schema2Card'", CardView.class);
    target.schema3Card = Utils.findRequiredViewAsType(source, R.id.schema3Card, "field 'schema3Card'", CardView.class);
    target.schema4Card = Utils.findRequiredViewAsType(source, R.id.schema4Card, "field 'schema4Card'", CardView.class);
    target.schema5Card = Utils.findRequiredViewAsType(source, R.id.schema5Card, "field 'schema5Card'", CardView.class);
    target.schema6Card = Utils.findRequiredViewAsType(source, R.id.schema6Card, "field 'schema6Card'", CardView.class);
    target.schema7Card = Utils.findRequiredViewAsType(source, R.id.schema7Card, "field 'schema7Card'", CardView.class);
    target.schema8Card = Utils.findRequiredViewAsType(source, R.id.schema8Card, "field 'schema8Card'", CardView.class);
    target.schema9Card = Utils.findRequiredViewAsType(source, R.id.schema9Card, "field 'schema9Card'", CardView.class);
    target.schema10Card = Utils.findRequiredViewAsType(source, R.id.schema10Card, "field 'schema10Card'", CardView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // settingsParent needs both a field and a click handler, so the view is fetched once untyped,
    // cast for the field, and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.settingsParent, "field 'settingsParent' and method 'onClickSettings'");
    target.settingsParent = Utils.castView(view, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    settingsParentView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps triggers
    // onClickSettings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchemaDetailActivity target = this.target;
    // Makes a second unbind fail loudly instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the guard above.
    this.target = null;

    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
    target.totCard = null;
    target.schema1Card = null;
    target.schema2Card = null;
    target.schema3Card = null;
    target.schema4Card = null;
    target.schema5Card = null;
    target.schema6Card = null;
    target.schema7Card = null;
    target.schema8Card = null;
    target.schema9Card = null;
    target.schema10Card = null;
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.settingButton = null;

    // Removing the listener drops the anonymous listener's hold on the activity, whose
    // onClickSettings it calls.
    settingsParentView.setOnClickListener(null);
    settingsParentView = null;
  }
}
