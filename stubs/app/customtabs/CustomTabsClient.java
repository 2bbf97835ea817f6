/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package app.customtabs;

import android.content.ComponentName;

import aidl.ServiceInterface;

/** A client of a connected custom tabs service. */
public class CustomTabsClient {
	public final ServiceInterface service;
	public final ComponentName componentName;

	public CustomTabsClient(ServiceInterface service, ComponentName componentName) {
		this.service = service;
		this.componentName = componentName;
	}
}
