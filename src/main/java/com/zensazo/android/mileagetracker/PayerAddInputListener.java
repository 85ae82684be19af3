package com.zensazo.android.mileagetracker;

final class PayerAddInputListener implements com.zensazo.android.finance.liberary.ui.InputListener
{
	PayerAddInputListener(MileageTrackerEditPayerItem item) {
		payerItem = item;
	}

	@Override
	public final void onInput(String input)
	{
		// Inserts the entered text as a new payer/payee, then refreshes the list.
		DataAccess.insertPayerPayee(input);
		MileageTrackerEditPayerItem.refreshAdapter(payerItem);
	}

	private MileageTrackerEditPayerItem payerItem;
}
