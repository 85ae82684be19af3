package com.zensazo.android.mileagetracker;

final class EditAccountNameCallback implements com.zensazo.android.finance.liberary.ui.InputListener
{
	EditAccountNameCallback(MileageTrackerEditAccountItem item) {
		accountItem = item;
	}

	@Override
	public final void onInput(String input)
	{
		// Adds the entered text as a new account, then refreshes the list.
		DataAccess.insertAccount(input);
		((AccountListAdapter) accountItem.accountAdapter).notifyDataSetChanged();
	}

	private MileageTrackerEditAccountItem accountItem;
}
