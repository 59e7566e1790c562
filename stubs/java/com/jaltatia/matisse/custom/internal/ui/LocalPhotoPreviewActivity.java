// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse.custom.internal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jaltatia.dealer.R;
import com.jaltatia.matisse.custom.BaseActivity;

/**
 * Stand-in for the album picker library's photo preview (the app's modified Matisse copy, which is not
 * served): shows the photo just taken (extra "contentUri"); "use" hands it back in the extra
 * "bundle" (its "contentUri"), "retake" closes without it.
 */
public class LocalPhotoPreviewActivity extends BaseActivity {
    public static final String EXTRA_CONTENT_URI = "contentUri";
    public static final String EXTRA_BUNDLE = "bundle";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matisse_photo_preview);
        String uri = getIntent().getStringExtra(EXTRA_CONTENT_URI);
        ((ImageView) findViewById(R.id.matisse_photo)).setImageURI(Uri.parse(uri));
        findViewById(R.id.matisse_photo_retake).setOnClickListener(v -> finish());
        findViewById(R.id.matisse_photo_use).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_CONTENT_URI, uri);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_BUNDLE, bundle));
            finish();
        });
    }
}
