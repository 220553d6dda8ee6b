/*
 * Connects DiaryDetailActivity's form fields to the views found by id under a root view: date and
 * hour labels, the weight input with its unit, the fit and mental seek bars with their level
 * labels, the check boxes, the two switches, the note text and the surrounding containers. The fab
 * is bound as confirmButton, and its click calls onClickConfirm through a debouncing listener.
 * unbind nulls every field and detaches that listener, and it fails on a second call.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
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

public class DiaryDetailActivity_ViewBinding implements Unbinder {
  private DiaryDetailActivity target;

  /**
   * The bound fab view, kept so unbind can detach its click listener.
   */
  private View view2131296766;

  @UiThread
  public DiaryDetailActivity_ViewBinding(DiaryDetailActivity target) {
    // Binds against the window decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryDetailActivity_ViewBinding(final DiaryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view is not of the requested type,
    // so a layout change that drops or retypes a view fails here at bind time.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.hourTextView, "field 'hourTextView'", TextView.class);
    target.deleteParent = Utils.findRequiredViewAsType(source, R.id.deleteParent, "field 'deleteParent'", RelativeLayout.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weightEditText, "field 'weightEditText'", EditText.class);
    target.unitTextView = Utils.findRequiredViewAsType(source, R.id.unitTextView, "field 'unitTextView'", TextView.class);
    target.fitSeekBar = Utils.findRequiredViewAsType(source, R.id.fitSeekBar, "field 'fitSeekBar'", SeekBar.class);
    target.mentalSeekBar = Utils.findRequiredViewAsType(source, R.id.mentalSeekBar, "field 'mentalSeekBar'", SeekBar.class);
    // fitLevel and mentalLevel are text labels bound to the *LevelTextView ids, separate from the
    // seek bars bound just above.
    target.fitLevel = Utils.findRequiredViewAsType(source, R.id.fitLevelTextView, "field 'fitLevel'", TextView.class);
    target.mentalLevel = Utils.findRequiredViewAsType(source, R.id.mentalLevelTextView, "field 'mentalLevel'", TextView.class);
    target.checkBoxAbbondante = Utils.findRequiredViewAsType(source, R.id.checkbox_abbondante, "field 'checkBoxAbbondante'", CheckBox.class);
    target.checkInsonnia = Utils.findRequiredViewAsType(source, R.id.checkbox_insonnia, "field 'checkInsonnia'", CheckBox.class);
    target.checkNormale = Utils.findRequiredViewAsType(source, R.id.checkbox_normale, "field 'checkNormale'", CheckBox.class);
    target.checkScarso = Utils.findRequiredViewAsType(source, R.id.checkbox_scarso, "field 'checkScarso'", CheckBox.class);
    target.noteEditText = Utils.findRequiredViewAsType(source, R.id.noteEditText, "field 'noteEditText'", EditText.class);
    // The switch ids do not follow the field order: switchFarmaci takes R.id.switch2 and
    // switchMalattia takes R.id.switch1, and layout edits must keep that pairing.
    target.switchFarmaci = Utils.findRequiredViewAsType(source, R.id.switch2, "field 'switchFarmaci'", Switch.class);
    target.switchMalattia = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'switchMalattia'", Switch.class);
    // Bound and typed as a TextView even though the field name ends in EditText.
    target.dayEditText = Utils.findRequiredViewAsType(source, R.id.dayEditText, "field 'dayEditText'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // Uses the same fab id as the diary list layout, but here the view is named confirmButton and
    // its click goes to onClickConfirm.
    view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
    target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.noteContainer = Utils.findRequiredViewAsType(source, R.id.noteContainer, "field 'noteContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryDetailActivity target = this.target;
    // The target is nulled before the fields, so a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.dateTextView = null;
    target.hourTextView = null;
    target.deleteParent = null;
    target.weightEditText = null;
    target.unitTextView = null;
    target.fitSeekBar = null;
    target.mentalSeekBar = null;
    target.fitLevel = null;
    target.mentalLevel = null;
    target.checkBoxAbbondante = null;
    target.checkInsonnia = null;
    target.checkNormale = null;
    target.checkScarso = null;
    target.noteEditText = null;
    target.switchFarmaci = null;
    target.switchMalattia = null;
    target.dayEditText = null;
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.coordinatorLayout = null;
    target.confirmButton = null;
    target.noteContainer = null;

    // Removes the click listener so the detached button no longer calls into the activity.
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
  }
}
