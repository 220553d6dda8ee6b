/*
 * Starts the diagnostic report in one of two ways. The scan button checks the camera permission,
 * then opens a barcode scanner app for a QR code; the resulting text is sent to the server. If the
 * reply names a zone and a field, they become an Issue, which is passed to step 2. The manual
 * button opens step 1 instead. A missing scanner, an invalid code and server or network errors
 * each show a snackbar, and an auth error asks the session to log out.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Issue;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.FieldQrCodeResponseModel;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.PermissionHandler;

import okhttp3.Call;

/**
 * Start of the diagnostic report: the user either scans the QR code of the shooting field, which
 * fills in the ground and the field and goes straight to the date step, or picks the ground by
 * hand in step 1.
 */
public class DiagnosticActivity extends AbstractDrawerActivity {

    /**
     * Extra holding the Parcelable Issue passed along the wizard steps and to the result screen.
     */
    public static final String EXTRA_ISSUE_KEY = "EXTRA_ISSUE_KEY";

    /**
     * The standard intent of the barcode scanner apps, and the extra their result carries.
     */
    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    /**
     * The scanner app returns the decoded text under this extra.
     */
    private static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * onActivityResult acts only on results carrying this code, so a result from any other request
     * is ignored there.
     */
    private static final int SCAN_REQUEST_CODE = 41;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;

    /**
     * Set in onCreate; the scan path uses it only after the user has acted, so it is always set by
     * then.
     */
    private BerettaAPI berettaAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        berettaAPI = BerettaAPI.getInstance(this);
        toolbarTitle.setText(getString(R.string.nav_diagnostic));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the settings control stays hidden even if the
        // drawer parent shows it.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.scanQrButton)
    void onClickScan() {
        // Without the permission the system request starts; the scan follows once it is granted.
        if (PermissionHandler.cameraPermissionChecker(this)) {
            // When the check returns false nothing happens here; the scan then starts from
            // onRequestPermissionsResult once the user grants the permission.
            startScan();
        }
    }

    @OnClick(R.id.selectTavButton)
    void onClickSelectTav() {
        startActivity(new Intent(this, DiagnosticActivityStep1.class));
    }

    private void startScan() {
        Intent intent = new Intent(SCAN_ACTION);
        // SCAN_MODE asks the scanner to read QR codes only.
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(intent, SCAN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No installed app answers the scan action, so the user is told to install a scanner
            // instead of the app crashing.
            MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.error_qr_scanner_missing), Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant in reply to the camera request starts the scan; a denial or an empty result
        // array does nothing.
        if (requestCode == PermissionHandler.REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, a result from another request or a missing intent is ignored without a
        // message.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String qrCode = data.getStringExtra(SCAN_RESULT);
            LogUtils.LOGD("Diagnostic", "QR code: " + qrCode);
            if (qrCode != null) {
                getFieldFromQrCode(qrCode);
            }
        }
    }

    private void getFieldFromQrCode(String qrCode) {
        // The progress dialog is hidden again in each of the four callbacks, so every outcome ends
        // it.
        showProgressDialog();
        berettaAPI.getFieldFromQrCode(qrCode, new BerettaAPI.ResponseCallback<FieldQrCodeResponseModel>() {
            @Override
            public void onResponse(Call call, FieldQrCodeResponseModel response) {
                hideProgressDialog();
                // Any readable body is delivered: a code that is not a field's has no field in it.
                if (response.response != null && response.response.zone != null && response.response.field != null) {
                    startDiagnosticActivityStep2(generateIssue(response.response));
                } else {
                    MessageUtils.showSnackBar(DiagnosticActivity.this, coordinatorLayout, getString(R.string.error_qr_code_not_valid), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onAuthError(Call call) {
                hideProgressDialog();
                // An auth error ends the session instead of showing a message.
                Session.getInstance(DiagnosticActivity.this).requestLogout(DiagnosticActivity.this);
            }

            @Override
            public void onError(Call call) {
                hideProgressDialog();
                MessageUtils.showSnackBar(DiagnosticActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                hideProgressDialog();
                MessageUtils.showSnackBar(DiagnosticActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * The issue of the scanned field, as step 1 would build it: the field number is the field's
     * name read as an integer.
     */
    private Issue generateIssue(FieldQrCodeResponseModel.Response field) {
        Issue issue = new Issue();
        issue.setZoneId(field.zone.getId());
        issue.setZoneName(field.zone.getName());
        issue.setField_id(field.field.getId());
        // A field name such as "7" gives field number 7; a name that is not an integer makes
        // Integer.valueOf throw NumberFormatException, which nothing here catches.
        issue.setFieldNumber(Integer.valueOf(field.field.getName()));
        return issue;
    }

    private void startDiagnosticActivityStep2(final Issue issue) {
        // runOnUiThread runs the block at once on the main thread and otherwise posts it there, so
        // the step can be started from whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(DiagnosticActivity.this, DiagnosticActivityStep2.class);
                // The Issue travels as a Parcelable under EXTRA_ISSUE_KEY, the same key the later
                // steps and the result screen use.
                intent.putExtra(EXTRA_ISSUE_KEY, issue);
                startActivity(intent);
            }
        });
    }
}
