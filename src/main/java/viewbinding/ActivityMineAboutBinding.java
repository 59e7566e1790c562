/*
 * Binds the about screen layout to typed references for its app name, icon, version and record
 * texts, the back image and six setting rows. inflate builds the tree and hands it to bind, which
 * looks up each required view under a RelativeLayout root in a fixed order and either returns a
 * binding with all of them or throws naming the first one missing. The fields are set once in the
 * constructor and never change.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.base.widget.SettingItemView;
import com.jaltatia.dealer.R;

public final class ActivityMineAboutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView rightReservedText;

  @NonNull
  public final TextView icpRecordText;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final SettingItemView personalInfoItem;

  @NonNull
  public final SettingItemView privacyPolicyItem;

  @NonNull
  public final SettingItemView serviceAgreementItem;

  @NonNull
  public final SettingItemView thirdPartyShareItem;

  @NonNull
  public final SettingItemView updateAppItem;

  @NonNull
  public final SettingItemView websiteItem;

  /**
   * bind passes only non-null views found under the root, in the same order as the fields.
   */
  public ActivityMineAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView appNameText,
      @NonNull ImageView iconImage, @NonNull TextView versionText,
      @NonNull TextView rightReservedText, @NonNull TextView icpRecordText,
      @NonNull AppCompatImageView backImage, @NonNull SettingItemView personalInfoItem,
      @NonNull SettingItemView privacyPolicyItem, @NonNull SettingItemView serviceAgreementItem,
      @NonNull SettingItemView thirdPartyShareItem, @NonNull SettingItemView updateAppItem,
      @NonNull SettingItemView websiteItem) {
    this.rootView = rootView;
    this.appNameText = appNameText;
    this.iconImage = iconImage;
    this.versionText = versionText;
    this.rightReservedText = rightReservedText;
    this.icpRecordText = icpRecordText;
    this.backImage = backImage;
    this.personalInfoItem = personalInfoItem;
    this.privacyPolicyItem = privacyPolicyItem;
    this.serviceAgreementItem = serviceAgreementItem;
    this.thirdPartyShareItem = thirdPartyShareItem;
    this.updateAppItem = updateAppItem;
    this.websiteItem = websiteItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached even when attachToParent is true; the parent, if any, only
    // supplies layout parameters, and the addView below attaches it.
    View root = inflater.inflate(R.layout.activity_mine_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineAboutBinding bind(@NonNull View rootView) {
    // Each lookup writes id before searching, so when one fails and breaks out of the labelled
    // block, id names exactly that view.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both the app name and the icon were absent,
      // only the app name's resource name appears.
      id = R.id.about_app_name;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.about_icon_iv;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.about_version_tv;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.app_about_right_reserved_tv;
      TextView rightReservedText = ViewBindings.findChildViewById(rootView, id);
      if (rightReservedText == null) {
        break missingId;
      }

      id = R.id.icp_record_number_tv;
      TextView icpRecordText = ViewBindings.findChildViewById(rootView, id);
      if (icpRecordText == null) {
        break missingId;
      }

      id = R.id.iv_title_back;
      // The result is assigned as AppCompatImageView, so a view with this id of another class
      // fails with a ClassCastException at this assignment rather than yielding null.
      AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.set_personal_info_collection_item;
      SettingItemView personalInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoItem == null) {
        break missingId;
      }

      id = R.id.set_privacy_policy_item;
      SettingItemView privacyPolicyItem = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyItem == null) {
        break missingId;
      }

      id = R.id.set_service_agreement_item;
      SettingItemView serviceAgreementItem = ViewBindings.findChildViewById(rootView, id);
      if (serviceAgreementItem == null) {
        break missingId;
      }

      id = R.id.set_third_party_share_list_item;
      SettingItemView thirdPartyShareItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyShareItem == null) {
        break missingId;
      }

      id = R.id.set_update_app_item;
      SettingItemView updateAppItem = ViewBindings.findChildViewById(rootView, id);
      if (updateAppItem == null) {
        break missingId;
      }

      id = R.id.set_website_item;
      SettingItemView websiteItem = ViewBindings.findChildViewById(rootView, id);
      if (websiteItem == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root itself is cast, so a layout whose
      // top view is not a RelativeLayout throws a ClassCastException.
      return new ActivityMineAboutBinding((RelativeLayout) rootView, appNameText, iconImage,
          versionText, rightReservedText, icpRecordText, backImage, personalInfoItem,
          privacyPolicyItem, serviceAgreementItem, thirdPartyShareItem, updateAppItem, websiteItem);
    }
    // getResourceName turns the failed id into its full resource name for the message; the
    // exception thrown is a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
