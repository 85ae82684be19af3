/*
 * Lets the user add a new vehicle trip log or edit an existing one, then validates the form and
 * saves it through DataAccess. Most state lives in static fields, so a re-created activity keeps
 * its selections, dates and snapshots; the initialized flag lets onCreate do first-time setup only
 * once, and closeEditor clears that state before finishing. Picker activities return vehicle,
 * payer and account choices through onActivityResult, and date/time dialogs are keyed by ids 1 to
 * 4. saveTrip turns the typed rate into thousandths and computes the cost, then inserts or updates
 * the trip. A snapshot of the field values lets the back key detect unsaved edits.
 */
package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class MileageTrackerTripLog extends Activity implements View.OnClickListener {
	/**
	 * Id of the chosen vehicle, or -1 for none; saveTrip refuses to save while it is -1, and
	 * closeEditor resets it.
	 */
	private static int selectedVehicleId = -1;
	private static int selectedPayerId = -1;
	private static int selectedAccountId = -1;
	/**
	 * Stays true between re-creations of the activity so onCreate skips resetting dates, reloading
	 * the trip type cursor and reapplying saved defaults; closeEditor sets it back to false.
	 */
	private static boolean initialized = false;

	public static String currency = "USD($)";
	private static String mileageUnit = "mile";
	public static String defaultSortCode = "0";
	public static boolean showTips = true;
	private static boolean autoDefault = true;
	/**
	 * Public static, so other code can set editMode and editLogId; onCreate loads the trip only
	 * when editMode is true and editLogId is at least 0.
	 */
	public static boolean editMode = false;
	public static int editLogId = -1;
	static boolean totalMileageMode = false;
	static boolean usIrsDefault = true;
	static double zeroRate = 0;
	/**
	 * Default rates per distance unit for trip types 2 to 4. onCreate replaces them with the alt
	 * values below when the currency is USD and the unit is not "mile", and the change lasts as
	 * long as the static fields do.
	 */
	static double usdRateMile = 0.555;
	static double charityRate = 0.14;
	static double medicalRate = 0.235;
	private static double altRateMile = 0.345;
	private static double altCharityRate = 0.08;
	private static double altMedicalRate = 0.146;

	private Spinner tripTypeSpinner;
	private Spinner inputTypeSpinner;
			
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);
	private TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeSetListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);
	private TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener(this);
	
	private Button dateButton;
	private Button timeButton;	
	private Button endDateButton;
	private Button endTimeButton;
	TextView startDateView;
	TextView startTimeView;
	TextView endDateView;
	TextView endTimeView;	
	private Button cancelButton;
	private Button saveButton;
	
	private DataAccess tripDatabase;
	
	LinearLayout startReadingLayout;
	LinearLayout stopReadingLayout;
	LinearLayout mileageLayout;
	
	private View popupView;
	PopupWindow popupWindow;
	Button useCurrentTimeButton;
	private ImageView extendStartButton;
	private ImageView extendStopButton;
	
	private EditText vehicleEdit;
	private EditText itineraryEdit;
	private EditText descriptionEdit;
	EditText rateEdit;
	private EditText startOdometerEdit;
	private EditText stopOdometerEdit;
	private EditText payerEdit;
	private EditText mileageEdit;
	private EditText otherFeesEdit;
	private EditText accountEdit;
	
	/**
	 * Start and end date parts; months are 1-based here, so the picker dialogs subtract 1 and
	 * displayDateTime prints them as they are.
	 */
	static int startYear;
	static int startMonth;
	static int startDay;
	static int startHour;
	static int startMinute;
	 
	static int endYear;
	static int endMonth;
	static int endDay;
	static int endHour;
	static int endMinute;
	
	/**
	 * Static, so the same cursor is reused when the activity is re-created; it is queried only on
	 * first creation and closed in closeEditor.
	 */
	private static Cursor tripTypeCursor;
	
	/**
	 * Field values recorded by snapshotFields; dispatchKeyEvent compares the form against them to
	 * decide whether leaving needs a save prompt. Every one except snapshotRate is read without a
	 * null check, so snapshotFields must run before the back key is handled.
	 */
	private static String snapshotVehicle;
	private static String snapshotItinerary;
	private static String snapshotDescription;
	static String snapshotRate;
	private static String snapshotStartOdometer;
	private static String snapshotStopOdometer;
	private static String snapshotPayer;
	private static String snapshotAccount;
	private static String snapshotMileage;
	private static String snapshotOtherFees;
	private static String snapshotStartDate;
	private static String snapshotStartTime;
	private static String snapshotEndDate;
	private static String snapshotEndTime;
	private static int snapshotTripType;
	
	/*
	 * Fills in the default reimbursement rate for the selected trip type (1-based).
	 */
	void applyDefaultRate(int tripType) {
		// The rate is only filled in for new trips when the user has kept US IRS defaults on, so
		// an edited trip keeps its stored rate. Position 1, and any other value besides 2 to 4,
		// gets zeroRate.
		if (usIrsDefault && !editMode) {
			switch (tripType) {
			case 2:
				rateEdit.setText("" + usdRateMile);
				break;
			case 3:
				rateEdit.setText("" + charityRate);
				break;
			case 4:
				rateEdit.setText("" + medicalRate);
				break;
			default:
				rateEdit.setText("" + zeroRate);
				break;
			}
			// Only the first default rate becomes the back-key baseline; later trip type changes
			// do not move it, so a changed default counts as an unsaved edit.
			if (snapshotRate == null) {
				snapshotRate = rateEdit.getText().toString().trim();
			}
		}
	}
	
	/*
	 * Switches between odometer readings and direct total mileage input.
	 */
	void setTotalMileageInput(boolean totalMode) {
		// Total mode hides both odometer rows and shows the single distance field. The flag set
		// here also decides which fields saveTrip reads.
		if (totalMode) {
			startReadingLayout.setVisibility(View.GONE);
			stopReadingLayout.setVisibility(View.GONE);
			mileageLayout.setVisibility(View.VISIBLE);
			totalMileageMode = true;
		} else {
			startReadingLayout.setVisibility(View.VISIBLE);
			stopReadingLayout.setVisibility(View.VISIBLE);
			mileageLayout.setVisibility(View.GONE);
			totalMileageMode = false;
			// Back in odometer mode, a new trip gets its start reading refilled from the vehicle,
			// while a loaded trip keeps its stored readings.
			if (!editMode || editLogId < 0) {
				fillOdometerFromVehicle();
			}
		}
	}
	
	/**
	 * exitFlag comes from the Cancel button. In edit mode any call closes the editor with
	 * RESULT_OK, because an edited trip is never followed by a fresh entry.
	 */
	final void resetForm(boolean exitFlag) {
		if (exitFlag || editMode) {
			editMode = false;
			editLogId = -1;
			selectedVehicleId = -1;
			setResult(RESULT_OK, (new Intent()).setAction("Edit Done!"));
			closeEditor();
		} else {
			// With autoDefault on, vehicle, payer, account, rate, fees and spinners carry over to
			// the next trip, and only the odometer, distance, dates and text fields are cleared.
			if (autoDefault) {
				fillOdometerFromVehicle();
			}
			mileageEdit.setText("");
			setNowDateTime();
			displayDateTime();
			itineraryEdit.setText("");
			descriptionEdit.setText("");
			if (!autoDefault) {
				vehicleEdit.setText("");
				// Without autoDefault the rate goes back to usdRateMile, not to the per-type
				// default from applyDefaultRate.
				rateEdit.setText("" + usdRateMile);				
				payerEdit.setText("");
				accountEdit.setText("");
				mileageEdit.setText("");
				otherFeesEdit.setText("");
				tripTypeSpinner.setSelection(0);
				inputTypeSpinner.setSelection(0);
				selectedVehicleId = -1;
				selectedPayerId = -1;
				selectedAccountId = -1;
			}
		}
	}
	
	/*
	 * saveFlag is true after a save, when the rate field is recorded as well.
	 */
	private void snapshotFields(boolean saveFlag) {
		snapshotVehicle = vehicleEdit.getText().toString();
		snapshotItinerary = itineraryEdit.getText().toString();
		snapshotDescription = descriptionEdit.getText().toString();
		// Before the first save of a new trip the rate is left out, so applyDefaultRate can still
		// set the baseline from the first default it writes.
		if (saveFlag || editMode) {
			if (rateEdit != null) {
				snapshotRate = rateEdit.getText().toString().trim();
			}
		}
		snapshotStartOdometer = startOdometerEdit.getText().toString().trim();
		snapshotStopOdometer = stopOdometerEdit.getText().toString().trim();
		snapshotPayer = payerEdit.getText().toString();
		snapshotAccount = accountEdit.getText().toString();
		snapshotMileage = mileageEdit.getText().toString();
		snapshotOtherFees = otherFeesEdit.getText().toString();
		
		snapshotStartDate = startDateView.getText().toString();
		snapshotStartTime = startTimeView.getText().toString();
		snapshotEndDate = endDateView.getText().toString();
		snapshotEndTime = endTimeView.getText().toString();
		// Stored 1-based to match the trip type id written by saveTrip.
		snapshotTripType = tripTypeSpinner.getSelectedItemPosition() + 1;
	}
	
	/**
	 * Input validation and save
	 */
	final void saveTrip() {
		// Blank odometer fields stay 0, and 0 means "no reading" in the mileage rule below and
		// when an edited trip is reloaded.
		int mileage = 0;
		int startOdometer, stopOdometer;
		startOdometer = stopOdometer = 0;
		String val;
		
		if (selectedVehicleId == -1) {
			CommonUtils.showMessage(this, "Please select a vehicle.");
			return;			
		}
				
		if (startOdometerEdit == null || stopOdometerEdit == null
				|| rateEdit == null || mileageEdit == null) {
			CommonUtils.showMessage(this, "Failed to find required information. Save failed.");
			return;
		}
		
		if (!totalMileageMode) {
			// Each field is normalized before being checked. The first invalid field shows a
			// message and stops the save, and nothing has been written at that point.
			val = CommonUtils.normalizeNumber(startOdometerEdit.getText().toString().trim());
			if (val.length() != 0) {
				if (!CommonUtils.isValidNumber(val)) {
					CommonUtils.showMessage(this, "Invalid data entered for start odometer.");
					return;
				}
				startOdometer = CommonUtils.parseAmount(val);
			}
			val = CommonUtils.normalizeNumber(stopOdometerEdit.getText().toString().trim());
			if (val.length() != 0) {
				if (!CommonUtils.isValidNumber(val)) {
					CommonUtils.showMessage(this, "Invalid data entered for stop odometer.");
					return;
				}
				stopOdometer = CommonUtils.parseAmount(val);
			}
			// Mileage is computed only when both readings are positive and stop is above start.
			// Otherwise it stays 0. In both branches the vehicle keeps the higher reading as its
			// last odometer, unless it already has a higher one, as after an older trip is
			// edited. Equal readings change nothing.
			int lastOdometer = DataAccess.getVehicleLastOdometer(selectedVehicleId);
			if (stopOdometer > 0 && startOdometer > 0 && stopOdometer > startOdometer) {
				mileage = stopOdometer - startOdometer;
				if (stopOdometer > lastOdometer)
					DataAccess.setVehicleLastOdometer(stopOdometer, selectedVehicleId);
			} else if (startOdometer != 0 && startOdometer > stopOdometer && startOdometer > lastOdometer) {
				DataAccess.setVehicleLastOdometer(startOdometer, selectedVehicleId);
			}
		} else {
			val = CommonUtils.normalizeNumber(mileageEdit.getText().toString().trim());
			if (val.length() != 0) {
				if (!CommonUtils.isValidNumber(val)) {
					CommonUtils.showMessage(this, "Invalid data entered for total mileage.");
					return;
				}
				mileage = CommonUtils.parseAmount(val);
			}
		}
		
		// The rate is kept as an integer in thousandths: the fraction is padded to three digits
		// and the point removed. "0.5" becomes "0.500" and then 500, "0.555" becomes 555, "0.5555"
		// is cut to 555, "2." is padded to "2.000" and becomes 2000, and "2" becomes 2000. A blank
		// field means rate 0.
		int rate = 0;
		val = CommonUtils.normalizeNumber(rateEdit.getText().toString().trim());
        if (val.length() == 0) {
			rate = 0;
		} else {
			if (!CommonUtils.isValidNumber(val)) {
				CommonUtils.showMessage(this, "Invalid data entered for reimbursement rate.");
				return;				
			} else {
				int j = val.indexOf(".");
				if (j > 0) {								
					// val.length() - j is the count of characters from the point onward: 1 for
					// "2.", 2 for "0.5", 3 for "0.55", 4 or more for a full fraction.
					if (val.length() - j < 2) {
						val += "000";									
					} else if (val.length() - j < 3) {
						val += "00";
					} else if (val.length() - j < 4) {
						val += "0";
					}
					if (val.length() < j + 4) {
						rate = Integer.parseInt(val.substring(0, j) + val.substring(j + 1, val.length()));
					} else {
						rate = Integer.parseInt(val.substring(0, j) + val.substring(j + 1, j + 4));
					}
				} else {
					rate = Integer.parseInt(val) * 1000;
				}
			}
		}
		// A rate of -1 is replaced by usdRateMile in thousandths, 0.555 giving 555, and a notice
		// asks the user to correct it later. The save still goes ahead.
		if (rate == -1) {									
			new AlertDialog.Builder(this)
			.setMessage("Invalid reimburse rate. Default value " + usdRateMile + " will be used now. Please update it later.")
			.show();
			rate = (int) (usdRateMile * 1000);
		}
		int otherFees = 0;
		val = CommonUtils.normalizeNumber(otherFeesEdit.getText().toString().trim());
		if (val.length() == 0) {
			otherFees = 0;
		} else {
			if (!CommonUtils.isValidNumber(val)) {
				CommonUtils.showMessage(this, "Invalid value entered for other fees.");
				return;				
			} else {
				otherFees = CommonUtils.parseAmount(val);
			}
		}
		// A fees value of -1 shows an alert and ends the save without writing anything.
		if (otherFees == -1) {								
			new AlertDialog.Builder(this)
			.setMessage("Invalid value entered for other fees.")
			.show();
		} else {
			// Integer math drops the fraction: 120 distance units at rate 555 give 120 * 555 /
			// 1000 = 66, not 66.6, before other fees are added.
			int totalCost = mileage * rate / 1000 + otherFees;		
			String strDescription = descriptionEdit.getText().toString();
			String strItinerary = itineraryEdit.getText().toString();
			// No account picked is saved as 0, which onCreate shows as "Default Account" when the
			// trip is reloaded.
			if (-1 == selectedAccountId) {								
				selectedAccountId = 0;
			}
			if (!editMode) {
				// The trip type id is the spinner position plus 1, matching the 1-based cases in
				// applyDefaultRate and the range check when a trip is reloaded.
				if (!DataAccess.insertTrip(selectedVehicleId, startOdometer, stopOdometer, mileage, rate, totalCost, tripTypeSpinner.getSelectedItemPosition() + 1,
					startDateView.getText().toString(), startTimeView.getText().toString(), 
					endDateView.getText().toString(), endTimeView.getText().toString(),
					strItinerary, strDescription, selectedPayerId, otherFees, selectedAccountId)) {
					// On a failed insert the last-used values are still saved, but the form keeps
					// its contents so the user can correct them.
					savePreferences();
					CommonUtils.showMessage(this, "Fail to save, please check the data.");
				} else {
					CommonUtils.showMessage(this, "New mileage log saved.");
					// In total-mileage mode there are no readings, so the distance of the saved
					// trip is added to the vehicle's odometer instead, once.
					if (totalMileageMode)
						DataAccess.increaseVehicleOdometer(mileage, selectedVehicleId);
					savePreferences();
					resetForm(false);
				}
				// The snapshot is refreshed after either outcome, rate included, so the back key
				// only prompts for edits made after this point.
				snapshotFields(true);				
			} else {
				// An update ends the editor whatever the result; only the toast tells success from
				// failure.
				if (DataAccess.updateTrip(editLogId, selectedVehicleId, startOdometer, stopOdometer, mileage, rate, totalCost, tripTypeSpinner.getSelectedItemPosition() + 1,
					startDateView.getText().toString(), startTimeView.getText().toString(),
					endDateView.getText().toString(),endTimeView.getText().toString(),
					strItinerary, strDescription, selectedPayerId, otherFees, selectedAccountId)) {
					Toast.makeText(this, "Existing mileage log is updated.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "Fail to update date record, please check the data.", Toast.LENGTH_SHORT).show();
				}
				savePreferences();
				editMode = false;
				editLogId = -1;
				setResult(RESULT_OK, (new Intent()).setAction("Edit Done!"));
				closeEditor();					
			}
		}
	}
	
	/**
	 * Start and end are both set to the current local time, so a new trip starts with a
	 * zero-length span.
	 */
	private static void setNowDateTime() {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		startYear = calendar.get(Calendar.YEAR);
		startMonth = calendar.get(Calendar.MONTH) + 1;
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
		startHour = calendar.get(Calendar.HOUR_OF_DAY);
		startMinute = calendar.get(Calendar.MINUTE);					
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH) + 1;
		endDay = calendar.get(Calendar.DAY_OF_MONTH);
		endHour = calendar.get(Calendar.HOUR_OF_DAY);
		endMinute = calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * Dates are written as year-MM-dd and times as HH:mm. onCreate splits stored trips on "-" and
	 * ":" by the same layout, and the back-key check compares these exact strings.
	 */
	final void displayDateTime() {
		startDateView.setText(new StringBuilder().append(startYear).append("-")
			.append(CommonUtils.formatTwoDigits(startMonth)).append("-").append(CommonUtils.formatTwoDigits(startDay)));
		startTimeView.setText(new StringBuilder().append(CommonUtils.formatTwoDigits(startHour)).append(":")
			.append(CommonUtils.formatTwoDigits(startMinute)));
    	endDateView.setText(new StringBuilder().append(endYear).append("-")
			.append(CommonUtils.formatTwoDigits(endMonth)).append("-").append(CommonUtils.formatTwoDigits(endDay)));
    	endTimeView.setText(new StringBuilder().append(CommonUtils.formatTwoDigits(endHour)).append(":")
			.append(CommonUtils.formatTwoDigits(endMinute)));            				
	}
	
	/**
	 * Only values that are set are written. An id of -1 leaves the previous key in place, so the
	 * next new trip restores the last real selection. The spinner keys hold 0-based positions.
	 */
	private void savePreferences() {
		Context context = getBaseContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);			
		SharedPreferences.Editor editor = prefs.edit();
		if (selectedVehicleId != -1) {
			editor.putInt("last_used_vehicleid", selectedVehicleId);
		}
		if (rateEdit != null) {
			editor.putString("last_used_reimburserate", rateEdit.getText().toString());
		}
		if (tripTypeSpinner != null) {
			editor.putInt("last_used_triptype", tripTypeSpinner.getSelectedItemPosition());
		}
		if (inputTypeSpinner != null) {
			editor.putInt("last_used_inputtype", inputTypeSpinner.getSelectedItemPosition());
		}
		if (selectedPayerId != -1) {
			editor.putInt("last_used_payerid", selectedPayerId);
		}
		if (selectedAccountId != -1) {
			editor.putInt("last_used_tripaccountid", selectedAccountId);
		}
		if (otherFeesEdit != null) {
			editor.putString("last_used_otherfees", otherFeesEdit.getText().toString());
		}
		editor.commit();
	}
	
	/**
	 * Does nothing without a selected vehicle. The start field gets the vehicle's last reading.
	 * Readings of 100000 or more also prefill the stop field with the reading divided by 10000, so
	 * 1234567 gives "123"; smaller readings leave it empty.
	 */
	final void fillOdometerFromVehicle() {
		int lastOdometer;
		if (selectedVehicleId > 0) {
			lastOdometer = DataAccess.getVehicleLastOdometer(selectedVehicleId);
			String strOdometer = CommonUtils.formatAmount(lastOdometer);
			if (lastOdometer > 0 && lastOdometer >= 100000) {
				stopOdometerEdit.setText("" + (lastOdometer / 10000));
			} else {
				stopOdometerEdit.setText("");
			}
			startOdometerEdit.setText(strOdometer);	
		}
	}
	
	/**
	 * Clears the shared static state so the next launch starts as a first creation: selections,
	 * cursor, initialized flag and rate baseline.
	 */
	public final void closeEditor() {
		selectedPayerId = -1;
		selectedVehicleId = -1;
		selectedAccountId = -1;
		if (tripTypeCursor != null && !tripTypeCursor.isClosed()) {
			tripTypeCursor.close();
		}
		initialized = false;
		snapshotRate = null;
		finish();
	}
	
	/**
	 * Only the back key's down event is handled here. It is consumed in both branches so the
	 * activity finishes only through closeEditor or the dialog listeners. The checks stop at the
	 * first differing field.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean dirty = false;
			if (!snapshotVehicle.equals(vehicleEdit.getText().toString())) {
				dirty = true;
			} else if (!snapshotItinerary.equals(itineraryEdit.getText().toString())) {
				dirty = true;
			} else if (!snapshotDescription.equals(descriptionEdit.getText().toString())) {
				dirty = true;
			} else if (snapshotRate != null && !snapshotRate.equals(rateEdit.getText().toString().trim())) {
				dirty = true;
			} else if (!snapshotStartOdometer.equals(startOdometerEdit.getText().toString().trim())) {
				dirty = true;
			} else if (!snapshotStopOdometer.equals(stopOdometerEdit.getText().toString().trim())) {
				dirty = true;
			} else if (!snapshotPayer.equals(payerEdit.getText().toString())) {
				dirty = true;
			} else if (!snapshotAccount.equals(accountEdit.getText().toString())) {
				dirty = true;
			} else if (!snapshotMileage.equals(mileageEdit.getText().toString())) {
				dirty = true;
			} else if (!snapshotOtherFees.equals(otherFeesEdit.getText().toString())) {
				dirty = true;
			} else if (!snapshotStartDate.equals(startDateView.getText().toString())) {
				dirty = true;
			} else if (!snapshotStartTime.equals(startTimeView.getText().toString())) {
				dirty = true;
			} else if (!snapshotEndDate.equals(endDateView.getText().toString())) {
				dirty = true;
			} else if (!snapshotEndTime.equals(endTimeView.getText().toString())) {
				dirty = true;
			} else if (snapshotTripType != tripTypeSpinner.getSelectedItemPosition() + 1) {
				dirty = true;
			}
			// The Save and Cancel buttons get listener objects built with this activity; what they
			// do is decided in those classes.
			if (dirty) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Do you want to save or cancel?");
				builder.setPositiveButton("Save", new TripLogRefreshListener(this));
				builder.setNegativeButton("Cancel", new TripLogDeleteConfirmListener(this));
				builder.show();			
			} else {
				setResult(RESULT_OK);
				closeEditor();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	/**
	 * Request codes match onClick: 0 vehicle, 100 payer, 101 account. Each picker returns "name"
	 * and "id" extras as CharSequence, and the id is cast to String and parsed as an int. A result
	 * other than RESULT_OK leaves the field unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {			
				vehicleEdit.setText(data.getCharSequenceExtra("name"));
				selectedVehicleId = Integer.parseInt((String)data.getCharSequenceExtra("id"));
				// A new vehicle replaces the odometer fields with that vehicle's last reading.
				fillOdometerFromVehicle();
			} 				
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				payerEdit.setText(data.getCharSequenceExtra("name"));
				selectedPayerId = Integer.parseInt((String)data.getCharSequenceExtra("id"));
			}
		} else if (requestCode == 101) {
			if (resultCode == RESULT_OK) {	
				accountEdit.setText(data.getCharSequenceExtra("name"));
				selectedAccountId = Integer.parseInt((String)data.getCharSequenceExtra("id"));
			}		
		}
	}
	
	public void onClick(View view) {
		if (view.equals(vehicleEdit)) {
			Intent intent = new Intent();
			intent.setClass(this, MileageTrackerEditVehicleItem.class);
			startActivityForResult(intent, 0);
		} else if (view.equals(payerEdit)) {
			Intent intent = new Intent();
			intent.setClass(this, MileageTrackerEditPayerItem.class);
			startActivityForResult(intent, 100);			
		} else if (view.equals(accountEdit)) {
			Intent intent = new Intent();
			intent.setClass(this, MileageTrackerEditAccountItem.class);
			startActivityForResult(intent, 101);			
		} else if (view.equals(timeButton)) {
			// Dialog ids: 1 start time, 2 start date, 3 end time, 4 end date, built in
			// onCreateDialog and reset in onPrepareDialog.
			showDialog(1);
		} else if (view.equals(dateButton)) {
			showDialog(2);
		} else if (view.equals(endTimeButton)) {
			showDialog(3);
		} else if (view.equals(endDateButton)) {
			showDialog(4);
		} else if (view.equals(cancelButton)) {
			resetForm(true);
		} else if (view.equals(saveButton)) {
			saveTrip();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_addtrip);
		
		CommonUtils.applyScreenSize(this, ListView.screenWidth, ListView.screenHeight);
		
		startReadingLayout = (LinearLayout) findViewById(R.id.LinearLayout_start_reading);
		stopReadingLayout = (LinearLayout) findViewById(R.id.LinearLayout_stop_reading);
		
		mileageLayout = (LinearLayout) findViewById(R.id.LinearLayout_mileage);
		vehicleEdit = (EditText) findViewById(R.id.edittext_vehicle);
		vehicleEdit.setOnClickListener(this);				
		payerEdit = (EditText) findViewById(R.id.edittext_payer);
		payerEdit.setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.edittext_account);
		accountEdit.setOnClickListener(this);
		startOdometerEdit = (EditText) findViewById(R.id.startodometer);
		stopOdometerEdit = (EditText) findViewById(R.id.stopodometer);
		mileageEdit = (EditText) findViewById(R.id.edittext_mileage);
		// Distance and fees fields also call onClick, but no branch there matches them, so their
		// clicks do nothing.
		mileageEdit.setOnClickListener(this);
		otherFeesEdit = (EditText) findViewById(R.id.edittext_otherfees);
		otherFeesEdit.setOnClickListener(this);
		
		descriptionEdit = (EditText) findViewById(R.id.EditTextDESC);							
		itineraryEdit = (EditText) findViewById(R.id.itinerary);
		rateEdit = (EditText) findViewById(R.id.rate);
		dateButton = (Button) findViewById(R.id.BtnDate);							
		dateButton.setOnClickListener(this);							
		timeButton = (Button) findViewById(R.id.BtnTime);							
		timeButton.setOnClickListener(this);							
		endDateButton = (Button) findViewById(R.id.BtnDate1);							
		endDateButton.setOnClickListener(this);							
		endTimeButton = (Button) findViewById(R.id.BtnTime1);							
		endTimeButton.setOnClickListener(this);							
		cancelButton = (Button) findViewById(R.id.BtnCancel);							
		cancelButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.BtnSave);								
		saveButton.setOnClickListener(this);
		startDateView = (TextView) findViewById(R.id.vdate);
		startTimeView = (TextView) findViewById(R.id.vtime);
		endDateView = (TextView) findViewById(R.id.vdate1);
		endTimeView = (TextView) findViewById(R.id.vtime1);
		
		// Display preferences are read on every creation, unlike the last-used values below, which
		// are only restored on first creation.
		Context context = getBaseContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);			
		currency = prefs.getString("list_currency", "USD($)");
        mileageUnit = prefs.getString("list_mileage_unit", "mile");
        showTips = prefs.getBoolean("checkbox_autotips", true);
        autoDefault = prefs.getBoolean("checkbox_autodefault", true);
        usIrsDefault = prefs.getBoolean("checkbox_usirsdefault", true);
        // On re-creation the static date fields keep the user's choice, so they are only reset to
        // now on first creation.
        if (!initialized) {
        	setNowDateTime();
        }
        displayDateTime();
        
        extendStartButton = (ImageView) findViewById(R.id.extendbutton);
        extendStopButton = (ImageView) findViewById(R.id.extendbutton1);
        
        // The popup is built with its current-time button; this class does not attach a listener
        // to that button.
        popupView = getLayoutInflater().inflate(R.layout.popup_window, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        useCurrentTimeButton = (Button)popupView.findViewById(R.id.btnUseCurrentTime);
        // in edit mode the stop button only gets a listener when the start button exists
        if (!editMode || extendStartButton != null) {
        	if (editMode) {
        		extendStartButton.setOnClickListener(new ExtendStartClickListener(this));
        	}
        	if (extendStopButton != null) {
        		extendStopButton.setOnClickListener(new TripLogDropDownListener(this));
        	}
        }
        // In add mode the start expand button is hidden but kept in the layout.
        if (!editMode) {
        	if (extendStartButton != null) {
        		extendStartButton.setVisibility(View.INVISIBLE);
        	}
        }
		
		tripDatabase = DataAccess.getInstance(getBaseContext());
		
		tripTypeSpinner = (Spinner) findViewById(R.id.Spinner01);
		String[] from = new String[] { "caption"};
		int[] to = new int[] { android.R.id.text1};
		// The trip type cursor is queried once per editor session and reused when the activity is
		// re-created; its "caption" column fills the spinner rows.
		if (!initialized) {
			tripTypeCursor = DataAccess.getUsers();
		}
		SimpleCursorAdapter categoryAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, tripTypeCursor, from, to);
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tripTypeSpinner.setAdapter(categoryAdapter);			
		tripTypeSpinner.setOnItemSelectedListener(new TripTypeSelectListener(this));
		
		inputTypeSpinner = (Spinner) findViewById(R.id.Spinner02);
		ArrayAdapter<CharSequence> inputTypeAdapter = ArrayAdapter.createFromResource(
		            this, R.array.input_type_items, android.R.layout.simple_spinner_item);
		inputTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		inputTypeSpinner.setAdapter(inputTypeAdapter);		
		inputTypeSpinner.setOnItemSelectedListener(new InputTypeSelectListener(this));
		
		TextView rateTextView = (TextView) findViewById(R.id.TextView11);
		TextView startOdometerTextView = (TextView) findViewById(R.id.TextView03);
		TextView stopOdometerTextView = (TextView) findViewById(R.id.TextView13);
		TextView tvDistance = (TextView) findViewById(R.id.TextView33);
		TextView tvDistanceInputType = (TextView) findViewById(R.id.TextView41);
		
		TextView otherFeesTextView = (TextView) findViewById(R.id.TextView31);
		if (otherFeesTextView != null) {
			// The first three characters of the currency string, "USD" for the default "USD($)",
			// are used as the code.
			otherFeesTextView.setText("Fuel cost, toll fees and other billable fees (" + currency.substring(0, 3) + ") (optional)");
		}
		
		if (rateTextView != null) {
			if (currency.equals("USD($)")) {
				if (mileageUnit.equals("mile")) {
					rateTextView.setText("Reimbursement Rate (USD/mile) (optional)");
				} else {
					rateTextView.setText("Reimbursement Rate (USD/" + mileageUnit + ") (optional)");
					usdRateMile = altRateMile;
					charityRate = altCharityRate;
					medicalRate = altMedicalRate;
				}
			} else {
				rateTextView.setText("Reimbursement Rate (" + currency.substring(0, 3) + "/" + mileageUnit + ") (optional)");
			}
		}
        if (!mileageUnit.equals("mile")) {
        	if (startOdometerTextView != null) {
        		startOdometerTextView.setText("Trip Start Odometer(" + mileageUnit + "s)");
        	}
        	if (stopOdometerTextView != null) {
        		stopOdometerTextView.setText("Trip Stop Odometer(" + mileageUnit + "s)");
        	}
        	if (tvDistance != null) {
        		tvDistance.setText("Distance(" + mileageUnit + "s)");
        	}
        	if (tvDistanceInputType != null) {
        		tvDistanceInputType.setText("Distance Input Type");
        	}
        }
        
		// Edit mode fills every field from the stored trip. The columns are read by position, so a
		// changed column order in the trip query would load the wrong values.
		if (editMode && editLogId >= 0) {
			setTitle("Mileage Tracker - Edit Existing Mileage Log");				
			Cursor c = DataAccess.getTrip(editLogId);
			int i_vehicleId;
			int i_startodometer;
			int i_stopodometer;
			int i_mileage;
			int i_costpermile;
			int i_totalcost;
			int i_otherfees;
			int i_tripType;
			int i_payerPayeeId;
			int i_tripAccountId;
			String str_start_odometer;
			String str_stop_odometer;
			String str_mileage;
			String str_start_date;
			String str_start_time;
			String str_end_date;
			String str_end_time;
			String str_itinerary;
			String str_desc;
			double d_reimburse_rate;
			double d_inputed_rate;
			
			if ((c != null) && (c.getCount() > 0)) {
				c.moveToFirst();
				// 0: _id, 1: vehicle_id, 2: start_odometer, 3: stop_odometer, 4: distance(mileage), 5: reimburse_rate, 6: total_cost
				// 7: trip_type_id, 8: start_date, 9: start_time, 10: end_date, 
				// 11: end_time, 12:itinerary, 13: description, 14: payer_payee_id
				// 15: otherfees, 16: tripAccountId
				i_vehicleId = c.getInt(1);
				selectedVehicleId = i_vehicleId;
				Cursor vc = DataAccess.getVehicle(i_vehicleId);
				if (vc != null && vc.getCount() > 0) {
					vc.moveToFirst();								
					String str_vehicle = vc.getString(2);														
					vehicleEdit.setText(str_vehicle);
				}					
				if (vc != null)
					vc.close();
				i_startodometer = c.getInt(2);
				i_stopodometer = c.getInt(3);
				i_mileage = c.getInt(4);
				str_start_odometer = CommonUtils.formatAmount(i_startodometer);
				str_stop_odometer = CommonUtils.formatAmount(i_stopodometer);
				str_mileage = CommonUtils.formatAmount(i_mileage);
				i_costpermile = c.getInt(5);
				i_totalcost = c.getInt(6);
				i_otherfees = c.getInt(15);
				// A trip with both readings 0 but a distance was entered in total mode, so the
				// input type is set to position 1 and the stop field is cleared.
				if (i_startodometer == 0 && i_stopodometer == 0 && i_mileage > 0) {
					inputTypeSpinner.setSelection(1);
					stopOdometerEdit.setText("");
				} else {
					inputTypeSpinner.setSelection(0);
					// A missing stop reading is prefilled the same way as in
					// fillOdometerFromVehicle: a start of 1234567 gives "123".
					if (i_stopodometer == 0 && i_startodometer >= 100000) {
						stopOdometerEdit.setText("" + (i_startodometer / 10000));
					} else {
						stopOdometerEdit.setText(str_stop_odometer);
					}
				}
				startOdometerEdit.setText(str_start_odometer);
				mileageEdit.setText(str_mileage);
				i_tripType = c.getInt(7);
				str_start_date = c.getString(8);
				str_start_time = c.getString(9);
				str_end_date = c.getString(10);
				str_end_time = c.getString(11);
				str_itinerary = c.getString(12);
				str_desc = c.getString(13);
				i_payerPayeeId = c.getInt(14);
				selectedPayerId = i_payerPayeeId;
				i_tripAccountId = c.getInt(16);
				selectedAccountId = i_tripAccountId;
				
				// The stored rate is read as thousandths and checked against the rate implied by
				// the cost minus fees, divided by distance. If the two differ by more than half
				// the stored rate, it is read as hundredths instead, so 555 shows as 5.55 rather
				// than 0.555.
				d_reimburse_rate = i_costpermile / 1000.0;
				d_inputed_rate = (double) (i_totalcost - i_otherfees) / i_mileage;
				if (Math.abs(d_reimburse_rate - d_inputed_rate) / d_reimburse_rate > 0.5) {
					d_reimburse_rate = i_costpermile / 100.0;
				}
				if (d_reimburse_rate != 0) {
					rateEdit.setText(Double.toString(d_reimburse_rate));
				} else {
					rateEdit.setText("");
				}
				// Fees are shown with two decimals, 1250 giving "12.5", and a zero fee shows as an
				// empty field.
				if (i_otherfees / 100.0 == 0) {
					otherFeesEdit.setText("");
				} else {
					otherFeesEdit.setText(Double.toString(i_otherfees / 100.0));
				}
				// Trip type ids 1 to 4 map to spinner positions 0 to 3; any other id falls back to
				// position 0.
				if (i_tripType > 0 && i_tripType <= 4) {
					tripTypeSpinner.setSelection(i_tripType - 1);	
				} else {
					tripTypeSpinner.setSelection(0);
				}
				startDateView.setText(str_start_date);
				startTimeView.setText(str_start_time);
				endDateView.setText(str_end_date);
				endTimeView.setText(str_end_time);
				itineraryEdit.setText(str_itinerary);
				descriptionEdit.setText(str_desc);
				// The stored date and time strings are split back into the static fields so the
				// pickers open on the trip's values. This expects the year-MM-dd and HH:mm layout
				// that displayDateTime writes.
				String[] s_start_date = str_start_date.split("[-]");
				String[] s_end_date = str_end_date.split("[-]");
				startYear = Integer.parseInt(s_start_date[0]);
				startMonth = Integer.parseInt(s_start_date[1]);
				startDay = Integer.parseInt(s_start_date[2]);
				endYear = Integer.parseInt(s_end_date[0]);
				endMonth = Integer.parseInt(s_end_date[1]);
				endDay = Integer.parseInt(s_end_date[2]);
				String[] s_start_time = str_start_time.split("[:]");
				String[] s_end_time = str_end_time.split("[:]");
				startHour = Integer.parseInt(s_start_time[0]);
				startMinute = Integer.parseInt(s_start_time[1]);
				endHour = Integer.parseInt(s_end_time[0]);
				endMinute = Integer.parseInt(s_end_time[1]);
				// Payer ids of 1 or less are not looked up, so the payer field stays empty for
				// them.
				if (i_payerPayeeId > 1) {
					Cursor pc = DataAccess.getPayerPayee(i_payerPayeeId);
					if (pc != null && pc.getCount() > 0) {
						pc.moveToFirst();								
						String str_payer = pc.getString(2);														
						payerEdit.setText(str_payer);
					}
					if (pc != null)
						pc.close();
				}
				// Account 0 is labeled as the default account; only ids 2 to 9979 are looked up,
				// and other ids leave the field empty.
				if (i_tripAccountId == 0) {
					accountEdit.setText("Default Account");					
				} else if (i_tripAccountId > 1 && i_tripAccountId < 9980){
					Cursor ac = DataAccess.getAccount(i_tripAccountId);
					if (ac != null && ac.getCount() > 0) {
						ac.moveToFirst();								
						String str_account = ac.getString(1);														
						accountEdit.setText(str_account);
					}
					if (ac != null)
						ac.close();
				}
			}				
			if (c != null)
				c.close();
		} else {
			// For a new trip, last-used values are restored only on first creation, so a
			// re-created activity keeps what the user has typed.
			if (!initialized) {
				setTitle("Mileage Tracker - Add New Trip");
				if (autoDefault) {
					selectedVehicleId = prefs.getInt("last_used_vehicleid", -1);
					if (selectedVehicleId > 0) {
						Cursor vc = DataAccess.getVehicle(selectedVehicleId);
						if (vc != null && vc.getCount() > 0) {
							vc.moveToFirst();								
							String str_vehicle = vc.getString(2);
							vehicleEdit.setText(str_vehicle);
							fillOdometerFromVehicle();
						}
						if (vc != null)
							vc.close();
					}
					selectedPayerId = prefs.getInt("last_used_payerid", -1);
					if (selectedPayerId > 0) {
						Cursor pc = DataAccess.getPayerPayee(selectedPayerId);
						if (pc != null && pc.getCount() > 0) {
							pc.moveToFirst();								
							String str_payer = pc.getString(2);														
							payerEdit.setText(str_payer);
						}
						if (pc != null)
							pc.close();
					}
					// The default of 0 here makes "Default Account" the starting account when
					// nothing was saved.
					selectedAccountId = prefs.getInt("last_used_tripaccountid", 0);
					if (selectedAccountId == 0) {
						accountEdit.setText("Default Account");					
					} else if (selectedAccountId > 1 && selectedAccountId < 9980 && selectedAccountId > 0){
						Cursor ac = DataAccess.getAccount(selectedAccountId);
						if (ac != null && ac.getCount() > 0) {
							ac.moveToFirst();								
							String str_account = ac.getString(1);														
							accountEdit.setText(str_account);
						}
						if (ac != null)
							ac.close();
					}
					// With IRS defaults on, applyDefaultRate sets the rate from the trip type
					// instead of the last-used value.
					if (!usIrsDefault) {
						String str_last_used_reimburse_rate = prefs
								.getString("last_used_reimburserate",
										"" + usdRateMile);
						rateEdit.setText(str_last_used_reimburse_rate);
					}
					String str_last_used_otherfees = prefs
							.getString("last_used_otherfees", "");
					otherFeesEdit.setText(str_last_used_otherfees);
					
					// The saved value is a 0-based spinner position. The default 1 and positions 0
					// to 3 are applied, and anything else leaves the spinner as it is.
					int i = prefs.getInt("last_used_triptype", 1);
					if (i >= 0 && i <= 3) {
						tripTypeSpinner.setSelection(i);
					}
					i = prefs.getInt("last_used_inputtype", 0);
					if (i >= 0 && i <= 1) {
						inputTypeSpinner.setSelection(i); 
					}
				} else {
					tripTypeSpinner.setSelection(1);
				}
			}
		}
        
		// first creation: record the initial field values and show the tip
		if (!initialized) {
			// The baseline is taken after all defaults are filled in, so restored values do not
			// count as edits; the rate is left out until applyDefaultRate records it.
			snapshotFields(false);
			if (showTips) {
				CommonUtils.showTip(this, "Tips: For vehicle, please click on the text edit box to get vehicle selections from database.", R.drawable.icon);
			}
			initialized = true;
		}
	}

	/**
	 * Each id gets a picker bound to its listener and opened on the current static values, with
	 * the month shifted to 0-based. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
        case 1:
        	dialog = new TimePickerDialog(this, startTimeListener, startHour, startMinute, false);
            break;
		case 2:
        	dialog = new DatePickerDialog(this, startDateListener, startYear, startMonth - 1, startDay);
            break;
		case 3:
        	dialog = new TimePickerDialog(this, endTimeListener, endHour, endMinute, false);
            break;
		case 4:
        	dialog = new DatePickerDialog(this, endDateListener, endYear, endMonth - 1, endDay);
            break;
		default:
		}
		return dialog;
	}
	
	/**
	 * Dialogs created once are reused, so each time one is shown it is reset to the current static
	 * values, which may have changed through editing, a reset or a loaded trip.
	 */
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 1:
            ((TimePickerDialog) dialog).updateTime(startHour, startMinute);
            break;
        case 2:
            ((DatePickerDialog) dialog).updateDate(startYear, startMonth - 1, startDay);
            break;
        case 3:
        	((TimePickerDialog) dialog).updateTime(endHour, endMinute);
            break;
        case 4:
            ((DatePickerDialog) dialog).updateDate(endYear, endMonth - 1, endDay);
            break;        
		default:
		}
    }
}
