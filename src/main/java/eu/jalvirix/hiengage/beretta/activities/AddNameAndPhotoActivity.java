/*
 * Lets the user edit first name, surname and profile photo, then returns the names to the calling
 * activity. onCreate binds the views, wires the click listeners and fetches the account;
 * account_callback fills the fields and the avatar. Save checks both fields and sends the edited
 * Shooter. edit_callback then branches on imageStatus: DEFAULT finishes at once, REMOVED calls the
 * image-removal endpoint, and UPDATED uploads the picked file, with each success ending in
 * openSetupWizardActivity. The photo path (permission check, camera or gallery, onActivityResult)
 * only records the choice in imageStatus and imageFileLocalUrl, so nothing about the photo is sent
 * until the name save succeeds.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.util.FileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Shooter;
import eu.jalvirix.hiengage.beretta.network.AccountInfoModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class AddNameAndPhotoActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * Starts as an empty Shooter and is replaced once the account loads. The save click overwrites
     * name and surname before sending it, and openSetupWizardActivity reads the names back from
     * it.
     */
    private Shooter user;
    private Session session;
    /**
     * Pending photo change. It stays DEFAULT unless the user picks or removes an image, and it
     * decides which request follows a successful name save.
     */
    private ImageStatus imageStatus = ImageStatus.DEFAULT;
    /**
     * Filesystem path of the picked image. It is set together with UPDATED, cleared on removal,
     * and uploaded by edit_callback.
     */
    private String imageFileLocalUrl;
    private BerettaAPI berettaAPI;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.nameEditText)
    EditText nameEditText;
    @BindView(R.id.surnameEditText)
    EditText surnameEditText;
    @BindView(R.id.cancelTextView)
    TextView cancelTextView;
    @BindView(R.id.saveTextView)
    TextView saveTextView;
    @BindView(R.id.constraintLayoutProfileImage)
    ConstraintLayout constraintLayoutProfileImage;
    @BindView(R.id.profile_image)
    CircleImageView circleImageView;
    @BindView(R.id.nameEditTextLayout)
    TextInputLayout nameEditTextLayout;
    @BindView(R.id.surnameEditTextLayout)
    TextInputLayout surnameEditTextLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_name_and_photo);
        // Must follow setContentView so the annotated fields resolve against the inflated layout,
        // and must precede setUIListeners, which dereferences those fields.
        ButterKnife.bind(this);

        berettaAPI = BerettaAPI.getInstance(this);

        setUIListeners();

        session = Session.getInstance(this);
        progressDialog = GenericUtils.setupProgressDialog(this);

        user = new Shooter();
        session = Session.getInstance(this);
        progressDialog = GenericUtils.setupProgressDialog(this);

        // Shows the progress dialog and starts the fetch; the result arrives through
        // account_callback.
        getAccountData();

    }

    private void getAccountData(){
        setRefreshing(true);
        berettaAPI.getAccountData(account_callback);
    }

    /**
     * Each branch dismisses the dialog first. An auth error hands off to Session for logout, and
     * other failures only show a snackbar, leaving the form as it was.
     */
    BerettaAPI.ResponseCallback<AccountInfoModel.Response> account_callback = new BerettaAPI.ResponseCallback<AccountInfoModel.Response>() {
        @Override
        public void onResponse(Call call, AccountInfoModel.Response response) {
            setRefreshing(false);
            updateAccountUI(response.getUser());
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            session.requestLogout(AddNameAndPhotoActivity.this);
        }

        @Override
        public void onError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(AddNameAndPhotoActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(AddNameAndPhotoActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        }
    };

    /**
     * Reached from network callbacks, so the result is posted to the UI thread. It finishes with
     * result code 1001 and Name and Surname extras taken from user, which already holds the typed
     * values from the save click.
     */
    private void openSetupWizardActivity() {
        runOnUiThread(new Runnable() {
            public void run()
            {
                Intent data = new Intent();
                data.putExtra("Name",user.getName());
                data.putExtra("Surname",user.getSurname());

                // Activity finished ok, return the data
                setResult(1001, data);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Called both from click handlers and from network callbacks, so the dialog is always shown or
     * dismissed through runOnUiThread.
     */
    private void setRefreshing(final boolean refreshing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Stores a new Shooter built from the fetched one as user, while the UI update reads the
     * parameter. A null profile image or an empty URL shows the default drawable. Otherwise
     * Picasso loads the URL and uses that drawable as placeholder and on error.
     */
    private void updateAccountUI(final Shooter user) {
        this.user = new Shooter(user);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nameEditText.setText(user.getName());
                surnameEditText.setText(user.getSurname());
                if(user.getProfileImage()!=null && GenericUtils.stringIsNotEmpty(user.getProfileImage().getUrl())){
                    Picasso.get().load(user.getProfileImage().getUrl())
                            .placeholder(R.drawable.user_profile)
                            .error(R.drawable.user_profile)
                            .centerCrop()
                            .fit()
                            .into(circleImageView);
                }
                else{
                    circleImageView.setImageDrawable(ContextCompat.getDrawable(AddNameAndPhotoActivity.this, R.drawable.user_profile));
                }
            }
        });
    }

    private void setUIListeners() {

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel ends with result code 1002 and an empty intent, sending nothing.
                Intent returnIntent = new Intent();
                setResult(1002, returnIntent);
                finish();

            }
        });

        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when validateFields passes is user updated and sent. The dialog shown here
                // stays up until the last request in the save chain ends.
                if(validateFields()){
                    user.setName(nameEditText.getText().toString());
                    user.setSurname(surnameEditText.getText().toString());

                    setRefreshing(true);
                    berettaAPI.editUserData(user, edit_callback);
                }
            }
        });

        // Tapping the photo area starts the permission check rather than opening the picker
        // directly.
        constraintLayoutProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickProfileimage();
            }
        });
    }

    /**
     * Second step of the save chain. It stores the typed names in Session, then chooses the
     * follow-up by imageStatus. UPDATED with a null path finishes like DEFAULT. The removal and
     * upload paths leave the dialog showing, and their own callbacks dismiss it.
     */
    BerettaAPI.ResponseCallback<Shooter> edit_callback = new BerettaAPI.ResponseCallback<Shooter>() {
        @Override
        public void onResponse(Call call, Shooter response) {
            Session.getInstance(AddNameAndPhotoActivity.this).setGestGareName(nameEditText.getText().toString());
            Session.getInstance(AddNameAndPhotoActivity.this).setGestGareSurname(surnameEditText.getText().toString());
            if (imageStatus == ImageStatus.DEFAULT) {
                setRefreshing(false);
                openSetupWizardActivity();
            } else if (imageStatus == ImageStatus.REMOVED)
                removeUserImage();
            else if (imageStatus == ImageStatus.UPDATED) {
                if (imageFileLocalUrl != null)
                    editUserProfileImage(imageFileLocalUrl);
                else {
                    setRefreshing(false);
                    openSetupWizardActivity();
                }
            }
        }

        @Override
        public void onAuthError(Call call) {
            setRefreshing(false);
            session.requestLogout(AddNameAndPhotoActivity.this);
        }

        // On any failure here the photo change is not attempted and the activity stays open, so
        // pressing save again repeats the whole chain.
        @Override
        public void onError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(AddNameAndPhotoActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(AddNameAndPhotoActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        }
    };




    /**************************************
     *                                    *
     *             PROFILE IMAGE          *
     *                                    *
     *************************************/

    void onClickProfileimage() {

        // check permission and show options

        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The picker opens only when both camera and storage permissions are
                        // granted; any denial does nothing.
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing any rationale of its own.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showImagePickerOptions() {
        // Camera and gallery both use request code 100, which onActivityResult matches. Remove
        // only resets local state, and the server request waits for save.
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                ImagePickerActivity.launchCameraIntent(AddNameAndPhotoActivity.this,100);
            }

            @Override
            public void onChooseGallerySelected() {
                ImagePickerActivity.launchGalleryIntent(AddNameAndPhotoActivity.this,100);
            }

            @Override
            public void onRemoveImageSelected() {
                setImageRemoved();
            }
        });
    }

    /**
     * Runs after the name save when imageStatus is REMOVED. On success it sets the session's last
     * header update time to 0 and finishes with the names.
     */
    private void removeUserImage() {
        berettaAPI.removeUserProfileImage(new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                setRefreshing(false);
                session.setLastHeaderUpdateMillis(0L);
                openSetupWizardActivity();
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                session.requestLogout(AddNameAndPhotoActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AddNameAndPhotoActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AddNameAndPhotoActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Shows the picked file at once and marks it for upload on the next save. A failed load shows
     * the default drawable, but the path is still recorded.
     */
    private void setLocalProfileImage(String imageFileLocalUrl){
        Picasso.get()
                .load(new File(imageFileLocalUrl))
                .placeholder(R.drawable.user_profile)
                .error(R.drawable.user_profile)
                .centerCrop()
                .fit()
                .into(circleImageView);

        this.imageFileLocalUrl = imageFileLocalUrl;
        this.imageStatus = ImageStatus.UPDATED;
    }

    /**
     * Clearing the path and switching to REMOVED makes the next save call the removal endpoint
     * instead of uploading a previously picked file.
     */
    private void setImageRemoved(){
        imageFileLocalUrl = null;
        this.imageStatus = ImageStatus.REMOVED;
        circleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.user_profile));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // check if the request code is the one passed to the image picker (100)
        if (requestCode==100 && resultCode == RESULT_OK) {
            // The picker returns the image Uri in the "path" extra, and FileUtils.getPath turns it
            // into a filesystem path. If the conversion throws, the exception is printed and the
            // earlier image state is kept.
            Uri selectedImageUri = data.getParcelableExtra("path");

            try {
                setLocalProfileImage(FileUtils.getPath(this, selectedImageUri));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Re-shows the dialog, which is harmless since it is already visible from the save, then
     * uploads the file. Success resets the header time and finishes, like removeUserImage.
     */
    private void editUserProfileImage(@Nullable String imageFileLocalUrl) {

        setRefreshing(true);

        berettaAPI.editUserProfileImage(imageFileLocalUrl,new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean response) {
                setRefreshing(false);
                session.setLastHeaderUpdateMillis(0L);
                openSetupWizardActivity();
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                session.requestLogout(AddNameAndPhotoActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AddNameAndPhotoActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AddNameAndPhotoActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * DEFAULT means no photo change, REMOVED means delete the server image, and UPDATED means
     * upload imageFileLocalUrl.
     */
    enum ImageStatus {
        DEFAULT,
        REMOVED,
        UPDATED
    }

    /**
     * Both checks run before combining, so each field is checked even when the first one is
     * already empty. For example, an empty name with a filled surname gives true and false, so
     * this returns false.
     */
    private boolean validateFields(){
        boolean nameEmpty = GenericUtils.checkForEmptyEditText(nameEditText, nameEditTextLayout, getString(R.string.required_field));
        boolean surnameEmpty = GenericUtils.checkForEmptyEditText(surnameEditText, surnameEditTextLayout, getString(R.string.required_field));

        return !nameEmpty && !surnameEmpty;
    }

}
