/*
 * Second setup-wizard page, offering tag activation. The hasTags flag given to newInstance is
 * stored in the arguments and read in onCreate. onCreateView then uses it to choose between two
 * layouts. Both layouts must contain a view with id activateTagButton, because binding requires
 * it. The button opens the tag activation screen through the host activity.
 */
package eu.jalvirix.hiengage.beretta.fragments.setupWizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.ActivateTagActivityFromSetupWizard;
import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;

public class SetupWizardFragment2 extends Fragment {

    /**
     * Set in onAttach only when the host is a SetupWizardActivity.
     */
    private SetupWizardActivity parent;
    /**
     * Read in onCreate, which runs before onCreateView uses it to choose the layout.
     */
    private boolean hasActiveTags;
    @BindView(R.id.activateTagButton)
    Button activateTag;

    public static SetupWizardFragment2 newInstance(int someInt, String someTitle, boolean hasTags) {
        SetupWizardFragment2 fragment = new SetupWizardFragment2();
        Bundle args = new Bundle();
        // Key "hasTags" must match the one read in onCreate. Only the flag is put in the bundle.
        args.putBoolean("hasTags", hasTags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SetupWizardActivity) {
            this.parent = (SetupWizardActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasActiveTags = getArguments().getBoolean("hasTags");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // true inflates the layout for an existing tag, false the default layout. For example,
        // newInstance(0, t, true) shows the tag-exists variant.
        View view = inflater.inflate(hasActiveTags ? R.layout.setupwizard_fragment_second_tag_exists : R.layout.setupwizard_fragment_second, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding in onCreateView, so the button field is already set.
        setUIListeners();
    }

    private void setUIListeners() {
        activateTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivateTagActivity();
            }
        });
    }

    private void showActivateTagActivity() {
        // Started from the host activity, so the activity, not this fragment, receives the result.
        Intent intent = new Intent(this.getActivity(), ActivateTagActivityFromSetupWizard.class);
        // request code 2 identifies the tag activation screen
        this.getActivity().startActivityForResult(intent, 2);
    }

}
