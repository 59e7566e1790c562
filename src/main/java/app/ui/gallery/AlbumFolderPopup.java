/*
 * Wraps an inflated album-list overlay that a title view toggles open and shut, and that rewrites
 * that title to the chosen album's name. The popup view is created in the constructor. setAdapter
 * must then supply a cursor adapter, attachTo places the view in a RelativeLayout, and bindViews
 * wires the title and arrow. Both title clicks and showAlbum depend on the adapter, and showAlbum
 * also needs the title view. Opening sizes the list to the item count, and every close path goes
 * through dismiss, which hides the view and resets the arrow.
 */
package app.ui.gallery;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltatia.matisse.MatisseResources;
import com.jaltatia.matisse.internal.entity.Album;

import animation.AnimationUtils2;

import display.DensityUtils;

public class AlbumFolderPopup {

    public View popupView;
    public TextView titleView;
    public ImageView arrowView;
    public ListView listView;
    public CursorAdapter adapter;
    public int screenHeight = DensityUtils.getScreenHeight();
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public AlbumFolderPopup(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(MatisseResources.Layouts.albumFolderPopup, null);
        view.setElevation(10f);
        popupView = view;
        listView = view.findViewById(MatisseResources.Id.albumList);
        // A list click first updates the title through showAlbum and only then tells the external
        // listener, so that listener already sees the new title.
        listView.setOnItemClickListener(this::onListItemClick);
        View background = view.findViewById(MatisseResources.Id.popupBackground);
        background.setAlpha(.4f);
        // Clicking the dimmed backdrop outside the list closes the popup.
        background.setOnClickListener(this::onBackgroundClick);
    }

    private void onListItemClick(AdapterView adapter, View view, int position, long id) {
        showAlbum(adapter.getContext(), position);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(adapter, view, position, id);
        }
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    private void onTitleClick(View view) {
        if (popupView.getVisibility() == View.VISIBLE) {
            dismiss();
        } else {
            if (arrowView != null) {
                arrowView.setImageResource(MatisseResources.Drawables.arrowUp);
            }

            // Uses the height of one album row to work out the list's full height.
            int depth = view.getResources().getDimensionPixelSize(MatisseResources.Dimens.albumItemHeight);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
            // The list is as tall as all rows, capped so it fits below the top offset. Example: 60
            // px rows × 10 albums = 600; with a 1920 px screen and dpToPx(204) returning 612, the
            // cap is 1308, so the height is 600.
            lp.height = Math.min(depth * adapter.getCount(),
                    screenHeight - DensityUtils.dpToPx(204.0F));
            listView.setLayoutParams(lp);
            popupView.setVisibility(View.VISIBLE);
        }
    }

    public final void dismiss() {
        popupView.setVisibility(View.GONE);
        if (arrowView != null) {
            arrowView.setImageResource(MatisseResources.Drawables.arrowDown);
        }
    }

    public void showAlbum(Context context, int position) {
        // Closes the popup before reading the cursor, so picking an album always hides the list.
        dismiss();

        Cursor cursor = adapter.getCursor();
        // List positions map directly to cursor rows, so the row at the clicked position is the
        // album that was picked.
        cursor.moveToPosition(position);
        Album album = Album.valueOf(cursor);
        String displayText = album.getDisplayName(context);
        // bindViews hides the title, so the first pick fades it in when animation is allowed, and
        // later picks only replace the text.
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(displayText);
        } else {
            if (AnimationUtils2.canAnimate()) {
                titleView.setAlpha(0f);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(displayText);
                titleView.animate().alpha(1f).setDuration(context.getResources().getInteger(
                        android.R.integer.config_longAnimTime)).start();
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(displayText);
            }
        }
    }

    public void setAdapter(CursorAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        this.adapter = adapter;
    }

    public void setItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void attachTo(RelativeLayout parent) {
        parent.addView(popupView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
        lp.topMargin = DensityUtils.dpToPx(44.0F);
        popupView.setLayoutParams(lp);
        // Starts hidden under a 44 dp top margin, so the first title click opens it.
        dismiss();
    }

    public void bindViews(TextView titleView, ImageView arrowView) {
        this.titleView = titleView;
        this.arrowView = arrowView;
        // Stays hidden until showAlbum sets the first album name.
        titleView.setVisibility(View.GONE);
        this.titleView.setOnClickListener(this::onTitleClick);
    }

    public void showAlbumAt(Context context, int position) {
        showAlbum(context, position);
    }
}
