/*
 * Stand-in for the shrunk, non-public creator of view.state.AbsSavedState (its only use): reads
 * the super state, which must be absent, and gives AbsSavedState.ABSENT_STATE.
 */
package view.state;

import android.os.Parcel;
import android.os.Parcelable;

public final class AbsSavedStateCreator implements Parcelable.ClassLoaderCreator<AbsSavedState> {
	@Override
	public AbsSavedState createFromParcel(Parcel in, ClassLoader loader) {
		if (in.readParcelable(loader) != null) {
			throw new IllegalStateException("superState must be null");
		}
		return AbsSavedState.ABSENT_STATE;
	}

	@Override
	public AbsSavedState createFromParcel(Parcel in) {
		return createFromParcel(in, null);
	}

	@Override
	public AbsSavedState[] newArray(int size) {
		return new AbsSavedState[size];
	}
}
