/*
 * Stand-in for the error reporting service the app was built with, which no registry serves: it
 * logs the error.
 */
package errors;

import android.util.Log;

public final class ErrorReporter
{
	private ErrorReporter() {
	}

	public static void report(Throwable throwable) {
		Log.w("ErrorReporter", throwable);
	}
}
