/*
 * Date-picker handler that writes the picked date into the dialog's specific year, month and day,
 * then asks the dialog to redraw its date labels.
 */
package com.zensazo.android.mileagetracker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ThirdDatePickedListener implements DatePickerDialog.OnDateSetListener
{
	ThirdDatePickedListener(MileageTrackerExportDateRangeFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		dialog.specificYear = year;
		// DatePicker months run 0 to 11, so a June pick arrives as 5 and is stored as 6.
		dialog.specificMonth = monthOfYear + 1;
		dialog.specificDay = dayOfMonth;
		dialog.updateDateLabels();
	}

	private MileageTrackerExportDateRangeFilterDialog dialog;
}
