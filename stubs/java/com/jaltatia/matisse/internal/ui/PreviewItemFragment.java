// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse.internal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.matisse.internal.entity.Item;

import app.util2.GlideImageLoader;

/**
 * Stand-in for the album picker library's preview page (the app's modified Matisse copy, which is not
 * served): one item's image, fitted to the page.
 */
public class PreviewItemFragment extends Fragment {
    private static final String ARGS_ITEM = "args_item";
    private ImageView image;

    public static PreviewItemFragment newInstance(Item item) {
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Item item = requireArguments().getParcelable(ARGS_ITEM);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        new GlideImageLoader().load(inflater.getContext(), width, height, image, item.getContentUri());
        return image;
    }

    /** Puts the image back at its fitted size and place when its page is left. */
    public void resetView() {
        if (image != null) {
            image.setScaleX(1f);
            image.setScaleY(1f);
            image.setTranslationX(0f);
            image.setTranslationY(0f);
        }
    }
}
