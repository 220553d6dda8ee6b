/*
 * Offers three choices through a dialog: camera, gallery or remove. It starts this activity for a
 * camera or gallery pick on behalf of a calling Activity. On its first creation the activity
 * starts either the camera or the gallery picker, then passes that result back to the caller and
 * finishes. cameraFile links onCreate to onActivityResult and is saved across recreation, so a
 * photo taken while the activity was rebuilt can still be found.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.io.File;

/**
 * Takes a photo with the camera or picks one from the gallery for the caller, and answers
 * RESULT_OK with the image's Uri under "path". Photos are written to the external cache's camera
 * folder, which clearCache empties.
 */
public class ImagePickerActivity extends AppCompatActivity {
    /**
     * The key for the action extra set by launch; its value is ACTION_CAMERA or ACTION_GALLERY.
     */
    private static final String EXTRA_ACTION = "image_picker_action";
    private static final int ACTION_CAMERA = 0;
    private static final int ACTION_GALLERY = 1;
    /**
     * Request codes for the camera or gallery activity started from here. They are separate from
     * the caller's requestCode, which belongs to the caller's own onActivityResult.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_GALLERY = 1;

    /**
     * Set only in the camera branch of onCreate, and restored from the saved state after
     * recreation.
     */
    private File cameraFile;

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();

        void onRemoveImageSelected();
    }

    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        String[] options = {context.getString(R.string.image_picker_camera), context.getString(R.string.image_picker_gallery), context.getString(R.string.image_picker_remove)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.image_picker_title)
                .setItems(options, (dialog, which) -> {
                    // which follows the order of options: 0 is the camera, 1 is the gallery, and
                    // any other index, here 2, means remove.
                    if (which == 0) {
                        listener.onTakeCameraSelected();
                    } else if (which == 1) {
                        listener.onChooseGallerySelected();
                    } else {
                        listener.onRemoveImageSelected();
                    }
                })
                .show();
    }

    public static void launchCameraIntent(Activity activity, int requestCode) {
        launch(activity, requestCode, ACTION_CAMERA);
    }

    public static void launchGalleryIntent(Activity activity, int requestCode) {
        launch(activity, requestCode, ACTION_GALLERY);
    }

    /**
     * The caller's requestCode is passed through unchanged, so the "path" result arrives in the
     * caller's onActivityResult under that code.
     */
    private static void launch(Activity activity, int requestCode, int action) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void clearCache(Context context) {
        // listFiles returns null when the folder doesn't exist or can't be read; then nothing is
        // deleted.
        File[] files = new File(context.getExternalCacheDir(), "camera").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the camera or gallery was started before the activity was recreated.
        // So only cameraFile is restored, and no second picker is launched.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
            return;
        }
        // A missing action extra falls back to the gallery.
        if (getIntent().getIntExtra(EXTRA_ACTION, ACTION_GALLERY) == ACTION_CAMERA) {
            String fileName = System.currentTimeMillis() + ".jpg";
            // The camera app writes through the FileProvider; the caller gets the plain file.
            Uri cameraUri = GenericUtils.getCacheImagePath(this, fileName);
            // Built from the same fileName, under the camera folder, as the Uri handed to the
            // camera, so both name the same photo.
            cameraFile = new File(new File(getExternalCacheDir(), "camera"), fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Grants the camera app write access to the FileProvider Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            // ACTION_PICK over the external image store; the chosen item's Uri comes back through
            // data.getData().
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera, the Uri comes from cameraFile and data is ignored, because a capture
        // with EXTRA_OUTPUT writes to the given file. For the gallery, a null Intent yields a null
        // Uri.
        Uri uri = requestCode == REQUEST_CAMERA ? Uri.fromFile(cameraFile) : (data != null ? data.getData() : null);
        // Both conditions are needed; a cancelled pick or a missing gallery Uri answers
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && uri != null) {
            Intent result = new Intent();
            // The value is the Uri itself, put as a Parcelable, not a string path.
            result.putExtra("path", uri);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on every branch, so this activity never stays on screen after the picker
        // returns.
        finish();
    }
}
