/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads.banner;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A banner request: the ad unit and the size asked for. */
public final class BannerAdRequest {
	public final String adUnitId;
	public final AdSize size;

	public BannerAdRequest(String adUnitId, Set keywords, Map extras, Bundle bundle, Set first, Set second,
			Map adapterExtras, AdSize size, List sizes, boolean test) {
		this.adUnitId = adUnitId;
		this.size = size;
	}
}
