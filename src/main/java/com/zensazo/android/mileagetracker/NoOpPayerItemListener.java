/*
 * Dialog click handler whose onClick takes no action for any button; it only keeps the payer item
 * it was built with.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class NoOpPayerItemListener implements DialogInterface.OnClickListener
{
	NoOpPayerItemListener(MileageTrackerEditPayerItem item) {
		payerItem = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}

	private MileageTrackerEditPayerItem payerItem;
}
