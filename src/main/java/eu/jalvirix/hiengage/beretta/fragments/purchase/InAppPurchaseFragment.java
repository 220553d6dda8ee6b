/*
 * Shows the unlock screen of a dialog, where the user either types an activation code or starts an
 * in-app purchase. Both paths hand control to the PurchaseProvider passed in at construction,
 * together with the hosting dialog. onCreateView inflates the layout and binds the annotated
 * views. onViewCreated then attaches the listeners, so binding must come first. The Activity
 * captured in onAttach supplies the text for the empty-code error.
 */
package eu.jalvirix.hiengage.beretta.fragments.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.utils.PurchaseProvider;

public class InAppPurchaseFragment extends Fragment {

    @BindView(R.id.codeLayout)
    TextInputLayout codeLayout;
    @BindView(R.id.codeEditText)
    EditText codeEditText;
    @BindView(R.id.progressBar)
    RelativeLayout progressBar;
    @BindView(R.id.codeContainer)
    LinearLayout codeContainer;
    @BindView(R.id.inAppPurchaseButton)
    AppCompatButton inAppPurchaseButton;
    @BindView(R.id.activateCodeButton)
    AppCompatButton activateCodeButton;

    /**
     * Dialog that hosts this fragment. It is handed to the provider on both paths, and the in-app
     * path asks the provider to dismiss it.
     */
    private final DialogFragment thisDialog;
    private final PurchaseProvider purchaseProvider;
    /**
     * Set in onAttach only when the context is an Activity. It is used to read the required-field
     * string when the code is empty.
     */
    private Activity activity;

    public InAppPurchaseFragment(PurchaseProvider purchaseProvider, DialogFragment thisDialog) {
        this.purchaseProvider = purchaseProvider;
        this.thisDialog = thisDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_purchase_feature_fragment, container, false);
        // Assigns the six annotated fields from this view. The listeners added in onViewCreated
        // dereference them, so this must run before that method.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error left by a rejected empty submit, so the message
                // disappears as soon as the user types.
                codeLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        activateCodeButton.setOnClickListener(v -> {
            // Only an exactly empty entry is rejected. A code made of spaces, such as "  ", passes
            // this check and is sent to the provider unchanged.
            if (codeEditText.getText().toString().equals("")) {
                codeLayout.setError(activity.getString(R.string.required_field));
            } else {
                // The provider gets the raw text plus the dialog, progress view, code container
                // and input layout, so it can act on them itself.
                purchaseProvider.unlockFeatureByCode(codeEditText.getText().toString(), thisDialog, progressBar, codeContainer, codeLayout);
            }
        });

        inAppPurchaseButton.setOnClickListener((View v) -> {
            // The dialog is dismissed before the purchase flow starts, not after it returns.
            purchaseProvider.dismissDialog(thisDialog);
            purchaseProvider.unlockFeatureByInAppPurchase();
        });
    }
}
