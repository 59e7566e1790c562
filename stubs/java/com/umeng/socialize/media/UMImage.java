// Stand-in for Umeng share's image media (the Umeng share SDK is not served; README, "Stand-ins").
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * An image from a file, a bitmap, a drawable resource or a URL; ShareAction shares it by its Uri.
 */
public class UMImage {
    private final Context context;
    private final Object source;

    public UMImage(Context context, File file) {
        this(context, (Object) file);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(context, (Object) bitmap);
    }

    public UMImage(Context context, int drawableRes) {
        this(context, (Object) drawableRes);
    }

    public UMImage(Context context, String url) {
        this(context, (Object) url);
    }

    private UMImage(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    /**
     * A file goes out through the given FileProvider authority when one is set and covers it; a
     * bitmap is put in the gallery first.
     */
    public Uri toUri(String fileProviderAuthority) {
        if (source instanceof File) {
            File file = (File) source;
            if (fileProviderAuthority != null) {
                try {
                    return FileProvider.getUriForFile(context, fileProviderAuthority, file);
                } catch (IllegalArgumentException e) {
                    // not a path of that provider: fall through to a file Uri
                }
            }
            return Uri.fromFile(file);
        } else if (source instanceof Bitmap) {
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), (Bitmap) source, "share", null);
            return path == null ? null : Uri.parse(path);
        } else if (source instanceof Integer) {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + source);
        }
        return Uri.parse((String) source);
    }
}
