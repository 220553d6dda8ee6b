/*
 * Looks up the views of a CustomPopupView layout in a given root and stores them in the popup's
 * fields. It also sends clicks on the selectable rows and on the two buttons to the popup's
 * handler methods. The constructor does all of this binding in one pass. Unbind reverses it: it
 * nulls the popup's fields and detaches every listener. The private View fields keep the clickable
 * views so unbind can still reach them, including rows the popup has no field for. The binding
 * holds the popup between the two calls, and unbind succeeds only once.
 */
package eu.jalvirix.hiengage.beretta.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.jalvirix.hiengage.beretta.R;

/**
 * Binds one CustomPopupView instance. Create it once the popup's layout is in place, and call
 * unbind when those views are discarded.
 */
public class CustomPopupView_ViewBinding implements Unbinder {
  /**
   * The popup being bound. It is non-null from construction until unbind, where setting it to null
   * also marks the binding as already cleared.
   */
  private CustomPopupView target;

  /**
   * Each View field below keeps the view that received a click listener, so unbind can remove that
   * listener later. Each is assigned once in the constructor and nulled in unbind.
   */
  private View trapParentView;

  private View universalTrapParentView;

  private View skeetParentView;

  private View allDisciplineParentView;

  private View lastNParentView;

  private View last1000ParentView;

  private View last5000ParentView;

  private View dateParentView;

  private View fromParentView;

  private View toParentView;

  private View allParentView;

  private View okButtonView;

  private View cancelButtonView;

  /**
   * The last six View fields cover rows that have click handlers but no matching field on the
   * popup. These references are the only way unbind can reach those rows.
   */
  private View allActivityParentView;

  private View trainingParentView;

  private View competitionParentView;

  private View noRepetitionsParentView;

  private View onlyRepetitionsParentView;

  private View allRepetitionsParentView;

  /**
   * Must run on the UI thread, and source must contain every id listed. A missing id or a view of
   * the wrong type makes the constructor throw an IllegalStateException, and the fields bound
   * before that point stay set on the popup.
   */
  @UiThread
  public CustomPopupView_ViewBinding(CustomPopupView target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the untyped view between lookup and cast, so the
    // same object can be stored on the popup, kept for unbind and given a listener.
    View view;
    // findRequiredViewAsType looks up the id and casts the view to the requested class in one
    // step. The quoted description only appears in the exception message when the view is missing
    // or of another type.
    target.competitionTypeParent = Utils.findRequiredViewAsType(source, R.id.competitionTypeParent, "field 'competitionTypeParent'", RelativeLayout.class);
    target.trainingTextView = Utils.findRequiredViewAsType(source, R.id.trainingTextView, "field 'trainingTextView'", TextView.class);
    target.trainingCheck = Utils.findRequiredViewAsType(source, R.id.trainingCheck, "field 'trainingCheck'", ImageView.class);
    target.competitionTextView = Utils.findRequiredViewAsType(source, R.id.competitionTextView, "field 'competitionTextView'", TextView.class);
    target.competitionCheck = Utils.findRequiredViewAsType(source, R.id.competitionCheck, "field 'competitionCheck'", ImageView.class);
    target.allActivityTextView = Utils.findRequiredViewAsType(source, R.id.allActivityTextView, "field 'allActivityTextView'", TextView.class);
    target.allActivityCheck = Utils.findRequiredViewAsType(source, R.id.allActivityCheck, "field 'allActivityCheck'", ImageView.class);
    target.noRepetitionsTextView = Utils.findRequiredViewAsType(source, R.id.noRepetitionsTextView, "field 'noRepetitionsTextView'", TextView.class);
    target.noRepetitionsCheck = Utils.findRequiredViewAsType(source, R.id.noRepetitionsCheck, "field 'noRepetitionsCheck'", ImageView.class);
    target.onlyRepetitionsTextView = Utils.findRequiredViewAsType(source, R.id.onlyRepetitionsTextView, "field 'onlyRepetitionsTextView'", TextView.class);
    target.onlyRepetitionsCheck = Utils.findRequiredViewAsType(source, R.id.onlyRepetitionsCheck, "field 'onlyRepetitionsCheck'", ImageView.class);
    target.allRepetitionsTextView = Utils.findRequiredViewAsType(source, R.id.allRepetitionsTextView, "field 'allRepetitionsTextView'", TextView.class);
    target.allRepetitionsCheck = Utils.findRequiredViewAsType(source, R.id.allRepetitionsCheck, "field 'allRepetitionsCheck'", ImageView.class);
    // The discipline container is bound as a RelativeLayout with no listener. Only the rows inside
    // it react to clicks.
    target.disciplineParent = Utils.findRequiredViewAsType(source, R.id.disciplineParent, "field 'disciplineParent'", RelativeLayout.class);
    // Clickable views are looked up untyped first because the same instance also needs a listener.
    // The description names both the field and the handler, so an error message points at both.
    view = Utils.findRequiredView(source, R.id.trapParent, "field 'trapParent' and method 'oncClickTrap'");
    // castView checks that the found view is a LinearLayout before assigning it. If the layout
    // element's type changes and this class does not, binding fails here.
    target.trapParent = Utils.castView(view, R.id.trapParent, "field 'trapParent'", LinearLayout.class);
    trapParentView = view;
    // The debouncing listener ignores clicks that follow the first one until the main thread
    // re-enables clicking. That gate is shared by every debounced listener, so near-simultaneous
    // taps on two rows, or on OK and Cancel, run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncClickTrap();
      }
    });
    // Labels and check marks are found by type only and get no listener. Clicks are handled solely
    // by the enclosing row views.
    target.trapTextView = Utils.findRequiredViewAsType(source, R.id.trapTextView, "field 'trapTextView'", TextView.class);
    target.trapCheck = Utils.findRequiredViewAsType(source, R.id.trapCheck, "field 'trapCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.universalTrapParent, "field 'universalTrapParent' and method 'onClickUniversalTrap'");
    target.universalTrapParent = Utils.castView(view, R.id.universalTrapParent, "field 'universalTrapParent'", LinearLayout.class);
    universalTrapParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUniversalTrap();
      }
    });
    target.universalTrapTextView = Utils.findRequiredViewAsType(source, R.id.universalTrapTextView, "field 'universalTrapTextView'", TextView.class);
    target.universalTrapCheck = Utils.findRequiredViewAsType(source, R.id.universalTrapCheck, "field 'universalTrapCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.skeetParent, "field 'skeetParent' and method 'oncClickSkeet'");
    target.skeetParent = Utils.castView(view, R.id.skeetParent, "field 'skeetParent'", LinearLayout.class);
    skeetParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncClickSkeet();
      }
    });
    target.skeetTextView = Utils.findRequiredViewAsType(source, R.id.skeetTextView, "field 'skeetTextView'", TextView.class);
    target.skeetCheck = Utils.findRequiredViewAsType(source, R.id.skeetCheck, "field 'skeetCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.allDisciplineParent, "field 'allDisciplineParent' and method 'oncClickAllDiscipline'");
    target.allDisciplineParent = Utils.castView(view, R.id.allDisciplineParent, "field 'allDisciplineParent'", LinearLayout.class);
    allDisciplineParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncClickAllDiscipline();
      }
    });
    target.allDisciplineTextView = Utils.findRequiredViewAsType(source, R.id.allDisciplineTextView, "field 'allDisciplineTextView'", TextView.class);
    target.allDisciplineCheck = Utils.findRequiredViewAsType(source, R.id.allDisciplineCheck, "field 'allDisciplineCheck'", ImageView.class);
    target.lastParent = Utils.findRequiredViewAsType(source, R.id.lastParent, "field 'lastParent'", RelativeLayout.class);
    // One click on this row runs two handlers in sequence: first onClickEditNumPiattelli, then
    // onClickLastN. Any state the first one sets is therefore already visible to the second.
    view = Utils.findRequiredView(source, R.id.lastNParent, "field 'lastNParent', method 'onClickEditNumPiattelli', and method 'onClickLastN'");
    target.lastNParent = Utils.castView(view, R.id.lastNParent, "field 'lastNParent'", LinearLayout.class);
    lastNParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditNumPiattelli();
        target.onClickLastN();
      }
    });
    // editNumPiattelli gets no listener of its own here. In this class its edit handler runs only
    // through the lastNParent row listener above.
    target.editNumPiattelli = Utils.findRequiredViewAsType(source, R.id.editNumPiattelli, "field 'editNumPiattelli'", ImageView.class);
    target.lastNTextView = Utils.findRequiredViewAsType(source, R.id.lastNTextView, "field 'lastNTextView'", TextView.class);
    target.lastNCheck = Utils.findRequiredViewAsType(source, R.id.lastNCheck, "field 'lastNCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.last1000Parent, "field 'last1000Parent' and method 'onClickLast1000'");
    target.last1000Parent = Utils.castView(view, R.id.last1000Parent, "field 'last1000Parent'", LinearLayout.class);
    last1000ParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLast1000();
      }
    });
    target.last1000TextView = Utils.findRequiredViewAsType(source, R.id.last1000TextView, "field 'last1000TextView'", TextView.class);
    target.last1000Check = Utils.findRequiredViewAsType(source, R.id.last1000Check, "field 'last1000Check'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.last5000Parent, "field 'last5000Parent' and method 'onClickLast5000'");
    target.last5000Parent = Utils.castView(view, R.id.last5000Parent, "field 'last5000Parent'", LinearLayout.class);
    last5000ParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLast5000();
      }
    });
    target.last5000TextView = Utils.findRequiredViewAsType(source, R.id.last5000TextView, "field 'last5000TextView'", TextView.class);
    target.last5000Check = Utils.findRequiredViewAsType(source, R.id.last5000Check, "field 'last5000Check'", ImageView.class);
    // dateParent is cast to RelativeLayout, unlike the other selectable rows, which are
    // LinearLayouts. The class here must match the element type in the layout.
    view = Utils.findRequiredView(source, R.id.dateParent, "field 'dateParent' and method 'onClickDate'");
    target.dateParent = Utils.castView(view, R.id.dateParent, "field 'dateParent'", RelativeLayout.class);
    dateParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDate();
      }
    });
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.dateCheck = Utils.findRequiredViewAsType(source, R.id.dateCheck, "field 'dateCheck'", ImageView.class);
    // The layout id dateFromParent is stored in the field fromParent. Renaming either side means
    // updating both the lookup and the cast below together.
    view = Utils.findRequiredView(source, R.id.dateFromParent, "field 'fromParent' and method 'onClickFrom'");
    target.fromParent = Utils.castView(view, R.id.dateFromParent, "field 'fromParent'", LinearLayout.class);
    fromParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFrom();
      }
    });
    target.editDateFrom = Utils.findRequiredViewAsType(source, R.id.editDateFrom, "field 'editDateFrom'", ImageView.class);
    target.fromTextView = Utils.findRequiredViewAsType(source, R.id.fromTextView, "field 'fromTextView'", TextView.class);
    target.fromDateTextView = Utils.findRequiredViewAsType(source, R.id.fromDateTextView, "field 'fromDateTextView'", TextView.class);
    // Mirrors the from row: the layout id dateToParent fills the field toParent.
    view = Utils.findRequiredView(source, R.id.dateToParent, "field 'toParent' and method 'onClickTo'");
    target.toParent = Utils.castView(view, R.id.dateToParent, "field 'toParent'", LinearLayout.class);
    toParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTo();
      }
    });
    target.editDateTo = Utils.findRequiredViewAsType(source, R.id.editDateTo, "field 'editDateTo'", ImageView.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.toTextView, "field 'toTextView'", TextView.class);
    target.toDateTextView = Utils.findRequiredViewAsType(source, R.id.toDateTextView, "field 'toDateTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.allParent, "field 'allParent' and method 'onClickAll'");
    target.allParent = Utils.castView(view, R.id.allParent, "field 'allParent'", LinearLayout.class);
    allParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    target.allTextView = Utils.findRequiredViewAsType(source, R.id.allTextView, "field 'allTextView'", TextView.class);
    target.allCheck = Utils.findRequiredViewAsType(source, R.id.allCheck, "field 'allCheck'", ImageView.class);
    // OK and Cancel are bound as TextViews, so the layout must declare them as TextView or a
    // subclass of it.
    view = Utils.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onClickOk'");
    target.okButton = Utils.castView(view, R.id.okButton, "field 'okButton'", TextView.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'onClickCancel'");
    target.cancelButton = Utils.castView(view, R.id.cancelButton, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // From here on, rows are bound for clicks only. The popup gets no field for them, and the
    // description names just the method, so the private View field is the only reference left.
    view = Utils.findRequiredView(source, R.id.allActivityParent, "method 'onClickAllActivity'");
    allActivityParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.trainingParent, "method 'onClickTraining'");
    trainingParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTraining();
      }
    });
    view = Utils.findRequiredView(source, R.id.competitionParent, "method 'onClickCompetition'");
    competitionParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCompetition();
      }
    });
    view = Utils.findRequiredView(source, R.id.noRepetitionsParent, "method 'onClickNoRepetitionsParent'");
    noRepetitionsParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoRepetitionsParent();
      }
    });
    view = Utils.findRequiredView(source, R.id.onlyRepetitionsParent, "method 'oncClickOnlyRepetitionsParent'");
    onlyRepetitionsParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncClickOnlyRepetitionsParent();
      }
    });
    // Last binding. Once the constructor returns, every popup field assigned above is non-null.
    view = Utils.findRequiredView(source, R.id.allRepetitionsParent, "method 'oncClickAllRepetitionsParent'");
    allRepetitionsParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncClickAllRepetitionsParent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomPopupView target = this.target;
    // A second call finds target already null and throws, so callers must call unbind at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets below, so the binding itself no longer refers to the popup while
    // they run.
    this.target = null;

    // Only the fields the constructor assigned on the popup are reset here. The six click-only
    // rows never had popup fields.
    target.competitionTypeParent = null;
    target.trainingTextView = null;
    target.trainingCheck = null;
    target.competitionTextView = null;
    target.competitionCheck = null;
    target.allActivityTextView = null;
    target.allActivityCheck = null;
    target.noRepetitionsTextView = null;
    target.noRepetitionsCheck = null;
    target.onlyRepetitionsTextView = null;
    target.onlyRepetitionsCheck = null;
    target.allRepetitionsTextView = null;
    target.allRepetitionsCheck = null;
    target.disciplineParent = null;
    target.trapParent = null;
    target.trapTextView = null;
    target.trapCheck = null;
    target.universalTrapParent = null;
    target.universalTrapTextView = null;
    target.universalTrapCheck = null;
    target.skeetParent = null;
    target.skeetTextView = null;
    target.skeetCheck = null;
    target.allDisciplineParent = null;
    target.allDisciplineTextView = null;
    target.allDisciplineCheck = null;
    target.lastParent = null;
    target.lastNParent = null;
    target.editNumPiattelli = null;
    target.lastNTextView = null;
    target.lastNCheck = null;
    target.last1000Parent = null;
    target.last1000TextView = null;
    target.last1000Check = null;
    target.last5000Parent = null;
    target.last5000TextView = null;
    target.last5000Check = null;
    target.dateParent = null;
    target.dateTextView = null;
    target.dateCheck = null;
    target.fromParent = null;
    target.editDateFrom = null;
    target.fromTextView = null;
    target.fromDateTextView = null;
    target.toParent = null;
    target.editDateTo = null;
    target.toTextView = null;
    target.toDateTextView = null;
    target.allParent = null;
    target.allTextView = null;
    target.allCheck = null;
    target.okButton = null;
    target.cancelButton = null;

    // Each listener is removed before its reference is dropped. The anonymous listener captures
    // target, so leaving it attached would keep the popup reachable from the view.
    trapParentView.setOnClickListener(null);
    trapParentView = null;
    universalTrapParentView.setOnClickListener(null);
    universalTrapParentView = null;
    skeetParentView.setOnClickListener(null);
    skeetParentView = null;
    allDisciplineParentView.setOnClickListener(null);
    allDisciplineParentView = null;
    lastNParentView.setOnClickListener(null);
    lastNParentView = null;
    last1000ParentView.setOnClickListener(null);
    last1000ParentView = null;
    last5000ParentView.setOnClickListener(null);
    last5000ParentView = null;
    dateParentView.setOnClickListener(null);
    dateParentView = null;
    fromParentView.setOnClickListener(null);
    fromParentView = null;
    toParentView.setOnClickListener(null);
    toParentView = null;
    allParentView.setOnClickListener(null);
    allParentView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    allActivityParentView.setOnClickListener(null);
    allActivityParentView = null;
    trainingParentView.setOnClickListener(null);
    trainingParentView = null;
    competitionParentView.setOnClickListener(null);
    competitionParentView = null;
    noRepetitionsParentView.setOnClickListener(null);
    noRepetitionsParentView = null;
    onlyRepetitionsParentView.setOnClickListener(null);
    onlyRepetitionsParentView = null;
    // After this, every View field of the binding is null and no bound view calls into the popup
    // any more.
    allRepetitionsParentView.setOnClickListener(null);
    allRepetitionsParentView = null;
  }
}
