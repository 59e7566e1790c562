// Stand-in for Umeng share's web-page media (the Umeng share SDK is not served; README, "Stand-ins").
package com.umeng.socialize.media;

/**
 * A link with its title, description and thumbnail, as ShareAction hands it to the share sheet.
 */
public class UMWeb {
    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
