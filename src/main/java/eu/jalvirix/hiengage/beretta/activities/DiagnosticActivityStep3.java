/*
 * Third and last input step of the diagnostic flow: the user chooses the problem type from a
 * spinner, and the Issue carried over from step 2 is sent to the server. The spinner lists the
 * issue types held by RuntimeStorageManager, behind a hint entry. onClickSend validates the
 * choice, copies the type id and name into the issue, and calls sendIssue. Every request outcome
 * except an auth error leads to startDiagnosticResultActivity, which opens the result screen in a
 * fresh task along with a success flag.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerIssueAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Issue;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.IssueConfigurationModel;
import eu.jalvirix.hiengage.beretta.utils.AnimationUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class DiagnosticActivityStep3 extends AbstractDrawerActivity {


    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;


    @BindView(R.id.problemSpinner)
    Spinner problemSpinner;

    @BindView(R.id.problemLabel)
    TextView problemLabel;

    @BindView(R.id.problemErrorLabel)
    TextView problemErrorLabel;

    @BindView(R.id.problemLayout)
    RelativeLayout problemLayout;

    /**
     * Backing data for the spinner. setupIssueSpinner rebuilds it from scratch each time.
     */
    private List<IssueConfigurationModel.IssueType> problems = new LinkedList<>();

    private SpinnerIssueAdapter<IssueConfigurationModel.IssueType> problemAdapter;
    /**
     * Placeholder entry kept at position 0, with id -1 and the hint text. It is not a real issue
     * type.
     */
    private IssueConfigurationModel.IssueType problemHint;
    private BerettaAPI berettaAPI;
    private RuntimeStorageManager runtimeStorageManager;
    private Issue issue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_step3);
        ButterKnife.bind(this);
        // Both helpers are obtained as shared instances rather than created here.
        berettaAPI = BerettaAPI.getInstance(this);
        runtimeStorageManager = RuntimeStorageManager.getInstance();
        issue = getIntent().getParcelableExtra(DiagnosticActivity.EXTRA_ISSUE_KEY);
        toolbarTitle.setText(getString(R.string.diagnostic_step_3));
        setupIssueSpinner();
    }

    private void setupIssueSpinner() {
        problems.clear();
        // The list is cleared first, so calling setup again does not duplicate the types.
        problems.addAll(runtimeStorageManager.getIssueTypes());
        problemHint = new IssueConfigurationModel.IssueType(-1L, getString(R.string.diagnostic_what_hint));
        // The hint goes ahead of the real types. With three stored types, the spinner shows four
        // rows and the first real type sits at position 1.
        problems.add(0, problemHint);
        problemAdapter = new SpinnerIssueAdapter<>(this, R.layout.spinner_item, problems);
        problemAdapter.setHeaderEnabled(true);
        problemAdapter.setFooterEnabled(false);
        problemAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        problemSpinner.setAdapter(problemAdapter);
        problemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // On every selection change, the label is updated from the position and the empty
                // check is rerun on the error label. The check's boolean result is ignored here.
                GenericUtils.updateSpinnerLabel(problemLabel, i);
                GenericUtils.isEmptySpinner(problemSpinner, problemErrorLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void sendIssue(final Issue issue) {
        // Each of the four callbacks below hides this progress dialog before doing anything else.
        showProgressDialog();
        berettaAPI.createNewIssue(issue, new BerettaAPI.ResponseCallback<Issue>() {
            @Override
            public void onResponse(Call call, Issue response) {
                hideProgressDialog();
                // On success, the Issue returned by the server is passed to the result screen with
                // status true, rather than the local one.
                if (response != null) {
                    //successful issue send
                    startDiagnosticResultActivity(response, true);
                }
            }

            @Override
            public void onAuthError(Call call) {
                hideProgressDialog();
                // On an auth error no result screen is opened; the session is asked to log the
                // user out instead.
                Session.getInstance(DiagnosticActivityStep3.this).requestLogout(DiagnosticActivityStep3.this);
            }

            // Server errors and network failures both report failure, using the locally built
            // issue held in the activity field.
            @Override
            public void onError(Call call) {
                hideProgressDialog();
                //error on send issue
                startDiagnosticResultActivity(DiagnosticActivityStep3.this.issue, false);
            }

            @Override
            public void onNetworkError(Call call) {
                hideProgressDialog();
                startDiagnosticResultActivity(DiagnosticActivityStep3.this.issue, false);
            }
        });
    }

    private void startDiagnosticResultActivity(final Issue issue, final boolean reportStatus) {
        // Wrapped in runOnUiThread so the activity starts on the UI thread whichever thread
        // delivers the callback. When already on the UI thread, it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(DiagnosticActivityStep3.this, DiagnosticActivityResult.class);
                // CLEAR_TASK together with NEW_TASK removes the existing activities of the task
                // before the result screen starts, so back does not return to the diagnostic
                // steps.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(DiagnosticActivityResult.EXTRA_REPORT_STATUS_KEY, reportStatus);
                intent.putExtra(DiagnosticActivity.EXTRA_ISSUE_KEY, issue);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.sendButton)
    void onClickSend() {
        // The shake runs before validation, so an empty choice gets visual feedback. Both steps
        // run the same empty check on the spinner.
        shakeInvalidField();
        if (isRequiredFieldsValid()) {
            // The cast holds because every spinner entry, the hint included, is an IssueType. Both
            // the id and the name are stored on the issue.
            Long selectedIssueId = ((IssueConfigurationModel.IssueType) problemSpinner.getSelectedItem()).getId();
            String selectedIssueName = ((IssueConfigurationModel.IssueType) problemSpinner.getSelectedItem()).getName();
            issue.setIssue_type_id(selectedIssueId);
            issue.setIssueTypeName(selectedIssueName);
            sendIssue(issue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsParent.setVisibility(View.INVISIBLE);
    }

    private boolean isRequiredFieldsValid() {
        // Valid exactly when the spinner check reports it is not empty; the problem type is the
        // only required field.
        return !(GenericUtils.isEmptySpinner(problemSpinner, problemErrorLabel));
    }

    private void shakeInvalidField() {
        if (GenericUtils.isEmptySpinner(problemSpinner, problemErrorLabel)) {
            AnimationUtils.shakeView(problemLayout);
        }
    }
}
