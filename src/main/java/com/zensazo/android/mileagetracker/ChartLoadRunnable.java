package com.zensazo.android.mileagetracker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Fetches both chart images on its own thread, since the platform forbids network access on the
 * UI thread, then runs again on the UI thread to show them, or the failure.
 */
final class ChartLoadRunnable implements Runnable
{
	ChartLoadRunnable(MileageTrackerChart chart, String barChartUrl, String lineChartUrl) {
		this.chart = chart;
		this.barChartUrl = barChartUrl;
		this.lineChartUrl = lineChartUrl;
	}

	@Override
	public final void run()
	{
		if (fetched) {
			if (loaded > 0)
				chart.barChartView.setImageBitmap(barChart);
			if (loaded > 1)
				chart.lineChartView.setImageBitmap(lineChart);
			// A screen closed while loading shows no alert.
			if (failure != null && !chart.isFinishing())
				chart.showAlert(chart, failure);
			// Sent whether or not the charts loaded.
			chart.sendBroadcast(new Intent(
					"com.zensazo.android.mileagetracker.ACTION_LOADFINISH"));
			return;
		}
		// Bar chart first. A failure on the first skips the second.
		try {
			barChart = fetch(barChartUrl);
			loaded = 1;
			lineChart = fetch(lineChartUrl);
			loaded = 2;
		} catch (MalformedURLException e) {
			// UnknownHostException and MalformedURLException both extend IOException, so they must
			// be caught before it to get their own messages.
			failure = "Failed to load charts due to malformed URL.";
		} catch (UnknownHostException e) {
			failure = "Failed to load charts due to no internet connection.";
		} catch (IOException e) {
			failure = "Failed to load charts due to network issue.";
		}
		fetched = true;
		chart.runOnUiThread(this);
	}

	private static Bitmap fetch(String url) throws IOException {
		InputStream stream = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(stream);
		} finally {
			stream.close();
		}
	}

	private MileageTrackerChart chart;
	private String barChartUrl;
	private String lineChartUrl;
	private Bitmap barChart;
	private Bitmap lineChart;
	// images fetched so far: 0, 1 for the bar chart, 2 for both
	private int loaded = 0;
	private String failure;
	private boolean fetched = false;
}
