// Stand-in for the crash-report SDK's signer: lowercase hex MD5 of timestamp + key.
package im.fir.sdk.utils;

final class h {
	static String a(String timestamp, String key) {
		return k.a(timestamp + key);
	}
}
