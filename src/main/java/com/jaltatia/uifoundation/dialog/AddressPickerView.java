/*
 * Lets the user pick a province, then a city, then a district from three lists shown as ViewPager
 * pages with matching tab titles and indicators. The three lists are ArrayLists that the page
 * adapters hold directly. Each pick therefore refills the next list in place from the DataProvider
 * and trims the pager to the levels reached so far. Results go to the OnDistrictClickListener: a
 * district tap reports at once, confirm reports the stored selection, and clear or close report
 * all nulls. selectAddress replays picks through the same click path with callbacks suppressed,
 * and setProvinces must fill the first list before anything can be picked.
 */
package com.jaltatia.uifoundation.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.config.AppResources;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class AddressPickerView extends RelativeLayout implements View.OnClickListener {

    /**
     * -1 marks no selected row, the same value the list adapter starts with and is reset to when
     * its list is refilled.
     */
    public static final int NO_SELECTION = -1;

    /**
     * Any of the three names may be null; all three are null when the picker is cleared or closed.
     */
    public interface OnDistrictClickListener {
        void onDistrictClick(@Nullable String province, @Nullable String city, @Nullable String district);
    }

    /**
     * Supplies a level's items: called with cityIndex -1 for a province's cities, and with both
     * indexes for that city's districts.
     */
    public interface DataProvider {
        ArrayList<String> getItems(int provinceIndex, int cityIndex);
    }

    /**
     * Shows one level's names, highlighting and ticking the row at selectedPosition. columnIndex
     * tells the click handler which level a tap belongs to: 0 province, 1 city, 2 district.
     */
    public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ItemViewHolder> {

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public ImageView checkIcon;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(AppResources.id.nameText);
                checkIcon = itemView.findViewById(AppResources.id.checkIcon);
            }
        }

        /**
         * Held by reference, so the view refills this very list and then only calls
         * notifyDataSetChanged.
         */
        public ArrayList<String> items;
        public int selectedPosition;

        public AddressListAdapter(ArrayList<String> data, int columnIndex) {
            items = data;
            this.columnIndex = columnIndex;
            selectedPosition = -1;
        }

        public int columnIndex;

        @NotNull
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.addressItem, viewGroup, false));
        }

        public AddressListAdapter setSelectedPosition(int position) {
            selectedPosition = position;
            return this;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            // Every bind sets both the text color and the tick visibility, so a recycled row never
            // keeps an earlier highlight.
            holder.nameText.setText(items.get(position));
            holder.nameText.setTextColor(ContextCompat.getColor(getContext(), position == selectedPosition ? AppResources.color.selectedColor : AppResources.color.normalColor));
            holder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            // The listener captures this bind's position. The notifyDataSetChanged after each
            // refill rebinds the rows, so the captured position matches the current list.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItemFromList(columnIndex, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Pages are the prebuilt views in views. trimTabs replaces that list, so its size equals the
     * number of levels currently reachable.
     */
    public static class TabPagerAdapter extends PagerAdapter {

        public ArrayList<View> views = new ArrayList<>();

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == o;
        }

        @NotNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
            container.removeView(views.get(position));
        }
    }

    public Context context;
    public ViewPager viewPager;
    public AppCompatImageView loadingImage;
    public TextView[] tabTitles;
    public View[] tabViews;
    public View[] tabIndicators;
    public TextView clearButton;
    public TextView confirmButton;
    public TabPagerAdapter pagerAdapter;
    /**
     * Entries 0, 1 and 2 are the same list objects as provinces, cities and districts, which are
     * also the adapters' item lists.
     */
    public ArrayList<ArrayList<String>> dataLists;
    public ArrayList<String> provinces;
    public ArrayList<String> cities;
    public ArrayList<String> districts;
    /**
     * Set together by setSelection at each pick. A pick at one level resets the deeper levels to
     * null, and confirm reports these values.
     */
    @Nullable
    public String selectedProvince;
    @Nullable
    public String selectedCity;
    @Nullable
    public String selectedDistrict;
    /**
     * Positions passed to the DataProvider; cityIndex is set only once a city is picked.
     */
    public int provinceIndex;
    public int cityIndex;
    @Nullable
    public Animation loadingAnimation;
    public OnDistrictClickListener districtListener;
    public DataProvider dataProvider;
    // true while a selection is restored programmatically: scroll to it and do not notify the listener
    public boolean suppressCallbacks = false;

    @Nullable
    private AddressListAdapter getAdapterAt(int index) {
        RecyclerView recyclerView = getRecyclerAt(index);
        if (recyclerView == null) {
            return null;
        }
        if (recyclerView.getAdapter() instanceof AddressListAdapter) {
            return (AddressListAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    /**
     * Builds all three pages up front, each bound to its level's list and column index, and stores
     * the RecyclerView as the page's tag for later lookup. Only the province page enters the pager
     * at first; trimTabs adds the deeper pages as levels are picked.
     */
    private void setupPagers() {
        pagerAdapter = new TabPagerAdapter();
        tabViews = new View[3];
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(context).inflate(AppResources.layout.addressPage, this, false);
            RecyclerView recyclerView = view.findViewById(AppResources.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new AddressListAdapter(dataLists.get(i), i));
            view.setTag(recyclerView);
            tabViews[i] = view;
        }
        pagerAdapter.views.add(tabViews[0]);
        viewPager.setAdapter(pagerAdapter);
        // Swiping to a page updates the tab titles and indicator the same way a tab click does.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTabFromPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles a pick at level tab, from a tap or from selectAddress. The province and city cases
     * update the title and selection, mark the row, trim the pager to show one more level and
     * refill the next list. Example: choosing position 4 on the province tab sets provinceIndex to
     * 4, empties cities and districts, and fills cities with getItems(4, -1).
     */
    private void onItemClicked(int tab, int position) {
        String text = dataLists.get(tab).get(position);

        switch (tab) {
            case 0:
                tabTitles[0].setText(text);
                tabTitles[0].setText(text);
                tabTitles[0].setEnabled(true);
                // Picking a province drops any city and district chosen before.
                setSelection(text, null, null);

                RecyclerView recyclerView = getRecyclerAt(0);
                AddressListAdapter adapter = getAdapterAt(0);
                if (adapter != null) {
                    adapter.setSelectedPosition(position).notifyDataSetChanged();
                }
                // Rows are scrolled into view only during a restore; a tapped row is already on
                // screen.
                if (suppressCallbacks) {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(position);
                    }
                }

                // trimTabs puts the city page into the pager's page list before getAdapterAt(1)
                // reads from that list; on a first province pick, the list holds only the province
                // page until here.
                trimTabs(1);

                // The city title shows the hint and stays disabled until a city is picked, and the
                // district title is hidden because no city is chosen yet.
                tabTitles[1].setVisibility(View.VISIBLE);
                tabTitles[1].setText(AppResources.string.selectHint);
                tabTitles[1].setEnabled(false);
                showIndicator(1);
                tabTitles[2].setVisibility(View.GONE);

                // Refilled in place because the city adapter holds this same list. The district
                // list belonged to the old city, so it is emptied until a city is picked.
                dataLists.get(1).clear();
                dataLists.get(2).clear();
                provinceIndex = position;
                dataLists.get(1).addAll(dataProvider.getItems(provinceIndex, -1));
                AddressListAdapter cityAdapter = getAdapterAt(1);
                if (cityAdapter != null) cityAdapter.setSelectedPosition(-1).notifyDataSetChanged();
                break;
            case 1:
                tabTitles[0].setEnabled(true);
                tabTitles[1].setText(text);
                tabTitles[1].setEnabled(true);
                // The province name comes from the province title, which holds the picked
                // province's text.
                setSelection(tabTitles[0].getText().toString(), text, null);

                RecyclerView recyclerView1 = getRecyclerAt(1);
                AddressListAdapter adapter1 = getAdapterAt(1);
                if (adapter1 != null) {
                    adapter1.setSelectedPosition(position).notifyDataSetChanged();
                }
                if (suppressCallbacks) {
                    if (recyclerView1 != null) {
                        recyclerView1.scrollToPosition(position);
                    }
                }

                // Same order as for provinces: the district page is added before getAdapterAt(2)
                // is called.
                trimTabs(2);

                tabTitles[2].setVisibility(View.VISIBLE);
                tabTitles[2].setText(AppResources.string.selectHint);
                tabTitles[2].setEnabled(false);

                dataLists.get(2).clear();
                showIndicator(2);
                cityIndex = position;
                // Example: province 4 and city 2 give getItems(4, 2) for the district list.
                dataLists.get(2).addAll(dataProvider.getItems(provinceIndex, cityIndex));
                AddressListAdapter districtAdapter = getAdapterAt(2);
                if (districtAdapter != null) districtAdapter.setSelectedPosition(-1).notifyDataSetChanged();
                break;
            case 2:
                // Province and city names come from the two titles set by the earlier picks.
                setSelection(tabTitles[0].getText().toString(), tabTitles[1].getText().toString(), text);

                RecyclerView recyclerView2 = getRecyclerAt(2);
                AddressListAdapter adapter2 = getAdapterAt(2);
                // During a restore, the district row is marked and scrolled to without notifying.
                // A user tap instead reports the three names to the listener right away.
                if (suppressCallbacks) {
                    if (adapter2 != null) adapter2.setSelectedPosition(position).notifyDataSetChanged();
                    if (suppressCallbacks && recyclerView2 != null) {
                        recyclerView2.scrollToPosition(position);
                    }
                } else {
                    districtListener.onDistrictClick(
                            tabTitles[0].getText().toString(),
                            tabTitles[1].getText().toString(),
                            text);
                }
                break;
        }
    }

    private void setSelection(@Nullable String province, @Nullable String city, @Nullable String district) {
        this.selectedProvince = province;
        this.selectedCity = city;
        this.selectedDistrict = district;
    }

    /**
     * Builds dataLists from the three new lists before inflating, because setupPagers at the end
     * hands those same lists to the page adapters.
     */
    private void init(Context context) {
        this.context = context;
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        selectedProvince = selectedCity = selectedDistrict = null;
        dataLists = new ArrayList<>(3);
        dataLists.add(provinces);
        dataLists.add(cities);
        dataLists.add(districts);

        View view = View.inflate(this.context, AppResources.layout.addressPickerView, this);
        viewPager = view.findViewById(AppResources.id.viewPager);
        loadingImage = view.findViewById(AppResources.id.loadingImage);

        TextView provinceTab = view.findViewById(AppResources.id.provinceTab);
        TextView cityTab = view.findViewById(AppResources.id.cityTab);
        TextView districtTab = view.findViewById(AppResources.id.districtTab);
        tabTitles = new TextView[]{
                provinceTab, cityTab, districtTab
        };
        provinceTab.setOnClickListener(this);
        cityTab.setOnClickListener(this);
        districtTab.setOnClickListener(this);
        // At first only the province title shows, as a disabled hint, and only its indicator is
        // made visible.
        tabTitles[0].setText(AppResources.string.selectHint);
        tabTitles[0].setEnabled(false);
        tabTitles[1].setVisibility(View.GONE);
        tabTitles[2].setVisibility(View.GONE);

        tabIndicators = new View[3];
        tabIndicators[0] = findViewById(AppResources.id.provinceIndicator);
        tabIndicators[1] = findViewById(AppResources.id.cityIndicator);
        tabIndicators[2] = findViewById(AppResources.id.districtIndicator);
        tabIndicators[0].setVisibility(View.VISIBLE);

        clearButton = findViewById(AppResources.id.clearButton);
        confirmButton = findViewById(AppResources.id.confirmButton);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Close is handled the same way as clear in onClick.
        findViewById(AppResources.id.closeButton).setOnClickListener(this);

        setupPagers();
    }

    private void selectItemFromList(int tabIndex, int position) {
        onItemClicked(tabIndex, position);
    }

    @Nullable
    private RecyclerView getRecyclerAt(int index) {
        if (pagerAdapter.views.get(index).getTag() instanceof RecyclerView) {
            return (RecyclerView) pagerAdapter.views.get(index).getTag();
        }
        return null;
    }

    /**
     * The current tab's title is disabled and the other titles are enabled, so the shown level
     * stands out; the indicator and pager move to match.
     */
    private void selectTab(int index) {
        for (int i = 0; i < 3; i++) {
            tabTitles[i].setEnabled(i != index);
        }
        showIndicator(index);
        viewPager.setCurrentItem(index);
    }

    private void showIndicator(int which) {
        for (int i = 0; i < 3; i++)
            tabIndicators[i].setVisibility(i == which? VISIBLE : GONE);
    }

    private void switchTabFromPager(int position) {
        selectTab(position);
    }

    /**
     * Stops and drops the animation, hides the spinner and shows the pager again; each part is
     * null-checked first.
     */
    public void hideLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        if (loadingImage != null) {
            loadingImage.setAnimation(null);
            loadingImage.setVisibility(GONE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps pages 0 through count and moves to the last one. For example, trimTabs(1) leaves the
     * province and city pages and shows the city page. Any deeper page from an earlier pick is
     * removed, so re-picking a province drops the old district page.
     */
    private void trimTabs(int count) {
        pagerAdapter.views.clear();
        pagerAdapter.views.addAll(Arrays.asList(tabViews).subList(0, count + 1));
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(count);
    }

    /**
     * Refills the province list in place, because the province adapter holds that list object.
     * Deeper lists and tab titles are left as they are.
     */
    public void setProvinces(ArrayList<String> data) {
        dataLists.get(0).clear();
        dataLists.get(0).addAll(data);
        RecyclerView.Adapter provinceAdapter = getAdapterAt(0);
        if (provinceAdapter != null) provinceAdapter.notifyDataSetChanged();
    }

    public void showLoading() {
        // Reuses a held animation, otherwise loads it; the pager is hidden while the spinner
        // shows.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, AppResources.anim.loadingRotate);
        }
        if (loadingAnimation != null) {
            loadingAnimation.setInterpolator(new LinearInterpolator());
            loadingImage.setAnimation(loadingAnimation);
            loadingAnimation.start();
        }
        loadingImage.setVisibility(VISIBLE);
        viewPager.setVisibility(GONE);
    }

    /**
     * Tab titles switch pages. Clear and close both report three nulls, while confirm reports the
     * stored selection, whose deeper names are null for levels not picked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.provinceTab) selectTab(0);
        else if (id == AppResources.id.cityTab) selectTab(1);
        else if (id == AppResources.id.districtTab) selectTab(2);
        else if (id == AppResources.id.clearButton || id == AppResources.id.closeButton) districtListener.onDistrictClick(null, null, null);
        else if (id == AppResources.id.confirmButton) districtListener.onDistrictClick(selectedProvince, selectedCity, selectedDistrict);
    }

    /**
     * Restores an address by replaying picks through onItemClicked with callbacks suppressed, so
     * nothing reaches the listener. Order matters: the province pick refills the city list that
     * the city lookup then searches, and likewise for districts. A name missing from its list
     * skips that level, and a null province does nothing. Example: a known province with an
     * unknown city selects the province and leaves the city hint showing.
     */
    public void selectAddress(@Nullable String province, @Nullable String city, @Nullable String district) {
        if (province == null) {
            return;
        }
        suppressCallbacks = true;
        int index = dataLists.get(0).indexOf(province);
        if (index != -1) {
            onItemClicked(0, index);
        }
        index = dataLists.get(1).indexOf(city);
        if (index != -1) {
            onItemClicked(1, index);
        }
        index = dataLists.get(2).indexOf(district);
        if (index != -1) {
            onItemClicked(2, index);
        }
        suppressCallbacks = false;
    }

    public void setDataReloadListener(DataProvider listener) {
        dataProvider = listener;
    }

    public void setDistrictClickedListener(OnDistrictClickListener listener) {
        districtListener = listener;
    }

    /**
     * Only hides the header; passing true leaves it as it is.
     */
    public void setIsShowHeader(boolean isShow) {
        if (!isShow) {
            findViewById(AppResources.id.header).setVisibility(GONE);
        }
    }

    /**
     * Each constructor runs init, which builds the whole view.
     */
    public AddressPickerView(Context context) {
        super(context);
        init(context);
    }

    public AddressPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
