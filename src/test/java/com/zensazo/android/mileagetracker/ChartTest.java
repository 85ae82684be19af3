/*
 * Checks the monthly mileage chart screen at a 480x800 dp screen size, with the standard HTTP
 * proxy properties pointing at a local WebStandIn so that every chart request is recorded in its
 * chartQueries list. setUp resets the app, opens the main menu and stores three trips: two today
 * and one on the first of last month. Each test then opens the charts through menu entry 2 and
 * waits for the "Charts" thread. The helpers treat the second-to-last recorded query as the bar
 * chart and read its chd series, so a test can check month totals, axis labels, titles and
 * filters.
 */
package com.zensazo.android.mileagetracker;

import static com.zensazo.android.mileagetracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ChartTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A new instance is started for each test on the temporary folder's root and stopped in
	 * tearDown.
	 */
	private WebStandIn web;
	private ListView menu;

	@Before
	public void setUp() throws Exception {
		resetApp();
		web = new WebStandIn(0, folder.getRoot()).start();
		// Setting http.proxyHost and http.proxyPort sends the app's plain-HTTP chart requests to
		// the local server, where they are recorded instead of going out to the network.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.port()));
		// Kept in a field because open() taps its entries and tests check its progress dialog
		// after loading.
		menu = openMainMenu();
		// The mileage argument shows up in hundredths on the chart: 1250 + 4000 today give 52.5
		// for the current month, and 600 on the first of last month gives 6.0.
		ViewerTest.trip(ViewerTest.day(0), 1250, 1, 2, 51, 0, "");
		ViewerTest.trip(ViewerTest.day(0), 4000, 2, 4, 52, 0, "");
		ViewerTest.trip(ViewerTest.firstOf(-1), 600, 1, 2, 51, 0, "");
	}

	@After
	public void tearDown() {
		// Clearing the proxy properties after stopping the server keeps later tests from sending
		// requests to a port that is closed.
		web.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Opens the charts and waits for the thread that fetches them. */
	private MileageTrackerChartMonthly open() throws InterruptedException {
		// Entry 2 is "Charts and Diagrams", as MainMenuTest's label list shows.
		tapMenu(menu, 2);
		MileageTrackerChartMonthly chart = startNext(menu, MileageTrackerChartMonthly.class);
		join("Charts");
		return chart;
	}

	/** The last bar chart request, decoded. */
	private String lastBarQuery() throws Exception {
		// Each load makes two requests, the bar chart first and the line chart second, so the bar
		// chart is the one at size() - 2. With exactly two queries that is index 0. The query is
		// decoded so that spaces, commas and | can be compared literally.
		List<String> queries = web.chartQueries;
		return URLDecoder.decode(queries.get(queries.size() - 2), "UTF-8");
	}

	/** The seven month totals the bar chart was asked for, oldest first. */
	private String[] data() throws Exception {
		String query = lastBarQuery();
		// The offset 6 is the length of "chd=t:". For "chd=t:0.0,...,52.5&chds=..." this leaves
		// the text that starts at the first value. If no '&' follows, indexOf gives -1 and
		// substring throws.
		String chd = query.substring(query.indexOf("chd=t:") + 6);
		return chd.substring(0, chd.indexOf('&')).split(",");
	}

	private static double at(String[] values, int index) {
		return Double.parseDouble(values[index]);
	}

	@Test
	public void monthlyChartsLoadTheMonthTotalsOffTheUiThreadAndCloseTheMenuProgress() throws Exception {
		// The platform forbids network access on the UI thread: note the thread of each request.
		final ProxySelector proxies = ProxySelector.getDefault();
		final List<Thread> threads = new ArrayList<Thread>();
		// Wraps the default selector so that it records the thread behind each connection before
		// handing the lookup to the original selector.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				threads.add(Thread.currentThread());
				return proxies.select(uri);
			}

			// Failures are ignored here; a failed load shows up in the assertions instead.
			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		MileageTrackerChartMonthly chart;
		try {
			chart = open();
		} finally {
			// Restored in finally so that later tests get the original selector even when opening
			// the charts throws.
			ProxySelector.setDefault(proxies);
		}
		// One recorded thread per request, bar chart and line chart, and neither of them is the
		// main looper's thread.
		assertEquals(2, threads.size());
		assertFalse(threads.contains(Looper.getMainLooper().getThread()));
		assertEquals(2, web.chartQueries.size());
		String bar = lastBarQuery();
		// At this 480 dp width the bar chart is requested as 480x280, and its title ends with the
		// current year-month.
		assertTrue(bar.startsWith("chs=480x280&cht=bhs"));
		assertTrue(bar.contains("&chtt=Mileage Summary ") && bar.endsWith(" ~ " + ViewerTest.day(0).substring(0, 7)));
		String[] months = data();
		// Oldest month first, so index 6 is this month (1250 + 4000 → 52.5), index 5 is last month
		// (600 → 6.0) and index 0, six months back, has no trips.
		assertEquals(7, months.length);
		assertEquals(52.5, at(months, 6), 0.001);
		assertEquals(6.0, at(months, 5), 0.001);
		assertEquals(0.0, at(months, 0), 0.001);
		// The scale's upper bound, 53.0, sits just above the 52.5 maximum.
		assertTrue(bar.contains("chds=0.0,53.0"));
		assertNotNull(((ImageView) chart.findViewById(R.id.barchart)).getDrawable());
		assertNotNull(((ImageView) chart.findViewById(R.id.linechart)).getDrawable());
		// The menu's progress dialog is closed once both images are set.
		assertFalse(menu.progressDialog.isShowing());
	}

	/** The host's default screen, 320x470 px, matches no sized branch and gets the default sizes. */
	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void defaultScreenGetsTheDefaultChartSizes() throws Exception {
		open();
		// Here the line chart, the second query, is requested at 480x400.
		assertEquals(320, ListView.screenWidth);
		assertEquals(2, web.chartQueries.size());
		assertTrue(lastBarQuery().startsWith("chs=480x280&cht=bhs"));
		assertTrue(web.chartQueries.get(1).startsWith("chs=480x400&cht=ls"));
		assertEquals(52.5, at(data(), 6), 0.001);
	}

	@Test
	public void prevNextAndSelectMoveTheWindow() throws Exception {
		MileageTrackerChartMonthly chart = open();
		// Month is 1-based: month 3 gives the label 2026-03. Setting the fields and reloading with
		// refreshCode moves the window without going through the buttons.
		chart.year = 2026;
		chart.month = 3;
		chart.loadData(MileageTrackerChart.refreshCode);
		join("Charts");
		// The labels run newest first across the year end, from 2026-03 back to 2025-09.
		String labels = lastBarQuery();
		// Newest first in the bar chart, across the year end.
		assertTrue(labels.contains("chxl=0:|2026-03|2026-02|2026-01|2025-12|2025-11|2025-10|2025-09&"));

		// Previous moves the window back seven months, 2026-03 → 2025-08, and updates the title.
		// Two Next taps then step forward seven months each, 2025-08 → 2026-03 → 2026-10.
		chart.findViewById(R.id.previousmonth).performClick();
		join("Charts");
		assertEquals("2025-08", chart.year + "-" + String.format("%02d", chart.month));
		assertTrue(chart.getTitle().toString().contains("2025-08"));
		assertTrue(lastBarQuery().contains("chxl=0:|2025-08|"));
		chart.findViewById(R.id.nextmonth).performClick();
		join("Charts");
		chart.findViewById(R.id.nextmonth).performClick();
		join("Charts");
		assertEquals("2026-10", chart.year + "-" + String.format("%02d", chart.month));
		assertTrue(lastBarQuery().contains("chxl=0:|2026-10|"));

		// DatePickerDialog months are 0-based, so updateDate(2024, 1, 10) selects February, and
		// the window then ends at 2024-02.
		chart.findViewById(R.id.selectmonth).performClick();
		((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 1, 10);
		click(AlertDialog.BUTTON_POSITIVE);
		join("Charts");
		assertTrue(chart.getTitle().toString().contains("2024-02"));
		assertTrue(lastBarQuery().contains("chxl=0:|2024-02|2024-01|2023-12|"));
	}

	/**
	 * Sends a raw menu id straight to onOptionsItemSelected, then waits for the reload thread
	 * before the caller reads the queries.
	 */
	private static void menuItem(MileageTrackerChart chart, int id) throws InterruptedException {
		chart.onOptionsItemSelected(new RoboMenuItem(id));
		join("Charts");
	}

	@Test
	public void menuSwitchesDataAndFilters() throws Exception {
		MileageTrackerChartMonthly chart = open();
		// Id 11 switches the bar chart to the Billable series (26.25 this month), and id 10
		// switches back to the total.
		menuItem(chart, 11);
		assertTrue(lastBarQuery().contains("chtt=Billable"));
		assertEquals(26.25, at(data(), 6), 0.001);
		menuItem(chart, 10);
		assertEquals(52.5, at(data(), 6), 0.001);

		// Id 4 asks for an account type. Choosing item 1 leaves only today's 4000 trip, giving
		// 40.0 now and 0.0 last month.
		menuItem(chart, 4);
		assertEquals("Please select the account type", dialogTitle());
		shadowOf(dialog()).clickOnItem(1);
		click(AlertDialog.BUTTON_POSITIVE);
		join("Charts");
		assertEquals(40.0, at(data(), 6), 0.001);
		assertEquals(0.0, at(data(), 5), 0.001);

		// Id 5 filters by vehicle through the picker. "Personal Car" keeps the 1250 and 600 trips
		// (12.5 and 6.0). Last month reads 6.0 rather than 0.0, so this filter replaces the
		// account filter instead of combining with it.
		menuItem(chart, 5);
		MileageTrackerEditVehicleItem picker = startNext(chart, MileageTrackerEditVehicleItem.class);
		pick(picker, "Personal Car");
		returnResult(chart, picker);
		join("Charts");
		assertEquals(12.5, at(data(), 6), 0.001);
		assertEquals(6.0, at(data(), 5), 0.001);

		// Id 1 drops the filter, and the total returns to 52.5.
		menuItem(chart, 1);
		assertEquals(52.5, at(data(), 6), 0.001);
	}

	@Test
	public void noChartServerAlertsAndCloses() throws Exception {
		// With the server stopped, the fetch fails. The alert's neutral button closes the chart
		// screen, and the menu's progress dialog is closed as well.
		web.stop();
		MileageTrackerChartMonthly chart = open();
		assertEquals("Failed to load charts due to network issue.", dialogTitle());
		click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(chart.isFinishing());
		assertFalse(menu.progressDialog.isShowing());
	}
}
