/*
 * Builds a bar chart and a line chart of seven consecutive periods of mileage or billable totals
 * that end at the stored year, month and day. A subclass calls initialize, fills the daily or
 * monthly date array, and calls buildChartUrls to pick base Google Chart URLs for the screen size.
 * It then calls loadCharts, which queries DataAccess once per period and appends data, axis
 * labels, scale and title to both URLs before a background thread fetches the images. The options
 * menu and onActivityResult change the filter fields chartMode, dataType and the chosen vehicle,
 * payer or account id, then call refresh. Here refresh does nothing; subclasses override it to
 * rebuild the URLs and reload.
 */
package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class MileageTrackerChart extends Activity {
	/**
	 * year, month (1-based, 1 to 12) and day form the anchor date; index 0 of each date array is
	 * this period, and later indices step back in time.
	 */
	protected int day;
	protected int month;
	protected int year;
	/**
	 * Base chart URLs set by buildChartUrls; loadCharts appends query parameters to these same
	 * fields.
	 */
	private String lineChartUrl;
	private String barChartUrl;
	protected String currentDate = "";
	/**
	 * Mode codes for loadCharts and loadData: DAILY_MODE selects dailyDates and MONTHLY_MODE
	 * selects monthlyDates.
	 */
	protected static int DAILY_MODE = 1;
	protected static int MONTHLY_MODE = 2;
	/**
	 * The mode the date listeners reload with: this screen shows months.
	 */
	static int refreshCode = MONTHLY_MODE;
	protected Button selectMonthButton = null;
	protected Button previousMonthButton = null;
	protected Button nextMonthButton = null;
	/**
	 * Filter choice: 4 is trip type, 5 vehicle, 6 payer and 7 account, each charting only the id
	 * in the matching field; 1, or a mode whose id is unset, charts overall totals.
	 */
	int chartMode = DAILY_MODE;
	// 0 = billable amounts, 2 = mileages
	private int dataType = 2;
	/**
	 * One-based choice from the trip-type dialog, where 0 means nothing chosen yet; the dialog
	 * checks item accountType - 1.
	 */
	int accountType = 0;
	/**
	 * Filled from the "id" returned by the picker screens; vehicleId and payerId count only when
	 * non-zero, and accountId when zero or more.
	 */
	private int vehicleId = 0;
	private int payerId = 0;
	private int accountId = 0;
	boolean menuOpened = false;
	private String currencyCode = "USD";

	private DatePickerDialog.OnDateSetListener dateSetListener = new ChartDateSetListener(
			this);
	ImageView barChartView;
	ImageView lineChartView;
	/**
	 * Seven period labels each, newest at index 0; written by buildDailyDates or buildMonthlyDates
	 * and read by loadCharts.
	 */
	private String[] dailyDates;
	private String[] monthlyDates;

	/**
	 * Looks up the chart views, so it has to run after setContentView; MileageTrackerChartMonthly
	 * calls it again once its layout is set.
	 */
	protected final void initialize() {
		barChartView = (ImageView) findViewById(R.id.barchart);
		lineChartView = (ImageView) findViewById(R.id.linechart);
		setTitle("Mileage Tracker - Mileage Summary Charts");
		MileageTrackerTripLog.currency = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext()).getString(
						"list_currency", "USD($)");
		// The preference value must contain "("; the part before it becomes the code, e.g.
		// "USD($)" gives "USD".
		currencyCode = MileageTrackerTripLog.currency.substring(0,
				MileageTrackerTripLog.currency.indexOf("("));
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so adding 1 keeps month in the 1 to 12 range the date
		// builders use.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		if (MileageTrackerTripLog.showTips)
			CommonUtils.showTip(this,
					"Tips: You can press the MENU button on the phone to select data type filters.",
					R.drawable.icon);
	}

	/**
	 * 
	 * @param mode
	 *            MONTHLY_MODE or DAILY_MODE
	 */
	protected final void loadCharts(int mode) {
		// Running lowest floor and highest ceiling over the seven values; they become the chds
		// scale.
		double max = 0;
		double min = 0;

		// The returned instance is not kept; the totals below come from static DataAccess methods.
		DataAccess.getInstance(getBaseContext());
		String[] dateArray = new String[7];
		String chd = "";
		String chxl = "";
		// Only DAILY_MODE and MONTHLY_MODE replace the seven-slot array. The currentDate set here
		// is overwritten by the loop, which leaves it at dateArray[0], the newest period.
		if (DAILY_MODE == mode) {
			currentDate = year + "-" + CommonUtils.formatTwoDigits(month) + "-"
					+ CommonUtils.formatTwoDigits(day);
			dateArray = dailyDates;
		} else if (MONTHLY_MODE == mode) {
			currentDate = year + "-" + CommonUtils.formatTwoDigits(month);
			dateArray = monthlyDates;
		}

		String imageTitle;
		if (dataType == 0)
			imageTitle = "chtt=Billable+Summary";
		else
			imageTitle = "chtt=Mileage+Summary";
		chd = "chd=t:";
		chxl = "chxl=0:";
		String text = "";
		int i;

		// Walks from the oldest period (index 6) to the newest, so data values and line-chart x
		// labels run forward in time; chd gets a comma before every value except the first.
		for (i = 6; i >= 0; i--) {
			currentDate = dateArray[i];
			if (i < 6) {
				chd += ",";
			}
			// A filter applies only when its id is set; otherwise, or for mode 1, overall totals
			// for the period are used.
			if (this.chartMode == 4 && accountType != -1)
				text = DataAccess.getMonthlyTotalText(currentDate, chartMode,
						accountType, dataType);
			else if (this.chartMode == 5 && vehicleId != 0)
				text = DataAccess.getMonthlyTotalText(currentDate, chartMode,
						vehicleId, dataType);
			else if (this.chartMode == 6 && payerId != 0)
				text = DataAccess.getMonthlyTotalText(currentDate, chartMode,
						payerId, dataType);
			else if (this.chartMode == 7 && accountId >= 0)
				text = DataAccess.getMonthlyTotalText(currentDate, chartMode,
						accountId, dataType);
			else
				text = DataAccess.getMonthlyTotalsDisplay(currentDate, dataType);

			// The total text must parse as a double; the same text goes into the chart data
			// unchanged.
			double value = Double.parseDouble(text);
			// The first value seeds both bounds. For values 3.2, 7.8 and 5 this gives min 3.0 and
			// max 8.0, so chds becomes "chds=3.0,8.0".
			if (i == 6) {
				min = Math.floor(value);
				max = Math.ceil(value);
			} else {
				min = Math.min(min, Math.floor(value));
				max = Math.max(max, Math.ceil(value));
			}
			chd += text;
			chxl = chxl + "|" + currentDate;
		}

		// the bar chart lists the dates in the opposite order
		String barChxl = "chxl=0:";
		for (i = 0; i < 7; i++) {
			barChxl += "|" + dateArray[i];
		}

		// The title becomes, e.g., "chtt=Mileage+Summary+<dateArray[6]>+~+<dateArray[0]>", oldest
		// to newest.
		imageTitle += "+" + dateArray[6] + "+~+" + dateArray[0];
		String chds = "chds=" + min + "," + max;

		// The parameters are appended to the fields, so buildChartUrls must run before every call,
		// as loadData and the subclass's refresh do. Otherwise the parameters of the previous load
		// stay in the URL.
		barChartUrl = barChartUrl + "&" + chd + "&" + barChxl + "&" + chds
				+ "&" + imageTitle;
		lineChartUrl = lineChartUrl + "&" + chd + "&" + chxl + "&" + chds
				+ "&" + imageTitle;
		// Both images are fetched off the UI thread, where the platform forbids network access;
		// ChartLoadRunnable shows them, or the failure, and sends the finish broadcast.
		new Thread(new ChartLoadRunnable(this, barChartUrl, lineChartUrl), "Charts").start();
	}

	/**
	 * The title shows the chosen date.
	 */
	final void updateDateLabel() {
		// After loadCharts, currentDate holds dateArray[0], the newest period shown.
		setTitle("Mileage Tracker - Mileage Summary Charts (" + currentDate + ")");
	}

	/**
	 * Rebuilds the date array from year, month and day, then the URLs, and loads the charts.
	 */
	final void loadData(int mode) {
		// Any mode other than DAILY_MODE builds monthly dates.
		if (mode == DAILY_MODE)
			buildDailyDates();
		else
			buildMonthlyDates();
		buildChartUrls();
		loadCharts(mode);
	}

	void showAlert(Context context, String message) {
		// show the exception to the user
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle(message);
		alertbox.setNeutralButton("OK", new ChartDialogDismissListener(this,
				this));
		alertbox.show();
	}

	/**
	 * Called after each filter change below; because it is empty here, this class updates the
	 * fields without reloading.
	 */
	protected void refresh() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The request codes match those started in onOptionsItemSelected: 0 for vehicle, 100 for
		// payer and 101 for account. Each result carries a string extra "id" that must parse as an
		// int. A result other than RESULT_OK leaves the filter unchanged.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				this.chartMode = 5;
				this.vehicleId = Integer.parseInt((String) intent
						.getCharSequenceExtra("id"));
				refresh();
			}

		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				this.chartMode = 6;
				this.payerId = Integer.parseInt((String) intent
						.getCharSequenceExtra("id"));
				refresh();
			}

		} else if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				this.chartMode = 7;
				this.accountId = Integer.parseInt((String) intent
						.getCharSequenceExtra("id"));
				refresh();
			}

		}
	}

	/**
	 * Steps back one day at a time from the anchor. At day 1 it moves to the prior month, or at
	 * month 1 to December of the prior year, and the day becomes that month's length from
	 * getDaysInMonth.
	 */
	protected final void buildDailyDates() {
		int dateValue = day;
		int monthValue = month;
		int yearValue = year;
		dailyDates = new String[7];
		int i;
		for (i = 0; i < 7; i++) {
			dailyDates[i] = yearValue + "-" + CommonUtils.formatTwoDigits(monthValue)
					+ "-" + CommonUtils.formatTwoDigits(dateValue);
			if (dateValue == 1) {
				if (monthValue == 1) {
					monthValue = 12;
					yearValue--;
				} else {
					monthValue--;
				}
				dateValue = CommonUtils.getDaysInMonth(monthValue, yearValue);
			} else {
				dateValue -= 1;
			}
		}
	}

	/**
	 * Steps back one month at a time; e.g. anchor month 2 gives months 2, 1, 12, 11, 10, 9, 8, the
	 * last five in the prior year.
	 */
	protected final void buildMonthlyDates() {
		int monthValue = month;
		int yearValue = year;
		monthlyDates = new String[7];
		int i;
		for (i = 0; i < 7; i++) {
			monthlyDates[i] = yearValue + "-"
					+ CommonUtils.formatTwoDigits(monthValue);
			if (monthValue == 1) {
				monthValue = 12;
				yearValue--;
			} else {
				monthValue--;
			}
		}

	}

	protected void showDatePicker() {
		DatePickerDialog dlg = new DatePickerDialog(this, dateSetListener,
				year, month - 1, day);
		dlg.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initialize();
	}

	/**
	 * Chooses chart pixel sizes and marker font size by exact match on ListView's screen size; any
	 * unmatched size gets the last branch. The value-marker prefix is the currency code for
	 * billable data and "M" for mileage. Some branches also set a minimum height on R.id.layout.
	 */
	public final void buildChartUrls() {
		String imageCurrency;
		if (dataType == 0)
			imageCurrency = currencyCode;
		else
			imageCurrency = "M";
		// Width 320 is handled only for these four heights; other heights at that width fall
		// through to the default branch.
		if (ListView.screenWidth == 320 && (ListView.screenHeight == 480 || ListView.screenHeight == 533
				|| ListView.screenHeight == 427 || ListView.screenHeight == 569)) {
			if (ListView.screenHeight == 480) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
				layout.setMinimumHeight(240);
				barChartUrl = "http://chart.apis.google.com/chart?chs=310x210&cht=bhs&chxt=y&chm=N*c"
						+ imageCurrency + "2*,000000,0,-1,10";
				lineChartUrl = "http://chart.apis.google.com/chart?chs=310x160&cht=ls&chxt=x&chm=N*c"
						+ imageCurrency
						+ "2*,000000,0,-1,10&chxs=0,0000DD,9";
			} else if (ListView.screenHeight == 533) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
				layout.setMinimumHeight(430);
				barChartUrl = "http://chart.apis.google.com/chart?chs=300x220&cht=bhs&chxt=y&chm=N*c"
						+ imageCurrency + "2*,000000,0,-1,11";
				lineChartUrl = "http://chart.apis.google.com/chart?chs=300x180&cht=ls&chxt=x&chm=N*c"
						+ imageCurrency + "2*,000000,0,-1,11";
			} else if (ListView.screenHeight == 427) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
				layout.setMinimumHeight(160);
				barChartUrl = "http://chart.apis.google.com/chart?chs=310x230&cht=bhs&chxt=y&chm=N*c"
						+ imageCurrency + "2*,000000,0,-1,10";
				lineChartUrl = "http://chart.apis.google.com/chart?chs=310x230&cht=ls&chxt=x&chm=N*c"
						+ imageCurrency
						+ "2*,000000,0,-1,10&chxs=0,0000DD,9";
			} else if (ListView.screenHeight == 569) {
				barChartUrl = "http://chart.apis.google.com/chart?chs=310x220&cht=bhs&chxt=y&chm=N*c"
						+ imageCurrency + "2*,000000,0,-1,11";
				lineChartUrl = "http://chart.apis.google.com/chart?chs=310x220&cht=ls&chxt=x&chm=N*c"
						+ imageCurrency + "2*,000000,0,-1,11";
			}
		} else if (ListView.screenWidth == 480 && ListView.screenHeight == 800) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
			layout.setMinimumHeight(430);
			barChartUrl = "http://chart.apis.google.com/chart?chs=480x280&cht=bhs&chxt=y&chm=N*c"
					+ imageCurrency + "2*,000000,0,-1,11";
			lineChartUrl = "http://chart.apis.google.com/chart?chs=480x350&cht=ls&chxt=x&chm=N*c"
					+ imageCurrency + "2*,000000,0,-1,11";
		} else if (ListView.screenWidth == 240 && ListView.screenHeight == 320) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
			layout.setMinimumHeight(160);
			// On this small screen the button labels are shortened.
			previousMonthButton = (Button) findViewById(R.id.previousmonth);
			previousMonthButton.setText("Previous");
			nextMonthButton = (Button) findViewById(R.id.nextmonth);
			nextMonthButton.setText("Next");

			barChartUrl = "http://chart.apis.google.com/chart?chs=310x230&cht=bhs&chxt=y&chm=N*c"
					+ imageCurrency + "2*,000000,0,-1,10";
			lineChartUrl = "http://chart.apis.google.com/chart?chs=310x230&cht=ls&chxt=x&chm=N*c"
					+ imageCurrency
					+ "2*,000000,0,-1,10&chxs=0,0000DD,9";
		} else if (ListView.screenWidth == 1280 && ListView.screenHeight == 800
				|| ListView.screenWidth == 800
				&& ListView.screenHeight == 1280) {
			barChartUrl = "http://chart.apis.google.com/chart?chs=700x300&cht=bhs&chxt=y&chm=N*c"
					+ imageCurrency + "2*,000000,0,-1,11";
			lineChartUrl = "http://chart.apis.google.com/chart?chs=700x420&cht=ls&chxt=x&chm=N*c"
					+ imageCurrency + "2*,000000,0,-1,11";
		} else {
			barChartUrl = "http://chart.apis.google.com/chart?chs=480x280&cht=bhs&chxt=y&chm=N*c"
					+ imageCurrency + "2*,000000,0,-1,11";
			lineChartUrl = "http://chart.apis.google.com/chart?chs=480x400&cht=ls&chxt=x&chm=N*c"
					+ imageCurrency + "2*,000000,0,-1,11";
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 4 to 7 are the chartMode values they select; 10 and 11 set dataType
		// instead.
		menu.add(0, 1, 0, "Total Data").setIcon(R.drawable.totalview);
		menu.add(0, 4, 0, "Trip Type").setIcon(R.drawable.accounttype);
		menu.add(0, 5, 0, "Vehicle").setIcon(R.drawable.vehicle);
		menu.add(0, 6, 0, "Payer").setIcon(R.drawable.payerpayee);
		menu.add(0, 7, 0, "Account").setIcon(R.drawable.category);
		menu.add(0, 10, 0, "Mileages").setIcon(R.drawable.mileage);
		menu.add(0, 11, 0, "Billable").setIcon(R.drawable.loan);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case 1:
			if (chartMode != 1) {
				chartMode = 1;
				refresh();
			}
			break;
		case 2:
			if (chartMode != 2) {
				chartMode = 2;
				refresh();
			}
			break;
		case 3:
			if (chartMode != 3) {
				chartMode = 3;
				refresh();
			}
			break;
		// On first open accountType goes from 0 to 1, so the dialog has a checked item; selection,
		// OK and Cancel go to listeners given this activity.
		case 4:// select account type
			if (accountType == 0) {
				accountType = 1;
				menuOpened = true;
			}
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle("Please select the account type")
					.setSingleChoiceItems(R.array.account_type_items,
							accountType - 1, new ChartSelectionListener(this))
					.setPositiveButton("OK", new ChartDialogOkListener(this))
					.setNegativeButton("Cancel", new ChartResetListener(this))
					.show();
			break;
		case 5:// select a vehicle
			// Cases 5 to 7 open a picker, and its result arrives in onActivityResult under the
			// request code passed here.
			intent = new Intent();
			intent.setClass(MileageTrackerChart.this,
					MileageTrackerEditVehicleItem.class);
			startActivityForResult(intent, 0);
			break;
		case 6:// select a payer
			intent = new Intent();
			intent.setClass(MileageTrackerChart.this,
					MileageTrackerEditPayerItem.class);
			startActivityForResult(intent, 100);
			break;
		case 7:// select an account
			intent = new Intent();
			intent.setClass(MileageTrackerChart.this,
					MileageTrackerEditAccountItem.class);
			startActivityForResult(intent, 101);
			break;
		// Both data-type items refresh only when the type actually changes.
		case 10:
			if (dataType != 2) {
				dataType = 2;
				refresh();
			}
			break;
		case 11:
			if (dataType != 0) {
				dataType = 0;
				refresh();
			}
			break;

		// Unknown item ids fall back to total data.
		default:
			if (chartMode != 1) {
				chartMode = 1;
				refresh();
			}

		}
		// Returning false lets normal menu processing continue.
		return false;
	}
}
