// Stand-in for the crash-report SDK's cleanup task: deletes one sent crash file from filesDir/crashLog.
package im.fir.sdk.utils;

import android.content.Context;

import java.io.File;

final class f implements Runnable {
	private final Context ctx;
	private final String name;

	f(Context context, String fileName) {
		ctx = context;
		name = fileName;
	}

	public void run() {
		new File(ctx.getFilesDir() + "/crashLog", name).delete();
	}
}
