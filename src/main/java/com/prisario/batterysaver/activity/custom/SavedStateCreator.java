/*
 * createFromParcel hands the Parcel to SavedState's Parcel constructor, which must read values in
 * the order they were written; newArray gives an array of the asked size with null entries.
 */
package com.prisario.batterysaver.activity.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CREATOR of CustomRoundWaveView.SavedState: rebuilds the saved progress from a Parcel.
 */
final class SavedStateCreator implements Parcelable.Creator<CustomRoundWaveView.SavedState> {

    @Override
    public final CustomRoundWaveView.SavedState createFromParcel(Parcel in) {
        return new CustomRoundWaveView.SavedState(in);
    }

    @Override
    public final CustomRoundWaveView.SavedState[] newArray(int size) {
        return new CustomRoundWaveView.SavedState[size];
    }
}
