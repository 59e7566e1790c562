// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.jaltatia.matisse.internal.entity.Album;

import java.util.LinkedHashMap;
import java.util.Map;

import threading.ThreadUtils;

/**
 * Stand-in for the album picker library's album loader (the app's modified Matisse copy, which is not
 * served): reads the MediaStore's images off the main thread and hands the main thread a cursor of
 * albums: all images first, then one per bucket, newest first, each with its newest image as cover.
 */
public class AlbumLoader {
    public interface AlbumLoaderCallbacks {
        void onAlbumLoaded(Cursor cursor);

        void onAlbumReset();
    }

    private static final String STATE_CURRENT_POSITION = "state_current_selection";
    private static final String[] COLUMNS = {"_id", Album.COLUMN_BUCKET_ID, Album.COLUMN_NAME, Album.COLUMN_COVER,
            Album.COLUMN_COUNT};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ContentResolver resolver;
    private AlbumLoaderCallbacks callbacks;
    private int currentPosition;

    public void init(FragmentActivity activity, AlbumLoaderCallbacks callbacks) {
        this.resolver = activity.getContentResolver();
        this.callbacks = callbacks;
    }

    public void restoreState(Bundle state) {
        if (state != null) {
            currentPosition = state.getInt(STATE_CURRENT_POSITION);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt(STATE_CURRENT_POSITION, currentPosition);
    }

    public void load() {
        ThreadUtils.INSTANCE.submit(() -> {
            Cursor albums = queryAlbums();
            mainHandler.post(() -> {
                if (callbacks != null) {
                    callbacks.onAlbumLoaded(albums);
                }
            });
        });
    }

    public void release() {
        if (callbacks != null) {
            callbacks.onAlbumReset();
        }
        callbacks = null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    private Cursor queryAlbums() {
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        long total = 0;
        try (Cursor images = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME},
                MediaStore.MediaColumns.SIZE + ">0", null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (images != null && images.moveToNext()) {
                String cover = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                        .appendPath(images.getString(0)).toString();
                Object[] bucket = buckets.get(images.getString(1));
                if (bucket == null) {
                    buckets.put(images.getString(1), new Object[]{images.getString(1), images.getString(2), cover, 1L});
                } else {
                    bucket[3] = (Long) bucket[3] + 1;
                }
                allCover = allCover == null ? cover : allCover;
                total++;
            }
        }
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        albums.addRow(new Object[]{0, Album.ALBUM_ID_ALL, null, allCover, total});
        int row = 1;
        for (Object[] bucket : buckets.values()) {
            albums.addRow(new Object[]{row++, bucket[0], bucket[1], bucket[2], bucket[3]});
        }
        return albums;
    }
}
