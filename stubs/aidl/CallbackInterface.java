/*
 * Stand-in for the custom tabs library (androidx.browser), whose pieces app.customtabs holds: only
 * the members that app.customtabs calls.
 */
package aidl;

import android.os.IInterface;

/** The callback interface a custom tabs service calls back through. */
public interface CallbackInterface extends IInterface {
	String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";
}
