/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package aidl;

/** The service's stub; its code is read to load it. */
public final class ServiceStub {
	public static int code = 1;
}
