package com.zensazo.android.finance.liberary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers shared by the finance apps: number and date formatting, amounts kept as whole
 * hundredths, messages and tips, and the sort orders of the trip queries.
 */
public final class CommonUtils
{
	private CommonUtils() {
	}

	/**
	 * Pads a day, month, hour or minute to two digits, so 5 gives "05" and 12 stays "12".
	 */
	public static String formatTwoDigits(int value) {
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	/**
	 * Sizes the activity's window to the screen size stored by the main menu.
	 */
	public static void applyScreenSize(Activity activity, int width, int height) {
		activity.getWindow().setLayout(width, height);
	}

	/**
	 * A long toast showing the icon beside the text.
	 */
	public static void showTip(Context context, String text, int icon) {
		LinearLayout layout = new LinearLayout(context);
		ImageView image = new ImageView(context);
		image.setImageResource(icon);
		TextView message = new TextView(context);
		message.setText(text);
		layout.addView(image);
		layout.addView(message);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showMessage(Context context, String text, int icon) {
		showTip(context, text, icon);
	}

	/**
	 * month is 1 to 12. February has 29 days in leap years of the Gregorian calendar.
	 */
	public static int getDaysInMonth(int month, int year) {
		switch (month) {
		case 2:
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/**
	 * Turns a 1-based month into Calendar's 0-based one.
	 */
	public static int toCalendarMonth(int month) {
		return month - 1;
	}

	/**
	 * Drops blanks, reads a lone comma as the decimal point and grouping commas as nothing, and
	 * puts a 0 before a leading point, so " 1,5" gives "1.5", "1,234.5" gives "1234.5" and ".5"
	 * gives "0.5".
	 */
	public static String normalizeNumber(String text) {
		String value = text.replaceAll("\\s", "");
		if (value.indexOf('.') < 0 && value.indexOf(',') == value.lastIndexOf(','))
			value = value.replace(',', '.');
		else
			value = value.replace(",", "");
		return value.startsWith(".") ? "0" + value : value;
	}

	/**
	 * Up to six whole digits and an optional fraction, so the value still fits an int in
	 * thousandths.
	 */
	public static boolean isValidNumber(String value) {
		return value.matches("\\d{1,6}(\\.\\d*)?");
	}

	/**
	 * The amount in whole hundredths, further digits cut off: "12.5" gives 1250 and "0.555" gives
	 * 55. -1 when the text is no number or does not fit an int.
	 */
	public static int parseAmount(String value) {
		try {
			return new BigDecimal(value).movePointRight(2).setScale(0, RoundingMode.DOWN).intValueExact();
		} catch (NumberFormatException e) {
			return -1;
		} catch (ArithmeticException e) {
			return -1;
		}
	}

	/**
	 * Hundredths back to text with two decimals: 1234567 gives "12345.67".
	 */
	public static String formatAmount(int hundredths) {
		return BigDecimal.valueOf(hundredths, 2).toPlainString();
	}

	/**
	 * ORDER BY of the trip grid queries (triplog a, vehicleitem b). Each column header toggles
	 * between a pair of codes: 0 newest date first, 1 oldest first; 2 and 3 row number up and
	 * down; 4 and 5 vehicle name A to Z and back; 6 and 7 itinerary A to Z and back; 10 most
	 * mileage first, 11 least. Any other code sorts as 0.
	 */
	public static String getSortOrder(int sort) {
		switch (sort) {
		case 1:
			return "a.sdate, a.stime";
		case 2:
			return "a._id";
		case 3:
			return "a._id desc";
		case 4:
			return "b.name, a.sdate desc";
		case 5:
			return "b.name desc, a.sdate desc";
		case 6:
			return "a.itinerary, a.sdate desc";
		case 7:
			return "a.itinerary desc, a.sdate desc";
		case 10:
			return "a.mileage desc";
		case 11:
			return "a.mileage";
		default:
			return "a.sdate desc, a.stime desc";
		}
	}

	/**
	 * An alert with the message as its title and the suggested action as its text.
	 */
	public static void showAlert(Context context, String message, String action) {
		new AlertDialog.Builder(context).setTitle(message).setMessage(action)
				.setPositiveButton("OK", null).show();
	}
}
