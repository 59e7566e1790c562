/*
 * Implements the ImageLoader interface by building requests through ImageRequests that resize to
 * caller-given pixel sizes and load straight into the target ImageView.
 */
package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import imageloader.ImageLoader;
import images.ImageRequests;

/**
 * 基于Glide的图片加载实现.
 */

public class GlideImageLoader implements ImageLoader {
    @Override
    public boolean isReady() {
        // Always reports ready, so callers never wait before loading.
        return true;
    }

    @Override
    public void load(Context context, int width, int height, ImageView imageView, Uri url) {
        // Requests the image at exactly width by height pixels, with high priority.
        ImageRequests.with(context)
                .load(url)
                .override(width, height)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int width, int height, ImageView imageView, Uri url) {
        // Uses the same request as load, so thumbnails are fetched at the given size with the same
        // high priority.
        ImageRequests.with(context)
                .load(url)
                .override(width, height)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void loadWithPlaceholder(Context context, int resizePx, Drawable placeholder, ImageView imageView, Uri url) {
        // Decodes as a bitmap fitted within a resizePx square; the placeholder shows until the
        // image arrives.
        ImageRequests.with(context)
                .load(url)
                .asBitmap()
                .fitCenter()
                .placeholder(placeholder)
                .override(resizePx, resizePx)
                .into(imageView);
    }

    @Override
    public void loadWithError(Context context, int resizePx, Drawable errorPic, ImageView imageView, Uri url) {
        // Same square bitmap request, but errorPic is shown only when loading fails.
        ImageRequests.with(context)
                .load(url)
                .asBitmap()
                .fitCenter()
                .error(errorPic)
                .override(resizePx, resizePx)
                .into(imageView);
    }
}
