/*
 * Sets up the daily grid from the inherited year, month and day. It builds that day's dateString
 * and asks for exact matches before updateDisplay runs, then wires the buttons to a date picker
 * and to shift listeners given -1 and 1.
 */
package com.zensazo.android.mileagetracker;

import android.app.DatePickerDialog;
import android.os.Bundle;

import com.zensazo.android.finance.liberary.util.CommonUtils;

/**
 * Daily trip log grid: the trips of one "yyyy-MM-dd" date.
 */
public class MileageTrackerGridTriplogDaily extends MileageTrackerGridTriplog {

	private DatePickerDialog.OnDateSetListener dateSetListener = new GridTriplogDailyDateSetListener(this);

	@Override
	protected final void showDatePicker() {
		// The picker takes a 0-based month while month is 1-based, so month 1 opens as the
		// picker's 0.
		new DatePickerDialog(this, dateSetListener, year, month - 1, day).show();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setupGrid();
		dateString = year + "-" + CommonUtils.formatTwoDigits(month) + "-" + CommonUtils.formatTwoDigits(day);
		exactMatch = true;
		updateDisplay();
		selectButton.setText("Select Day");
		selectButton.setOnClickListener(new GridTriplogDailyClickListener(this));
		previousButton.setOnClickListener(new GridTriplogDailyShiftListener(this, -1));
		nextButton.setOnClickListener(new GridTriplogDailyShiftListener(this, 1));
	}
}
