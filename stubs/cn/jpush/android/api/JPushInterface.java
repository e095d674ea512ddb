// Stand-in for the JPush push service: no push channel; setAlias reports aliasCode, 0 (success)
// unless a test sets a failure code.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static int aliasCode = 0;

	// Reports aliasCode on the main looper.
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		final int code = aliasCode;
		new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, alias, null));
	}
}
