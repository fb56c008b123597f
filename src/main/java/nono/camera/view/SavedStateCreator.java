/*
 * Parcelable creator that rebuilds CropImageView.SavedState from a Parcel and allocates SavedState
 * arrays of the requested length.
 */
package nono.camera.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new CropImageView.SavedState(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new CropImageView.SavedState[i];
    }
}
