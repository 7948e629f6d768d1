package com.prisario.batterysaver.activity.custom;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saves progress along with the parent view's state across recreation.
 */
class CustomRoundWaveView$SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<CustomRoundWaveView$SavedState> CREATOR = new SavedStateCreator();
    int progress;

    CustomRoundWaveView$SavedState(Parcelable paramParcelable) {
        super(paramParcelable);
    }

    /**
     * The read order must match writeToParcel: the super state first, then progress.
     */
    private CustomRoundWaveView$SavedState(Parcel paramParcel) {
        super(paramParcel);
        this.progress = paramParcel.readInt();
    }

    // 供 CREATOR 从 Parcel 中恢复状态
    CustomRoundWaveView$SavedState(Parcel paramParcel, byte paramByte) {
        this(paramParcel);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        super.writeToParcel(paramParcel, paramInt);
        paramParcel.writeInt(this.progress);
    }
}
