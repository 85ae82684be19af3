/*
 * Dialog click handler that dismisses the clicked dialog and then finishes the activity it was
 * given, so one press both closes the dialog and leaves that screen.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

public final class ChartDialogDismissListener implements DialogInterface.OnClickListener
{

	public ChartDialogDismissListener(MileageTrackerChart chart, MileageTrackerChart activity) {
		this.chart = chart;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}

	private MileageTrackerChart chart;
	private MileageTrackerChart activity;
}
