/*
 * Plain serializable record of an agreement's URL, notes, update time and version code, with no
 * checks on any value.
 */
package com.jaltatia.dealer.entity;

import java.io.Serializable;

public class TPAgreement implements Serializable {
    public TPAgreement() {

    }

    private String agreementUrl;

    private String notes;

    /**
     * Boxed, so it can be null, unlike versionCode, which defaults to 0 when unset.
     */
    private Long updateTime;

    private int versionCode;

    /**
     * Arguments come in a different order from the field declarations, starting with updateTime;
     * the getters return the stored values unchanged.
     */
    public TPAgreement(Long updateTime, int versionCode, String agreementUrl, String notes) {
        this.updateTime = updateTime;
        this.versionCode = versionCode;
        this.agreementUrl = agreementUrl;
        this.notes = notes;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getNotes() {
        return notes;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
