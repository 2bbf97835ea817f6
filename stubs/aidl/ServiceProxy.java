/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package aidl;

import android.os.IBinder;

/** The service's interface over a binder of another process. */
public final class ServiceProxy implements ServiceInterface {
	public IBinder remote;

	@Override
	public IBinder asBinder() {
		return remote;
	}
}
