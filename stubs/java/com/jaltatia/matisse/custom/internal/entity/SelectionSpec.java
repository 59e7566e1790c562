// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse.custom.internal.entity;

import android.net.Uri;

import com.jaltatia.dealer.R;
import com.jaltatia.matisse.internal.entity.Item;

import java.util.List;

import config.CaptureOptions;

/**
 * Stand-in for the album picker library's shared pick settings (the app's modified Matisse copy, which
 * is not served): the page that starts the picker sets them through getCleanInstance, the picker and
 * its preview read them.
 */
public final class SelectionSpec {
    /** Told the selection's uris and paths after each toggle in the preview. */
    public interface OnSelectedListener {
        void onSelected(List<Uri> uris, List<String> paths);
    }

    /** Told the selection and the most that may be picked after each change in the picker. */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<Item> selection, int maxCount);
    }

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public int theme;
    /** Set by getCleanInstance: a picker started without settings closes at once. */
    public boolean enabled;
    public int maxSelectable;
    /** Largest image, in MB, the preview lets through. */
    public float maxSize;
    public boolean countable;
    public boolean showCamera;
    /** The camera tile also opens from the all-images album. */
    public boolean bypassAlbumFilter;
    public CaptureOptions captureStrategy;
    /** The FileProvider authority photos are shared under. */
    public String captureSettings;
    public boolean nameEnabled;
    public boolean nameEditable;
    public OnSelectedListener selectionListener;
    public OnSelectionChangedListener selectionCallback;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** The settings back at their defaults, marked as set up. */
    public static SelectionSpec getCleanInstance() {
        INSTANCE.theme = R.style.MatisseTheme;
        INSTANCE.enabled = true;
        INSTANCE.maxSelectable = 1;
        INSTANCE.maxSize = Float.MAX_VALUE;
        INSTANCE.countable = false;
        INSTANCE.showCamera = false;
        INSTANCE.bypassAlbumFilter = false;
        INSTANCE.captureStrategy = null;
        INSTANCE.captureSettings = null;
        INSTANCE.nameEnabled = false;
        INSTANCE.nameEditable = false;
        INSTANCE.selectionListener = null;
        INSTANCE.selectionCallback = null;
        return INSTANCE;
    }

    public boolean isSingleSelection() {
        return maxSelectable == 1;
    }
}
