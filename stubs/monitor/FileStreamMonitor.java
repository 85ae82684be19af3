/*
 * Stand-in for the file monitor the app was built with, which no registry serves: it logs each
 * stream opened on a file.
 */
package monitor;

import android.util.Log;

import java.io.File;
import java.io.InputStream;

public final class FileStreamMonitor
{
	private FileStreamMonitor() {
	}

	public static void onStreamOpened(InputStream stream, File file) {
		Log.d("FileStreamMonitor", "opened " + file.getPath() + " as " + stream);
	}
}
