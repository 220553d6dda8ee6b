/*
 * Binds an AccountActivity to its inflated layout by resource id. The constructor finds each
 * required view, casts it to the type of the matching activity field and stores it there, and
 * gives ten views click listeners that call the activity's handler methods. The views that got
 * listeners are also kept in this object's own fields, so that unbind can detach those listeners.
 * Binding has to happen after the layout is in place under the source view. unbind clears
 * everything the constructor set, and it can run only once: a second call throws
 * IllegalStateException.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.jalvirix.hiengage.beretta.R;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind call is detected.
   */
  private AccountActivity target;

  /**
   * This field and the nine below hold the exact views that got click listeners. They are needed
   * only so unbind can call setOnClickListener(null) on the same objects.
   */
  private View logoutParentView;

  private View resetPasswordView;

  private View cardHelpView;

  private View confirmView;

  private View constraintLayoutProfileImageView;

  private View associateNumberButtonView;

  private View associateEmailButtonView;

  private View activateDiscountView;

  private View discountCodeCopyView;

  private View privacySettingsView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found. It has to run after setContentView, or the required lookups below fail.
   */
  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in order. If a required view is missing, the lookup throws at that point:
   * fields bound earlier stay set, and no later field or listener is bound.
   */
  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts in one step. It throws if the id is absent
    // or the view has a different class, and the quoted description goes into that error message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.cardRecyclerView = Utils.findRequiredViewAsType(source, R.id.cardRecyclerView, "field 'cardRecyclerView'", RecyclerView.class);
    target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.tagRecyclerView, "field 'tagRecyclerView'", RecyclerView.class);
    // Scratch variable, reused for every view that needs both a field and a listener, or a
    // listener only.
    View view;
    // The lookup and the cast are split here because the uncast view is also kept in
    // logoutParentView for removing the listener later.
    view = Utils.findRequiredView(source, R.id.logoutParent, "field 'logoutParent' and method 'onClickLogout'");
    target.logoutParent = Utils.castView(view, R.id.logoutParent, "field 'logoutParent'", RelativeLayout.class);
    logoutParentView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap runs onClickLogout once. The anonymous class captures the final target
    // parameter, not this.target, so it keeps calling the activity even after unbind has nulled
    // this.target, until the listener itself is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.surnameEditText = Utils.findRequiredViewAsType(source, R.id.surnameEditText, "field 'surnameEditText'", EditText.class);
    target.discountCodeButtonLayout = Utils.findRequiredViewAsType(source, R.id.discountCodeButtonLayout, "field 'discountCodeButtonLayout'", RelativeLayout.class);
    target.discountCodeLayout = Utils.findRequiredViewAsType(source, R.id.discountCodeLayout, "field 'discountCodeLayout'", RelativeLayout.class);
    // The field name and the layout id differ here; the link between discountCodeHintEditText and
    // R.id.discountCodeEditText exists only in this line.
    target.discountCodeHintEditText = Utils.findRequiredViewAsType(source, R.id.discountCodeEditText, "field 'discountCodeHintEditText'", EditText.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.addressEditText, "field 'addressEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.cityEditText, "field 'cityEditText'", EditText.class);
    target.nationEditText = Utils.findRequiredViewAsType(source, R.id.nationEditText, "field 'nationEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.resetPasswordButton, "field 'resetPasswordButton' and method 'onClickResetPassword'");
    target.resetPasswordButton = Utils.castView(view, R.id.resetPasswordButton, "field 'resetPasswordButton'", Button.class);
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetPassword();
      }
    });
    // The TextInputLayout wrappers around the phone and email inputs are bound separately from the
    // EditTexts inside them (phoneEditText, emailEditText).
    target.textInputPhone = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field 'textInputPhone'", TextInputLayout.class);
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field 'textInputEmail'", TextInputLayout.class);
    target.associateEmail = Utils.findRequiredViewAsType(source, R.id.associateEmail, "field 'associateEmail'", RelativeLayout.class);
    target.associateNumber = Utils.findRequiredViewAsType(source, R.id.associateNumber, "field 'associateNumber'", RelativeLayout.class);
    target.birthInput = Utils.findRequiredViewAsType(source, R.id.birthLayout, "field 'birthInput'", TextInputLayout.class);
    target.licenseExpirationEditText = Utils.findRequiredViewAsType(source, R.id.licenseExpirationEditText, "field 'licenseExpirationEditText'", EditText.class);
    target.licenseNumberEditText = Utils.findRequiredViewAsType(source, R.id.licenseNumberEditText, "field 'licenseNumberEditText'", EditText.class);
    target.birthPlaceEditText = Utils.findRequiredViewAsType(source, R.id.birthPlaceEditText, "field 'birthPlaceEditText'", EditText.class);
    target.sexSpinner = Utils.findRequiredViewAsType(source, R.id.sexSpinner, "field 'sexSpinner'", Spinner.class);
    target.handSpinner = Utils.findRequiredViewAsType(source, R.id.handSpinner, "field 'handSpinner'", Spinner.class);
    target.sizeSpinner = Utils.findRequiredViewAsType(source, R.id.sizeSpinner, "field 'sizeSpinner'", Spinner.class);
    target.heightEditText = Utils.findRequiredViewAsType(source, R.id.heightEditText, "field 'heightEditText'", EditText.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weightEditText, "field 'weightEditText'", EditText.class);
    target.shoesEditText = Utils.findRequiredViewAsType(source, R.id.shoesEditText, "field 'shoesEditText'", EditText.class);
    target.capEditText = Utils.findRequiredViewAsType(source, R.id.capEditText, "field 'capEditText'", EditText.class);
    target.provinceEditText = Utils.findRequiredViewAsType(source, R.id.provinceEditText, "field 'provinceEditText'", EditText.class);
    target.birthEditText = Utils.findRequiredViewAsType(source, R.id.birthEditText, "field 'birthEditText'", EditText.class);
    target.fitavEditText = Utils.findRequiredViewAsType(source, R.id.fitavEditText, "field 'fitavEditText'", EditText.class);
    target.cardCardView = Utils.findRequiredViewAsType(source, R.id.cardCardView, "field 'cardCardView'", CardView.class);
    // The field is named cardEmptyView but it is bound to the cardEmptyContainer id and typed as a
    // RelativeLayout.
    target.cardEmptyView = Utils.findRequiredViewAsType(source, R.id.cardEmptyContainer, "field 'cardEmptyView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cardHelpButton, "field 'cardHelpButton' and method 'onClickCardHelp'");
    target.cardHelpButton = Utils.castView(view, R.id.cardHelpButton, "field 'cardHelpButton'", ImageView.class);
    cardHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardHelp();
      }
    });
    target.sexLabel = Utils.findRequiredViewAsType(source, R.id.sexLabel, "field 'sexLabel'", TextView.class);
    target.categoryLabel = Utils.findRequiredViewAsType(source, R.id.categoryLabel, "field 'categoryLabel'", TextView.class);
    target.sizeLabel = Utils.findRequiredViewAsType(source, R.id.sizeLabel, "field 'sizeLabel'", TextView.class);
    target.handLabel = Utils.findRequiredViewAsType(source, R.id.handLabel, "field 'handLabel'", TextView.class);
    target.heightLayout = Utils.findRequiredViewAsType(source, R.id.heightLayout, "field 'heightLayout'", TextInputLayout.class);
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weightLayout, "field 'weightLayout'", TextInputLayout.class);
    // The profile picture is bound from the profile_image id as a CircleImageView.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'circleImageView'", CircleImageView.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.categorySpinner, "field 'categorySpinner'", Spinner.class);
    // The floating action button with id fab becomes confirmButton, and a click on it calls
    // onClickConfirm.
    view = Utils.findRequiredView(source, R.id.fab, "field 'confirmButton' and method 'onClickConfirm'");
    target.confirmButton = Utils.castView(view, R.id.fab, "field 'confirmButton'", FloatingActionButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // From here on, each view gets only a click handler and no activity field. The reference kept
    // in this object is the only one, and unbind uses it.
    view = Utils.findRequiredView(source, R.id.constraintLayoutProfileImage, "method 'onClickProfileImage'");
    constraintLayoutProfileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfileImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.associateNumberButton, "method 'onClickAssociateNumber'");
    associateNumberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAssociateNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.associateEmailButton, "method 'onClickAssociateEmail'");
    associateEmailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAssociateEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.activateDiscountButton, "method 'onClickActivateDiscountCode'");
    activateDiscountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivateDiscountCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.discountCodeCopyButton, "method 'onClickCopyDiscount'");
    discountCodeCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopyDiscount();
      }
    });
    // The id PrivacySettingsButton starts with a capital letter, unlike the other ids; it must
    // match the layout exactly.
    view = Utils.findRequiredView(source, R.id.PrivacySettingsButton, "method 'onClickStartPrivacySettings'");
    privacySettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartPrivacySettings();
      }
    });
  }

  /**
   * The target is read into a local, and this.target is nulled before anything else. A second
   * call, including one made while this one is still running, therefore hits the null check and
   * throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references into the view hierarchy. Code in
    // the activity that touches these fields after unbind will get a NullPointerException.
    target.swipeRefreshLayout = null;
    target.coordinatorLayout = null;
    target.cardRecyclerView = null;
    target.tagRecyclerView = null;
    target.logoutParent = null;
    target.settingsParent = null;
    target.toolbarTitle = null;
    target.nameEditText = null;
    target.surnameEditText = null;
    target.discountCodeButtonLayout = null;
    target.discountCodeLayout = null;
    target.discountCodeHintEditText = null;
    target.addressEditText = null;
    target.cityEditText = null;
    target.nationEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.resetPasswordButton = null;
    target.textInputPhone = null;
    target.textInputEmail = null;
    target.associateEmail = null;
    target.associateNumber = null;
    target.birthInput = null;
    target.licenseExpirationEditText = null;
    target.licenseNumberEditText = null;
    target.birthPlaceEditText = null;
    target.sexSpinner = null;
    target.handSpinner = null;
    target.sizeSpinner = null;
    target.heightEditText = null;
    target.weightEditText = null;
    target.shoesEditText = null;
    target.capEditText = null;
    target.provinceEditText = null;
    target.birthEditText = null;
    target.fitavEditText = null;
    target.cardCardView = null;
    target.cardEmptyView = null;
    target.cardHelpButton = null;
    target.sexLabel = null;
    target.categoryLabel = null;
    target.sizeLabel = null;
    target.handLabel = null;
    target.heightLayout = null;
    target.weightLayout = null;
    target.circleImageView = null;
    target.categorySpinner = null;
    target.confirmButton = null;

    // The listeners are detached after the fields are cleared. Without this, a late click would
    // still reach the captured activity and run a handler against fields that are now null. Each
    // stored view is then released.
    logoutParentView.setOnClickListener(null);
    logoutParentView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    cardHelpView.setOnClickListener(null);
    cardHelpView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    constraintLayoutProfileImageView.setOnClickListener(null);
    constraintLayoutProfileImageView = null;
    associateNumberButtonView.setOnClickListener(null);
    associateNumberButtonView = null;
    associateEmailButtonView.setOnClickListener(null);
    associateEmailButtonView = null;
    activateDiscountView.setOnClickListener(null);
    activateDiscountView = null;
    discountCodeCopyView.setOnClickListener(null);
    discountCodeCopyView = null;
    privacySettingsView.setOnClickListener(null);
    privacySettingsView = null;
  }
}
