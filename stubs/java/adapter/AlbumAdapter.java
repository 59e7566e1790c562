// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.dealer.R;
import com.jaltatia.matisse.internal.entity.Album;

import app.util2.GlideImageLoader;

/**
 * Stand-in for the album picker library's album list adapter (the app's modified Matisse copy, which
 * is not served): one row per album of AlbumLoader's cursor, with its cover, name and image count.
 */
public class AlbumAdapter extends CursorAdapter {
    private final GlideImageLoader imageLoader = new GlideImageLoader();

    public AlbumAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.matisse_album_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.valueOf(cursor);
        ((TextView) view.findViewById(R.id.matisse_album_name)).setText(album.getDisplayName(context));
        ((TextView) view.findViewById(R.id.matisse_album_count)).setText(String.valueOf(album.count));
        ImageView cover = view.findViewById(R.id.matisse_album_cover);
        if (album.cover != null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.matisse_album_item_height);
            imageLoader.loadThumbnail(context, size, size, cover, Uri.parse(album.cover));
        }
    }
}
