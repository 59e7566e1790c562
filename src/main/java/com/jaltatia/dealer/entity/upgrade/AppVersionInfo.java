/*
 * Serializable record of version, platform, URL, checksum and size details, filled through setters
 * after the no-argument constructor. Size is stored as text and turned into a number only by
 * getSize, which substitutes DEFAULT_SIZE whenever the text is not a positive whole number. Every
 * other getter returns its field unchanged.
 */
package com.jaltatia.dealer.entity.upgrade;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {
    private String appUrl;

    private String md5;

    private int needNotify;

    private String platform;

    private String size;

    private int upgradeLevel;

    private int versionCode;

    private String versionLog;

    private String versionName;

    /**
     * Sum of the two literals, 118290156; getSize returns it for missing, zero, negative or
     * unparsable size text.
     */
    private static final long DEFAULT_SIZE =  16330082L + 101960074L;

    public AppVersionInfo() {
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getNeedNotify() {
        return needNotify;
    }

    public String getPlatform() {
        return platform;
    }

    public long getSize() {
        try{
            // Long.parseLong throws NumberFormatException on null, empty text, decimals or
            // surrounding spaces, so "12.5" or " 2048" falls through to the default.
            long retSize = Long.parseLong(size);
            // Positive values pass through, so "2048" gives 2048, while "0" or "-5" give
            // 118290156.
            return  retSize > 0L ? retSize : DEFAULT_SIZE;
        }catch (NumberFormatException e){

        }
        return DEFAULT_SIZE;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionLog() {
        return versionLog;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNeedNotify(int needNotify) {
        this.needNotify = needNotify;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionLog(String versionLog) {
        this.versionLog = versionLog;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
