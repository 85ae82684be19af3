package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Options screen: the settings of preferences.xml, the list editors, backup, restore, removal,
 * reset and export. Done returns RESULT_OK to the main menu.
 */
public class MileageTrackerPreferences extends PreferenceActivity {
	/**
	 * Set after a restore, so the main menu reopens and migrates the restored database.
	 */
	public static boolean databaseRestored = false;

	private static final String DATABASE = "MileageTracker.db";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		addPreferencesFromResource(R.xml.preferences);
		findPreference("pref_vehicle").setOnPreferenceClickListener(new OpenVehicleEditorPreferenceListener(this));
		findPreference("pref_payer").setOnPreferenceClickListener(new OpenPayerEditorPreferenceListener(this));
		findPreference("pref_account").setOnPreferenceClickListener(new OpenAccountEditorPreferenceListener(this));
		findPreference("pref_backup").setOnPreferenceClickListener(new BackupDatabasePreferenceListener(this));
		findPreference("pref_restore").setOnPreferenceClickListener(new RestoreBackupPreferenceListener(this));
		findPreference("pref_remove").setOnPreferenceClickListener(new RemoveEntriesPreferenceListener(this));
		findPreference("pref_reset").setOnPreferenceClickListener(new ResetOptionsPreferenceListener(this));
		findPreference("pref_export").setOnPreferenceClickListener(new OpenDateRangeExportPreferenceListener(this));
		findPreference("pref_export_all").setOnPreferenceClickListener(new OpenDateRangeExportAllPreferenceListener(this));
		((Button) findViewById(R.id.done)).setOnClickListener(new PreferencesDoneListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 50 is the export dialog, which leaves its choices in its static fields.
		if (requestCode == 50 && resultCode == RESULT_OK) {
			exportMileageLog(this,
					MileageTrackerExportDateRangeFilterDialog.filterEnabled,
					MileageTrackerExportDateRangeFilterDialog.dateRangeMode,
					MileageTrackerExportDateRangeFilterDialog.filterOption,
					MileageTrackerExportDateRangeFilterDialog.startDateText,
					MileageTrackerExportDateRangeFilterDialog.endDateText,
					MileageTrackerExportDateRangeFilterDialog.specificDateText);
		}
	}

	/**
	 * The app's folder on the SD card, where backups and exports go.
	 */
	static File getExportFolder() {
		return new File(Environment.getExternalStorageDirectory(), "com.zensazo.android.mileagetracker");
	}

	/**
	 * Copies the database to the SD card and returns the copy's path, or "" when the card is
	 * missing, there is no database yet or the copy fails. The database is closed first so that
	 * every saved change is in its file, and opened again after.
	 */
	public static String backupDatabase(Context context) {
		File source = context.getDatabasePath(DATABASE);
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !source.exists())
			return "";
		File target = new File(getExportFolder(), DATABASE);
		DataAccess.closeDatabase();
		try {
			target.getParentFile().mkdirs();
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return target.getPath();
		} catch (IOException e) {
			return "";
		} finally {
			DataAccess.getInstance(context);
		}
	}

	/**
	 * The first and last day, as "yyyy-MM-dd", of the date range mode (R.array.date_range_items):
	 * 0 all (null), 1 start to end, 2 the specific date, 3 today, 4 this week, 5 this month, 6
	 * last month, 7 this year, 8 last year. Weeks start on the first day of week option.
	 */
	static String[] getDateRange(Context context, int dateRangeMode, String start, String end, String specific) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar first = Calendar.getInstance();
		Calendar last = Calendar.getInstance();
		switch (dateRangeMode) {
		case 1:
			return new String[] {start, end};
		case 2:
			return new String[] {specific, specific};
		case 3:
			break;
		case 4:
			first.setFirstDayOfWeek(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
					.getString("list_firstdayofweek", "1")));
			while (first.get(Calendar.DAY_OF_WEEK) != first.getFirstDayOfWeek())
				first.add(Calendar.DATE, -1);
			last.setTime(first.getTime());
			last.add(Calendar.DATE, 6);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			// Odd modes are the current month or year, even ones the one before.
			int period = dateRangeMode < 7 ? Calendar.MONTH : Calendar.YEAR;
			int day = dateRangeMode < 7 ? Calendar.DAY_OF_MONTH : Calendar.DAY_OF_YEAR;
			first.add(period, dateRangeMode % 2 - 1);
			first.set(day, 1);
			last.setTime(first.getTime());
			last.set(day, first.getActualMaximum(day));
			break;
		default:
			return null;
		}
		return new String[] {format.format(first.getTime()), format.format(last.getTime())};
	}

	/**
	 * Writes the trips of the date range as a CSV file in the export folder and says where. With
	 * the filter on, filterOption 1 to 4 keeps one trip type (the dialog's tripType), vehicle,
	 * payer or account. The second file type (fileType 1) also sends the file.
	 */
	public static void exportMileageLog(Activity activity, boolean filterEnabled, int dateRangeMode,
			int filterOption, String start, String end, String specific) {
		int filterType = filterEnabled ? filterOption : 0;
		int filterId;
		switch (filterType) {
		case 1:
			filterId = MileageTrackerExportDateRangeFilterDialog.tripType;
			break;
		case 2:
			filterId = MileageTrackerExportDateRangeFilterDialog.vehicleId;
			break;
		case 3:
			filterId = MileageTrackerExportDateRangeFilterDialog.payerId;
			break;
		case 4:
			filterId = MileageTrackerExportDateRangeFilterDialog.accountId;
			break;
		default:
			filterId = 0;
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			CommonUtils.showMessage(activity, "SD Card is not available. Failed to export mileage log.", R.drawable.icon);
			return;
		}
		DataAccess.getInstance(activity);
		String[] range = getDateRange(activity, dateRangeMode, start, end, specific);
		Cursor trips = range == null ? DataAccess.getTripsByFilter(filterType, filterId)
				: DataAccess.queryTripsByDateRange(range[0], range[1], filterType, filterId);
		File file = new File(getExportFolder(), "MileageLog_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".csv");
		try {
			file.getParentFile().mkdirs();
			writeCsv(trips, file);
		} catch (IOException e) {
			CommonUtils.showMessage(activity, "Failed to export mileage log to SD Card.", R.drawable.icon);
			return;
		} finally {
			trips.close();
		}
		CommonUtils.showMessage(activity, "Mileage log is exported to " + file.getPath() + ".", R.drawable.icon);
		if (MileageTrackerExportDateRangeFilterDialog.fileType == 1) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/csv");
			send.putExtra(Intent.EXTRA_SUBJECT, "Mileage Tracker report " + file.getName());
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			activity.startActivity(Intent.createChooser(send, "Send mileage log"));
		}
	}

	/**
	 * One line a trip, with names for the ids, amounts from hundredths and the rate from
	 * thousandths.
	 */
	private static void writeCsv(Cursor trip, File file) throws IOException {
		try (Writer out = new FileWriter(file)) {
			out.write("Start Date,Start Time,End Date,End Time,Vehicle,Trip Type,Start Odometer,Stop Odometer,"
					+ "Mileage,Rate,Other Fees,Reimbursement,Payer/Payee,Account,Itinerary,Description\n");
			while (trip.moveToNext()) {
				String[] fields = {trip.getString(8), trip.getString(9), trip.getString(10), trip.getString(11),
						nameOf(DataAccess.getVehicle(trip.getInt(1)), 2), nameOf(DataAccess.getUser(trip.getInt(7)), 1),
						CommonUtils.formatAmount(trip.getInt(2)), CommonUtils.formatAmount(trip.getInt(3)),
						CommonUtils.formatAmount(trip.getInt(4)), BigDecimal.valueOf(trip.getInt(5), 3).toPlainString(),
						CommonUtils.formatAmount(trip.getInt(15)), CommonUtils.formatAmount(trip.getInt(6)),
						nameOf(DataAccess.getPayerPayee(trip.getInt(14)), 2), nameOf(DataAccess.getAccount(trip.getInt(16)), 1),
						trip.getString(12), trip.getString(13)};
				for (int i = 0; i < fields.length; i++) {
					String field = fields[i] == null ? "" : fields[i];
					if (field.matches("(?s).*[,\"\n].*"))
						field = "\"" + field.replace("\"", "\"\"") + "\"";
					out.write(i == 0 ? field : "," + field);
				}
				out.write("\n");
			}
		}
	}

	private static String nameOf(Cursor row, int column) {
		String name = row.moveToFirst() ? row.getString(column) : "";
		row.close();
		return name;
	}
}
