/*
 * Shows the result of a diagnostic report that has already been sent. onCreate reads a boolean
 * status and an Issue from the launching Intent, and setupViews fills the screen from them. The
 * status picks the green or red image and the message, and each non-null issue field fills its
 * row. screenShotContainer is the part of the screen that is captured. onClickSave draws it into a
 * PNG in public storage, and onClickShare passes it to CapturePhotoUtils and emails the resulting
 * image. onClickClose returns to the dashboard as a new task.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Issue;
import eu.jalvirix.hiengage.beretta.utils.CapturePhotoUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.PermissionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Last screen of the diagnostic report: whether the report reached the server (green or red
 * image) and a summary of the issue, which can be saved as an image or sent by email.
 */
public class DiagnosticActivityResult extends AbstractDrawerActivity {

    /**
     * Boolean extra: true when the server stored the report.
     */
    public static final String EXTRA_REPORT_STATUS_KEY = "EXTRA_REPORT_STATUS_KEY";

    /**
     * Folder under the public Pictures directory where saved reports go, as for saved images.
     */
    private static final String SAVE_FOLDER = "ShootingData";

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.screenShotContainer)
    LinearLayout screenShotContainer;
    @BindView(R.id.greenImage)
    ImageView greenImage;
    @BindView(R.id.redImage)
    ImageView redImage;
    @BindView(R.id.descTextView)
    TextView descTextView;
    @BindView(R.id.saveButton)
    Button savebutton;
    @BindView(R.id.emailButton)
    Button emailButton;
    @BindView(R.id.idTextView)
    TextView idTextView;
    @BindView(R.id.userTextView)
    TextView userTextView;
    @BindView(R.id.tavTextView)
    TextView tavTextView;
    @BindView(R.id.fieldTextView)
    TextView fieldTextView;
    @BindView(R.id.dateTextView)
    TextView dateTextView;
    @BindView(R.id.hourTextView)
    TextView hourTextView;
    @BindView(R.id.problemTextView)
    TextView problemTextView;
    @BindView(R.id.idLayout)
    RelativeLayout idLayout;
    @BindView(R.id.fieldLayout)
    RelativeLayout fieldLayout;
    @BindView(R.id.tavLayout)
    RelativeLayout tavLayout;
    @BindView(R.id.scoreLayout)
    RelativeLayout scorelayout;
    @BindView(R.id.stationLayout)
    RelativeLayout stationLayout;
    @BindView(R.id.stationTextView)
    TextView stationTextView;
    @BindView(R.id.scoreText)
    TextView scoreTextView;

    /**
     * Defaults to false when the extra is missing, so a launch without it shows the error image
     * and message.
     */
    private boolean reportStatus;
    /**
     * Null when the Intent carries no Issue; then only the status, message and user name are
     * filled.
     */
    private Issue issue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_result);
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);
        reportStatus = getIntent().getBooleanExtra(EXTRA_REPORT_STATUS_KEY, false);
        issue = getIntent().getParcelableExtra(DiagnosticActivity.EXTRA_ISSUE_KEY);
        toolbarTitle.setText(getString(R.string.nav_diagnostic));
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsParent.setVisibility(View.INVISIBLE);
    }

    private void setupViews() {
        // The two lines keep exactly one of the two images visible for either status.
        greenImage.setVisibility(reportStatus ? View.VISIBLE : View.GONE);
        redImage.setVisibility(reportStatus ? View.GONE : View.VISIBLE);
        descTextView.setText(getString(reportStatus ? R.string.diagnostic_result_success : R.string.diagnostic_result_error));
        // Filled from the Session before the null check, so the user name shows even without an
        // issue.
        userTextView.setText(Session.getInstance(this).getDisplayName());
        // With no issue, the rows, date, hour and problem keep whatever text and visibility the
        // layout gives them.
        if (issue == null) {
            return;
        }
        // Only a stored report has an id.
        setRow(idLayout, idTextView, issue.getId());
        // Each row is hidden or shown on its own, so a report with a zone but no score shows the
        // zone row only.
        setRow(tavLayout, tavTextView, issue.getZoneName());
        setRow(fieldLayout, fieldTextView, issue.getFieldNumber());
        setRow(scorelayout, scoreTextView, issue.getScore());
        setRow(stationLayout, stationTextView, issue.getPlatform());
        // A null date leaves both the date and the hour text as in the layout; both are derived
        // from the same value.
        if (issue.getIssue_date() != null) {
            dateTextView.setText(GenericUtils.getStandardDateFormat(issue.getIssue_date()));
            hourTextView.setText(GenericUtils.getHourFormat(issue.getIssue_date()));
        }
        problemTextView.setText(issue.getIssueTypeName());
    }

    /**
     * A row whose value is missing is hidden.
     */
    private void setRow(View row, TextView textView, Object value) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the captured image. A
        // non-null value is shown through String.valueOf, so a score of 85 reads "85".
        if (value == null) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(value));
        }
    }

    /**
     * Saves the report, as shown on screen, as an image in the public Pictures folder.
     */
    @OnClick(R.id.saveButton)
    void onClickSave() {
        // When the check answers false, the method returns without saving and shows no message.
        if (!PermissionHandler.writePermissionChecker(this)) {
            return;
        }
        // Before layout the container measures 0, and Bitmap.createBitmap throws for a zero width
        // or height, so this shows the failure message instead.
        if (screenShotContainer.getWidth() <= 0 || screenShotContainer.getHeight() <= 0) {
            MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.image_not_saved), Snackbar.LENGTH_LONG);
            return;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1500 container needs about 6.5 MB until
        // recycle below.
        Bitmap bitmap = Bitmap.createBitmap(screenShotContainer.getWidth(), screenShotContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first so the transparent parts of the views come out white in the PNG
        // rather than clear.
        canvas.drawColor(Color.WHITE);
        screenShotContainer.draw(canvas);

        // Created on first use. If mkdirs fails, the FileOutputStream below throws and the
        // IOException branch reports it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp makes names such as report_1700000000000.png, so two saves a
        // moment apart don't overwrite each other.
        String imageFileName = "report_" + System.currentTimeMillis() + ".png";
        File file = new File(dir, imageFileName);
        // The try-with-resources block closes the stream on both success and IOException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.image_saved, SAVE_FOLDER + "/" + imageFileName), Snackbar.LENGTH_LONG);
            // The media scan makes the new file visible to gallery apps.
            Intent intentMediaScannerScanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentMediaScannerScanFile.setData(Uri.fromFile(file));
            getApplicationContext().sendBroadcast(intentMediaScannerScanFile);
        } catch (IOException e) {
            MessageUtils.showSnackBar(this, coordinatorLayout, getString(R.string.image_not_saved), Snackbar.LENGTH_LONG);
        } finally {
            // Runs on both paths. The bitmap is not used after the save, so its pixel memory is
            // freed right away.
            bitmap.recycle();
        }
    }

    /**
     * Sends the report, as shown on screen, by email. The image is shared through the app's
     * FileProvider.
     */
    @OnClick(R.id.emailButton)
    void onClickShare() {
        // Nothing happens when the check answers false.
        if (PermissionHandler.writePermissionChecker(this)) {
            // The progress dialog is hidden in both listener branches, so it never stays up after
            // the capture ends.
            showProgressDialog();
            new CapturePhotoUtils(new CapturePhotoUtils.ShareListener() {
                @Override
                public void onImageShared(String imagePath) {
                    hideProgressDialog();
                    GenericUtils.emailIntent(DiagnosticActivityResult.this, imagePath,
                            getString(R.string.diagnostic_email_address),
                            getString(R.string.diagnostic_email_subject),
                            getString(R.string.diagnostic_email_body),
                            getString(R.string.diagnostic_email_chooser));
                }

                @Override
                public void onError() {
                    hideProgressDialog();
                    MessageUtils.showSnackBar(DiagnosticActivityResult.this, coordinatorLayout, getString(R.string.error_share), Snackbar.LENGTH_LONG);
                }
            }).execute(screenShotContainer);
        }
    }

    /**
     * The report ends the wizard: back to the dashboard as the start of a new task.
     */
    @OnClick(R.id.closeBtn)
    void onClickClose() {
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the dashboard can't return
        // into the diagnostic screens, and finish() closes this one too.
        Intent intent = new Intent(this, DashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
