/*
 * Carries no fields: writeToParcel writes nothing and createFromParcel returns a fresh empty
 * object, so only the type crosses the parcel.
 */
package com.jaltatia.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a push command, as handed to IPushReceiver.onCommandResult.
 */
public class TPCommandMsg implements Parcelable {

    public static final Creator<TPCommandMsg> CREATOR = new Creator<TPCommandMsg>() {
        @Override
        public TPCommandMsg createFromParcel(Parcel in) {
            // Reads nothing, matching the empty write; any field added must be written and read in
            // the same order.
            return new TPCommandMsg();
        }

        @Override
        public TPCommandMsg[] newArray(int size) {
            return new TPCommandMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
