/*
 * Collects R ids for the flash toggle, the runtime permission prompts and the agreement pages into
 * two groups, each field a copy of an id from com.jaltatia.dealer.R. It shares its simple name
 * with res.AppResources, so a caller's import picks the set. Both classes declare a MessageStrings
 * group, with different fields.
 */
package resources;

import com.jaltatia.dealer.R;

/**
 * Names the app's resources under the groups its callers read, taken from the app's R.
 */
public final class AppResources {

  /**
   * Only static groups live here; the private constructor stops instances.
   */
  private AppResources() {
  }

  /**
   * A pair of icon ids, one for each flash state.
   */
  public static final class Drawable {
    public static final int ic_flash_on = R.drawable.ic_flash_on;
    public static final int ic_flash_off = R.drawable.ic_flash_off;
  }

  public static final class MessageStrings {
    public static final int flash_on_text = R.string.flash_on_text;
    public static final int flash_off_text = R.string.flash_off_text;

    // runtime permissions (permission.PermissionRequester)
    public static final int permissionTipsTitle = R.string.permission_tips_title;
    public static final int openSettings = R.string.permission_open_settings;
    public static final int storageReason = R.string.permission_storage_reason;
    public static final int locationReason = R.string.permission_location_reason;
    public static final int cameraReason = R.string.permission_camera_reason;
    public static final int storageRequireTip = R.string.permission_storage_require_tip;
    public static final int locationRequireTip = R.string.permission_location_require_tip;
    public static final int cameraRequireTip = R.string.permission_camera_require_tip;
    public static final int cancel = R.string.permission_cancel;
    public static final int goToSettings = R.string.permission_go_to_settings;

    // agreement pages (app.util2.WebPageUtils)
    public static final int USER_AGREEMENT = R.string.user_agreement;
    public static final int USER_AGREEMENT_PAGE_TITLE = R.string.user_agreement_page_title;
    /**
     * USER_AGREEMENT_URL and PRIVATE_POLICY_URL name string resources too, so they are read with
     * getString like the titles.
     */
    public static final int USER_AGREEMENT_URL = R.string.user_agreement_url;
    public static final int PRIVATE_POLICY = R.string.private_policy;
    public static final int PRIVATE_POLICY_PAGE_TITLE = R.string.private_policy_page_title;
    public static final int PRIVATE_POLICY_URL = R.string.private_policy_url;
  }
}
