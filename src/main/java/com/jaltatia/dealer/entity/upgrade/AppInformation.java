/*
 * Serializable record of an app's package, version and platform, filled only through the
 * five-argument constructor or the setters, which store values unchanged without checks.
 */
package com.jaltatia.dealer.entity.upgrade;

import java.io.Serializable;

public class AppInformation implements Serializable {
    private String packageName;

    private String platform;

    private String platformVersion;

    private int versionCode;

    private String versionName;

    /**
     * No no-argument constructor exists, so every instance starts from these five values.
     * versionName, platform and platformVersion are three adjacent String parameters, so swapping
     * any of them still compiles; getVersionName would then return whatever text was passed third.
     */
    public AppInformation(String packageName, int versionCode, String versionName, String platform, String platformVersion) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.platform = platform;
        this.platformVersion = platformVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
