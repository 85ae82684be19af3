/*
 * Date-picker handler that writes the picked date into the dialog's end year, month and day, then
 * asks the dialog to redraw its date labels.
 */
package com.zensazo.android.mileagetracker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SecondDatePickedListener implements DatePickerDialog.OnDateSetListener
{
	SecondDatePickedListener(MileageTrackerExportDateRangeFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		dialog.endYear = year;
		// DatePicker months run 0 to 11, so a January pick arrives as 0 and is stored as 1.
		dialog.endMonth = monthOfYear + 1;
		dialog.endDay = dayOfMonth;
		dialog.updateDateLabels();
	}

	private MileageTrackerExportDateRangeFilterDialog dialog;
}
