/*
 * Builds an expandable list whose group rows come from the cursor passed in and whose children
 * come from one DataAccess query. The owning account screen supplies the group id column.
 */
package com.zensazo.android.mileagetracker;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorTreeAdapter;

/**
 * The single "Account" group (id 9999) with every other account as its children.
 */
public final class AccountListAdapter extends SimpleCursorTreeAdapter
{
	public AccountListAdapter(MileageTrackerEditAccountItem item,
			Cursor cursor, Context context,
			String[] groupFrom, int[] groupTo, String[] childFrom, int[] childTo) {

		super(context, cursor, android.R.layout.simple_expandable_list_item_1,
				groupFrom, groupTo, android.R.layout.simple_expandable_list_item_1,
				childFrom, childTo);
		accountItem = item;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition)
	{
		Cursor cursor = getChild(groupPosition, childPosition);
		// Child ids are read from column 0 of the child cursor; a position with no row gives -1.
		return cursor == null ? -1L : cursor.getLong(0);
	}

	@Override
	protected final Cursor getChildrenCursor(Cursor groupCursor)
	{
		// The group cursor is ignored, so every group gets the same child list.
		return DataAccess.getAccountsExceptMisc();
	}

	@Override
	public final long getGroupId(int groupPosition)
	{
		Cursor cursor = getGroup(groupPosition);
		// Group ids use the column index kept by the account screen, not a fixed one.
		return cursor == null ? -1L : cursor.getLong(accountItem.accountIdColumn);
	}

	private MileageTrackerEditAccountItem accountItem;
}
