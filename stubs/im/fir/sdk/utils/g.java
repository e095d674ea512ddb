// Stand-in for the crash-report SDK's cleanup task: deletes one sent count file from filesDir/count.
package im.fir.sdk.utils;

import android.content.Context;

import java.io.File;

final class g implements Runnable {
	private final Context ctx;
	private final String name;

	g(Context context, String fileName) {
		ctx = context;
		name = fileName;
	}

	public void run() {
		new File(ctx.getFilesDir() + "/count", name).delete();
	}
}
