// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.dealer.R;

/**
 * Stand-in for the album picker library's album (the app's modified Matisse copy, which is not served):
 * one bucket of the MediaStore's images, or all of them, as a row of the cursor AlbumLoader builds.
 */
public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";
    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_COVER = "cover";
    public static final String COLUMN_COUNT = "count";

    public final String id;
    public final String cover;
    public final String name;
    public long count;
    /** The grid starts with a camera tile. */
    public boolean capture;

    public Album(String id, String cover, String name, long count) {
        this.id = id;
        this.cover = cover;
        this.name = name;
        this.count = count;
    }

    public static Album valueOf(Cursor cursor) {
        return new Album(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BUCKET_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COVER)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public void addCapture() {
        capture = true;
    }

    public String getDisplayName(Context context) {
        return isAll() ? context.getString(R.string.matisse_album_all) : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeLong(count);
        dest.writeInt(capture ? 1 : 0);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            Album album = new Album(in.readString(), in.readString(), in.readString(), in.readLong());
            album.capture = in.readInt() == 1;
            return album;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
