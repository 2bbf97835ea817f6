/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package app.customtabs;

import android.content.ComponentName;

import aidl.ServiceInterface;

/** The client that a service connection hands on. */
public final class ConnectedTabsClient extends CustomTabsClient {
	public ConnectedTabsClient(ServiceInterface service, ComponentName componentName) {
		super(service, componentName);
	}
}
