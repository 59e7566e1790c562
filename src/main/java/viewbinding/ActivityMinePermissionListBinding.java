/*
 * Binds the permission list screen to typed references for its title bar, back image, title text
 * and the RecyclerView that shows the list. bind looks these four up under a ConstraintLayout root
 * in a fixed order and returns them together, or throws naming the first id not found.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.dealer.R;

public final class ActivityMinePermissionListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backImage;

  /**
   * The title bar is a ConstraintLayout found under the ConstraintLayout root, so both fields
   * share a type but are different views.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final RecyclerView permissionList;

  @NonNull
  public final TextView titleText;

  public ActivityMinePermissionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backImage, @NonNull ConstraintLayout titleBar,
      @NonNull RecyclerView permissionList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.titleBar = titleBar;
    this.permissionList = permissionList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinePermissionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinePermissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching; attachToParent is honoured afterwards by addView,
    // before bind checks the children.
    View root = inflater.inflate(R.layout.activity_mine_permission_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinePermissionListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each search keeps it pointing at the view that failed when the block is
      // left by break.
      id = R.id.iv_permission_title_back;
      AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.layout_permission_title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.rv_permission_content;
      RecyclerView permissionList = ViewBindings.findChildViewById(rootView, id);
      if (permissionList == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Only reached after all four lookups succeeded; the root is cast, so a different root type
      // throws ClassCastException here.
      return new ActivityMinePermissionListBinding((ConstraintLayout) rootView, backImage, titleBar,
          permissionList, titleText);
    }
    // Converts the remembered id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
