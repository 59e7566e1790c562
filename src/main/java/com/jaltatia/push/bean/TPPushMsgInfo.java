/*
 * Instances are built once through Builder and never change their fields afterwards. writeToParcel
 * and the Parcel constructor form a pair that must keep the same field order, with a null brand
 * written as a null string and a null map as size -1.
 */
package com.jaltatia.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A token or a message from a vendor's push service, tagged with the brand of that service. The
 * content is the token, or the message's text.
 */
public class TPPushMsgInfo implements Parcelable {
    private final TPMobilePhoneBrand brand;
    private final String title;
    private final String content;
    private final long notifyId;
    /**
     * Holds the builder's own map, not a copy, so later changes to that map show here.
     */
    private final Map<String, String> key;

    private TPPushMsgInfo(Builder builder) {
        brand = builder.brand;
        title = builder.title;
        content = builder.content;
        notifyId = builder.notifyId;
        key = builder.key;
    }

    private TPPushMsgInfo(Parcel in) {
        String brandName = in.readString();
        // valueOf takes the constant name, e.g. "Oppo", matching name() in writeToParcel;
        // getName()'s "oppo" would throw IllegalArgumentException.
        brand = brandName == null ? null : TPMobilePhoneBrand.valueOf(brandName);
        title = in.readString();
        content = in.readString();
        notifyId = in.readLong();
        // -1 means a null map, told apart from an empty map, which has size 0.
        int size = in.readInt();
        if (size < 0) {
            key = null;
        } else {
            key = new HashMap<>();
            for (int i = 0; i < size; i++) {
                // Key then value, as writeToParcel writes each entry.
                key.put(in.readString(), in.readString());
            }
        }
    }

    public static final Creator<TPPushMsgInfo> CREATOR = new Creator<TPPushMsgInfo>() {
        @Override
        public TPPushMsgInfo createFromParcel(Parcel in) {
            return new TPPushMsgInfo(in);
        }

        @Override
        public TPPushMsgInfo[] newArray(int size) {
            return new TPPushMsgInfo[size];
        }
    };

    public TPMobilePhoneBrand getBrand() {
        return brand;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order must match the Parcel constructor: brand, title, content, notifyId, size, then the
        // pairs.
        parcel.writeString(brand == null ? null : brand.name());
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeLong(notifyId);
        if (key == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(key.size());
            // Entry order doesn't matter, since the reader puts the pairs into a HashMap.
            for (Map.Entry<String, String> entry : key.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        }
    }

    @Override
    public String toString() {
        return "TPPushMsgInfo{brand=" + brand + ", title=" + title + ", content=" + content
                + ", notifyId=" + notifyId + ", key=" + key + "}";
    }

    /**
     * Fields left unset build as null, and notifyId as 0.
     */
    public static class Builder {
        private TPMobilePhoneBrand brand;
        private String title;
        private String content;
        private long notifyId;
        private Map<String, String> key;

        public Builder setBrand(TPMobilePhoneBrand brand) {
            this.brand = brand;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNotifyId(long notifyId) {
            this.notifyId = notifyId;
            return this;
        }

        public Builder setKey(Map<String, String> key) {
            this.key = key;
            return this;
        }

        public TPPushMsgInfo build() {
            // Later setters on this Builder don't change an object already built.
            return new TPPushMsgInfo(this);
        }
    }
}
