package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static eu.jalvirix.hiengage.beretta.utils.LogUtils.LOGE;

/**
 * Takes a picture of a view and writes it as a PNG file, for sharing. The view is drawn on the
 * calling (UI) thread; the file is written on a background thread and the listener is called back
 * on the main thread with the file's path. The file goes to the "camera" folder of the external
 * cache, the folder the app's FileProvider shares (see GenericUtils.getCacheImagePath), so
 * GenericUtils.shareImage can hand it to other apps.
 */
public class CapturePhotoUtils {

    private static final String TAG = LogUtils.makeLogTag(CapturePhotoUtils.class);
    private static final String FOLDER = "camera";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final ShareListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ShareListener {
        void onImageShared(String imagePath);

        void onError();
    }

    public CapturePhotoUtils(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * A view that has not been laid out yet (no size) cannot be drawn and is reported as an
     * error.
     */
    public void execute(View view) {
        final Bitmap bitmap;
        final File folder;
        try {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                listener.onError();
                return;
            }
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Views with a transparent background would come out black in other apps.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            folder = getFolder(view.getContext());
        } catch (Exception e) {
            LOGE(TAG, "capture failed: " + e.getMessage());
            listener.onError();
            return;
        }

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(folder, "screenshot_" + System.currentTimeMillis() + ".png");
                boolean saved = false;
                try {
                    if (folder.exists() || folder.mkdirs()) {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } finally {
                            out.close();
                        }
                    }
                } catch (IOException e) {
                    LOGE(TAG, "writing " + file + " failed: " + e.getMessage());
                } finally {
                    bitmap.recycle();
                }
                final boolean success = saved;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onImageShared(file.getAbsolutePath());
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        });
    }

    private static File getFolder(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, FOLDER);
    }
}
