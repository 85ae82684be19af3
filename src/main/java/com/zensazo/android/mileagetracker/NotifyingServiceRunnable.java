package com.zensazo.android.mileagetracker;

final class NotifyingServiceRunnable implements Runnable
{
	NotifyingServiceRunnable(NotifyingService service) {
		this.service = service;
	}

	@Override
	public final void run()
	{
		// Runs the service's access$000 step on whichever thread executes this runnable.
		NotifyingService.access$000(service);
	}

	private NotifyingService service;
}
