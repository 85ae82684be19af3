/*
 * Input handler that renames the vehicle chosen through the context menu to the entered text,
 * using its row id cast to int, then refreshes the vehicle list.
 */
package com.zensazo.android.mileagetracker;

final class VehicleCodeInputListener implements com.zensazo.android.finance.liberary.ui.InputListener
{
	VehicleCodeInputListener(MileageTrackerEditVehicleItem item) {
		vehicleItem = item;
	}

	@Override
	public final void onInput(String input)
	{
		DataAccess.renameVehicle(input,
				(int)vehicleItem.contextMenuInfo.id);
		MileageTrackerEditVehicleItem.refreshAdapter(vehicleItem);
	}

	private MileageTrackerEditVehicleItem vehicleItem;
}
