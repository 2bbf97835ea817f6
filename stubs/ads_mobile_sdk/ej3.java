/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import com.google.common.util.concurrent.ListenableFuture;

/** Loads an ad from its response. */
public interface ej3 {
	Object a(um0 response);

	ListenableFuture b(um0 response);

	ListenableFuture a(Boolean retry);
}
