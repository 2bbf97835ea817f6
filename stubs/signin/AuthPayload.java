/*
 * Stand-in for Google Play services sign-in internals, which are not public: only the members that
 * app.ipc.RemoteStub uses.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

/** A parcel of the sign-in callbacks, carrying its code. */
public final class AuthPayload implements Parcelable {
	public final int code;

	public AuthPayload(int code) {
		this.code = code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(code);
	}

	public static final Parcelable.Creator<AuthPayload> CREATOR = new Parcelable.Creator<AuthPayload>() {
		@Override
		public AuthPayload createFromParcel(Parcel in) {
			return new AuthPayload(in.readInt());
		}

		@Override
		public AuthPayload[] newArray(int size) {
			return new AuthPayload[size];
		}
	};
}
