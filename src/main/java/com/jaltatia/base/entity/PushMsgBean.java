/*
 * Parcelable holder for a push message's seven fields, which let it pass between Android
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in the same order. Android rebuilds instances through CREATOR, which calls that
 * constructor. The getters and setters read and write the fields directly, with no checks.
 */
package com.jaltatia.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description: 智能推送消息数据结构
 */
public class PushMsgBean implements Parcelable {
    private long messageId;
    private long sourceId;
    private String sourceNumber;
    private int msgType;
    private int msgSubType;
    private String messageType;
    private String sourceType;

    /**
     * Leaves the long and int fields at 0 and the String fields at null until the setters are
     * called.
     */
    public PushMsgBean() {}

    /**
     * Assigns every argument as given; null strings are accepted.
     */
    public PushMsgBean(long messageId, long sourceId, String sourceNumber,
                       int msgType, int msgSubType, String messageType, String sourceType) {
        this.messageId = messageId;
        this.sourceId = sourceId;
        this.sourceNumber = sourceNumber;
        this.msgType = msgType;
        this.msgSubType = msgSubType;
        this.messageType = messageType;
        this.sourceType = sourceType;
    }

    /**
     * The read order must match writeToParcel exactly: long, long, String, int, int, String,
     * String. Reordering either side would shift values into the wrong fields, for example reading
     * msgType from the bytes of a String.
     */
    public PushMsgBean(Parcel in) {
        messageId = in.readLong();
        sourceId = in.readLong();
        sourceNumber = in.readString();
        msgType = in.readInt();
        msgSubType = in.readInt();
        messageType = in.readString();
        sourceType = in.readString();
    }

    /**
     * Parcelable requires a static field with this exact name to recreate the object.
     */
    public static final Creator<PushMsgBean> CREATOR = new Creator<PushMsgBean>() {
        @Override
        public PushMsgBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so field order is defined in one place for
            // reading.
            return new PushMsgBean(in);
        }

        @Override
        public PushMsgBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PushMsgBean[size];
        }
    };

    public long getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getMsgSubType() {
        return msgSubType;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgSubType(int msgSubType) {
        this.msgSubType = msgSubType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceNumber(String sourceNumber) {
        this.sourceNumber = sourceNumber;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null Strings are allowed: writeString records null and readString returns it.
        parcel.writeLong(messageId);
        parcel.writeLong(sourceId);
        parcel.writeString(sourceNumber);
        parcel.writeInt(msgType);
        parcel.writeInt(msgSubType);
        parcel.writeString(messageType);
        parcel.writeString(sourceType);
    }
}
