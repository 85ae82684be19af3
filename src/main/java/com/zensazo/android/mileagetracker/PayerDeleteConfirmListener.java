/*
 * Confirm handler that deletes the payer/payee whose id is held in the payer item's context-menu
 * info, then refreshes the payer list.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class PayerDeleteConfirmListener implements DialogInterface.OnClickListener
{
	PayerDeleteConfirmListener(MileageTrackerEditPayerItem item) {
		payerItem = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The long row id is cast to int, so only ids within int range keep their value.
		DataAccess.deletePayerPayee((int)payerItem.contextMenuInfo.id);
		MileageTrackerEditPayerItem.refreshAdapter(payerItem);
	}

	private MileageTrackerEditPayerItem payerItem;
}
