/*
 * Stand-in for the instrumentation library the app was built with, which no registry serves:
 * it passes each call on and logs what it is given.
 */
package instrumentation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class CallWrapper
{
	private static Context context;

	private CallWrapper() {
	}

	public static void init(Context appContext) {
		context = appContext;
	}

	public static PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		return manager.getPackageInfo(packageName, flags);
	}

	public static void printStackTrace(Throwable throwable) {
		Log.w("CallWrapper", String.valueOf(context), throwable);
	}
}
