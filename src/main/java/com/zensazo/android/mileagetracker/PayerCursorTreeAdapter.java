/*
 * Two-level cursor adapter for payers and payees. Groups come from the supplied cursor, and each
 * group's children are queried from DataAccess using that group row's id. Group and child rows
 * both use the platform's simple expandable list item layout.
 */
package com.zensazo.android.mileagetracker;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorTreeAdapter;

public final class PayerCursorTreeAdapter extends SimpleCursorTreeAdapter
{
	public PayerCursorTreeAdapter(MileageTrackerEditPayerItem item,
			Cursor cursor, Context context,
			String[] groupFrom, int[] groupTo, String[] childFrom, int[] childTo) {

		super(context, cursor, android.R.layout.simple_expandable_list_item_1,
				groupFrom, groupTo, android.R.layout.simple_expandable_list_item_1,
				childFrom, childTo);
		payerItem = item;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition)
	{
		Cursor cursor = getChild(groupPosition, childPosition);
		long l;
		// Child ids are read from column 0 of the child cursor, while group ids use the payer
		// item's idColumnIndex. A missing row gives -1 in both cases.
		if (cursor == null)
			l = -1L;
		else
			l = cursor.getLong(0);
		return l;
	}

	@Override
	protected final Cursor getChildrenCursor(Cursor groupCursor)
	{
		// The group's id is read through idColumnIndex and passed as a decimal string, so id 12 is
		// queried as "12".
		return DataAccess.getPayerPayeesByParent(
				String.valueOf(groupCursor.getLong(payerItem.idColumnIndex)));
	}

	@Override
	public final long getGroupId(int groupPosition)
	{
		Cursor cursor = getGroup(groupPosition);
		long l;
		if (cursor == null)
			l = -1L;
		else
			l = cursor.getLong(payerItem.idColumnIndex);
		return l;
	}

	private MileageTrackerEditPayerItem payerItem;
}
