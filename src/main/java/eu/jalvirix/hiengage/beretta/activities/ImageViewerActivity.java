/*
 * Shows one image file full screen with pinch-to-zoom and lets the user save a JPEG copy of it.
 * onCreate hides the title and status bar before setting the layout, reads the path from the
 * URL_IMAGE extra and passes it to showImage. showImage reads the EXIF orientation, decodes the
 * file, rotates the bitmap upright when needed, and hands that same bitmap to the view and to the
 * save button's listener. A save writes under Pictures/ShootingData with a timestamp name and then
 * asks the media scanner to index the file.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ortiz.touchview.TouchImageView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageViewerActivity extends AppCompatActivity {

    public static final String PARAM_URL_IMAGE = "URL_IMAGE";

    private TouchImageView imageView;

    private RelativeLayout saveButton;

    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        hideStatusBar();

        setContentView(R.layout.activity_image_viewer);
        imageView = findViewById(R.id.imageViewerWithPinchToZoom);
        saveButton = findViewById(R.id.saveButton);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Bundle extras = getIntent().getExtras();
        String imagePath = null;
        if (extras != null) {
            imagePath = extras.getString(PARAM_URL_IMAGE);
        }

        // With no extras or no path, the viewer stays empty and the save button gets no listener.
        if (imagePath != null) {
            showImage(imagePath);
        }
    }

    private void showImage(String path) {
        String filePath = Uri.parse(path).getPath();
        int rotation = getPhotoOrientation(filePath);
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 decodes at full colour depth, 4 bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // decodeFile returns null for an unreadable or non-image file, and then nothing is shown
        // and no save listener is set.
        if (bitmap == null) {
            return;
        }
        if(rotation!=0) {
            //valid rotation => apply it
            bitmap = rotateBitmap(bitmap, rotation);
        }
        imageView.setImageBitmap(bitmap);
        // The listener saves this rotated bitmap, so the written JPEG already has the rotation
        // applied in its pixels.
        setSaveButtonListener(bitmap);
    }

    private void setSaveButtonListener(Bitmap bitmap) {
        ImageViewerActivity activity = this;
        saveButton.setOnClickListener(view->{
            try {
                // Disabled while writing so that a second tap cannot start another save, and it is
                // re-enabled on both the success and IOException paths.
                ImageViewerActivity.this.saveButton.setEnabled(false);
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                String dir = path.toString();
                File dirFile = new File(dir, "ShootingData");
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The name is milliseconds since the epoch, so saves made in different
                // milliseconds get distinct files.
                String imageFileName = System.currentTimeMillis()+".jpg";
                try (FileOutputStream out = new FileOutputStream(dir+"/ShootingData/"+imageFileName)) {
                    // JPEG at quality 90 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    MessageUtils.showSnackBar(activity, coordinatorLayout, getString(R.string.image_saved, "ShootingData/" + imageFileName), Snackbar.LENGTH_LONG);
                    ImageViewerActivity.this.saveButton.setEnabled(true);
                } catch (IOException e) {
                    ImageViewerActivity.this.saveButton.setEnabled(true);
                    MessageUtils.showSnackBar(activity, coordinatorLayout, getString(R.string.image_not_saved), Snackbar.LENGTH_LONG);
                }
                // Asks the media scanner to index the new file so it shows up in gallery apps.
                Intent intentMediaScannerScanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(dir+"/ShootingData/"+imageFileName));
                intentMediaScannerScanFile.setData(contentUri);
                ImageViewerActivity.this.getApplicationContext().sendBroadcast(intentMediaScannerScanFile); // manda il broadcast
            }catch (Throwable x){
                throw x;
            }
        });
    }

    private void hideStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Flipped or transposed values, a missing
     * tag and any read error all give 0, so the image is shown as decoded.
     */
    private int getPhotoOrientation(String photoPath) {
        try {

            File imageFile = new File(photoPath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch(orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 or 270 degrees the result swaps width and height, so a 4000x3000 source becomes
        // 3000x4000; the filter flag smooths the resampled pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

}
