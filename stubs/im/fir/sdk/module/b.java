// Stand-in for the crash-report SDK's crash info holder: title, md5, stack and manual_commit.
package im.fir.sdk.module;

public class b {
	public static String a;
	public static String b;
	public static String c;
	public static int d;
}
