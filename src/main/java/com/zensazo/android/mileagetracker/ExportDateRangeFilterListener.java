package com.zensazo.android.mileagetracker;

import android.view.View;
import android.widget.AdapterView;

final class ExportDateRangeFilterListener implements AdapterView.OnItemSelectedListener
{

	ExportDateRangeFilterListener(MileageTrackerExportDateRangeFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// Forwards the selected position to the dialog through updateFilterVisibility. An empty selection is
		// ignored.
		MileageTrackerExportDateRangeFilterDialog.updateFilterVisibility(dialog, position);
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}

	private MileageTrackerExportDateRangeFilterDialog dialog;
}
