/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package app.core;

import ads_mobile_sdk.oh2;

/** Turns an ad request into its result. */
public interface AdRequestProcessor {
	Object process(oh2 request);
}
