package resources;

import com.jaltatia.dealer.R;

/**
 * Names the app's resources under the groups its callers read.
 */
public final class AppResources {

  private AppResources() {
  }

  public static final class Drawable {
    public static final int ic_flash_on = R.drawable.ic_flash_on;
    public static final int ic_flash_off = R.drawable.ic_flash_off;
  }

  public static final class MessageStrings {
    public static final int flash_on_text = R.string.flash_on_text;
    public static final int flash_off_text = R.string.flash_off_text;
  }
}
