/*
 * Date-picker handler that writes the picked date into the dialog's start year, month and day,
 * then asks the dialog to redraw its date labels.
 */
package com.zensazo.android.mileagetracker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class FirstDatePickedListener implements DatePickerDialog.OnDateSetListener
{
	FirstDatePickedListener(MileageTrackerExportDateRangeFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		dialog.startYear = year;
		// DatePicker months run 0 to 11, so a December pick arrives as 11 and is stored as 12.
		dialog.startMonth = monthOfYear + 1;
		dialog.startDay = dayOfMonth;
		dialog.updateDateLabels();
	}

	private MileageTrackerExportDateRangeFilterDialog dialog;
}
