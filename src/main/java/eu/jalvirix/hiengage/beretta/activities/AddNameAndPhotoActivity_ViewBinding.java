/*
 * Assigns the activity's nine annotated view fields from the views with matching ids under a root
 * view, and sets them back to null on unbind. The one-argument constructor takes the window's
 * decor view as root. findRequiredViewAsType fails when an id is absent or the view has another
 * type, so the layout must contain every one of these ids.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.jalvirix.hiengage.beretta.R;

public class AddNameAndPhotoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private AddNameAndPhotoActivity target;

    @UiThread
    public AddNameAndPhotoActivity_ViewBinding(AddNameAndPhotoActivity target) {
        // The decor view is the window's top view, so lookups cover the whole inflated content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddNameAndPhotoActivity_ViewBinding(AddNameAndPhotoActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
        target.surnameEditText = Utils.findRequiredViewAsType(source, R.id.surnameEditText, "field 'surnameEditText'", EditText.class);
        target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.cancelTextView, "field 'cancelTextView'", TextView.class);
        target.saveTextView = Utils.findRequiredViewAsType(source, R.id.saveTextView, "field 'saveTextView'", TextView.class);
        target.constraintLayoutProfileImage = Utils.findRequiredViewAsType(source, R.id.constraintLayoutProfileImage, "field 'constraintLayoutProfileImage'", ConstraintLayout.class);
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'circleImageView'", CircleImageView.class);
        target.nameEditTextLayout = Utils.findRequiredViewAsType(source, R.id.nameEditTextLayout, "field 'nameEditTextLayout'", TextInputLayout.class);
        target.surnameEditTextLayout = Utils.findRequiredViewAsType(source, R.id.surnameEditTextLayout, "field 'surnameEditTextLayout'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddNameAndPhotoActivity target = this.target;
        // Because target is set to null on the first call, a second unbind throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field so the activity no longer references its views after unbinding.
        target.coordinatorLayout = null;
        target.nameEditText = null;
        target.surnameEditText = null;
        target.cancelTextView = null;
        target.saveTextView = null;
        target.constraintLayoutProfileImage = null;
        target.circleImageView = null;
        target.nameEditTextLayout = null;
        target.surnameEditTextLayout = null;
    }
}
