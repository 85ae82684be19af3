/*
 * Monthly chart screen: sets the chart layout, labels its three buttons and charts seven months
 * ending at the current month. The buttons and the date picker use listener classes that are given
 * this activity. shiftMonth moves the anchor by a full seven-month window, and refresh rebuilds
 * the URLs and reloads while reusing the existing month labels.
 */
package com.zensazo.android.mileagetracker;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.Button;

public class MileageTrackerChartMonthly extends MileageTrackerChart {

	private DatePickerDialog.OnDateSetListener monthlyDateSetListener = new ChartMonthlyDateSetListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);

		previousMonthButton = (Button) findViewById(R.id.previousmonth);
		previousMonthButton.setText("Prev");
		nextMonthButton = (Button) findViewById(R.id.nextmonth);
		nextMonthButton.setText("Next");
		selectMonthButton = (Button) findViewById(R.id.selectmonth);
		selectMonthButton.setText("Select Last Month");
		// Runs again now that the layout exists, so the chart views it looks up are found.
		initialize();
		buildMonthlyDates();
		buildChartUrls();
		setButtonListeners();
		loadCharts(MONTHLY_MODE);
	}

	private void setButtonListeners() {
		selectMonthButton
				.setOnClickListener(new ChartMonthlyClickListener(this));
		previousMonthButton
				.setOnClickListener(new ChartMonthlyNextListener(this));
		nextMonthButton
				.setOnClickListener(new ChartMonthlyPreviousListener(this));

	}

	/**
	 * Moves the anchor by seven months, the width of one chart. For example, month 3 moved back
	 * gives month 8 of the prior year, and month 9 moved forward gives month 4 of the next. It
	 * does not rebuild monthlyDates.
	 */
	public final void shiftMonth(boolean previous) {
		if (previous) {
			// previous month
			if (month < 8) {
				// move to previous year
				year--;
				month = month + 12 - 7;
			} else {
				month -= 7;
			}
		} else {

			if (month + 7 > 12) {
				// move to next year
				year++;
				month = month + 7 - 12;
			} else {
				month += 7;
			}
		}
	}

	@Override
	protected final void showDatePicker() {
		DatePickerDialog dlg = new DatePickerDialog(this, monthlyDateSetListener,
				year, month - 1, day);
		dlg.show();
	}

	@Override
	protected final void refresh() {
		buildChartUrls();
		setButtonListeners();
		loadCharts(MONTHLY_MODE);
	}
}
