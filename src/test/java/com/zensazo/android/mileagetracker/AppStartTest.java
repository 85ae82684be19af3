/*
 * Robolectric test that finds the manifest's launcher activity and starts it. It drains the main
 * looper, then reads the newest alert dialog. It prints the screen title, the dialog's text and
 * its two buttons, and saves the dialog as a PNG. Only then does it assert that the launcher is
 * Login and that the dialog title is the licence check warning. NATIVE graphics mode draws real
 * pixels, so the PNG has content.
 */
package com.zensazo.android.mileagetracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its host does, from the manifest's launcher, and shows what its first
 * screen shows (the README's start command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherOpensLoginWithTheLicenceWarning() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent's component names the activity class marked as launcher in the
		// manifest.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() drives the activity through create, start, resume and becoming visible.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the tasks posted to the main looper, so a dialog shown from one of them exists
		// before it is looked up.
		shadowOf(activity.getMainLooper()).idle();

		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(warning).getTitle().toString();
		System.out.println("Screen: " + launcher.getSimpleName() + " - " + activity.getTitle());
		System.out.println("Dialog: " + title + ": " + shadowOf(warning).getMessage());
		System.out.println("Buttons: " + warning.getButton(AlertDialog.BUTTON_POSITIVE).getText()
				+ " / " + warning.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		File png = savePng(warning.getWindow().getDecorView(), "login.png");
		System.out.println("Picture: " + png.getAbsolutePath());

		// The assertions come after the prints, so the output appears even when one fails.
		assertEquals(Login.class, launcher);
		assertEquals(activity.getString(R.string.license_check_warning_title), title);
	}

	/** Draws a view to a PNG under target/. */
	static File savePng(View view, String name) throws Exception {
		// A view that was never laid out reports 0, so a 480 by 800 area is used instead.
		int width = view.getWidth() > 0 ? view.getWidth() : 480;
		int height = view.getHeight() > 0 ? view.getHeight() : 800;
		// Width is exact and height is at most the limit, so a dialog needing 300 pixels gives a
		// 480 by 300 image.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder is not created
		// here, so it must already exist.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
