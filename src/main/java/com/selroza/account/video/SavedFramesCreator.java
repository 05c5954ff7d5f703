package com.selroza.account.video;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads SavedFrames back from a parcel, in the order SavedFrames.writeToParcel writes them. */
class SavedFramesCreator implements Parcelable.Creator<SavedFrames> {
    @Override
    public SavedFrames createFromParcel(Parcel in) {
        return new SavedFrames(in);
    }

    @Override
    public SavedFrames[] newArray(int size) {
        return new SavedFrames[size];
    }
}
