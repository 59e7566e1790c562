// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package media;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import config.CaptureOptions;

/**
 * Stand-in for the album picker library's camera helper (the app's modified Matisse copy, which is not
 * served): asks the camera app for a photo into a file of the app, shared through its FileProvider.
 */
public class CameraLauncher {
    private final Activity activity;
    private CaptureOptions options;
    private File photo;
    private Uri photoUri;

    public CameraLauncher(Activity activity) {
        this.activity = activity;
    }

    public void init(CaptureOptions options) {
        this.options = options;
    }

    public void launch(Activity host, int requestCode) {
        photo = new File(host.getFilesDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileProvider.getUriForFile(host, options.authority, photo);
        host.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode);
    }

    /** The last photo asked for; with public options it is handed to the media scanner first. */
    public Uri getCapturedUri() {
        if (options.isPublic && photo != null) {
            MediaScannerConnection.scanFile(activity, new String[]{photo.getAbsolutePath()}, null, null);
        }
        return photoUri;
    }
}
