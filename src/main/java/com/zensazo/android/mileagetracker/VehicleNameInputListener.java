/*
 * Input handler that inserts a vehicle named by the entered text under a group index, then
 * refreshes the vehicle list.
 */
package com.zensazo.android.mileagetracker;

import android.widget.ExpandableListView;

final class VehicleNameInputListener implements com.zensazo.android.finance.liberary.ui.InputListener
{
	VehicleNameInputListener(MileageTrackerEditVehicleItem item) {
		vehicleItem = item;
	}

	@Override
	public final void onInput(String input)
	{
		// With context-menu info set, the group index is taken from the group part of the packed
		// position. Without it, the item's stored groupPosition is used.
		if (vehicleItem.contextMenuInfo != null)
			DataAccess.insertVehicle(input, ExpandableListView
					.getPackedPositionGroup(vehicleItem.contextMenuInfo
							.packedPosition));
		else
			DataAccess.insertVehicle(input, vehicleItem.groupPosition);
		MileageTrackerEditVehicleItem.refreshAdapter(vehicleItem);
	}

	private MileageTrackerEditVehicleItem vehicleItem;
}
