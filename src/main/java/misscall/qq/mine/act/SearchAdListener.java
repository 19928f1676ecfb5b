/*
 * Ad listener for LocalSearchActivity: an ad click goes to the activity's handler as empty message
 * 0, and an arrived ad sets adDisplayed and attaches adView to lineLayout on the first arrival
 * only.
 */
package misscall.qq.mine.act;

import com.tencent.mobwin.n;

final class SearchAdListener implements n {

	private LocalSearchActivity activity;

	SearchAdListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		// The click is not handled here but handed to the handler as message 0.
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public final void b() {
		// AdHandler counts a display only when this flag is set.
		activity.adDisplayed = true;
		// the ad view is added to the layout only once
		if (!activity.adAttached) {
			activity.lineLayout.addView(activity.adView);
		}
		// Set after the check, so the view is added once. Adding an already attached view again
		// throws IllegalStateException.
		activity.adAttached = true;
	}
}
