/*
 * Stand-in for Google Play services sign-in internals, which are not public: only the members that
 * app.ipc.RemoteStub uses.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

/** A parcel of the sign-in callbacks, carrying its code. */
public final class SignInData implements Parcelable {
	public final int code;

	public SignInData(int code) {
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

	public static final Parcelable.Creator<SignInData> CREATOR = new Parcelable.Creator<SignInData>() {
		@Override
		public SignInData createFromParcel(Parcel in) {
			return new SignInData(in.readInt());
		}

		@Override
		public SignInData[] newArray(int size) {
			return new SignInData[size];
		}
	};
}
