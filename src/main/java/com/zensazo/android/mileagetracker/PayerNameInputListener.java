/*
 * Input handler that renames the payer/payee chosen through the context menu to the entered text,
 * using its row id cast to int, then refreshes the list.
 */
package com.zensazo.android.mileagetracker;

final class PayerNameInputListener implements com.zensazo.android.finance.liberary.ui.InputListener
{
	PayerNameInputListener(MileageTrackerEditPayerItem item) {
		payerItem = item;
	}

	@Override
	public final void onInput(String input)
	{
		DataAccess.renamePayerPayee(input,
				(int)payerItem.contextMenuInfo.id);
		MileageTrackerEditPayerItem.refreshAdapter(payerItem);
	}

	private MileageTrackerEditPayerItem payerItem;
}
