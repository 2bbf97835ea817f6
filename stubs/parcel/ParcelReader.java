/*
 * Stand-in for a shrunk parcel helper that is not public, used by app.customtabs and app.ipc:
 * reads a typed object written after a presence flag.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {
	/** The object, or null when the flag says none was written. */
	public static Object readTyped(Parcel parcel, Parcelable.Creator creator) {
		return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
	}
}
