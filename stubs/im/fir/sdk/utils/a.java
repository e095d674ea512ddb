// Stand-in for the crash-report SDK's task runner: starts a d task on a new thread.
package im.fir.sdk.utils;

final class a {
	static void a(d task) {
		new Thread(task).start();
	}
}
