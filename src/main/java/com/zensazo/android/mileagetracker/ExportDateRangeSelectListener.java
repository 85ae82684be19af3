package com.zensazo.android.mileagetracker;

import android.view.View;
import android.widget.AdapterView;

final class ExportDateRangeSelectListener implements AdapterView.OnItemSelectedListener
{
	ExportDateRangeSelectListener(MileageTrackerExportDateRangeFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// Passes only the selected position to the static setTripType. The row view and id are
		// ignored.
		MileageTrackerExportDateRangeFilterDialog.setTripType(position);
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}

	private MileageTrackerExportDateRangeFilterDialog dialog;
}
