/*
 * Checks the Login activity's start sequence: a licence warning, a refused licence check with
 * retry and market options, the welcome logo fade, and the password prompt. Each test resets app
 * state first. start builds the activity through create, start and resume, then idles so the first
 * dialog can be read. passwordStep stores the password option before building the activity and
 * calls checkPassword directly, so the prompt is reached without going through the licence
 * dialogs. type fills the prompt's password field and presses OK.
 */
package com.zensazo.android.mileagetracker;

import static com.zensazo.android.mileagetracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		resetApp();
	}

	private static Login start() {
		// setup() runs the activity through create, start and resume before idle lets the queued
		// dialog work finish.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		idle();
		return login;
	}

	@Test
	public void startWarnsChecksAndRefusesTheLicence() {
		Login login = start();
		// The warning appears first because the license_check_warning_allowed option defaults to
		// showing it.
		assertEquals(login.getString(R.string.license_check_warning_title), dialogTitle());

		// Continuing runs the check; the refusal closes the progress dialog and shows the
		// unlicensed dialog.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(login.getString(R.string.unlicensed_dialog_title), dialogTitle());
		assertFalse(login.progressDialog.isShowing());

		// Retry asks the stand-in again, which refuses again.
		AlertDialog unlicensed = dialog();
		// Retry keeps the same dialog object showing, and license_granted stays false because the
		// check is refused again.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertSame(unlicensed, dialog());
		assertTrue(unlicensed.isShowing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("license_granted", false));

		// The positive button opens the app's market details page with ACTION_VIEW and finishes
		// Login without starting any other screen.
		click(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.zensazo.android.mileagetracker", market.getDataString());
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void dontShowAgainSkipsTheWarningNextTime() {
		Login first = start();
		// The negative button on the warning stores license_check_warning_allowed as false and
		// still goes on to the unlicensed dialog.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(first.getString(R.string.unlicensed_dialog_title), dialogTitle());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(first)
				.getBoolean("license_check_warning_allowed", true));

		// Clearing the recorded dialogs makes dialogTitle read the second activity's dialog, which
		// skips the warning and shows the unlicensed dialog.
		ShadowDialog.reset();
		Login second = start();
		assertEquals(second.getString(R.string.unlicensed_dialog_title), dialogTitle());
	}

	@Test
	public void welcomeViewFadesBothLogos() throws Exception {
		Login login = start();
		WelcomeView welcome = (WelcomeView) login.findViewById(R.id.logo).getParent();
		// After the "Welcome" thread ends, the view has reached stage 2 with both logos faded to
		// alpha 0.
		join("Welcome");
		assertEquals(2, welcome.stage);
		assertEquals(0, welcome.logoView.getImageAlpha());
		assertEquals(0, welcome.companyLogoView.getImageAlpha());
	}

	/** Behind the licence check: the test calls the activity's own password step. */
	private static Login passwordStep(String password) {
		// Written before the activity is built so that checkPassword reads the new value.
		setOption("password", password);
		ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
		idle();
		controller.get().checkPassword();
		idle();
		return controller.get();
	}

	private static void type(String password) {
		((EditText) dialog().findViewById(R.id.password)).setText(password);
		click(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void noPasswordOpensTheMainMenu() {
		// With an empty password no prompt is shown: the main menu starts and Login finishes.
		Login login = passwordStep("");
		assertEquals(ListView.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void rightPasswordOpensTheMainMenu() {
		Login login = passwordStep("secret");
		// The prompt's title is the activity's passwordPrompt text; the right password then opens
		// the main menu.
		assertEquals(login.passwordPrompt, dialogTitle());
		type("secret");
		assertEquals(ListView.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void cancelAtThePasswordLeaves() {
		Login login = passwordStep("secret");
		// Cancel finishes Login without starting the main menu.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void thirdWrongPasswordFailsAuthorization() {
		// The first two wrong entries show the prompt again and keep Login open. The third reaches
		// failedAttempts == 3 and shows the failure alert, whose button finishes Login without
		// starting anything.
		Login login = passwordStep("secret");
		type("guess");
		assertEquals(login.passwordPrompt, dialogTitle());
		assertFalse(login.isFinishing());
		type("guess2");
		assertEquals(login.passwordPrompt, dialogTitle());
		type("guess3");
		assertEquals("Authorization failed! You can't use Mileage Tracker.", dialogTitle());
		assertEquals(3, login.failedAttempts);
		click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
