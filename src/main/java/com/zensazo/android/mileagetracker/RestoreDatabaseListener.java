/*
 * Dialog click handler that looks for MileageTracker.db in the package-named folder on external
 * storage and copies it over the app's database file. After a full copy it shows a message and
 * sets the static databaseRestored flag. A missing backup or an IOException shows a failure
 * message instead, and the finally block closes any stream still open.
 */
package com.zensazo.android.mileagetracker;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Copies the backup database from the SD card over the application database.
final class RestoreDatabaseListener implements DialogInterface.OnClickListener
{
	RestoreDatabaseListener(RestoreBackupPreferenceListener holder) {
		activityHolder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		File storageDirectory = Environment.getExternalStorageDirectory();
		FileInputStream input = null;
		OutputStream output = null;
		try
		{
			// With a null storage directory nothing is copied and no message is shown.
			if (storageDirectory != null)
			{
				String backupPath = Environment.getExternalStorageDirectory()
						+ "/com.zensazo.android.mileagetracker/MileageTracker.db";
				File backupFile = new File(backupPath);
				if (backupFile.exists())
				{
					File databaseFile = activityHolder.preferences.getDatabasePath("MileageTracker.db");
					// createNewFile makes the file only if it is absent. The FileOutputStream then
					// truncates it, so the old contents are replaced, not merged.
					databaseFile.createNewFile();
					input = new FileInputStream(backupFile);
					output = new FileOutputStream(databaseFile);
					// Copies in 1024-byte chunks, so a 2500-byte backup is read as 1024, 1024 and
					// 452 bytes, and the next read returns -1.
					byte[] buffer = new byte[1024];
					while (true)
					{
						int count = input.read(buffer);
						// This is the only exit after a full copy. Both streams are closed before
						// success is reported.
						if (count <= 0)
						{
							input.close();
							output.close();
							CommonUtils.showMessage(activityHolder.preferences.getBaseContext(),
									"Database is restored from the saved copy in SD Card.", R.drawable.icon);
							MileageTrackerPreferences.databaseRestored = true;
							return;
						}
						output.write(buffer, 0, count);
					}
				}
				// Reached only when the backup file does not exist, because a finished copy
				// returns from inside the loop.
				CommonUtils.showMessage(activityHolder.preferences.getBaseContext(),
						"Database backup file is not found or created. Failed in Database restore. \nPossible solution: If you didn't do Database Backup before, you don't have saved copy to restore from.",
						R.drawable.icon);
			}
		}
		catch (IOException e)
		{
			// An IOException from createNewFile, opening, reading or writing lands here, and
			// databaseRestored is left unchanged.
			CommonUtils.showMessage(activityHolder.preferences.getBaseContext(),
					"Failed in Database restore. Please check the setup. \nPossible solution: If the phone is connected with a PC by USB, please turn off USB storage and try again.",
					R.drawable.icon);
		}
		finally
		{
			// A copy that failed part way closes its files here. Closing a closed one does nothing.
			try
			{
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	private RestoreBackupPreferenceListener activityHolder;
}
