/*
 * Handed to adView.a by MissedCallActivity.onCreate. a() posts message 3 so the handler counts the
 * ad, and b() sets adLoaded and adds adView to adContainer at most once.
 */
package misscall.qq.mine.act;

import com.tencent.mobwin.n;

final class AdListener implements n {
	private MissedCallActivity activity;

	AdListener(MissedCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public final void b() {
		activity.adLoaded = true;
		if (!activity.adAttached) {
			activity.adContainer.addView(activity.adView);
			activity.adAttached = true;
		}
	}
}
