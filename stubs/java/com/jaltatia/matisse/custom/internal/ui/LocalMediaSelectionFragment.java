// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse.custom.internal.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.dealer.R;
import com.jaltatia.matisse.custom.internal.entity.SelectionSpec;
import com.jaltatia.matisse.custom.internal.ui.widget.LocalCheckView;
import com.jaltatia.matisse.internal.entity.Album;
import com.jaltatia.matisse.internal.entity.IncapableCause;
import com.jaltatia.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

import app.ui.gallery.GridSpacingItemDecoration;
import app.util2.GlideImageLoader;
import callback.MatisseCallbacks;
import display.DensityUtils;
import selection.SelectionCollection;
import threading.ThreadUtils;

/**
 * Stand-in for the album picker library's media grid (the app's modified Matisse copy, which is not
 * served): the images of one album, newest first, read from the MediaStore off the main thread; a tap
 * picks or unpicks an image in the selection of the activity that holds the grid, which implements
 * MatisseCallbacks and OnMediaSelectedListener. An album with capture starts with a camera tile.
 */
public class LocalMediaSelectionFragment extends Fragment {
    public interface OnMediaSelectedListener {
        void onMediaClicked(Album album, Item item, int adapterPosition);
    }

    private static final String ARGS_ALBUM = "args_album";
    private static final int SPAN_COUNT = 4;

    private final List<Item> items = new ArrayList<>();
    private final GlideImageLoader imageLoader = new GlideImageLoader();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Album album;

    public static LocalMediaSelectionFragment newInstance(Album album) {
        LocalMediaSelectionFragment fragment = new LocalMediaSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        album = requireArguments().getParcelable(ARGS_ALBUM);
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setId(R.id.matisse_media_grid);
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), SPAN_COUNT));
        grid.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtils.dpToPx(2f), false));
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        loadItems(inflater.getContext().getContentResolver());
        return grid;
    }

    /** Shows the selection again after the activity replaced it. */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadItems(ContentResolver resolver) {
        Handler main = new Handler(Looper.getMainLooper());
        ThreadUtils.INSTANCE.submit(() -> {
            List<Item> loaded = new ArrayList<>();
            String selection = MediaStore.MediaColumns.SIZE + ">0"
                    + (album.isAll() ? "" : " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?");
            try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Item.PROJECTION, selection,
                    album.isAll() ? null : new String[]{album.id}, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    loaded.add(Item.valueOf(cursor));
                }
            }
            main.post(() -> {
                items.clear();
                items.addAll(loaded);
                refresh();
            });
        });
    }

    private void onItemTapped(Item item, int position) {
        SelectionCollection selection = ((MatisseCallbacks.OnSelectionListener) requireActivity()).getSelectionCollection();
        if (selection.isSelected(item)) {
            selection.remove(item);
        } else {
            IncapableCause cause = selection.checkAcceptable(item);
            IncapableCause.handleCause(requireContext(), cause);
            if (cause == null) {
                selection.add(item);
            }
        }
        refresh();
        ((MatisseCallbacks.OnAlbumListener) requireActivity()).dispatchSelectionChanged();
        ((OnMediaSelectedListener) requireActivity()).onMediaClicked(album, item, position);
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int offset() {
            return album.capture ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    viewType == 0 ? R.layout.matisse_capture_item : R.layout.matisse_media_item, parent, false);
            view.getLayoutParams().height = parent.getMeasuredWidth() / SPAN_COUNT;
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < offset()) {
                holder.itemView.setOnClickListener(v -> ((MatisseCallbacks.OnCaptureListener) requireActivity()).launchCamera());
                return;
            }
            Item item = items.get(position - offset());
            SelectionCollection selection = ((MatisseCallbacks.OnSelectionListener) requireActivity()).getSelectionCollection();
            ImageView thumb = holder.itemView.findViewById(R.id.matisse_media_thumb);
            int side = Math.max(holder.itemView.getLayoutParams().height, 1);
            imageLoader.loadThumbnail(thumb.getContext(), side, side, thumb, item.getContentUri());
            LocalCheckView check = holder.itemView.findViewById(R.id.matisse_media_check);
            check.setCountable(SelectionSpec.getInstance().countable);
            if (SelectionSpec.getInstance().countable) {
                check.setCheckedNum(selection.checkedNumOf(item));
            } else {
                check.setChecked(selection.isSelected(item));
            }
            check.setEnabled(selection.isSelected(item) || !selection.maxSelectableReached());
            holder.itemView.setOnClickListener(v -> onItemTapped(item, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items.size() + offset();
        }
    }
}
