/*
 * Stand-in for Google Play services internals (the client API of the app set ID service), which
 * are not public: only the members that appset calls. The service itself, a part of the device,
 * is not rebuilt: a submitted call waits for its reply through appset.AppSetIdCallbackStub.
 */
package identity;

import android.os.Parcel;
import android.os.Parcelable;

/** The service's reply: the ID and its scope. */
public final class AppSetIdParcel implements Parcelable {
	public final String id;
	public final int scope;

	public AppSetIdParcel(String id, int scope) {
		this.id = id;
		this.scope = scope;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeInt(scope);
	}

	public static final Parcelable.Creator<AppSetIdParcel> CREATOR = new Parcelable.Creator<AppSetIdParcel>() {
		@Override
		public AppSetIdParcel createFromParcel(Parcel in) {
			return new AppSetIdParcel(in.readString(), in.readInt());
		}

		@Override
		public AppSetIdParcel[] newArray(int size) {
			return new AppSetIdParcel[size];
		}
	};
}
