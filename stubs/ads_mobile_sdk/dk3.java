/*
 * Stand-in for the key handling of the mobile ads SDK (not served to this build): only the members
 * that app.core.VariantDispatcher calls, doing the real work with the JDK's cryptography.
 */
package ads_mobile_sdk;

/** The platform: whether it is Android (b) and its API level (a). */
public final class dk3 {
	public static boolean b() {
		return "The Android Project".equals(System.getProperty("java.vendor"));
	}

	public static Integer a() {
		return b() ? android.os.Build.VERSION.SDK_INT : null;
	}
}
