/*
 * Connects NoteDetailActivity's annotated fields to views in its layout, routes fab clicks to
 * onClickConfirm, and undoes both in unbind. The one-argument constructor searches the window's
 * decor view. Each lookup is required, so a missing id or a view of the wrong type fails when
 * binding instead of at first use.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.jalvirix.hiengage.beretta.R;

public class NoteDetailActivity_ViewBinding implements Unbinder {
  private NoteDetailActivity target;

  /**
   * Holds the fab so unbind can remove its click listener after the target field is cleared.
   */
  private View view7f0901fe;

  @UiThread
  public NoteDetailActivity_ViewBinding(NoteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteDetailActivity_ViewBinding(final NoteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.hourTextView, "field 'hourTextView'", TextView.class);
    target.deleteParent = Utils.findRequiredViewAsType(source, R.id.deleteParent, "field 'deleteParent'", RelativeLayout.class);
    target.coachNoteEditText = Utils.findRequiredViewAsType(source, R.id.coachNoteEditText, "field 'coachNoteEditText'", EditText.class);
    target.sharedNoteEditText = Utils.findRequiredViewAsType(source, R.id.sharedNoteEditText, "field 'sharedNoteEditText'", EditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.coachContainer = Utils.findRequiredViewAsType(source, R.id.coachContainer, "field 'coachContainer'", RelativeLayout.class);
    // One lookup serves both the confirmButton field and the click handler.
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not start
    // two create or edit requests.
    view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
    target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.sharedNoteContainer = Utils.findRequiredViewAsType(source, R.id.sharedNoteContainer, "field 'sharedNoteContainer'", RelativeLayout.class);
  }

  /**
   * Clearing target first makes a second unbind throw. Nulling every field drops the activity's
   * references to its views, and the fab listener is removed so it no longer calls back into the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    NoteDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.dateTextView = null;
    target.hourTextView = null;
    target.deleteParent = null;
    target.coachNoteEditText = null;
    target.sharedNoteEditText = null;
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.coordinatorLayout = null;
    target.coachContainer = null;
    target.confirmButton = null;
    target.sharedNoteContainer = null;

    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
  }
}
