package com.zensazo.android.mileagetracker;

final class WelcomeTimerRunnable implements Runnable
{
    private WelcomeView view;

    WelcomeTimerRunnable(WelcomeView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        // Hold the first frame for a second, then step the fade every 60 ms
        while(view.stage < 2) {
        	try {
        		if(view.stage == 0) {
        			Thread.sleep(1000);
        			view.stage = 1;
        		} else
        			Thread.sleep(60);
        		// fadeOut runs after every sleep; the loop ends only when stage reaches 2 or
        		// above.
        		view.fadeOut();
        	} catch(InterruptedException e) {
        		// An interruption is printed and the loop carries on.
        		e.printStackTrace();
        	}
        }
    }
}
