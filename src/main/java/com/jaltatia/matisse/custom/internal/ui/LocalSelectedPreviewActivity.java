/*
 * Shows the items passed in the launching intent's default bundle in a swipeable pager. The user
 * can toggle each item's selection with a check view, optionally rename it, and send the result
 * back to the caller. The pager adapter is filled from the bundle in initViews, and
 * selectionManager then restores its own state from that same bundle, or from saved state after
 * recreation. Page changes refresh the check view, the size label and the name label. Names are
 * stored per page in editedNames and are matched to the selected items only when returnResult
 * builds the result intent.
 */
package com.jaltatia.matisse.custom.internal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import com.jaltatia.matisse.R;
import com.jaltatia.matisse.custom.BaseActivity;
import com.jaltatia.matisse.custom.internal.entity.SelectionSpec;
import com.jaltatia.matisse.custom.internal.ui.widget.LocalCheckView;
import com.jaltatia.matisse.internal.entity.IncapableCause;
import com.jaltatia.matisse.internal.entity.Item;
import com.jaltatia.matisse.internal.ui.PreviewItemFragment;

import adapter.PreviewPagerAdapter;

import media.FileSizeUtils;

import listener.SelectionChangeCallback;

import java.util.List;

import selection.SelectionCollection;

import util.SelectionListUtils;
import util.StatusBarUtils;

public class LocalSelectedPreviewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, SelectionChangeCallback {
    public final static String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    public final static String EXTRA_RESULT_BUNDLE = "extra_result_bundle";
    public final static String EXTRA_RESULT_APPLY = "extra_result_apply";
    public final static String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    public final static String EXTRA_CHECK_STATE = "checkState";
    /**
     * Limits the rename field to 64 characters; showEditDialog applies it through an
     * InputFilter.LengthFilter.
     */
    private static final int MAX_LENGTH = 64;

    /**
     * Holds which items are currently checked, separately from the pager contents, so unchecking
     * an item leaves its page in the pager.
     */
    public final SelectionCollection selectionManager = new SelectionCollection(this);

    public ViewPager previewPager;
    public PreviewPagerAdapter previewAdapter;
    public LocalCheckView checkView;
    public TextView applyButton;
    public TextView originalSize;

    public ImageView mEdit;
    public TextView mName;
    public RelativeLayout bottomBar;

    /**
     * -1 means no page has been recorded yet, and onPageSelected skips its refresh in that case;
     * initViews sets it to 0 once page 0 is shown.
     */
    public int currentPosition = -1;

    public SelectionSpec selectionSpec;
    public SelectionSpec tempSelectionSpec;

    /**
     * Indexed by pager position, not by selection order, with slots for 100 pages; saveEditedName
     * replaces a slot, and applyEditedNames reads slots back through pageOf.
     */
    public List<String> editedNames = SelectionListUtils.newNameList(100);//最大数量

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before any view is inflated so that it applies to the whole layout.
        setTheme(SelectionSpec.getInstance().theme);
        super.onCreate(savedInstanceState);
        // When the spec is disabled, the activity finishes with RESULT_CANCELED and never inflates
        // its layout.
        if (!SelectionSpec.getInstance().enabled) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            setContentView(R.layout.activity_local_selected_preview);
            StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.preview_status_bar));
            StatusBarUtils.setLightMode(this, false);
            // initViews runs before the selection is restored, so the initial check state of page
            // 0 is set without asking selectionManager.
            initViews();
            // A fresh launch restores the selection from the intent bundle; a recreated activity
            // uses the state written by onSaveInstanceState.
            if (savedInstanceState == null) {
                selectionManager.restoreState(getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE));
            } else {
                selectionManager.restoreState(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the selection so that onCreate can restore it after recreation.
        selectionManager.saveState(outState);
    }

    public final void initViews(){
        selectionSpec = SelectionSpec.getInstance();

        applyButton = findViewById(R.id.apply_button);
        originalSize = findViewById(R.id.size_label);
        mEdit = findViewById(R.id.edit_button);
        mName = findViewById(R.id.name_text);
        bottomBar = findViewById(R.id.back_layout);
        checkView = findViewById(R.id.check_view);
        checkView.setCountable(selectionSpec.countable);
        applyButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        checkView.setOnClickListener(this);

        previewAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
        previewPager = findViewById(R.id.pager);
        previewPager.addOnPageChangeListener(this);
        previewPager.setAdapter(previewAdapter);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        // The code expects the bundle and a non-empty "state_selection" list, because
        // selected.get(0) is read a few lines below.
        List<Item> selected = bundle.getParcelableArrayList("state_selection");
        previewAdapter.addAll(selected);
        previewAdapter.notifyDataSetChanged();

        // Page 0 is drawn as checked, with the number 1 in countable mode, which treats the
        // incoming items as already selected.
        if (selectionSpec.countable) {
            checkView.setCheckedNum(1);
        } else {
            checkView.setChecked(true);
        }
        currentPosition = 0;
        updateSizeLabel(selected.get(0));
        // Name UI is shown only when nameEnabled is set; even then, the edit button is hidden
        // unless nameEditable is also set.
        if (selectionSpec.nameEnabled) {
            mEdit.setOnClickListener(this);
            mName.setText(editedNames.get(0));
            mName.setEllipsize(TextUtils.TruncateAt.END);
            mName.setSingleLine(true);
            tempSelectionSpec = SelectionSpec.getInstance();
            if (!tempSelectionSpec.nameEditable) {
                mEdit.setVisibility(View.GONE);
            }
        } else {
            mEdit.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
        }

        // The first label counts the items in the bundle; after that, updateBottomBar counts
        // selectionManager instead.
        applyButton.setText(getString(R.string.apply_count, selected.size()));
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back bar still sets RESULT_OK with the current selection, but with the apply flag
        // set to false.
        if (id == R.id.back_layout) {
            returnResult(false);
            finish();
        } else if (id == R.id.edit_button) {
            showEditDialog();
        } else if (id == R.id.apply_button) {
            // Apply is blocked while any selected item is over maxSize, and the toast names the
            // limit.
            if (countOversizedItems() > 0) {
                String alertStr = getString(R.string.over_size_alert, selectionSpec.maxSize);
                Toast.makeText(this, alertStr, Toast.LENGTH_SHORT).show();
                return;
            }
            returnResult(true);
            finish();
        } else if (id == R.id.check_view) {
            // Toggles the item on the visible page, whatever currentPosition holds.
            Item item = previewAdapter.getMediaItem(previewPager.getCurrentItem());
            if (selectionManager.isSelected(item)) {
                selectionManager.remove(item);
                if (selectionSpec.countable) {
                    // Integer.MIN_VALUE is the value LocalCheckView.onDraw treats as "not
                    // numbered".
                    checkView.setCheckedNum(Integer.MIN_VALUE);
                } else {
                    checkView.setChecked(false);
                }
            } else {
                // canSelectItem already shows the reason for a rejection, so a refused add only
                // leaves the view unchanged.
                if (canSelectItem(item)) {
                    selectionManager.add(item);
                    if (selectionSpec.countable) {
                        checkView.setCheckedNum(selectionManager.checkedNumOf(item));
                    } else {
                        checkView.setChecked(true);
                    }
                }
            }
            // The bottom bar and the listener are refreshed after every tap, including a refused
            // add.
            updateBottomBar();
            if (selectionSpec.selectionListener != null) {
                selectionSpec.selectionListener.onSelected(selectionManager.asUriList(), selectionManager.asPathList());
            }
        }
    }


    /**
     * The result holds the selected items with names attached, plus the apply flag. For example,
     * selecting pages 0 and 2 with page 2 renamed gives two items: the first keeps its default
     * name and the second gets the edited one.
     */
    public void returnResult(boolean apply) {
        Intent intent = new Intent();
        List<Item> selectedItems = selectionManager.asList();
        // Each selected item gets the name edited on its page. Any slot without an edited name keeps
        // the default from newNameList.
        List<String> names = SelectionListUtils.newNameList(selectedItems.size());
        applyEditedNames(names);

        intent.putParcelableArrayListExtra(EXTRA_RESULT_BUNDLE,  SelectionListUtils.attachNames(selectedItems, names));
        intent.putExtra(EXTRA_RESULT_APPLY, apply);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * The bar has three states. With none selected it shows the default label, disabled. With one
     * selected in single-selection mode it shows the default label, enabled. Otherwise it shows
     * the count, so 3 selected gives apply_count with 3.
     */
    public final void updateBottomBar() {
        int selectedCount = selectionManager.getSelectedCount();
        if (selectedCount == 0) {
            applyButton.setText(R.string.apply_default);
            applyButton.setEnabled(false);
        } else if (selectedCount == 1 && selectionSpec.isSingleSelection()) {
            applyButton.setText(R.string.apply_default);
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(true);
            applyButton.setText(getString(R.string.apply_count, selectedCount));
        }
    }

    /**
     * The label appears only when shouldShowSize is true, and shows the converted size with the
     * suffix "M".
     */
    public void updateSizeLabel(Item item) {
        if (item.shouldShowSize()) {
            originalSize.setVisibility(View.VISIBLE);
            originalSize.setText(FileSizeUtils.getSize(item.size) + "M");
        } else {
            originalSize.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) previewPager.getAdapter();
        // Runs only after the first page is recorded and only when the page actually changes; it
        // resets the fragment of the page being left.
        if (currentPosition != -1 && currentPosition != position) {
            ((PreviewItemFragment) adapter.instantiateItem(previewPager, currentPosition)).resetView();
            Item item = adapter.getMediaItem(position);
            if (selectionSpec.countable) {
                int checkedNum = selectionManager.checkedNumOf(item);
                checkView.setCheckedNum(checkedNum);
                // A selected item stays enabled so it can be unchecked. An unselected one is
                // disabled once the maximum is reached, so with a maximum of 9 and 9 selected,
                // every unselected page greys out.
                if (checkedNum > 0) {
                    checkView.setEnabled(true);
                } else {
                    checkView.setEnabled(!selectionManager.maxSelectableReached());
                }
            } else {
                boolean checked = selectionManager.isSelected(item);
                checkView.setChecked(checked);
                if (checked) {
                    checkView.setEnabled(true);
                } else {
                    checkView.setEnabled(!selectionManager.maxSelectableReached());
                }
            }
            updateSizeLabel(item);
        }
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The name label is refreshed on scroll-state changes, not in onPageSelected, reading the
        // slot for the current pager item.
        mName.setText(editedNames.get(previewPager.getCurrentItem()));
    }

    /**
     * checkAcceptable returns null for an acceptable item; any other cause is shown to the user
     * and rejects the item.
     */
    public final boolean canSelectItem(Item item) {
        IncapableCause cause = selectionManager.checkAcceptable(item);
        IncapableCause.handleCause(this, cause);
        return cause == null;
    }

    /**
     * Only size-limited items count, compared in FileSizeUtils units. With maxSize 10 and limited
     * items of sizes 12 and 8, the result is 1.
     */
    public final int countOversizedItems() {
        int count = 0;
        int selectedCount = selectionManager.getSelectedCount();
        for (int i = 0; i < selectedCount; i++) {
            Item item = selectionManager.asList().get(i);
            if (item.isSizeLimited()) {
                float currentSize = FileSizeUtils.getSize(item.size);
                float maxSize = selectionSpec.maxSize;
                if (currentSize > maxSize) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * names must have one entry per selected item, in the order of selectionManager.asList();
     * returnResult sizes it that way.
     */
    public final void applyEditedNames(List<String> names) {
        List<Item> selectedItems = selectionManager.asList();
        if (names.size() > 0) {
            for (int i = 0; i < names.size(); i++) {
                // editedNames is indexed by page, so the i-th selected item's name is at its page.
                // A null entry, or a page beyond editedNames, keeps the default name. The
                // remove-then-add keeps names the same size.
                int page = pageOf(selectedItems.get(i));
                if (page >= 0 && page < editedNames.size() && editedNames.get(page) != null) {
                    names.remove(i);
                    names.add(i, editedNames.get(page));
                }
            }
        }
    }

    /**
     * Linear search by equals over the adapter pages; returns -1 when the item is not in the
     * pager.
     */
    private int pageOf(Item item) {
        for (int page = 0; page < previewAdapter.getCount(); page++) {
            if (previewAdapter.getMediaItem(page).equals(item)) {
                return page;
            }
        }
        return -1;
    }


    /**
     * The dialog is 80dp narrower than the screen: 1080px at density 3 gives 1080 − 240 = 840px.
     * Save stays disabled while the field is empty, and the text watcher turns it on once any text
     * is typed.
     */
    public final void showEditDialog() {
        final Dialog dialog = new Dialog(LocalSelectedPreviewActivity.this, R.style.PreviewEditDialog);
        final View dialogView = LayoutInflater.from(LocalSelectedPreviewActivity.this).inflate(R.layout.dialog_edit_name, null);
        final EditText nameEditText = (EditText) dialogView.findViewById(R.id.name_edit);
        final TextView cancelTV = (TextView) dialogView.findViewById(R.id.cancel_button);
        final TextView saveTV = (TextView) dialogView.findViewById(R.id.save_button);
        dialog.setContentView(dialogView);
        int width = getResources().getDisplayMetrics().widthPixels -
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        80, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        params.width = width;
        dialogView.setLayoutParams(params);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.show();

        cancelTV.setOnClickListener(v -> dismissDialog(dialog, v));
        saveTV.setOnClickListener(v -> saveEditedName(nameEditText, dialog, v));
        if (nameEditText.getText().toString().length() == 0) {
            saveTV.setEnabled(false);
        }
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nameEditText.getText().toString().length() > 0) {
                    saveTV.setEnabled(true);
                } else {
                    saveTV.setEnabled(false);
                }
            }
        });
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }

    /**
     * Replaces the slot at the current pager position, keeping the list size, then updates the
     * visible label.
     */
    private void saveEditedName(EditText nameEditText, Dialog dialog, View v) {
        int currentPos = previewPager.getCurrentItem();
        String str = null;
        if (nameEditText != null) {
            str = nameEditText.getText().toString();
        }
        editedNames.remove(currentPos);
        editedNames.add(currentPos, str);
        mName.setText(str);
        dialog.dismiss();
    }

    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
