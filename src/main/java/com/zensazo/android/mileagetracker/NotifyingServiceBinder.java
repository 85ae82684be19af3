/*
 * Binder for the notifying service that adds no transactions of its own: onTransact hands every
 * code, parcel and flag straight to the base Binder.
 */
package com.zensazo.android.mileagetracker;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

final class NotifyingServiceBinder extends Binder
{

	NotifyingServiceBinder(NotifyingService service) {
		this.service = service;
	}

	@Override
	protected final boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException
	{
		return super.onTransact(code, data, reply, flags);
	}

	private NotifyingService service;
}
