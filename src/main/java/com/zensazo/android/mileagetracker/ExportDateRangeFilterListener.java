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
		// Forwards the selected position to the dialog through access$1300. An empty selection is
		// ignored.
		MileageTrackerExportDateRangeFilterDialog.access$1300(dialog, position);
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}

	private MileageTrackerExportDateRangeFilterDialog dialog;
}
