/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package app.core;

import ads_mobile_sdk.ei1;

/** Called for each entry of a key set. */
public interface EntryCallback {
	void onEntry(ei1 entry);
}
