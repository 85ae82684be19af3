package com.zensazo.android.mileagetracker;

final class NotifyingServiceRunnable implements Runnable
{
	NotifyingServiceRunnable(NotifyingService service) {
		this.service = service;
	}

	@Override
	public final void run()
	{
		// Posts the service's notification from whichever thread executes this runnable.
		service.showNotification();
	}

	private NotifyingService service;
}
