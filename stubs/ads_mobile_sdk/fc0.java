/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk;

import java.util.function.Supplier;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

/** One ad load: its request, its format and its job (j). */
public final class fc0 {
	public final ads.banner.BannerAdRequest request;
	public final er2 format;
	public final CompletableJob job = JobKt.Job(null);
	public final Supplier<CompletableJob> j = () -> job;

	public fc0(ga0 parent, ads.banner.BannerAdRequest request, er2 format, Boolean a, Boolean b, ads.banner.BannerAdRequest original) {
		this.request = request;
		this.format = format;
	}
}
