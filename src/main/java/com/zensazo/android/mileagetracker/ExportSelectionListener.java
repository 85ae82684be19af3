/*
 * Spinner selection handler that stores the chosen position in the dialog class's static fileType
 * field, so the last pick is shared by every instance of that dialog.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;
import android.widget.AdapterView;

final class ExportSelectionListener implements AdapterView.OnItemSelectedListener
{
	ExportSelectionListener(MileageTrackerExportDateRangeFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// The position is stored as is; its meaning follows the order of the spinner's items.
		MileageTrackerExportDateRangeFilterDialog.fileType = position;
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}

	private MileageTrackerExportDateRangeFilterDialog dialog;
}
