/*
 * On each message, applies the welcome view's current alpha to both logo views and invalidates
 * them so that they redraw with it.
 */
package com.zensazo.android.mileagetracker;

import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler
{
    private WelcomeView view;

    WelcomeHandler(WelcomeView view)
    {
    	super();
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        view.logoView.setAlpha(view.alpha);
        view.logoView.invalidate();
        view.companyLogoView.setAlpha(view.alpha);
        view.companyLogoView.invalidate();
    }
}
