/*
 * Shows the help screen. ButterKnife binds the link views, which are then underlined. The screen
 * also shows the app version and the app name with a coloured fragment. Tapping a link opens the
 * localized support, terms or privacy URL from BerettaAPI, or a bundled licenses page. The terms
 * and privacy taps also log a screen event.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

public class HelpActivity extends AppCompatActivity {

    private static final String TAG = "HelpActivity";

    private BerettaAPI berettaAPI;
    private AnalyticsManager analyticsManager;

    @BindView(R.id.supportTextView)
    TextView supportTextView;
    @BindView(R.id.privacyTextView)
    TextView privacyTextView;
    @BindView(R.id.termsTextView)
    TextView termsTextView;
    @BindView(R.id.licenseTextView)
    TextView licenseTextView;

    @BindView(R.id.versionTextView)
    TextView versionTextView;
    @BindView(R.id.appNameTextView)
    TextView appNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // The binding must follow setContentView; the annotated fields stay null until it runs.
        ButterKnife.bind(this);

        berettaAPI = BerettaAPI.getInstance(this);
        analyticsManager = AnalyticsManager.getInstance(this);

        initializeComponents();
    }

    private void initializeComponents() {
        GenericUtils.makeUnderline(supportTextView);
        GenericUtils.makeUnderline(privacyTextView);
        GenericUtils.makeUnderline(termsTextView);
        GenericUtils.makeUnderline(licenseTextView);
        setupVersion();
        setupAppName();
    }

    private void setupVersion() {
        try {
            // The leading space separates the version from the preceding text in the formatted
            // string. On NameNotFoundException the version view keeps its layout text.
            final String packageVersionName = " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionTextView.setText(getString(R.string.version, packageVersionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setupAppName() {
        // The name is uppercased with the default locale, so the "DATA" fragment given to
        // makeTextColored is matched against the uppercase text.
        String appName = getString(R.string.app_name).toUpperCase();
        appNameTextView.setText(appName);
        GenericUtils.makeTextColored(appNameTextView, new String[]{ "DATA" }, R.color.colorLogo);
    }

    @OnClick(R.id.supportTextView)
    void onClickSupport() {
        GenericUtils.launchWebsite(this, berettaAPI.getLocalizedSupportUrl(), getString(R.string.support));
    }

    @OnClick(R.id.termsTextView)
    void onClickTerms() {
        analyticsManager.trackScreenEvent(AnalyticsManager.ScreenName.TC);
        GenericUtils.launchWebsite(this, berettaAPI.getLocalizedTosUrl(), getString(R.string.beta_tos));
    }

    @OnClick(R.id.privacyTextView)
    void onClickPrivacy() {
        analyticsManager.trackScreenEvent(AnalyticsManager.ScreenName.PP);
        GenericUtils.launchWebsite(this, berettaAPI.getLocalizedPrivacyUrl(), getString(R.string.privacy));
    }

    @OnClick(R.id.licenseTextView)
    void onClickLicenses() {
        // Opens the licenses page bundled in the app's assets in a web view, rather than a URL
        // fetched from BerettaAPI.
        GenericUtils.launchWebsiteUsingWebView(this, "file:///android_asset/licenses.html", "LICENZE");
    }
}
