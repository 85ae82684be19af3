package com.zensazo.android.mileagetracker;

import android.view.View;
import android.widget.AdapterView;

final class ExportDateRangeSpinnerListener implements AdapterView.OnItemSelectedListener
{

	ExportDateRangeSpinnerListener(MileageTrackerExportDateRangeFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// Forwards each selected position to the dialog through updateDateRangeVisibility. Clearing the
		// selection changes nothing.
		MileageTrackerExportDateRangeFilterDialog.updateDateRangeVisibility(dialog, position);
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}

	private MileageTrackerExportDateRangeFilterDialog dialog;
}
