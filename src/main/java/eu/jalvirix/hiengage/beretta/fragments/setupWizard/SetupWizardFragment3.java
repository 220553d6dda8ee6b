/*
 * Last setup-wizard page. A switch decides whether the wizard should be shown again, and a button
 * leaves the wizard for the dashboard. The switch displays the inverse of the Session's
 * setupWizardWanted flag and writes the inverse back on each change, so checked means do not show
 * the wizard again. All wiring happens in onCreateView after binding, and it relies on parent
 * having been set in onAttach.
 */
package eu.jalvirix.hiengage.beretta.fragments.setupWizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.activities.SetupWizardActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;

public class SetupWizardFragment3 extends Fragment {

    @BindView(R.id.endDontShowSwitch)
    Switch endDontShowSwitch;
    @BindView(R.id.endGoToApp)
    Button endGoToAppButton;
    /**
     * Read from the "someInt" argument in onCreate, defaulting to 0 when absent.
     */
    private int page;
    private String title;
    private SetupWizardActivity parent;

    public static SetupWizardFragment3 newInstance(int someInt, String someTitle) {
        SetupWizardFragment3 setupWizardFragment3 = new SetupWizardFragment3();
        Bundle args = new Bundle();
        // Keys "someInt" and "someTitle" must match the ones read back in onCreate.
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        setupWizardFragment3.setArguments(args);
        return setupWizardFragment3;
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
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setupwizard_fragment_third, container, false);
        ButterKnife.bind(this, view);
        // Listeners are attached before initSwitch, so the initial setChecked can reach the
        // listener.
        setListeners();
        initSwitch();
        return view;
    }

    private void setListeners() {
        endGoToAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(parent, DashActivity.class));
                // Finishing the wizard after starting the dashboard removes the wizard from the
                // back stack, so Back does not return here.
                parent.finish();
            }
        });

        endDontShowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag stores the inverse: checking the switch saves false, meaning the wizard
                // is not wanted next time.
                Session.getInstance(parent.getApplicationContext()).setSetupWizardWanted(!isChecked);
            }
        });
    }

    private void initSwitch() {
        // A stored wanted=true gives an unchecked switch, and wanted=false gives a checked one.
        boolean isChecked = !Session.getInstance(parent.getApplicationContext()).isSetupWizardWanted();
        endDontShowSwitch.setEnabled(true);
        // If this changes the state, the listener fires and writes back the same value just read,
        // leaving the Session as it was.
        endDontShowSwitch.setChecked(isChecked);
    }
}
