/*
 * Hosts a local media picker: it loads album folders, shows the chosen album in a
 * LocalMediaSelectionFragment, and returns the picks to the caller through setResult. onCreate
 * reads the shared SelectionSpec, wires the preview, done, cancel and camera views, restores
 * selection state, and then starts albumLoader. onAlbumLoaded fills the adapter and posts
 * showAlbumCursor, while later folder picks arrive through onItemSelected, and both paths end in
 * showAlbum. Preview, capture and post-capture preview run as child activities, and
 * onActivityResult routes their results by request code. onDestroy releases the loader and clears
 * the spec's callbacks.
 */
package com.jaltatia.matisse.custom.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.jaltatia.matisse.MatisseResources;
import com.jaltatia.matisse.custom.BaseActivity;
import com.jaltatia.matisse.custom.internal.entity.SelectionSpec;
import com.jaltatia.matisse.custom.internal.ui.LocalMediaSelectionFragment;
import com.jaltatia.matisse.custom.internal.ui.LocalPhotoPreviewActivity;
import com.jaltatia.matisse.custom.internal.ui.LocalSelectedPreviewActivity;
import com.jaltatia.matisse.internal.entity.Album;
import com.jaltatia.matisse.internal.entity.Item;

import config.CaptureOptions;
import loader.AlbumLoader;
import adapter.AlbumAdapter;
import media.CameraLauncher;
import media.FileSizeUtils;
import app.ui.gallery.AlbumFolderPopup;
import selection.SelectionCollection;
import callback.MatisseCallbacks;
import util.SelectionListUtils;
import util.StatusBarUtils;
import permission.PermissionRequester;

import java.util.ArrayList;

public class LocalMatisseActivity extends BaseActivity implements
        AlbumLoader.AlbumLoaderCallbacks,
        AdapterView.OnItemSelectedListener,
        LocalMediaSelectionFragment.OnMediaSelectedListener,
        View.OnClickListener,
        MatisseCallbacks.OnSelectionListener,
        MatisseCallbacks.OnAlbumListener,
        MatisseCallbacks.OnCaptureListener {

    /**
     * Intent extra keys for the two result shapes this activity returns, and the saved-state key
     * for originalEnabled.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_TAKEPHOTO = "extra_result_takephoto";
    public static final String EXTRA_CHECK_STATE = "checkState";
    /**
     * Key passed to requestWithTips along with the camera permission request.
     */
    public static String tipsKnownKey = "tips_known_matisse_camera";
    public final AlbumLoader albumLoader = new AlbumLoader();
    public RelativeLayout cancelLayout;
    public AlbumFolderPopup albumCollection;
    public SelectionCollection selectionCollection = new SelectionCollection(this);
    /**
     * Passed to the selected-items preview, and kept across recreation under EXTRA_CHECK_STATE.
     */
    public boolean originalEnabled;
    public SelectionSpec selectionSpec;
    public TextView previewButton;
    public TextView doneButton;
    public View fragmentContainer;
    public View emptyView;
    public AlbumAdapter albumAdapter;
    public CameraLauncher camera;
    public ImageView cameraView;

    /**
     * These request codes keep the three child activity results apart in onActivityResult.
     */
    public static final int REQUEST_SELECTED_PREVIEW = 23;
    public static final int REQUEST_CAPTURE_PHOTO = 24;
    public static final int REQUEST_PHOTO_PREVIEW = 25;

    @Override
    public SelectionCollection getSelectionCollection() {
        return selectionCollection;
    }

    @Override
    public void dispatchSelectionChanged() {
        updateButtons();
        if (selectionSpec.selectionCallback != null) {
            selectionSpec.selectionCallback.onSelectionChanged(selectionCollection.getSelectionState(), selectionCollection.getMaxCount());
        }
    }

    @Override
    public void launchCamera() {
        if (camera != null) {
            camera.launch(this, REQUEST_CAPTURE_PHOTO);
        }
    }

    @Override
    public void onMediaClicked(Album album, Item item, int adapterPosition) {
    }

    @Override
    public void onAlbumReset() {
        albumAdapter.swapCursor(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result code leaves the current state as it
        // is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECTED_PREVIEW) {
                ArrayList<Item> selected = data.getParcelableArrayListExtra("extra_result_bundle");
                boolean doneEnable = data.getBooleanExtra("extra_result_apply", false);
                // If the preview reports apply, its list becomes the final result. Otherwise the
                // edited list replaces the current selection, and the grid is refreshed to match.
                if (doneEnable) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selected);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    selectionCollection.overwrite(selected);
                    // The fragment is found by the simple class name tag that showAlbum gives it
                    // when replacing the container.
                    Fragment mediaSelectionFragment = getSupportFragmentManager().findFragmentByTag(LocalMediaSelectionFragment.class.getSimpleName());
                    if (mediaSelectionFragment instanceof LocalMediaSelectionFragment) {
                        ((LocalMediaSelectionFragment) mediaSelectionFragment).refresh();
                    }
                    updateButtons();
                }
            } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
                // A capture leads to a preview screen, and that preview's result, not the photo
                // Uri, is what finishes this activity.
                Uri photoUri = camera.getCapturedUri();
                Intent intent = new Intent(this, LocalPhotoPreviewActivity.class);
                intent.putExtra("contentUri", photoUri.toString());
                startActivityForResult(intent, REQUEST_PHOTO_PREVIEW);
            } else if (requestCode == REQUEST_PHOTO_PREVIEW) {
                // The preview's bundle is passed back unchanged under EXTRA_RESULT_TAKEPHOTO.
                Bundle resultBundle = data.getBundleExtra("bundle");
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_TAKEPHOTO, resultBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back sets a cancel result before the default handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MatisseResources.id.PREVIEW) {
            Intent intent = new Intent(LocalMatisseActivity.this, LocalSelectedPreviewActivity.class);
            // The preview gets the current selection as a bundle plus the originalEnabled flag,
            // and reports back under REQUEST_SELECTED_PREVIEW.
            intent.putExtra("extra_default_bundle", selectionCollection.asBundle());
            intent.putExtra("extra_result_original_enable", originalEnabled);
            startActivityForResult(intent, REQUEST_SELECTED_PREVIEW);
        } else if (v.getId() == MatisseResources.id.DONE) {
            Intent intent = new Intent();
            ArrayList<Item> normalList = (ArrayList<Item>) selectionCollection.asList();
            // Done copies the selection into a new list sized to the selection count, and returns
            // that copy.
            ArrayList<Item> newList = SelectionListUtils.newList(normalList.size());
            intent.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, SelectionListUtils.copyItems(normalList, newList));
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == MatisseResources.id.CANCEL) {
            finish();
        } else if (v.getId() == MatisseResources.id.CAMERA) {
            // The camera launches only once the CAMERA permission is granted; a denial shows
            // the denied-permission dialog instead.
            PermissionRequester.Companion.getInstance().requestWithTips(this, tipsKnownKey,
                    new String[]{Manifest.permission.CAMERA}, getString(MatisseResources.string.PERMISSION_CAMERA_RATIONALE),
                    getString(MatisseResources.string.PERMISSION_DENIED_TITLE),
                    getString(MatisseResources.string.PERMISSION_DENIED_MESSAGE), granted -> {
                        if (granted && camera != null) {
                            camera.launch(LocalMatisseActivity.this, REQUEST_CAPTURE_PHOTO);
                        }
                        // The callback is a Kotlin function type, so the lambda must return Unit.
                        return kotlin.Unit.INSTANCE;
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The spec is read first because its theme must be set before super.onCreate, so that the
        // theme applies to the views built afterwards.
        selectionSpec = SelectionSpec.getInstance();
        setTheme(selectionSpec.theme);
        super.onCreate(savedInstanceState);
        // A disabled spec ends the picker at once with a cancel result, before any layout is
        // built.
        if (!selectionSpec.enabled) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(MatisseResources.layout.ACTIVITY_LOCAL_MATISSE);

        StatusBarUtils.setColor(this, ContextCompat.getColor(
                this, MatisseResources.color.STATUS_BAR));
        StatusBarUtils.setLightMode(this, true);

        camera = new CameraLauncher(this);
        // A missing capture strategy is an error even when showCamera is false, since the camera
        // is always initialised.
        if (selectionSpec.captureStrategy == null)
            throw new RuntimeException("Don't forget to set CaptureStrategy.");
        camera.init(new CaptureOptions(true, selectionSpec.captureSettings));

        previewButton = findViewById(MatisseResources.id.PREVIEW);
        doneButton = findViewById(MatisseResources.id.DONE);
        cancelLayout = findViewById(MatisseResources.id.CANCEL);
        cameraView = findViewById(MatisseResources.id.CAMERA);
        previewButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        // Without showCamera, the camera view is hidden and gets no click listener.
        if (selectionSpec.showCamera)
            cameraView.setOnClickListener(this);
        else
            cameraView.setVisibility(View.GONE);
        fragmentContainer = findViewById(MatisseResources.id.FRAGMENT_CONTAINER);
        emptyView = findViewById(MatisseResources.id.EMPTY);

        // The selection and originalEnabled are restored before updateButtons, so the buttons
        // match the restored count.
        selectionCollection.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            originalEnabled = savedInstanceState.getBoolean(EXTRA_CHECK_STATE);
        }
        updateButtons();

        // The adapter starts with no cursor; onAlbumLoaded supplies one later.
        albumAdapter = new AlbumAdapter(this, null, false);
        albumCollection = new AlbumFolderPopup(this);
        albumCollection.setItemSelectedListener(this);
        albumCollection.bindViews((TextView) findViewById(MatisseResources.id.TITLE), (ImageView) findViewById(MatisseResources.id.ARROW));
        albumCollection.attachTo((RelativeLayout) findViewById(MatisseResources.id.POPUP));
        albumCollection.setAdapter(albumAdapter);
        // The loader's saved position is restored before load, so the first loaded cursor opens at
        // the previously chosen folder.
        albumLoader.init(this, this);
        albumLoader.restoreState(savedInstanceState);
        albumLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callbacks stops the singleton spec from holding listeners past this
        // activity.
        albumLoader.release();
        selectionSpec.selectionListener = null;
        selectionSpec.selectionCallback = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored in the loader so that it is saved on recreation and reused by
        // showAlbumCursor.
        albumLoader.setCurrentPosition(position);
        albumAdapter.getCursor().moveToPosition(position);
        Album album = Album.valueOf(albumAdapter.getCursor());
        // For the all-media album, addCapture runs only when bypassAlbumFilter is set;
        // showAlbumCursor applies the same rule.
        if (album.isAll() && SelectionSpec.getInstance().bypassAlbumFilter) {
            album.addCapture();
        }
        showAlbum(album);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        selectionCollection.saveState(outState);
        albumLoader.saveState(outState);
        outState.putBoolean(EXTRA_CHECK_STATE, originalEnabled);
    }

    @Override
    public void onAlbumLoaded(final Cursor cursor) {
        albumAdapter.swapCursor(cursor);
        // The adapter takes the new cursor at once, while moving to the current folder and showing
        // it run later as a task posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> showAlbumCursor(cursor));
    }

    private void showAlbumCursor(Cursor cursor) {
        // Both the cursor and the popup move to the loader's current position, so the title and
        // the shown album stay in step.
        cursor.moveToPosition(albumLoader.getCurrentPosition());
        albumCollection.showAlbumAt(this, albumLoader.getCurrentPosition());
        Album album = Album.valueOf(cursor);
        if (album.isAll() && SelectionSpec.getInstance().bypassAlbumFilter) {
            album.addCapture();
        }
        showAlbum(album);
    }

    /**
     * Counts selected image items larger than the allowed max file size.
     */
    public int countOversizedItems() {
        // Loops up to the selected count, fetching the list on each pass. Only images are counted,
        // and each size goes through FileSizeUtils.getSize before it is compared with
        // selectionSpec.maxSize.
        int count = selectionCollection.getSelectedCount();
        int num = 0;
        for (int i = 0; i < count; i++) {
            Item item = selectionCollection.asList().get(i);
            if (item.isImage() && FileSizeUtils.getSize(item.size) > selectionSpec.maxSize) {
                num++;
            }
        }
        return num;
    }

    public final void openAppSettings(Context context) {
        // Opens the system app-details page for the given context's package, using a
        // package-scheme Uri.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public void showAlbum(Album album) {
        // The empty view shows only for an empty all-media album. Any other album, even an empty
        // one, gets a new fragment that replaces the previous one.
        if (album.isAll() && album.isEmpty()) {
            fragmentContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            fragmentContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            LocalMediaSelectionFragment fragment = LocalMediaSelectionFragment.newInstance(album);
            // commitAllowingStateLoss lets the replace go through even if the activity state has
            // already been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(MatisseResources.id.FRAGMENT_CONTAINER, fragment, LocalMediaSelectionFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    public void updateButtons() {
        // With zero selected, both buttons are disabled. With one item in single-selection mode,
        // done shows the plain label. Otherwise done shows the count; for example, 3 selected
        // gives DONE_WITH_COUNT formatted with 3.
        int count = selectionCollection.getSelectedCount();
        if (count == 0) {
            previewButton.setEnabled(false);
            doneButton.setEnabled(false);
            doneButton.setText(getString(MatisseResources.string.DONE));
        } else if (count == 1 && selectionSpec.isSingleSelection()) {
            previewButton.setEnabled(true);
            doneButton.setText(MatisseResources.string.DONE);
            doneButton.setEnabled(true);
        } else {
            previewButton.setEnabled(true);
            doneButton.setEnabled(true);
            doneButton.setText(getString(MatisseResources.string.DONE_WITH_COUNT, count));
        }
    }
}
