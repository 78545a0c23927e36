package d1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel codec for an optional Parcelable: a marker int, then the value when the marker is 1.
 * The format of Parcel.readTypedObject and writeTypedObject, which need API 23 (the app runs from 21).
 */
public final class ParcelCodec {

    private ParcelCodec() {
    }

    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    public static void writeTypedObject(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
