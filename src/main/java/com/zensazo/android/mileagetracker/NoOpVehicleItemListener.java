/*
 * Dialog click handler whose onClick takes no action for any button; it only keeps the vehicle
 * item it was built with.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class NoOpVehicleItemListener implements DialogInterface.OnClickListener
{

	NoOpVehicleItemListener(MileageTrackerEditVehicleItem item) {
		vehicleItem = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}

	private MileageTrackerEditVehicleItem vehicleItem;
}
