/*
 * Holds the views of save_photo_layout under typed fields. inflate builds the layout and passes
 * its root to bind, which looks up each required child by id and fails on the first one absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.dealer.R;

/**
 * Binds the office card that is saved to the album: the office name, its WeCom number and the QR
 * code. All three are required.
 */
public final class SavePhotoLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView officeNameText;

  @NonNull
  public final TextView officeWechatNumberText;

  @NonNull
  public final ImageView qrImage;

  /**
   * Public, so views can also be passed in directly, with no lookup or check.
   */
  public SavePhotoLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView officeNameText,
      @NonNull TextView officeWechatNumberText, @NonNull ImageView qrImage) {
    this.rootView = rootView;
    this.officeNameText = officeNameText;
    this.officeWechatNumberText = officeWechatNumberText;
    this.qrImage = qrImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SavePhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavePhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.save_photo_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavePhotoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first absent view. If only
    // office_wechat_number_text is absent, the message names that id.
    missingId: {
      id = R.id.office_name_text;
      TextView officeNameText = ViewBindings.findChildViewById(rootView, id);
      if (officeNameText == null) {
        break missingId;
      }

      id = R.id.office_wechat_number_text;
      TextView officeWechatNumberText = ViewBindings.findChildViewById(rootView, id);
      if (officeWechatNumberText == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new SavePhotoLayoutBinding((LinearLayout) rootView, officeNameText,
          officeWechatNumberText, qrImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
