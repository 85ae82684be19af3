package com.zensazo.android.mileagetracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The welcome screen shown while the license is checked. Once shown, a WelcomeTimerRunnable
 * thread fades both logos out.
 */
public final class WelcomeView extends LinearLayout
{
	ImageView logoView;
	ImageView companyLogoView;
	/** From 255, opaque, down to 0. */
	volatile int alpha = 255;
	/** 0 holding the first frame, 1 fading, 2 done. */
	volatile int stage = 0;
	private WelcomeHandler handler;

	public WelcomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		logoView = (ImageView) findViewById(R.id.logo);
		companyLogoView = (ImageView) findViewById(R.id.company_logo);
		handler = new WelcomeHandler(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		new Thread(new WelcomeTimerRunnable(this), "Welcome").start();
	}

	/**
	 * One step of the fade: the handler redraws both logos with the new alpha.
	 */
	final void fadeOut() {
		alpha = Math.max(0, alpha - 15);
		if (alpha == 0)
			stage = 2;
		handler.sendEmptyMessage(0);
	}
}
