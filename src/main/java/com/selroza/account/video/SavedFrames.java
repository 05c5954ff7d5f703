/*
 * Parcelable holder for one frame of bytes with a timestamp, a label and the byte count.
 * writeToParcel and readFromParcel must keep the same field order: timestamp, length, bytes,
 * label.
 */
package com.selroza.account.video;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedFrames implements Parcelable {
    byte[] data = null;
    long timestamp = 0;
    String label = null;
    int dataLength = 0;
    
    /**
     * Starts with a zero-length array rather than null, so the written length and the array agree.
     */
    public SavedFrames() {
        dataLength = 0;
        data = new byte[dataLength];
        timestamp = 0;
        label = null;
    }
    
    public SavedFrames(byte[] frameData, long frameTimestamp) {
        data=frameData;
        timestamp=frameTimestamp;
        // keep the written length in step with the array so it can be read back
        dataLength = frameData != null ? frameData.length : 0;
    }
    
    public SavedFrames(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Allocates the array from the length read just before it, because Parcel.readByteArray needs
     * a destination whose size matches the stored array.
     */
    final void readFromParcel(Parcel in) {
        timestamp = in.readLong();
        dataLength = in.readInt();
        data = new byte[dataLength];
        in.readByteArray(data);
        label = in.readString();
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timestamp);
        out.writeInt(dataLength);
        out.writeByteArray(data);
        out.writeString(label);
    }
    
    /**
     * Android's Parcelable contract looks up this public static CREATOR field to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<SavedFrames> CREATOR = new SavedFramesCreator();
}
