/*
 * Declares a readiness query and four ways to load an image from a Uri into an ImageView, sized by
 * either one bitmap size or a width and height, two of them taking an error or placeholder
 * Drawable.
 */
package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
	boolean isReady();
	void loadWithError(Context context, int bitmapSize, Drawable errorDrawable, ImageView imageView, Uri imageUri);
	void load(Context context, int width, int height, ImageView imageView, Uri uri);
	void loadThumbnail(Context context, int width, int height, ImageView imageView, Uri uri);
	void loadWithPlaceholder(Context context, int bitmapSize, Drawable placeHolderDrawable, ImageView imageView, Uri imageUri);
}
