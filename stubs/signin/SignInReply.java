/*
 * Stand-in for Google Play services sign-in internals, which are not public: only the members that
 * app.ipc.RemoteStub uses.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

/** A parcel of the sign-in callbacks, carrying its code. */
public final class SignInReply implements Parcelable {
	public final int code;

	public SignInReply(int code) {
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

	public static final Parcelable.Creator<SignInReply> CREATOR = new Parcelable.Creator<SignInReply>() {
		@Override
		public SignInReply createFromParcel(Parcel in) {
			return new SignInReply(in.readInt());
		}

		@Override
		public SignInReply[] newArray(int size) {
			return new SignInReply[size];
		}
	};
}
