// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltatia.matisse.internal.entity.Item;
import com.jaltatia.matisse.internal.ui.PreviewItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the album picker library's preview pager adapter (the app's modified Matisse copy, which
 * is not served): one PreviewItemFragment per item.
 */
public class PreviewPagerAdapter extends FragmentPagerAdapter {
    /** Told which page became the shown one. */
    public interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);
    }

    private final List<Item> items = new ArrayList<>();
    private final OnPrimaryItemSetListener listener;

    public PreviewPagerAdapter(FragmentManager manager, OnPrimaryItemSetListener listener) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return PreviewItemFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (listener != null) {
            listener.onPrimaryItemSet(position);
        }
    }

    public Item getMediaItem(int position) {
        return items.get(position);
    }

    public void addAll(List<Item> newItems) {
        items.addAll(newItems);
    }
}
