package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Stand-in for the app's generated Glide request API (ImageRequests.with(context).load(uri)...),
 * which the tree does not hold. It hands on to Glide 4: load(uri) can still turn into a bitmap
 * request with asBitmap(), as the callers write it.
 */
public final class ImageRequests {
    private final RequestManager manager;

    private ImageRequests(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageRequests with(Context context) {
        return new ImageRequests(Glide.with(context));
    }

    public Load load(Uri uri) {
        return new Load(manager, uri);
    }

    public static final class Load {
        private final RequestManager manager;
        private final Uri uri;

        Load(RequestManager manager, Uri uri) {
            this.manager = manager;
            this.uri = uri;
        }

        public RequestBuilder<Bitmap> asBitmap() {
            return manager.asBitmap().load(uri);
        }

        public RequestBuilder<Drawable> override(int width, int height) {
            return manager.load(uri).override(width, height);
        }
    }
}
