/*
 * Binds the share screen layout to typed references for the QR image, back image, two LinearLayout
 * groups and six text views. inflate builds the tree and bind looks up each of the ten required
 * children under the ConstraintLayout root in a fixed order, returning one binding holding all of
 * them or throwing with the resource name of the first one absent.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.dealer.R;

public final class ActivityMineShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final AppCompatImageView shareBackImage;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final LinearLayout platformLayout;

  @NonNull
  public final TextView orText;

  @NonNull
  public final TextView saveQrText;

  @NonNull
  public final TextView shareAppText;

  @NonNull
  public final TextView copyLinkText;

  @NonNull
  public final TextView sinaText;

  @NonNull
  public final TextView wechatText;

  /**
   * Arguments arrive in the same order as bind's lookups, which is also the order of the fields
   * above.
   */
  public ActivityMineShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView qrImage,
      @NonNull AppCompatImageView shareBackImage, @NonNull LinearLayout divider,
      @NonNull LinearLayout platformLayout, @NonNull TextView orText,
      @NonNull TextView saveQrText, @NonNull TextView shareAppText, @NonNull TextView copyLinkText,
      @NonNull TextView sinaText, @NonNull TextView wechatText) {
    this.rootView = rootView;
    this.qrImage = qrImage;
    this.shareBackImage = shareBackImage;
    this.divider = divider;
    this.platformLayout = platformLayout;
    this.orText = orText;
    this.saveQrText = saveQrText;
    this.shareAppText = shareAppText;
    this.copyLinkText = copyLinkText;
    this.sinaText = sinaText;
    this.wechatText = wechatText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; if attachToParent is true the root is added to parent just
    // below, and bind runs on it either way.
    View root = inflater.inflate(R.layout.activity_mine_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineShareBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup, so after a break it still holds the id of the view that
    // came back null.
    int id;
    missingId: {
      // Order matters for the error: with both qrImage and wechatText missing, the exception names
      // only the QR image's id.
      id = R.id.iv_app_qr;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.iv_share_title_back;
      AppCompatImageView shareBackImage = ViewBindings.findChildViewById(rootView, id);
      if (shareBackImage == null) {
        break missingId;
      }

      id = R.id.layout_share_app_divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_share_platform;
      LinearLayout platformLayout = ViewBindings.findChildViewById(rootView, id);
      if (platformLayout == null) {
        break missingId;
      }

      id = R.id.tv_or_text;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.tv_save_app_qr_code;
      TextView saveQrText = ViewBindings.findChildViewById(rootView, id);
      if (saveQrText == null) {
        break missingId;
      }

      id = R.id.tv_share_app;
      TextView shareAppText = ViewBindings.findChildViewById(rootView, id);
      if (shareAppText == null) {
        break missingId;
      }

      id = R.id.tv_share_copy_link;
      TextView copyLinkText = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkText == null) {
        break missingId;
      }

      id = R.id.tv_share_sina;
      TextView sinaText = ViewBindings.findChildViewById(rootView, id);
      if (sinaText == null) {
        break missingId;
      }

      id = R.id.tv_share_wechat;
      TextView wechatText = ViewBindings.findChildViewById(rootView, id);
      if (wechatText == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeeded; the root cast to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new ActivityMineShareBinding((ConstraintLayout) rootView, qrImage, shareBackImage,
          divider, platformLayout, orText, saveQrText, shareAppText, copyLinkText, sinaText,
          wechatText);
    }
    // Builds the message from the failed id's full resource name and throws a
    // NullPointerException, the same failure for whichever view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
