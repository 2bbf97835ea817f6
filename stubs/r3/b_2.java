/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package r3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlinx.coroutines.Job;

/** The banner view; b holds the job of its latest load. */
public class b_2 extends FrameLayout {
	public Job b;

	public b_2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
