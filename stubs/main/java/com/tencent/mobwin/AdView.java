/*
 * Stand-in for the ad SDK's banner view (com.tencent.mobwin): the ad service is outside this project
 * and is not rebuilt here. It shows the plain placeholder that its layout gives. Once a listener is
 * set it reports an arrived ad, and again every REFRESH_MILLIS until it leaves the window; a click on
 * it is reported to the listener.
 */
package com.tencent.mobwin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

	public static final long REFRESH_MILLIS = 30000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private n listener;

	private final Runnable arrival = new Runnable() {
		@Override
		public void run() {
			listener.b();
			handler.postDelayed(this, REFRESH_MILLIS);
		}
	};

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(n adListener) {
		listener = adListener;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.a();
			}
		});
		handler.removeCallbacks(arrival);
		handler.post(arrival);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(arrival);
	}
}
