package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class VehicleDeleteConfirmListener implements DialogInterface.OnClickListener
{

	VehicleDeleteConfirmListener(MileageTrackerEditVehicleItem item) {
		vehicleItem = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Deletes the vehicle picked in the context menu, then runs access$200 on the item.
		DataAccess.deleteVehicle((int)vehicleItem.contextMenuInfo.id);
		MileageTrackerEditVehicleItem.access$200(vehicleItem);
	}

	private MileageTrackerEditVehicleItem vehicleItem;
}
