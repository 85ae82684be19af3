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
		// Deletes the vehicle picked in the context menu, then refreshes the list.
		DataAccess.deleteVehicle((int)vehicleItem.contextMenuInfo.id);
		MileageTrackerEditVehicleItem.refreshAdapter(vehicleItem);
	}

	private MileageTrackerEditVehicleItem vehicleItem;
}
