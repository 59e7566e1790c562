package images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image requests built in the order the app writes them (load first, then asBitmap and the
 * options) and handed to Glide when into() is called.
 */
public final class ImageRequests {
    private final RequestManager manager;
    private Uri uri;
    private boolean bitmap;
    private RequestOptions options = new RequestOptions();

    private ImageRequests(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageRequests with(Context context) {
        return new ImageRequests(Glide.with(context));
    }

    public ImageRequests load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageRequests asBitmap() {
        bitmap = true;
        return this;
    }

    public ImageRequests fitCenter() {
        options = options.fitCenter();
        return this;
    }

    public ImageRequests placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public ImageRequests override(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public ImageRequests priority(Priority priority) {
        options = options.priority(priority);
        return this;
    }

    public void into(ImageView imageView) {
        (bitmap ? manager.asBitmap() : manager.asDrawable()).load(uri).apply(options).into(imageView);
    }
}
