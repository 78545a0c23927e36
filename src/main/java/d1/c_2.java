package d1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel codec for an optional Parcelable: a marker int, then the value when the marker is 1.
 */
public final class c_2 {

    private c_2() {
    }

    public static <T> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    public static void b(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
