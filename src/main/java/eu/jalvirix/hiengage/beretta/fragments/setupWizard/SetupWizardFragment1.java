/*
 * First setup-wizard page. It greets the user by the session's display name and offers a button
 * that opens the name and photo screen. The Shooter given to newInstance travels in the argument
 * bundle and is read back in onCreate. onAttach keeps the host wizard activity, which
 * setWelcomeText uses to reach the Session. When the name screen reports a save, onActivityResult
 * writes the new name and surname into the shooter and rebuilds the greeting from them.
 */
package eu.jalvirix.hiengage.beretta.fragments.setupWizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.AddNameAndPhotoActivity;
import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Shooter;

public class SetupWizardFragment1 extends Fragment {

    /**
     * Read from the "user" argument in onCreate. onActivityResult updates its name and surname
     * after a successful save.
     */
    private Shooter user;
    /**
     * Set in onAttach only when the host is a SetupWizardActivity. It is the context used to look
     * up the Session.
     */
    private SetupWizardActivity parent;

    @BindView(R.id.tutorialEndTitleTextView)
    TextView tutorialEndTitleTextView;
    @BindView(R.id.modifyInfoButton)
    Button modifyInfoButton;
    public static SetupWizardFragment1 newInstance(int someInt, String someTitle, Shooter user) {
        SetupWizardFragment1 fragment = new SetupWizardFragment1();
        Bundle args = new Bundle();
        // Stored under "user", the same key onCreate reads, so the two must stay in step. Only the
        // shooter is put in the bundle.
        args.putSerializable("user",user);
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
        user = (Shooter) getArguments().getSerializable("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setupwizard_fragment_first, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, since both helpers touch bound fields.
        setWelcomeText();
        setUIListeners();
    }

    private void setWelcomeText() {
        // Uses the session's stored display name, not the shooter from the arguments.
        String completeName = Session.getInstance(this.parent).getDisplayName();
        // A null display name becomes an empty string, so the greeting never shows the word
        // "null".
        String welcomeText = this.getString(R.string.welcome_text_format, completeName != null ? completeName : "");
        tutorialEndTitleTextView.setText(welcomeText);
    }

    private void setUIListeners() {
        modifyInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddNameAndPhotoActivity();
            }
        });
    }

    private void showAddNameAndPhotoActivity() {
        // The request is started from the host activity, so the result goes first to that
        // activity's onActivityResult. This fragment's override sees it only when the activity
        // passes it on.
        Intent intent = new Intent(this.getActivity(), AddNameAndPhotoActivity.class);
        // request code 3 identifies the name and photo screen
        this.getActivity().startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 1001 is returned when name and surname were saved
        if (requestCode == 3 && resultCode == 1001) {
            // If the result carries no extras, the shooter and greeting are left as they were.
            Bundle extras = data.getExtras();
            if (extras != null) {
                String name = extras.getString("Name");
                String surname = extras.getString("Surname");
                user.setName(name);
                user.setSurname(surname);
                // Name and surname are joined with one space, so "A" and "B" give a greeting built
                // from "A B".
                String welcomeText = this.getString(R.string.welcome_text_format, name + " " + surname);
                tutorialEndTitleTextView.setText(welcomeText);
            }
        }
        // Called for every result, matched or not, so the base class still handles it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
