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
		// Restore goes ahead only when external storage returns a directory. If it is null, no
		// message is shown at all.
		File localFile1 = Environment.getExternalStorageDirectory();
		FileInputStream localFileInputStream = null;
		OutputStream localFileOutputStream = null;
		try
		{
			if (localFile1 != null)
			{
				String str1 = Environment.getExternalStorageDirectory()
						+ "/com.zensazo.android.mileagetracker/MileageTracker.db";
				File localFile2 = new File(str1);
				if (localFile2.exists())
				{
					// createNewFile leaves an existing database as it is. The FileOutputStream
					// below then truncates it, so the backup replaces it in full.
					File localFile4 = activityHolder.preferences.getDatabasePath("MileageTracker.db");
					localFile4.createNewFile();
					localFileInputStream = new FileInputStream(localFile2);
					localFileOutputStream = new FileOutputStream(localFile4);
					// Copies in 1024-byte chunks. A read that returns 0 or -1 ends the copy.
					byte[] arrayOfByte = new byte[1024];
					while (true)
					{
						int k = localFileInputStream.read(arrayOfByte);
						if (k <= 0)
						{
							localFileInputStream.close();
							localFileOutputStream.close();
							CommonUtils.showMessage(activityHolder.preferences.getBaseContext(),
									"Database is restored from the saved copy in SD Card.", R.drawable.icon);
							// The flag is set only after a complete copy, never after a failure.
							MileageTrackerPreferences.emailMode = true;
							return;
						}
						localFileOutputStream.write(arrayOfByte, 0, k);
					}
				}
				CommonUtils.showMessage(activityHolder.preferences.getBaseContext(),
						"Database backup file is not found or created. Failed in Database restore. \nPossible solution: If you didn't do Database Backup before, you don't have saved copy to restore from.",
						R.drawable.icon);
			}
		}
		catch (IOException localIOException)
		{
			CommonUtils.showMessage(activityHolder.preferences.getBaseContext(),
					"Failed in Database restore. Please check the setup. \nPossible solution: If the phone is connected with a PC by USB, please turn off USB storage and try again.",
					R.drawable.icon);
		}
		finally
		{
			// A copy that failed part way closes its files here. Closing a closed one does nothing.
			try
			{
				if (localFileInputStream != null)
					localFileInputStream.close();
				if (localFileOutputStream != null)
					localFileOutputStream.close();
			}
			catch (IOException localIOException)
			{
			}
		}
	}

	private RestoreBackupPreferenceListener activityHolder;
}
