// Stand-in for the crash-report SDK's cleanup task: deletes one sent count file from filesDir/count.
package im.fir.sdk.utils;

import android.content.Context;

final class g extends f {

	g(Context context, String fileName) {
		super(context, "/count", fileName);
	}
}
