/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package aidl;

import android.os.IInterface;

/** The custom tabs service's interface. */
public interface ServiceInterface extends IInterface {
	String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
}
