package com.zensazo.android.mileagetracker;

final class EditAccountRenameCallback implements com.zensazo.android.finance.liberary.ui.InputListener
{
	EditAccountRenameCallback(MileageTrackerEditAccountItem item) {
		accountItem = item;
	}

	@Override
	public final void onInput(String input)
	{
		// Renames the account picked in the context menu, then refreshes the list.
		DataAccess.renameAccount(input, (int)accountItem.contextMenuInfo.id);
		((AccountListAdapter) accountItem.accountAdapter).notifyDataSetChanged();
	}

	private MileageTrackerEditAccountItem accountItem;
}
