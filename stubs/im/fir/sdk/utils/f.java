// Stand-in for the crash-report SDK's cleanup task: deletes one sent crash file from filesDir/crashLog.
package im.fir.sdk.utils;

import android.content.Context;

import java.io.File;

class f implements Runnable {
	private final File file;

	f(Context context, String fileName) {
		this(context, "/crashLog", fileName);
	}

	f(Context context, String folder, String fileName) {
		file = new File(context.getFilesDir() + folder, fileName);
	}

	public void run() {
		file.delete();
	}
}
