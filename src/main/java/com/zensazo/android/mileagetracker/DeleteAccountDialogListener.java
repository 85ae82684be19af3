package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class DeleteAccountDialogListener implements DialogInterface.OnClickListener
{
	DeleteAccountDialogListener(MileageTrackerEditAccountItem item) {
		accountItem = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Deletes the account picked in the context menu, then refreshes the list.
		DataAccess.deleteAccount((int)accountItem.contextMenuInfo.id);
		((AccountListAdapter) accountItem.accountAdapter).notifyDataSetChanged();
	}

	private MileageTrackerEditAccountItem accountItem;
}
